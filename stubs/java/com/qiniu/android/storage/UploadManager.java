// Stand-in for the Qiniu upload SDK's UploadManager (the served SDK may ask public DNS resolvers,
// so it is replaced); a working replacement that sends each file by one multipart/form-data HTTP
// POST (fields key, token, file) to the server replacement and hands the outcome to the
// completion handler on the main thread, as the SDK does.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Unlike the Qiniu SDK, which picks upload hosts by zone and can split large files into resumable
 * blocks, this posts each whole file in one request to one fixed address.
 */
public final class UploadManager {

    static final String UPLOAD_URL = "http://upload.printhub.example/";
    private static final String CRLF = "\r\n";

    private final Configuration config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "upload");
            thread.setDaemon(true);
            return thread;
        }
    });

    public UploadManager(Configuration config) {
        this.config = config != null ? config : new Configuration.Builder().build();
    }

    /**
     * Uploads the file at filePath under key with token; options may be null.
     */
    public void put(final String filePath, final String key, final String token,
            final UpCompletionHandler completionHandler, final UploadOptions options) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                ResponseInfo info;
                JSONObject response = null;
                File file = filePath == null ? null : new File(filePath);
                if (file == null || !file.isFile()) {
                    info = new ResponseInfo(ResponseInfo.InvalidFile, null, null, 0, "file not found: " + filePath);
                } else if (options != null && options.cancellationSignal != null
                        && options.cancellationSignal.isCancelled()) {
                    // The cancellation signal is read only here, before any bytes are sent; the
                    // SDK also checks it while an upload is under way.
                    info = new ResponseInfo(ResponseInfo.Cancelled, null, null, 0, "cancelled by user");
                } else {
                    HttpURLConnection connection = null;
                    try {
                        byte[] data = readAll(file);
                        connection = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
                        connection.setConnectTimeout(config.connectTimeout * 1000);
                        connection.setReadTimeout(config.responseTimeout * 1000);
                        connection.setDoOutput(true);
                        connection.setRequestMethod("POST");
                        String boundary = "----upload" + System.nanoTime();
                        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                        OutputStream out = connection.getOutputStream();
                        if (key != null) {
                            writeField(out, boundary, "key", key);
                        }
                        writeField(out, boundary, "token", token == null ? "" : token);
                        if (options != null && options.params != null) {
                            for (Map.Entry<String, String> entry : options.params.entrySet()) {
                                writeField(out, boundary, entry.getKey(), entry.getValue());
                            }
                        }
                        String mimeType = options != null && options.mimeType != null
                                ? options.mimeType : "application/octet-stream";
                        write(out, "--" + boundary + CRLF
                                + "Content-Disposition: form-data; name=\"file\"; filename=\""
                                + (key != null ? key : file.getName()) + "\"" + CRLF
                                + "Content-Type: " + mimeType + CRLF + CRLF);
                        out.write(data);
                        write(out, CRLF + "--" + boundary + "--" + CRLF);
                        out.close();

                        int status = connection.getResponseCode();
                        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                        String body = in == null ? "" : new String(readAll(in), "UTF-8");
                        String error = null;
                        if (status == 200) {
                            try {
                                response = new JSONObject(body);
                            } catch (JSONException e) {
                                error = "invalid response: " + body;
                            }
                        } else {
                            error = body.isEmpty() ? "HTTP " + status : body;
                        }
                        info = new ResponseInfo(status, connection.getHeaderField("X-Reqid"),
                                connection.getURL().getHost(),
                                (System.currentTimeMillis() - start) / 1000.0, error);
                        // Progress is reported once, as 1.0 after a successful answer, whereas the
                        // SDK reports it repeatedly as data is sent.
                        if (info.isOK() && options != null && options.progressHandler != null) {
                            final UpProgressHandler progress = options.progressHandler;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progress.progress(key, 1.0);
                                }
                            });
                        }
                    } catch (IOException e) {
                        info = new ResponseInfo(ResponseInfo.NetworkError, null, null,
                                (System.currentTimeMillis() - start) / 1000.0, e.toString());
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
                final ResponseInfo finalInfo = info;
                final JSONObject finalResponse = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completionHandler != null) {
                            completionHandler.complete(key, finalInfo, finalResponse);
                        }
                    }
                });
            }
        });
    }

    private static void writeField(OutputStream out, String boundary, String name, String value) throws IOException {
        write(out, "--" + boundary + CRLF
                + "Content-Disposition: form-data; name=\"" + name + "\"" + CRLF + CRLF
                + value + CRLF);
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
