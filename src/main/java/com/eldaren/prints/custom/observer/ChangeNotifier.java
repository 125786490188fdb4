/*
 * Observable that sends typed change events with an optional payload to registered ChangeObserver
 * instances; every notifyChanged variant ends in the three-argument form, with type 0 when none is
 * given.
 */
package com.eldaren.prints.custom.observer;

import android.database.Observable;

import com.eldaren.prints.custom.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangeNotifier extends Observable<ChangeObserver> {

    static final String TAG = ChangeNotifier.class.getSimpleName();

    @Override
    public void registerObserver(ChangeObserver observer) {
        super.registerObserver(observer);
    }

    @Override
    public void unregisterAll() {
        super.unregisterAll();
    }

    @Override
    public void unregisterObserver(ChangeObserver observer) {
        super.unregisterObserver(observer);
    }

    public void notifyChanged() {
        notifyChanged(0, null);
    }

    public void notifyChanged(int type) {
        notifyChanged(type, null);
    }

    /**
     * The list is copied under the observers lock so observers can register or unregister during
     * delivery without disturbing this loop. Observers with a null or empty filter get nothing.
     * Example: filter {1, 3} receives notifyChanged(3, data) but not notifyChanged(data), which
     * uses type 0.
     */
    public void notifyChanged(int msgType, Object payload) {
        List<ChangeObserver> l;
        synchronized (mObservers) {
            l = new ArrayList<ChangeObserver>(mObservers);
        }

        for (ChangeObserver observer : l) {
            if (observer != null) {
                int[] types = observer.getFilterTypes();
                if (types != null && types.length > 0) {
                    if (ArrayUtils.contains(types, msgType)) {
                        observer.dispatch(msgType, this, payload);
                    }
                }
            }
        }
    }

    public void notifyChanged(Object payload) {
        notifyChanged(0, payload);
    }

}
