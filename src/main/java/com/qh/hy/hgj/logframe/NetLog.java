/*
 * ILog implementation that acts only on file writes at one level, opening the given file and
 * reading its whole content into memory.
 */
package com.qh.hy.hgj.logframe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class NetLog implements ILog{
    @Override
    public void write(int level, String tag) {

    }

    @Override
    public void write(int level, File file) {
        // Any level other than 6, and a null file, fall through with nothing done.
        switch (level){
            case 6: // 只有级别6才读取日志文件
                if (file!=null){
                    sendSever(file);
                }
                break;
        }
    }

    /**
     * Opens the file, copies it through a 1024-byte buffer into a ByteArrayOutputStream, and
     * always closes the input stream in finally.
     */
    private void sendSever(File file){

        FileInputStream  fileInputStream  =  null;
        try {
            fileInputStream  =  new FileInputStream(file);
            ByteArrayOutputStream byteArrayOutputStream =  new ByteArrayOutputStream();
            int len = 0;
            byte[] bys = new byte[1024];
            // read returns -1 at end of file and 0 only for a zero-length buffer, so the loop ends
            // at end of file.
            while ((len = fileInputStream .read(bys))> 0) {
                byteArrayOutputStream.write(bys,  0, len);
            }
        } catch (FileNotFoundException e) {
            // A missing file or a read failure is printed and swallowed; the caller gets no
            // signal.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

}
