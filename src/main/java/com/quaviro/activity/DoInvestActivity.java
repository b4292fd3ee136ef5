/*
 * Shows the five extras below through BaseDetailActivity.
 */
package com.quaviro.activity;

/**
 * 投资：产品号、类型、产品名、起投金额、可投金额
 */
public class DoInvestActivity extends BaseDetailActivity {
    @Override
    protected String[] extraKeys() {
        return new String[]{"pid", "type", "title", "beginAmount", "canAmount"};
    }
}
