/*
 * Keeps objects reachable under generated long ids so they can be handed back later by id. An
 * object stays referenced until unregister removes it.
 */
package com.peldevik.sdk.common.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ObjectRegistry {
    private static AtomicLong idCounter = new AtomicLong(0);
    private static Map objectMap = Collections.synchronizedMap(new HashMap());

    /**
     * Add an object to the registry and return an Id.
     *
     * @param obj
     * @return an Id for the object that can be used to locate it at a later moment
     */
    public synchronized static long register(Object obj) {
        // The counter starts at 0 and is incremented before use, so the first id is 1. A real
        // object therefore never gets 0, and 0 marks a null registration.
        if (obj == null) {
            return 0;
        }
        long id = idCounter.incrementAndGet();
        // The id is autoboxed to Long, and unregister boxes its argument the same way, so lookups
        // match.
        objectMap.put(id, obj);
        return id;
    }

    /**
     * Remove an Object from the registry based on the id specified.
     *
     * @param id
     * @return the removed object, or null if none was registered under the id
     */
    public synchronized static Object unregister(long id) {
        return objectMap.remove(id);
    }
}
