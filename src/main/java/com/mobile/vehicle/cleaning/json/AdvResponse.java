/*
 * Answer carrying a list of advertisements, each a picture address and a link, on top of the
 * common answer fields.
 */
package com.mobile.vehicle.cleaning.json;

import java.util.List;

/**
 * The advertisement pictures and their links.
 */
public class AdvResponse extends BaseResponse {

    private List<IAdv> advs;

    /**
     * Static, so an entry can be created on its own without an enclosing AdvResponse.
     */
    public static class IAdv {
        private String picUrl;
        private String link;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    public List<IAdv> getAdvs() {
        return advs;
    }

    public void setAdvs(List<IAdv> advs) {
        this.advs = advs;
    }
}
