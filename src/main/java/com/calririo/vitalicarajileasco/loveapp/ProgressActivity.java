/*
 * Shows a timed sequence of five progress messages and then opens RegisterActivity, finishing this
 * screen. showProcessDataText shows the message for the current step and posts itself again 1500
 * ms later until the last step, with progress counting the steps. Music and the hide flag behave
 * as on the other screens, and back presses are ignored.
 */
package com.calririo.vitalicarajileasco.loveapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

public class ProgressActivity extends BaseActivity {

    TextView progressTextView;

    /**
     * Step counter that picks the message: 0 to 4 map to text_progress to text_progress_4, and it
     * ends at 5.
     */
    int progress = 0;
    boolean hide = true;
    public static BackgroundMusic musicPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        initView();
    }

    @Override
    protected void onResume () {
        hide = true;
        musicPlayer.PlayMusic(true);
        super.onResume();
    }

    @Override
    protected void onPause () {
        if (hide) {
            musicPlayer.PlayMusic(false);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is ignored while progress is shown
    }

    private void initView () {
        musicPlayer = new BackgroundMusic(this, 0);
        progressTextView = findViewById(R.id.progressTextView);
        showProcessDataText();
    }

    private void showProcessDataText () {
        // Trace: steps 0 to 3 each show a message and schedule the next one; step 4 shows the last
        // message and opens RegisterActivity instead. The fifth message appears about 6000 ms
        // after the first, and the switch happens 1000 ms later.
        runOnUiThread(() -> {
            switch (progress) {
                case 0: progressTextView.setText(R.string.text_progress); break;
                case 1: progressTextView.setText(R.string.text_progress_1); break;
                case 2: progressTextView.setText(R.string.text_progress_2); break;
                case 3: progressTextView.setText(R.string.text_progress_3); break;
                case 4: progressTextView.setText(R.string.text_progress_4); break;
                default: break;
            }
        });
        if (progress < 4) {
            // Handler() binds to the current thread's looper, the main thread here, so the next
            // step also runs on the UI thread.
            new Handler().postDelayed(this::showProcessDataText, 1500);
        }
        else {
            openResultActivity();
        }
        // Incremented after scheduling; the posted call runs 1500 ms later and so sees the new
        // value.
        progress++;
    }

    void openResultActivity () {
        // Cleared before leaving, so the onPause caused by the transition keeps the music playing.
        hide = false;
        Intent intent = new Intent(ProgressActivity.this, RegisterActivity.class);
        openActivityAfterDelayAndFinish(1000, intent);
    }
}
