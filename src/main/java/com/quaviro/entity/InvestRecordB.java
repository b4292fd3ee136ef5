/*
 * Holds one record as six text fields read from a JSON object, the same as InvestRecordA without
 * redempFlag, with getters only.
 */
package com.quaviro.entity;

import org.json.JSONObject;

/**
 * 散标投资记录，字段与AppServ返回的JSON同名
 */
public class InvestRecordB {
    private String id;
    private String status;
    private String productName;
    private String investTime;
    private String investAmount;
    private String collectedInterest;

    /**
     * Called reflectively by MainActivity.load, so the JSONObject signature must stay.
     */
    public InvestRecordB(JSONObject json) {
        // A missing key leaves its field null; numbers come back in their text form.
        id = json.optString("id", null);
        status = json.optString("status", null);
        productName = json.optString("productName", null);
        investTime = json.optString("investTime", null);
        investAmount = json.optString("investAmount", null);
        collectedInterest = json.optString("collectedInterest", null);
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
}
