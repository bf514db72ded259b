package com.gallarex.cec.http;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Fills the parts map of a multipart upload (UserService.upImage).
 */
public class FileMapHelper {

    private final Map<String, RequestBody> map;

    public FileMapHelper(Map<String, RequestBody> map) {
        this.map = map;
    }

    public void putText(String key, String value) {
        map.put(key, RequestBody.create(value, MediaType.parse("text/plain")));
    }

    /**
     * The file name travels in the part name, as @PartMap has no other place for it.
     */
    public void putPic(String key, String path) {
        File file = new File(path);
        map.put(key + "\"; filename=\"" + file.getName(), RequestBody.create(file, MediaType.parse("image/*")));
    }
}
