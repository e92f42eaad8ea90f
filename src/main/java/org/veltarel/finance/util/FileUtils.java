package org.veltarel.finance.util;

import java.io.File;

public class FileUtils {
    /**
     * Make the directory if it does not yet exist.
     *
     * @return the specified file
     */
    public static File ensureDirectory(String path) {
        File dirPath = new File(path);
        dirPath.mkdirs();
        return dirPath;
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }
}
