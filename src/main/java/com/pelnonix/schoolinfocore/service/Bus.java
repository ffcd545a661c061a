/*
 * Wraps one static EventBus, built once with SiaEventBusIndex so that subscriber methods are found
 * through the index. Each register needs a later unregister. postSticky keeps the latest event of
 * each type for subscribers that register later.
 */
package com.pelnonix.schoolinfocore.service;

import com.pelnonix.schoolinfocore.event.SiaEventBusIndex;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus, which finds subscriber methods through SiaEventBusIndex.
 */
public final class Bus {

    private static final EventBus EVENT_BUS = EventBus.builder().addIndex(new SiaEventBusIndex()).build();

    private Bus() {
    }

    public static void register(Object subscriber) {
        EVENT_BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EVENT_BUS.unregister(subscriber);
    }

    public static void post(Object event) {
        EVENT_BUS.post(event);
    }

    public static void postSticky(Object event) {
        EVENT_BUS.postSticky(event);
    }
}
