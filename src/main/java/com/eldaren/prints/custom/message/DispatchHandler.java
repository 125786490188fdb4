/*
 * Routes Android messages to MessageDispatcher listeners held in a concurrent map keyed by string.
 * A message whose data carries a non-zero dispatcherkey int goes to the listener stored under that
 * number written as text. Otherwise every listener is offered the message in up to four passes,
 * ranked by the value its getShortValue returns for msg.what.
 */
package com.eldaren.prints.custom.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.eldaren.prints.custom.observer.MessageDispatcher;

import java.util.concurrent.ConcurrentHashMap;

public class DispatchHandler extends Handler {

	private static final String TAG = DispatchHandler.class.getSimpleName();

	private ConcurrentHashMap<String, MessageDispatcher> listeners;

	public DispatchHandler() {
		listeners = new ConcurrentHashMap<String, MessageDispatcher>();
	}

	public DispatchHandler(Looper looper) {
		super(looper);
		listeners = new ConcurrentHashMap<String, MessageDispatcher>();
	}

	/**
	 * Keeps the first dispatcher stored under a key; a later add with the same key is ignored
	 * rather than replacing it.
	 */
	public void addRequest(MessageDispatcher dispatcher, String key) {
		if (isRegistered(dispatcher, key)) {
			return;
		}
		listeners.put(key, dispatcher);
	}

	public void removeRequest(MessageDispatcher dispatcher, String key) {
		if (!isRegistered(dispatcher, key)) {
			return;
		}
		listeners.remove(key);
	}

	/**
	 * Checks only that the key is present, not that the stored dispatcher is the one passed in, so
	 * removeRequest removes whatever dispatcher holds that key.
	 */
	public boolean isRegistered(MessageDispatcher dispatcher, String key) {
		return dispatcher != null && !TextUtils.isEmpty(key)
				&& listeners.containsKey(key);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		int what = msg.what;
		Bundle metaData = null;

		int requestId = msg.getData().getInt("dispatcherkey");
		// Bundle.getInt returns 0 when the key is absent, so a message without a target id is
		// broadcast.
		if (requestId == 0) {
			boolean hasMessaged = false;
			// Pass i handles the dispatchers whose getShortValue(what) equals i. A match in pass 1
			// ends dispatch once that pass finishes. In passes 2 to 4, each returned Bundle is
			// merged into the message data, so later dispatchers see what earlier ones added.
			for (short i = 1; i <= 4; i++) {
				// The values are copied into an array on each pass, so changes to the
				// registrations during dispatch do not affect the loop.
				Object[] dispatchers = listeners.values().toArray();
				for (Object o : dispatchers) {
					final MessageDispatcher d = (MessageDispatcher) o;
					switch (i) {
					case 1:
						if (d.getShortValue(what) == i) {
							d.toBundle(msg);
							hasMessaged = true;
						}
						break;
					case 2:
					case 3:
					case 4:
						if (d.getShortValue(what) == i) {
							metaData = d.toBundle(msg);
							if (metaData != null) {
								if (msg.getData() == null) {
									msg.setData(metaData);
								} else {
									msg.getData().putAll(metaData);
								}
							}
						}
						break;
					}
				}
				if (hasMessaged) {
					break;
				}
			}

			return;
		}
		// listeners are keyed by String, so the numeric id is looked up as text
		String requestKey = String.valueOf(requestId);
		if (listeners.containsKey(requestKey)) {
			MessageDispatcher d = listeners.get(requestKey);
			d.toBundle(msg);
		}
	}
}
