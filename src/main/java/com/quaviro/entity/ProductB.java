/*
 * Holds one product as ten text fields read from a JSON object, with getters only. Amounts, rate
 * and period stay strings, so callers parse them before doing any arithmetic.
 */
package com.quaviro.entity;

import org.json.JSONObject;

/**
 * 散标产品，字段与AppServ返回的JSON同名
 */
public class ProductB {
    private String id;
    private String borrowTitle;
    private String beginAmount;
    private String canAmount;
    private String status;
    private String rate;
    private String periodUnit;
    private String period;
    private String personCount;
    private String curAllAmount;

    /**
     * MainActivity.load calls this constructor reflectively by its JSONObject parameter, so the
     * signature must stay.
     */
    public ProductB(JSONObject json) {
        // A missing key leaves its field null, while numeric JSON values arrive as their text
        // form.
        id = json.optString("id", null);
        borrowTitle = json.optString("borrowTitle", null);
        beginAmount = json.optString("beginAmount", null);
        canAmount = json.optString("canAmount", null);
        status = json.optString("status", null);
        rate = json.optString("rate", null);
        periodUnit = json.optString("periodUnit", null);
        period = json.optString("period", null);
        personCount = json.optString("personCount", null);
        curAllAmount = json.optString("curAllAmount", null);
    }

    public String getId() {
        return id;
    }

    public String getBorrowTitle() {
        return borrowTitle;
    }

    public String getBeginAmount() {
        return beginAmount;
    }

    public String getCanAmount() {
        return canAmount;
    }

    public String getStatus() {
        return status;
    }

    public String getRate() {
        return rate;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public String getPeriod() {
        return period;
    }

    public String getPersonCount() {
        return personCount;
    }

    public String getCurAllAmount() {
        return curAllAmount;
    }
}
