/*
 * A MessageWorker registered under a channel name that the caller chooses and that is passed on
 * unchanged.
 */
package com.eldaren.prints.custom.worker;

import com.eldaren.prints.custom.callbacks.ChatCallback;
import com.eldaren.prints.custom.observer.ChangeNotifier;

public class NamedWorker extends MessageWorker {
	public NamedWorker(ChangeNotifier callback, ChatCallback statusListener, String suffixName) {
		super(callback, statusListener, suffixName);
	}
}
