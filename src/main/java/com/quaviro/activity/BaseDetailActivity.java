/*
 * Subclasses name the extras to show. onCreate sets up the toolbar with an up button and prints
 * one "key: value" line for each key, in the order given. For example, key pid with extra "7"
 * gives "pid: 7". A missing extra prints as "null", because StringBuilder appends a null String
 * that way.
 */
package com.quaviro.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.quaviro.R;

/**
 * A plain screen under its toolbar that shows the extras it is handed, one line each.
 */
public abstract class BaseDetailActivity extends AppCompatActivity {

    /** The extras this screen shows. */
    protected abstract String[] extraKeys();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Toolbar toolbar = findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar was called just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StringBuilder text = new StringBuilder();
        for (String key : extraKeys()) {
            text.append(key).append(": ").append(getIntent().getStringExtra(key)).append('\n');
        }
        ((TextView) findViewById(R.id.detail_text)).setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes this screen. It does not start a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
