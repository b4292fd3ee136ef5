/*
 * Click record tagged "c" carrying a start time and an action key; as in the other event classes,
 * setters skip null or empty strings.
 */
package com.lorvirex.analytics.domain.trackEvent;

import android.text.TextUtils;

import java.io.Serializable;

public class ClickEvent implements EventPojo, Serializable {

    private static final long serialVersionUID = 5606052664158283845L;

    String a;
    String st;
    String ak;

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

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        if (!TextUtils.isEmpty(ak))
            this.ak = ak;
    }

    /**
     * The tag is set before the other fields, so a null actionKey leaves ak null while a is still
     * "c".
     */
    public ClickEvent(String startTime, String actionKey) {
        setA("c");
        setSt(startTime);
        setAk(actionKey);
    }

    public ClickEvent() {
        setA("c");
    }
}
