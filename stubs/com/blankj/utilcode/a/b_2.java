// Stand-in for AndroidUtilCode 1.x FileUtils, which the app only calls under its obfuscated name
// com.blankj.utilcode.a.b_2. Only the members the app calls.
package com.blankj.utilcode.a;

import java.io.File;

public class b_2 {
    /** isFileExists(path) */
    public static boolean b(String filePath) { return filePath != null && new File(filePath).exists(); }

    /** createOrExistsDir(path) */
    public static boolean c(String dirPath) {
        if (dirPath == null) return false;
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /** getFileExtension(file): the part after the last dot of the name, "" when there is none */
    public static String d(File file) {
        if (file == null) return null;
        String path = file.getPath();
        int dot = path.lastIndexOf('.');
        return dot == -1 || path.lastIndexOf(File.separatorChar) >= dot ? "" : path.substring(dot + 1);
    }
}
