/*
 * Turns a byte count into a short size label with two decimals, using 1024-based steps: 1536 gives
 * "1.50KB" and 3221225472 gives "3.00GB".
 */
package com.velnonex.huo.bao.picker;

import java.text.DecimalFormat;

/**
 * 文件大小工具类
 */
public class FileSizeUtil {

    public static String formatFileSize(long fileSize) { //传入文件长度，转化为B、KB、MB或GB在返回
        String fileSizeString;
        // The pattern "#.00" always prints two decimals, so 512 bytes becomes "512.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        // Zero returns early as "0B" instead of going through the formatter.
        if (fileSize == 0) {
            return "0B";
        } else {
            if (fileSize < 1024) {
                fileSizeString = df.format((double) fileSize) + "B";
            } else if (fileSize < 1048576) {
                fileSizeString = df.format((double) fileSize / 1024) + "KB";
            } else if (fileSize < 1073741824) {
                fileSizeString = df.format((double) fileSize / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) fileSize / 1073741824) + "GB";
            }
        }
        return fileSizeString;
    }
}
