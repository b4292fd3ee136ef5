/*
 * Page-view record tagged "pv", field for field the same as ActionViewEvent: start and end time,
 * page, previous page and title. Each field is guarded against null or empty input by its setter.
 */
package com.lorvirex.analytics.domain.trackEvent;

import android.text.TextUtils;

import java.io.Serializable;

public class PageTrackingEvent implements EventPojo, Serializable {
    private static final long serialVersionUID = 5606052664158283845L;

    String a;
    String st;
    String et;
    String p;
    String t;
    String pp;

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

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        if (!TextUtils.isEmpty(et))
            this.et = et;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        if (!TextUtils.isEmpty(p))
            this.p = p;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        if (!TextUtils.isEmpty(t))
            this.t = t;
    }

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        if (!TextUtils.isEmpty(pp))
            this.pp = pp;
    }

    /**
     * The order of the setter calls does not matter because each writes its own field; only
     * non-empty arguments are stored.
     */
    public PageTrackingEvent(String startTime, String EndTime, String page,
                             String prePage, String title) {
        setA("pv");
        setSt(startTime);
        setEt(EndTime);
        setP(page);
        setPp(prePage);
        setT(title);
    }

    /**
     * Leaves every field except a null.
     */
    public PageTrackingEvent() {
        setA("pv");
    }
}
