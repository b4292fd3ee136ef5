/*
 * Gives BaseDetailActivity one extra key, id, through extraKeys.
 */
package com.quaviro.activity;

/**
 * 转让：投资记录id
 */
public class TransferActivity extends BaseDetailActivity {
    @Override
    protected String[] extraKeys() {
        return new String[]{"id"};
    }
}
