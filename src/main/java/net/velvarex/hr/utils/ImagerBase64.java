/*
 * Reads a file into memory and returns its contents Base64-encoded, or null when the path is empty
 * or reading fails.
 */
package net.velvarex.hr.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImagerBase64 {

    public static String imageToBase64(String path){
        // A null or empty path returns null without touching the file system.
        if(TextUtils.isEmpty(path)){
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        // The buffer is sized from available() and filled by one read call. Base64.DEFAULT adds
        // line breaks to the output, so the result may contain newlines.
        try{
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data,Base64.DEFAULT);
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            // The stream is closed whether or not reading succeeded; a close error is only printed
            // and does not change the result.
            if(null !=is){
                try{
                    is.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
        // Stays null if opening or reading the file threw.
        return result;
    }
}
