/*
 * Runs one blocking HttpURLConnection call on a new thread per request and hands the outcome back
 * through a ResponseHandler posted to the main looper. send opens the connection, writes a body
 * only when there is one, reads whichever stream matches the status, and posts one callback. read
 * and answer are the helpers it relies on, and no state is shared between calls.
 */
package app.sdk.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.sdk.core.base.net.NetErrorMessages;
import app.sdk.listener.ResponseHandler;

/**
 * Sends one request on a background thread and answers on the main thread: status 200 goes to
 * onSuccess with the body, another status to onFailed with that status and body, and an
 * IOException to onFailed with the request code and a readable message.
 */
public class HttpRequest {

    public static void send(final String url, final String body, final int requestCode, final ResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Both timeouts are 15 s, so a server that stalls ends in an IOException and
                    // the onFailed branch rather than a thread that never finishes.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    // GET unless there is a body to post
                    if (!TextUtils.isEmpty(body)) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    final int status = connection.getResponseCode();
                    // Statuses of 400 and above carry their body on the error stream, not the
                    // input stream. getErrorStream may give null, which read turns into an empty
                    // body.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    final String reply = read(in);
                    connection.disconnect();
                    answer(new Runnable() {
                        @Override
                        public void run() {
                            // Only exactly 200 counts as success; a 201 or 204 reply goes to
                            // onFailed with that status as the code.
                            if (status == 200) {
                                handler.onSuccess(reply);
                            } else {
                                handler.onFailed(status, reply);
                            }
                        }
                    });
                } catch (final IOException e) {
                    answer(new Runnable() {
                        @Override
                        public void run() {
                            // Here code is the caller's requestCode, for example 1025 for
                            // switchSDK, rather than an HTTP status.
                            handler.onFailed(requestCode, NetErrorMessages.getErrorMessage(e));
                        }
                    });
                }
            }
        }).start();
    }

    public static void answer(Runnable runnable) {
        // A Handler on the main looper, so the callback runs on the UI thread after the worker
        // thread has finished reading.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static String read(InputStream in) throws IOException {
        // A null stream yields an empty body instead of an exception.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Copies in 4096-byte chunks until the end of the stream, then decodes the whole reply as
        // UTF-8 at once, so a multi-byte character split across two chunks still decodes
        // correctly.
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
