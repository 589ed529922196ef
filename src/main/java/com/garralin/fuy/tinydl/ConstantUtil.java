/*
 * Holds shared file names for a version file and a patch archive, and distinct integer codes, 100
 * through 108, that name upgrade steps and failure kinds; nothing here reads or acts on them.
 */
package com.garralin.fuy.tinydl;

public class ConstantUtil {
    public static final String fileName = "version.txt";
    public static final String patchName = "patch.zip";

    public static final int IS_NEED_UPGRADE = 100;
    public static final int MSG_UNZIP = 101;
    public static final int ENTER_GAME = 102;
    
    public static final int DOWNLOAD_FAIL_CLOSE_GAME = 103;
    public static final int UNZIP_FAIL_CLOSE_GAME = 104;
    public static final int GET_UPGRADE_INFO_FAIL = 105;

    public static final int MD5_FAIL = 106;
    public static final int FILE_OPERATE_FAIL = 107;
    public static final int EXTERNAL_NOT_AVAILABLE = 108;
}
