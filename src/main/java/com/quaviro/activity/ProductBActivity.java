/*
 * Gives BaseDetailActivity two extra keys, in the order pid then status.
 */
package com.quaviro.activity;

/**
 * 散标详情：产品号与状态
 */
public class ProductBActivity extends BaseDetailActivity {
    @Override
    protected String[] extraKeys() {
        return new String[]{"pid", "status"};
    }
}
