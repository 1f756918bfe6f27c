/* Stand-in for the customer-service SDK's ProductDetail: the product card for a chat, built with its Builder; only kept, never sent anywhere. */
package com.qiyukf.unicorn.api;

public class ProductDetail {
    private final boolean alwaysSend;
    private final int show;
    private final String title, picture, desc, note, url;

    private ProductDetail(Builder b) {
        alwaysSend = b.alwaysSend;
        show = b.show;
        title = b.title;
        picture = b.picture;
        desc = b.desc;
        note = b.note;
        url = b.url;
    }

    public static class Builder {
        private boolean alwaysSend;
        private int show = 1;
        private String title, picture, desc, note, url;

        public Builder setAlwaysSend(boolean alwaysSend) {
            this.alwaysSend = alwaysSend;
            return this;
        }

        public Builder setShow(int show) {
            this.show = show;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPicture(String picture) {
            this.picture = picture;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setNote(String note) {
            this.note = note;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ProductDetail create() {
            return new ProductDetail(this);
        }
    }
}
