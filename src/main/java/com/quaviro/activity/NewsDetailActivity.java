/*
 * Hands BaseDetailActivity its one extra key through the extraKeys override.
 */
package com.quaviro.activity;

/**
 * 新闻详情：新闻id在extra "0"中
 */
public class NewsDetailActivity extends BaseDetailActivity {
    @Override
    protected String[] extraKeys() {
        return new String[]{"0"};
    }
}
