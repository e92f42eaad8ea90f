package com.download;

/**
 * Paths used by the X5 document reader.
 */
public class X5Constants {
    /**
     * The reader's scratch directory: the process temp dir (the app's cache dir on Android).
     */
    public static final String TEMP_PATH = System.getProperty("java.io.tmpdir", "/tmp") + "/TbsReaderTemp";

    private X5Constants() {
    }
}
