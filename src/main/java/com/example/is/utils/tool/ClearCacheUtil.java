/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * its external cache directory. Both paths walk the tree recursively: getFolderSize adds up file
 * lengths, deleteFilesByDirectory removes contents bottom-up, and formatSize turns the byte count
 * into a short string.
 */
package com.example.is.utils.tool;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 清除缓存工具类：应用的内部缓存和外部缓存目录
 */
public class ClearCacheUtil {

    /**
     * 缓存大小，如"1.5MB"
     */
    public static String getCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only while storage is mounted; otherwise the result covers
        // the internal cache alone.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /**
     * 清除内部缓存和外部缓存
     */
    public static void cleanCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的文件和子目录，目录本身保留
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                if (item.isDirectory()) {
                    // Subdirectories are emptied first because File.delete removes a directory
                    // only when it is empty.
                    deleteFilesByDirectory(item);
                }
                item.delete();
            }
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        // A null or missing directory counts as zero bytes, so a null external cache directory
        // adds nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        for (File item : file.listFiles()) {
            size += getFolderSize(item);
        }
        return size;
    }

    private static String formatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB: 1572864 bytes becomes
        // 1536 KB, then 1.5 MB, shown as "1.5MB" after rounding to two places and stripping zeros.
        // Larger sizes stay in GB, e.g. "2048GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()
                + units[unit];
    }
}
