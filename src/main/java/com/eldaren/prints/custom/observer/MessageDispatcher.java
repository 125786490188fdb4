/*
 * Abstract base whose subclasses turn a Message into a Bundle, with a lookup from int types to
 * short values.
 */
package com.eldaren.prints.custom.observer;

import android.os.Bundle;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MessageDispatcher {

    private static int idCounter = 1;
    private Map<Integer, Short> typeMap = new ConcurrentHashMap<Integer, Short>();

    public abstract Bundle toBundle(Message msg);

    /**
     * Returns the mapped value, or 4 for any type not in typeMap.
     */
    public short getShortValue(int type) {
        synchronized (typeMap) {
            if (typeMap.containsKey(type)) {
                return typeMap.get(type);
            }
        }
        return 4;
    }
}
