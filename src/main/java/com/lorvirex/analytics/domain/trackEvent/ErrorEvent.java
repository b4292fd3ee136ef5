/*
 * Error record tagged "e" with a start time, a title stored in l and contents stored in ts; each
 * setter drops empty or null values.
 */
package com.lorvirex.analytics.domain.trackEvent;

import android.text.TextUtils;

import java.io.Serializable;

public class ErrorEvent implements EventPojo, Serializable {

    private static final long serialVersionUID = 5606052664158283845L;
    String a;
    String st;
    String l;
    String ts;

    @Override
    public String getA() {
        return a;
    }

    @Override
    public void setA(String a) {
        if (!TextUtils.isEmpty(a))
            this.a = a;
    }

    @Override
    public String getSt() {
        return st;
    }

    @Override
    public void setSt(String st) {
        if (!TextUtils.isEmpty(st))
            this.st = st;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        if (!TextUtils.isEmpty(l))
            this.l = l;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        if (!TextUtils.isEmpty(ts))
            this.ts = ts;
    }

    /**
     * Arguments map by position: title goes to l and contents to ts, so swapping them swaps the
     * stored fields.
     */
    public ErrorEvent(String startTime, String title, String contents) {
        setA("e");
        setSt(startTime);
        setL(title);
        setTs(contents);
    }

    /**
     * The no-argument form leaves st, l and ts null until their setters receive non-empty text.
     */
    public ErrorEvent() {
        setA("e");
    }
}
