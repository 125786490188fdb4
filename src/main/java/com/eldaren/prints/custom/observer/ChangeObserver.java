/*
 * Receiver of ChangeNotifier events that moves delivery onto a Handler, the main-thread looper by
 * default. dispatch posts a DispatchTask that later runs onNotify on the handler's thread, or runs
 * onNotify at once when the handler is null; subclasses react by overriding onNotify or
 * implementing dispatchOn.
 */
package com.eldaren.prints.custom.observer;

import android.os.Handler;
import android.os.Looper;

public abstract class ChangeObserver {

    static final String TAG = ChangeObserver.class.getSimpleName();

    private Handler handler;

    /**
     * ChangeNotifier delivers only event types listed here; null or empty means no events.
     */
    private int[] filterTypes;

    public ChangeObserver() {
        this(new Handler(Looper.getMainLooper()));
    }

    public ChangeObserver(Handler handler) {
        this.handler = handler;
    }

    public int[] getFilterTypes() {
        return filterTypes;
    }

    protected abstract void dispatchOn(Handler handler);

    /**
     * Default reaction: calls dispatchOn with the handler, doing nothing when the handler is null.
     */
    protected void onNotify(int id, ChangeNotifier sender, Object eventData) {
        if (handler != null) {
            dispatchOn(handler);
        }
    }

    private final class DispatchTask implements Runnable {

        private final int id;
        private final ChangeNotifier sender;
        private final Object eventData;

        public DispatchTask(int id, ChangeNotifier sender, Object eventData) {
            this.id = id;
            this.sender = sender;
            this.eventData = eventData;
        }

        @Override
        public void run() {
            onNotify(id, sender, eventData);
        }
    }

    public final void dispatch(int id, ChangeNotifier sender, Object eventData) {
        if (handler == null) {
            onNotify(id, sender, eventData);
        } else {
            handler.post(new DispatchTask(id, sender, eventData));
        }
    }


}
