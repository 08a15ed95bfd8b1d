// Stand-in for AndroidUtilCode 1.x FileUtils. Only the members the app calls.
package com.blankj.utilcode.utils;

import java.io.File;

public class FileUtils {
    public static boolean isFileExists(String filePath) { return filePath != null && new File(filePath).exists(); }

    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null) return false;
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /** getFileExtension(file): the part after the last dot of the name, "" when there is none */
    public static String getFileExtension(File file) {
        if (file == null) return null;
        String path = file.getPath();
        int dot = path.lastIndexOf('.');
        return dot == -1 || path.lastIndexOf(File.separatorChar) >= dot ? "" : path.substring(dot + 1);
    }
}
