/*
 * Builds a snapshot of app and device details from a Context. The constructor reads the app id,
 * app version, stored user, location and fp values from the default SPHelper store, plus the
 * device id, OS and screen size. Plain getters and setters then expose each field. Unlike the
 * event classes, these setters store null and empty values as given.
 */
package com.lorvirex.analytics.domain.request;

import android.content.Context;

import com.lorvirex.ServiceConfigHelper;
import com.lorvirex.analytics.util.DeviceInfoHelper;
import com.lorvirex.common.util.SPHelper;
import com.lorvirex.common.util.Util;

public class MarketingRequest {

    String ak;
    String av;
    String sv;
    String u;
    String lat;
    String lng;
    String fp;
    String d;
    String os;
    String sr;

    public MarketingRequest(Context mContext) {
        setAk(Util.getMWAppId(mContext));
        setAv(DeviceInfoHelper.getAppVersion(mContext));
        // A fixed literal, not read from the device or from preferences.
        setSv("2.2.15071901");
        // Taken from preferences under the "userSubject" key rather than passed in by the caller.
        setU(SPHelper.getDefaultInstance(mContext).get(
                "userSubject"));

        // Location is copied only when isLbsEnable reports true for this context; otherwise lat
        // and lng stay null.
        if (ServiceConfigHelper.currentServiceConfig().isLbsEnable(mContext)) {
            setLat(SPHelper.getDefaultInstance(mContext).get(
                    "latitude"));
            setLng(SPHelper.getDefaultInstance(mContext).get(
                    "longitude"));
        }

        setFp(SPHelper.getDefaultInstance(mContext).get(
                "fp"));
        setD(DeviceInfoHelper.getDeviceId(mContext));
        setOs(DeviceInfoHelper.getOs());
        setSr(DeviceInfoHelper.getScreenSize(mContext));
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getAv() {
        return av;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public String getSv() {
        return sv;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

}
