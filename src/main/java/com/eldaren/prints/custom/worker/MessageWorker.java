/*
 * Registers a dispatcher with MessageManager under a channel name and turns the messages it
 * delivers into ChatCallback events. Each instance also starts its own HandlerThread, whose
 * Handler forwards to onHandleMessage, an empty hook for subclasses. stop quits that thread's
 * looper and unregisters the dispatcher, releasing both.
 */
package com.eldaren.prints.custom.worker;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.eldaren.prints.custom.callbacks.ChatCallback;
import com.eldaren.prints.custom.message.MessageManager;
import com.eldaren.prints.custom.observer.ChangeNotifier;
import com.eldaren.prints.custom.observer.MessageDispatcher;
import com.eldaren.prints.custom.utils.MessageUtils;

public class MessageWorker {
	protected ChatCallback statusListener;
	protected ChangeNotifier callback;
 	private HandlerThread workerThread;
	private Handler handler;
	private String channelName;

	/**
	 * Each message is handled synchronously in the delivering thread, and null is always returned.
	 */
	private MessageDispatcher listener = new MessageDispatcher() {
		@Override
		public Bundle toBundle(Message message) {
			dispatchMessage(message);
			return null;
		}
	};

	private MessageWorker() {
		workerThread = new HandlerThread("PRINTS_CUSTOM");
		workerThread.start();
		handler = new Handler(workerThread.getLooper()) {
			@Override
            public void handleMessage(Message message) {
				onHandleMessage(message);
			}
		};
	}

	public MessageWorker(ChangeNotifier callback,
						 ChatCallback statusListener, String channelName) {
		this();
		if (callback != null) {
			this.callback = callback;
		}
		this.statusListener = statusListener;

		this.channelName = channelName;
		// Registration comes last, so the dispatcher is attached only after the listener and
		// channel name are set.
		MessageManager.getInstance().addRequest(listener, channelName);
	}

	/**
	 * Quitting the looper discards pending messages, and the Handler cannot process new ones
	 * afterwards.
	 */
	public void stop() {
		if (workerThread != null) {
			Looper looper = workerThread.getLooper();
			if (looper != null) {
				looper.quit();
			}
		}

		if (channelName != null && listener != null) {
			MessageManager.getInstance().removeRequest(listener,
					channelName);
		}
	}

	/**
	 * Without a listener, what 1 or 2 falls through to the payload check, which also needs a
	 * listener and so does nothing. A non-empty String payload is reported through onFailure with
	 * the what code and the return code parsed from the text.
	 */
	protected void dispatchMessage(Message message) {
		// what 为 1 或 2 时通知监听器停止
		if (2 == message.what
				|| 1 == message.what) {
			if (statusListener != null) {
				statusListener.onStopped();

				if (2 == message.what) {
				}
				return;
			}
		}
		if (message.obj instanceof String) {
			String data = (String) message.obj;
			if (!TextUtils.isEmpty(data) && statusListener != null) {
				int retCode = MessageUtils.getRet(data);
                statusListener.onFailure(message.what, retCode, data);
			}
		}
	}

	protected void onHandleMessage(Message message) {

	}
}
