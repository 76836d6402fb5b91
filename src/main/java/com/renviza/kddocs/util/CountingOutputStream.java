/*
 * Passes writes through to the wrapped stream and reports the running byte total to a
 * ProgressListener after each write, so writes of 1024 then 512 bytes report 1024 then 1536.
 */
package com.renviza.kddocs.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends FilterOutputStream {

    private final ProgressListener listener;
    // 已上传的字节数
    private long count;
 
    CountingOutputStream(OutputStream out, ProgressListener listener) {  
        super(out);  
        this.listener = listener;  
        this.count = 0;  
    }
 
    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        count++;
        listener.onProgress(count);
    }
 
    @Override  
    public void write(byte[] buffer,int offset,int length) throws IOException {  
        out.write(buffer, offset, length);  
        // Whole-array writes also arrive here through FilterOutputStream, so they are counted
        // once.
        count += length;  
        listener.onProgress(count);
    }
}
