/*
 * Holds one entry's three text fields with a getter and setter each; nothing is checked or
 * converted.
 */
package com.jalnero.fengyun.http.model.video;

/**
 * One video entry: title, play count and video url.
 */
public class VideoResp {
    private String title;
    /**
     * The play count is text, so it is stored and returned exactly as set, not as a number.
     */
    private String count;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
