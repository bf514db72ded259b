/*
 * Sends subscriber registration and EventBean posting through EventBus's default instance, so
 * every register, unregister and send uses one shared bus.
 */
package com.gallarex.cec.util;

import com.gallarex.cec.bean.EventBean;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(EventBean event) {
        EventBus.getDefault().post(event);
    }
}
