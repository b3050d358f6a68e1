package com.solbelia.gxxc.util;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * Creates the directory and any missing parents; an existing directory is left as it is.
     */
    public static void ensureDirectory(File dir) {
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            Log2.logWarning("FileUtils", "cannot create " + dir.getAbsolutePath());
        }
    }
}
