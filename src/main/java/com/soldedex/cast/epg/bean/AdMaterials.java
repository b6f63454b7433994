/*
 * Holds a list of ad entries, each a link plus an image address, read only through getters.
 */
package com.soldedex.cast.epg.bean;

import java.util.List;

/**
 * 广告位素材列表。
 */
public class AdMaterials {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** 点击跳转的链接 */
        private String link;
        /** 图片地址 */
        private String materials;

        public String getLink() {
            return link;
        }

        public String getMaterials() {
            return materials;
        }

        @Override
        public String toString() {
            // Shows both fields; a null field prints as the text null through string
            // concatenation.
            return "DataBean{link='" + link + "', materials='" + materials + "'}";
        }
    }
}
