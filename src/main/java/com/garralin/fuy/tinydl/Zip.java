/*
 * Unpacks a zip into the folder that holds it. Each entry name is resolved against the archive's
 * parent folder, and directory entries are created. File data is copied out of the ZipInputStream
 * in 1 KB chunks while a running byte total is kept.
 */
package com.garralin.fuy.tinydl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Zip {

    /**
     * Extracts every entry into the zip's own folder and returns the number of bytes written.
     */
    public int unZip(String zipPath) throws Exception {
        File dir = new File(zipPath).getParentFile();
        int size = 0;
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            byte[] bs = new byte[1024];
            // getNextEntry moves the stream to that entry's data, so zis.read below returns -1 at
            // the end of the entry, not at the end of the archive.
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made even when the zip has no directory entries for them.
                file.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(file);
                try {
                    int len;
                    while ((len = zis.read(bs)) != -1) {
                        os.write(bs, 0, len);
                        size += len;
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            zis.close();
        }
        // Only file bytes are counted, so an archive of just folders returns 0.
        return size;
    }
}
