/*
 * Grabs one frame of a video file as a Bitmap thumbnail.
 */
package com.gallarex.cec.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class VideoImgUtil {

    /**
     * getFrameAtTime with no time lets the retriever pick the frame and can return null. A bad
     * path makes setDataSource throw out of this method.
     */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            return media.getFrameAtTime();
        } finally {
            // release runs in finally, so the retriever is freed even when setDataSource throws.
            // Its IOException is swallowed so the frame, or the original exception, still reaches
            // the caller.
            try {
                media.release();
            } catch (IOException e) {
            }
        }
    }
}
