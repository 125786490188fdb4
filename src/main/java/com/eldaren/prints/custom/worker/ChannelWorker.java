/*
 * A MessageWorker whose channel name is this class's simple name, which every instance shares.
 */
package com.eldaren.prints.custom.worker;

import com.eldaren.prints.custom.callbacks.ChatCallback;
import com.eldaren.prints.custom.observer.ChangeNotifier;

public class ChannelWorker extends MessageWorker {
	public ChannelWorker(ChangeNotifier callback, ChatCallback statusListener) {
		super(callback, statusListener, ChannelWorker.class.getSimpleName());
	}
}
