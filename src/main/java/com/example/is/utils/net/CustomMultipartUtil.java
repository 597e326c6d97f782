/*
 * A MultipartEntity whose writeTo reports upload progress. The body is written through a wrapping
 * stream that counts bytes and passes the running total to the ProgressListener after each write.
 */
package com.example.is.utils.net;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 上传用的多部分实体，写出时回调已发送的字节数
 */
public class CustomMultipartUtil extends MultipartEntity {
    private final ProgressListener listener;

    public CustomMultipartUtil(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new FilterOutputStream(outstream) {
            // The count starts at 0 on every writeTo call, so writing the entity again reports
            // from zero.
            private long transferred = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Overriding the array form forwards whole chunks instead of going through
                // FilterOutputStream's default byte-by-byte loop. The listener is called without a
                // null check.
                out.write(b, off, len);
                transferred += len;
                listener.transferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                listener.transferred(transferred);
            }
        });
    }

    public interface ProgressListener {
        void transferred(long num);
    }
}
