/*
 * Holds the five satisfaction checkboxes, the satisfaction score, the consent answer and a retain
 * flag in one lazily created instance. Each value stays as set until it is overwritten or the
 * process ends. No method here resets them, so callers decide when to restore or clear them.
 */
package com.syneren.remoteengineering.utils;

/**
 * Keeps the customer's completion answers while the engineer leaves and reopens the complete job
 * screen. One instance lives for the whole process.
 */
public class AppUtil {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AppUtil instance;

    /**
     * A plain flag set and read by callers. The getters below return the stored values whether or
     * not it is set.
     */
    private boolean isRetainedValues;
    /**
     * The five checks are independent and all start false until set.
     */
    private boolean satisfactionCheck1;
    private boolean satisfactionCheck2;
    private boolean satisfactionCheck3;
    private boolean satisfactionCheck4;
    private boolean satisfactionCheck5;
    /**
     * The score starts at -1 and keeps that value until setSatisfactionLevel is called.
     */
    private int satisfactionLevel = -1;
    /**
     * This starts as an empty string rather than null, so a caller that reads it before any set
     * gets a non-null value.
     */
    private String dataConsent = "";

    public static AppUtil getInstance() {
        if (instance == null) {
            instance = new AppUtil();
        }
        return instance;
    }

    public boolean isRetainedValues() {
        return isRetainedValues;
    }

    public void setIsRetainedValues(boolean isRetainedValues) {
        this.isRetainedValues = isRetainedValues;
    }

    public boolean getSatisfactionCheck1() {
        return satisfactionCheck1;
    }

    public void setSatisfactionCheck1(boolean satisfactionCheck1) {
        this.satisfactionCheck1 = satisfactionCheck1;
    }

    public boolean getSatisfactionCheck2() {
        return satisfactionCheck2;
    }

    public void setSatisfactionCheck2(boolean satisfactionCheck2) {
        this.satisfactionCheck2 = satisfactionCheck2;
    }

    public boolean getSatisfactionCheck3() {
        return satisfactionCheck3;
    }

    public void setSatisfactionCheck3(boolean satisfactionCheck3) {
        this.satisfactionCheck3 = satisfactionCheck3;
    }

    public boolean getSatisfactionCheck4() {
        return satisfactionCheck4;
    }

    public void setSatisfactionCheck4(boolean satisfactionCheck4) {
        this.satisfactionCheck4 = satisfactionCheck4;
    }

    public boolean getSatisfactionCheck5() {
        return satisfactionCheck5;
    }

    public void setSatisfactionCheck5(boolean satisfactionCheck5) {
        this.satisfactionCheck5 = satisfactionCheck5;
    }

    /**
     * -1 stands for no score chosen.
     */
    public int getSatisfactionLevel() {
        return satisfactionLevel;
    }

    public void setSatisfactionLevel(int satisfactionLevel) {
        this.satisfactionLevel = satisfactionLevel;
    }

    public String getDataConsent() {
        return dataConsent;
    }

    public void setDataConsent(String dataConsent) {
        this.dataConsent = dataConsent;
    }
}
