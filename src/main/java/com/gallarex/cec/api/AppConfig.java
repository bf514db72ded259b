package com.gallarex.cec.api;

/**
 * App settings.
 */
public class AppConfig {

    /**
     * Server address (ends with "/"); -Dcec.server or an assignment points it elsewhere.
     */
    public static String BASE_URL = System.getProperty("cec.server", "http://127.0.0.1:8080/");

    /**
     * Folder for downloaded files, set by App from the app's cache folder.
     */
    public static String CACHE_FILE_PATH;

    /**
     * Folder for camera and compressed pictures, set by App from the app's cache folder.
     */
    public static String CACHE_IMAGE_PATH;
}
