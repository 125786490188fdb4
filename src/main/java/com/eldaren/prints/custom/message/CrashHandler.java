/*
 * Installs itself as the process-wide default uncaught exception handler. On a crash it shows a
 * short toast, reports the throwable through AnalyticsUtils and then ends the process. init must
 * run first so that context is set before any crash reaches handleException. Separately,
 * getCrashReport and saveLog write text files to external storage, and appendStackTrace together
 * with appendCause formats a throwable and its cause chain, folding the frames each cause shares
 * with the trace that wrapped it.
 */
package com.eldaren.prints.custom.message;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = CrashHandler.class.getSimpleName();

	/**
	 * An eagerly created singleton; the private constructor leaves getInstance as the only way to
	 * reach it.
	 */
	private static CrashHandler INSTANCE = new CrashHandler();

	/**
	 * Holds the handler that was the default before init; it is called only when handleException
	 * returns false.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private Context context;
	private Map<String, String> infoMap = new HashMap<String, String>();

	/**
	 * Formats the time part of log file names.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	private void appendCause(StringBuffer buffer, Throwable ex,
			StackTraceElement[] prev) {

		if (buffer == null)
			buffer = new StringBuffer();
		StackTraceElement[] trace = ex.getStackTrace();

		// Walks both traces from the bottom while their frames match, to count the outer frames
		// the cause shares with the trace that wrapped it. Example: a 10-frame cause whose last 3
		// frames equal the last 3 of an 8-frame wrapper ends with m at 6, so frames 0 to 6 are
		// printed, followed by ...3 more.
		int m = trace.length - 1;
		int n = prev.length - 1;
		while (m >= 0 && n >= 0 && trace[m].equals(prev[n])) {
			m--;
			n--;
		}
		int framesInCommon = trace.length - 1 - m;

		buffer.append("Caused by: ");
		buffer.append(ex + "\r\n");
		for (int i = 0; i <= m; i++) {
			buffer.append(" at " + trace[i] + "\r\n");
		}
		if (framesInCommon != 0) {
			buffer.append(" ..." + framesInCommon + " more \r\n");
		}

		// Recurses with this trace as the new reference, so each deeper cause is trimmed against
		// its immediate wrapper.
		Throwable cause = ex.getCause();
		if (cause != null) {
			appendCause(buffer, cause, trace);
		}

	}

	/**
	 * 自定义错误处理，收集错误信息 发送错误报告等操作均在此完成.
	 * 
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		ex.printStackTrace();
		// The toast is shown on a new thread that prepares its own Looper, and that loop keeps
		// running until the process ends.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(context, R.string.text_error_crush,
						Toast.LENGTH_SHORT).show();
				Looper.loop();
			}

		}.start();
		AnalyticsUtils.reportError(context, ex);
		// Any non-null throwable counts as handled, so the default handler is reached only for
		// null.
		return true;
	}

	public String getCrashReport(Throwable ex) {
		StringBuffer exceptionStr = new StringBuffer();
		for (Map.Entry<String, String> entry : infoMap.entrySet()) {
			exceptionStr.append(entry.getKey() + "=" + entry.getValue() + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		pw.close();
		exceptionStr.append(writer.toString());
		String time = dateFormat.format(new Date());
		try {
			long timetamp = System.currentTimeMillis();
			String fileName = "crash-" + time + "-" + timetamp + ".log";
			// Nothing is written unless external storage is mounted. The method returns the
			// generated name, or null if building or writing the file throws.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File dir = new File("/sdcard/crash/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(
						"/sdcard/crash/" + fileName);
				exceptionStr.append("\r\n报错日期:");
				exceptionStr.append(new Date(System.currentTimeMillis())
						.toLocaleString() + "\r\n");
				// Adds a second rendering of the trace, in the appendStackTrace format, after the
				// date line.
				appendStackTrace(exceptionStr, ex);
				fos.write(exceptionStr.toString().getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {
			Logger.error(TAG, "an error occured while writing file...", e);
		}
		return null;
	}

	public void init(Context context) {
		this.context = context;
		// The previous default is saved before it is replaced, so that uncaughtException can hand
		// off to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void saveLog(String logMessage) {
		// A null or empty message is dropped without creating a file.
		if (TextUtils.isEmpty(logMessage)) {
			return;
		}
		StringBuffer exceptionStr = new StringBuffer();
		for (Map.Entry<String, String> entry : infoMap.entrySet()) {
			exceptionStr.append(entry.getKey() + "=" + entry.getValue() + "\n");
		}
		exceptionStr.append(logMessage);
		String time = dateFormat.format(new Date());
		try {
			long timetamp = System.currentTimeMillis();
			// Names use a log- prefix, unlike the crash- reports, but both go to the same
			// directory.
			String fileName = "log-" + time + "-" + timetamp + ".log";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File dir = new File("/sdcard/crash/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(
						"/sdcard/crash/" + fileName);
				exceptionStr.append("\r\nLog日期:");
				exceptionStr.append(new Date(System.currentTimeMillis())
						.toLocaleString() + "\r\n");
				fos.write(exceptionStr.toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {
			Logger.error(TAG, "an error occured while writing file...", e);
		}
	}

	public void appendStackTrace(StringBuffer sb, Throwable ex) {
		if (sb == null)
			sb = new StringBuffer();
		StackTraceElement[] trace = ex.getStackTrace();
		// Appends while holding the buffer's own lock, so that other synchronized appends to a
		// shared StringBuffer cannot interleave with this trace.
		synchronized (sb) {
			sb.append(ex.toString() + "\r\n");
			for (int i = 0; i < trace.length; i++) {
				sb.append(" at " + trace[i] + "\r\n");
			}
			Throwable cause = ex.getCause();
			if (cause != null) {
				appendCause(sb, cause, trace);
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A handled crash waits 2500 ms, leaving time for the toast thread to run, then kills the
		// process. The else branch also runs when no previous handler was saved.
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(2500);
			} catch (InterruptedException e) {
				Logger.error(TAG, "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}

	}

}
