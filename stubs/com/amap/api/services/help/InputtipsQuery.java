package com.amap.api.services.help;

/** A plain stand-in for AMap's InputtipsQuery (the AMap SDK is not served): a keyword and a city. */
public class InputtipsQuery {
    private final String keyword, city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }
}
