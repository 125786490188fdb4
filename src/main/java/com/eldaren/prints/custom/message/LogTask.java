/*
 * A Runnable that, when run, has MessageManager delete the file named by text.
 */
package com.eldaren.prints.custom.message;

final class LogTask implements Runnable {

	private final String text;

	private LogTask(String text) {
		this.text = text;
	}

	public static Runnable create(String text) {
		return new LogTask(text);
	}

	@Override
	public void run() {
		MessageManager.deleteFile(text);
	}

}
