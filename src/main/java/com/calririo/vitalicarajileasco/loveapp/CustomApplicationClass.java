/*
 * Keeps one countdown deadline for the whole process and lets any screen bind a TextView to it.
 * The deadline is fixed once in onCreate from elapsedRealtime, which keeps counting during sleep
 * and ignores clock changes. Each screen derives the time left from that shared deadline instead
 * of running its own count, so all screens agree.
 */
package com.calririo.vitalicarajileasco.loveapp;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.Locale;

/**
 * The application. Its countdown starts once, when the application starts, so every screen shows
 * the same time left.
 */
public class CustomApplicationClass extends Application {

    /**
     * 15 × 60 × 1000 = 900000 ms, shown as 15:00 at start.
     */
    static final long COUNTDOWN_MILLIS = 15 * 60 * 1000;

    private long countdownEnd;

    @Override
    public void onCreate() {
        super.onCreate();
        countdownEnd = SystemClock.elapsedRealtime() + COUNTDOWN_MILLIS;
    }

    /**
     * Shows stringRes with the time left (mm:ss) in textView, refreshed every second while the
     * activity lives, until 00:00.
     */
    public void setTimerTextView(Activity activity, TextView textView, int stringRes) {
        Handler handler = new Handler(Looper.getMainLooper());
        // The first run happens at once, through run() right after this class body, so the text
        // shows before the first second passes; later runs come from the handler.
        new Runnable() {
            @Override
            public void run() {
                if (activity.isDestroyed()) return;
                // Integer division floors, so 899400 ms left gives 899 s, shown as 14:59. A passed
                // deadline clamps to 0 instead of going negative.
                long seconds = Math.max(0, countdownEnd - SystemClock.elapsedRealtime()) / 1000;
                String timeLeft = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
                textView.setText(activity.getString(stringRes, timeLeft));
                if (seconds > 0) {
                    // Reposting stops at 00:00, and the isDestroyed check stops it for closed
                    // screens, so the loop does not outlive its activity.
                    handler.postDelayed(this, 1000);
                }
            }
        }.run();
    }
}
