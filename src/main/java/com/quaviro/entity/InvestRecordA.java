/*
 * Holds one investment record as seven text fields read from a JSON object, with getters only and
 * no setters.
 */
package com.quaviro.entity;

import org.json.JSONObject;

/**
 * 日日生财投资记录，字段与AppServ返回的JSON同名
 */
public class InvestRecordA {
    private String id;
    private String status;
    private String productName;
    private String investTime;
    private String investAmount;
    private String collectedInterest;
    private String redempFlag;

    /**
     * MainActivity.load builds this class reflectively through this JSONObject constructor, so the
     * signature must stay as it is.
     */
    public InvestRecordA(JSONObject json) {
        // optString with a null fallback leaves a field null when its key is missing, and gives
        // the text form of a number or boolean.
        id = json.optString("id", null);
        status = json.optString("status", null);
        productName = json.optString("productName", null);
        investTime = json.optString("investTime", null);
        investAmount = json.optString("investAmount", null);
        collectedInterest = json.optString("collectedInterest", null);
        redempFlag = json.optString("redempFlag", null);
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getProductName() {
        return productName;
    }

    public String getInvestTime() {
        return investTime;
    }

    public String getInvestAmount() {
        return investAmount;
    }

    public String getCollectedInterest() {
        return collectedInterest;
    }

    public String getRedempFlag() {
        return redempFlag;
    }
}
