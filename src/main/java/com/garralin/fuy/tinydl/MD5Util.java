/*
 * Hashes a file by streaming it through MessageDigest in 1 KB chunks, so memory use stays the same
 * for any file size, and then writes the 16-byte digest out as hex.
 */
package com.garralin.fuy.tinydl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * MD5 of the file's bytes as 32 lower-case hex digits.
     */
    public static String getFileMD5String(File file) throws IOException {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // A JVM without MD5 shows up as an IOException, so callers catch only one exception
            // type.
            throw new IOException(e);
        }
        InputStream is = new FileInputStream(file);
        try {
            byte[] bs = new byte[1024];
            int len;
            while ((len = is.read(bs)) != -1) {
                md5.update(bs, 0, len);
            }
        } finally {
            is.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : md5.digest()) {
            // %02x prints a negative byte as its unsigned value and pads small ones, so -1 gives
            // "ff" and 10 gives "0a".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
