/*
 * Decodes Base64 text and writes the resulting bytes to a file path.
 */
package com.qh.hy.hgj.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base64 工具
 */
public class Base64 {

    /**
     * 将Base64编码的JPEG数据保存为文件
     */
    public static void saveStringToJPGFile(String base64, String filePath) {
        try {
            byte[] bytes = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                fos.write(bytes);
            } catch (IOException e) {
                // A failed write deletes the partial file and rethrows, so the outer handler logs
                // it. Bad Base64 input is also only logged.
                new File(filePath).delete();
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
