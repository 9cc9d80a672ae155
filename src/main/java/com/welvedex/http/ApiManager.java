/*
 * Keeps one process-wide registry that maps caller-chosen tags to RxJava Disposables, so requests
 * can be stopped by tag or all at once. cancel disposes an entry and drops it; remove and
 * removeAll only drop entries and do not dispose them.
 */
package com.welvedex.http;

import io.reactivex.disposables.Disposable;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

public class ApiManager {
    /**
     * volatile lets the double-checked locking in get() publish a fully built instance to other
     * threads.
     */
    private static volatile ApiManager sInstance = null;
    /**
     * Putting a Disposable under an existing tag replaces the old one without disposing it; a null
     * tag or value throws NullPointerException.
     */
    private ConcurrentHashMap<Object, Disposable> arrayMaps = new ConcurrentHashMap<>();

    /**
     * get instance
     */
    public static ApiManager get() {
        if (sInstance == null) {
            synchronized (ApiManager.class) {
                if (sInstance == null) {
                    sInstance = new ApiManager();
                }
            }
        }
        return sInstance;
    }

    private ApiManager() {

    }

    /**
     * add
     */
    public void add(Object tag, Disposable disposable) {
        arrayMaps.put(tag, disposable);
    }

    /**
     * remove one
     */
    public void remove(Object tag) {
        if (arrayMaps.isEmpty()) {
            return;
        }
        arrayMaps.remove(tag);
    }

    /**
     * remove all
     */
    public void removeAll() {
        if (arrayMaps.isEmpty()) {
            return;
        }
        arrayMaps.clear();
    }

    /**
     * cancel
     */
    public void cancel(Object tag) {
        if (arrayMaps.isEmpty()) {
            return;
        }
        if (arrayMaps.get(tag) == null){
            return;
        }

        if (!arrayMaps.get(tag).isDisposed()) {
            arrayMaps.get(tag).dispose();
            arrayMaps.remove(tag);
        }
    }

    /**
     * cancel all
     */
    public void cancelAll() {
        if (arrayMaps.isEmpty()) {
            return;
        }
        // Go through AbstractMap so keySet() is not bound to ConcurrentHashMap.KeySetView
        for (Object key : ((AbstractMap<Object, Disposable>) arrayMaps).keySet()) {
            // cancel removes entries while this loop runs, which the concurrent map's weakly
            // consistent iterator allows.
            cancel(key);
        }
    }
}
