/*
 * Answer carrying a service's detail text, its picture addresses and a video link on top of the
 * common fields.
 */
package com.mobile.vehicle.cleaning.json;

import java.util.List;

/**
 * A service's detail: content with IMG markers and $$ segments, the pictures they name and a video link.
 */
public class ServiceInfoResponse extends BaseResponse {

    /**
     * The IMG markers in this text refer to entries of imgUrls; the $$ segments split it.
     */
    private String content;
    /**
     * Null when the answer omits it; no ordering rule is enforced here.
     */
    private List<String> imgUrls;
    private String videoUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
