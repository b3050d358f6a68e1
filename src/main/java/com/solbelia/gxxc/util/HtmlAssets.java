/*
 * Reads a text file from the app's assets through the application context, copying it in 4096-byte
 * chunks before decoding it as UTF-8.
 */
package com.solbelia.gxxc.util;

import com.solbelia.gxxc.BasicApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets中的HTML文本
 */
public class HtmlAssets {

    private HtmlAssets() {
    }

    /**
     * Reads the whole asset as UTF-8 text; a missing or unreadable file gives "".
     */
    public static String readAsset(String fileName) {
        InputStream in = null;
        try {
            in = BasicApplication.getContext().getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the first read bytes of the buffer are valid, because the last chunk can be
                // partial.
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The stream is null when open failed, so there is nothing to close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
