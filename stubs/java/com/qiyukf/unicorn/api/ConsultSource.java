/* Stand-in for the customer-service SDK's ConsultSource: where a chat was opened from, plus an optional product card; only kept, never sent anywhere. */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public ProductDetail productDetail;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
