/*
 * Reads a whole file into memory and returns it as a UTF-8 string.
 */
package com.zalmeno.download.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读取
 */
public class FileUtil {

    /**
     * 读取 json 文件的全部内容（UTF-8）
     */
    public static String readJsonFile(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        // Decoding only after every byte is collected keeps multi-byte characters intact when they
        // straddle an 8 KB read boundary; an empty file yields "".
        return out.toString("UTF-8");
    }
}
