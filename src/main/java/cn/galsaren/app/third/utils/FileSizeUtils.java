/*
 * Measures a path's total bytes recursively and formats byte counts in binary units.
 */
package cn.galsaren.app.third.utils;

import java.io.File;
import java.math.BigDecimal;

public class FileSizeUtils {

    /** 目录（或文件）的总字节数。 */
    public static long getDirSize(File file) {
        if (file == null || !file.exists()) return 0;
        File[] children = file.listFiles();
        // listFiles is null for a plain file, which then counts its own length.
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) {
            size += getDirSize(child);
        }
        return size;
    }

    /** 字节数写成 B、KB、MB、GB，保留两位小数。 */
    public static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int i = 0;
        // Example: 1536 bytes divides once to 1.5 and prints 1.50KB; units stop at GB, so larger
        // sizes stay in GB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
