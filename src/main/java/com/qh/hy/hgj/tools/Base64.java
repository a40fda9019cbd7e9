package com.qh.hy.hgj.tools;

import java.io.FileOutputStream;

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
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(bytes);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
