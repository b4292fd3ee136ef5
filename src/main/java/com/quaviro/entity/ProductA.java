/*
 * Holds one product as nine text fields read from a JSON object, with getters only. Amounts and
 * rates stay strings, so any arithmetic on them needs parsing by the caller.
 */
package com.quaviro.entity;

import org.json.JSONObject;

/**
 * 日日生财产品，字段与AppServ返回的JSON同名
 */
public class ProductA {
    private String id;
    private String iconUrl;
    private String productName;
    private String beginAmount;
    private String canAmount;
    private String rangeRateMax;
    private String safeLevel;
    private String personCount;
    private String curAllAmount;

    /**
     * MainActivity.load finds this constructor by its JSONObject parameter, so that signature must
     * stay.
     */
    public ProductA(JSONObject json) {
        // With a null fallback, optString leaves the field null when the key is absent and turns
        // numbers into their text.
        id = json.optString("id", null);
        iconUrl = json.optString("iconUrl", null);
        productName = json.optString("productName", null);
        beginAmount = json.optString("beginAmount", null);
        canAmount = json.optString("canAmount", null);
        rangeRateMax = json.optString("rangeRateMax", null);
        safeLevel = json.optString("safeLevel", null);
        personCount = json.optString("personCount", null);
        curAllAmount = json.optString("curAllAmount", null);
    }

    public String getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getBeginAmount() {
        return beginAmount;
    }

    public String getCanAmount() {
        return canAmount;
    }

    public String getRangeRateMax() {
        return rangeRateMax;
    }

    public String getSafeLevel() {
        return safeLevel;
    }

    public String getPersonCount() {
        return personCount;
    }

    public String getCurAllAmount() {
        return curAllAmount;
    }
}
