/*
 * Holds a news item's id, title and post time as text read from one JSON object.
 */
package com.quaviro.entity;

import org.json.JSONObject;

/**
 * 新闻，字段与AppServ返回的JSON同名
 */
public class News {
    private String id;
    private String title;
    private String posttime;

    /**
     * Called reflectively by MainActivity.load; missing keys leave fields null.
     */
    public News(JSONObject json) {
        id = json.optString("id", null);
        title = json.optString("title", null);
        posttime = json.optString("posttime", null);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPosttime() {
        return posttime;
    }
}
