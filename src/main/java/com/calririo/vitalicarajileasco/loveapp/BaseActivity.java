/*
 * Gives every screen three kinds of helper that subclasses call directly: a touch tint for
 * buttons, screen switches posted to the main looper after a delay, and an append-only text log.
 * The log is written by the static saveToLog, which classes that are not activities also reach
 * through a Context. uploadLogFile reads the same file back whole. Both use the file named by
 * LOG_FILE in the app's private files directory, so an upload sends every line appended so far,
 * not only this session's.
 */
package com.calririo.vitalicarajileasco.loveapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared behaviour of the app's screens: pressed-button colours, delayed screen switches and the
 * app log (logcat.txt in the files directory) with its upload.
 */
public class BaseActivity extends AppCompatActivity {

    static final String LOG_FILE = "logcat.txt";

    /**
     * The button shows colorRes while pressed and its own look once released. The touch is not
     * consumed, so the layout's onClick still runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void enableButtonAnimationEffect(Button button, int colorRes) {
        int color = ContextCompat.getColor(this, colorRes);
        button.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // mutate() gives this view its own drawable state, so tinting a background
                    // shared by other buttons from the same resource does not tint them too.
                    view.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    view.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // ACTION_CANCEL also clears the tint, so a press taken over by a parent or
                    // dragged away does not leave the button coloured.
                    view.getBackground().clearColorFilter();
                    view.invalidate();
                    break;
                default: break;
            }
            return false;
        });
    }

    public void openActivityAfterDelay(int millis, Intent intent) {
        // The current screen is not finished and stays underneath the new one. The post is not
        // removed if this screen closes first.
        new Handler(Looper.getMainLooper()).postDelayed(() -> startActivity(intent), millis);
    }

    public void openActivityAfterDelayAndFinish(int millis, Intent intent) {
        // Unlike openActivityAfterDelay, this screen finishes once the new one is started, so back
        // does not return to it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> openActivityOnUiThreadAndFinish(intent), millis);
    }

    public void openActivityOnUiThreadAndFinish(Intent intent) {
        // The start comes before finish, so the next screen is already requested when this one
        // goes. It runs on the caller's thread; the delayed variant reaches it from the main
        // looper.
        startActivity(intent);
        finish();
    }

    public void saveToLog(String line) {
        saveToLog(this, line);
    }

    /**
     * Appends the line, with its time, to the app's log file and writes it to Log.
     */
    static void saveToLog(Context context, String line) {
        Log.i("LoveApp", line);
        // Locale.US keeps the stamp in ASCII digits whatever the device language, so every line
        // has the same prefix format.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // true opens the file for appending, so each call adds one line, and the first call
        // creates the file. An IOException is logged here and never reaches the caller.
        try (Writer writer = new FileWriter(new File(context.getFilesDir(), LOG_FILE), true)) {
            writer.write(time + " " + line + "\n");
        } catch (IOException e) {
            Log.e("LoveApp", "saveToLog failed", e);
        }
    }

    /**
     * Posts the log file to url as a multipart form upload, field "file", on a background thread.
     * A failure is only logged.
     */
    public void uploadLogFile(String url) {
        File logFile = new File(getFilesDir(), LOG_FILE);
        new Thread(() -> {
            // The current time in the boundary makes it unlikely to appear inside the log text,
            // where it would cut the file part short for the receiver.
            String boundary = "LoveAppBoundary" + System.currentTimeMillis();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Output, method and Content-Type must all be set before getOutputStream, which
                // starts the request.
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                    out.writeBytes("--" + boundary + "\r\n");
                    out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + LOG_FILE + "\"\r\n");
                    out.writeBytes("Content-Type: text/plain\r\n\r\n");
                    // A missing log file still sends an empty file part, so the request stays
                    // well-formed either way.
                    if (logFile.exists()) {
                        try (InputStream in = new FileInputStream(logFile)) {
                            byte[] buffer = new byte[8192];
                            // Copies in 8 KiB chunks, so the whole file is never held in memory.
                            // read returns -1 at the end, which the > 0 test also stops on.
                            for (int read; (read = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, read);
                            }
                        }
                    }
                    // The closing delimiter, with its two trailing dashes, ends the multipart
                    // body; without it the body is incomplete.
                    out.writeBytes("\r\n--" + boundary + "--\r\n");
                }
                // getResponseCode waits for the reply. The code is only logged, so a 400 or 500
                // counts as done, while a refused connection goes to the catch.
                Log.i("LoveApp", "uploadLogFile: " + connection.getResponseCode());
                connection.disconnect();
            } catch (IOException e) {
                Log.e("LoveApp", "uploadLogFile failed", e);
            }
        }).start();
    }
}
