/*
 * Event value for the event bus. There are no setters, so whatever a constructor sets stays fixed,
 * and fields that a shorter constructor skips stay null.
 */
package com.gallarex.cec.bean;

import android.os.Bundle;

/**
 * @desc EventBus 事件：code 区分事件，data 为页面名或附带的文本，bundle 为页面参数
 */
public class EventBean {

    private int code;
    private String data;
    private Bundle bundle;

    /**
     * data and bundle stay null.
     */
    public EventBean(int code) {
        this.code = code;
    }

    /**
     * bundle stays null.
     */
    public EventBean(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public EventBean(int code, String data, Bundle bundle) {
        this.code = code;
        this.data = data;
        this.bundle = bundle;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
