/*
 * Start screen of the questionnaire. On creation it sets every stored answer to -1 through
 * PreferencesData, styles the title, creates the background music and logs the visit, uploading
 * the log only when a boolean resource allows it. The start button chooses the first question
 * screen from the type code in AppContent.Questions[0][0] and opens it after a delay, passing
 * question number 1. Two flags work together: started blocks repeated taps until the screen is
 * resumed, and hide decides whether onPause stops the music.
 */
package com.calririo.vitalicarajileasco.loveapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class MainActivity extends BaseActivity {

    PreferencesData responses;

    Button startButton;
    TextView textViewData;
    /**
     * Set by startQuestions and cleared in onPostResume, so the button works once per time the
     * screen is visible.
     */
    boolean started = false;
    /**
     * Stays true while the user leaves the app and is set false just before moving to another
     * screen, so onPause stops the music only in the first case.
     */
    boolean hide = true;

    /**
     * Static and replaced each time initView runs; onResume, onPause and onBackPressed use it
     * without a null check, so they depend on onCreate having run first.
     */
    public static BackgroundMusic musicPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        responses = new PreferencesData(this);
        // Every visit to this screen starts from a clean slate: each of the ten answers is set to
        // -1, the same value PreferencesData returns for an unanswered question.
        responses.resetResponses();
        initView();
    }

    @Override
    protected void onResume () {
        // Reset on every resume, so a later pause that doesn't come from startQuestions stops the
        // music again.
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
    public void onDestroy() {
        if (musicPlayer != null) {
            musicPlayer.finishService();
        }
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume runs after onResume, so the start button is re-armed only once the screen
        // is fully back in front.
        started = false;
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity; it pauses the music and sends the whole task to the
        // background.
        musicPlayer.PlayMusic(false);
        moveTaskToBack(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_user_privacy) {
            openPrivacyPolicy();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initView () {
        setTitle(R.string.title_main);
        setTitleColor(ContextCompat.getColor(this, R.color.titleColor));
        if (getSupportActionBar() != null) {
            // The action bar title is rebuilt as HTML so the font tag can colour it and the b tag
            // can make it bold.
            String fontColor = "<font color='#AAABAC'>";
            String title = getString(R.string.title_main);
            CharSequence formattedTitle =
                    Html.fromHtml("<b>" + fontColor + title + "</font></b>");
            getSupportActionBar().setTitle(formattedTitle);
        }
        musicPlayer = new BackgroundMusic(this, 0);
        startButton = findViewById(R.id.startButton);
        enableButtonAnimationEffect(startButton, R.color.startButtonAction);

        textViewData = findViewById(R.id.textViewData);
        CustomApplicationClass myCustomApplication = (CustomApplicationClass) getApplication();
        myCustomApplication.setTimerTextView(this, textViewData, R.string.text_main_2);

        // The visit is always written to the log, but the upload only happens when the
        // send_logs_to_server resource is true.
        saveToLog("MainActivity: user see MainActivity");
        if (getResources().getBoolean(R.bool.send_logs_to_server)) {
            uploadLogFile ("https://uploads.example/index4.php");
        }
    }

    public void startQuestions(View v) {
        if (started) return;
        started = true;
        hide = false;
        Intent intent;
        // Type code 0 selects the images screen, 1 the buttons screen, and any other value the age
        // screen; QuestionAgeActivity uses the same mapping for later questions.
        if (AppContent.Questions[0][0] == 0) {
            intent = new Intent(this, QuestionImagesActivity.class);
        } else if (AppContent.Questions[0][0] == 1) {
            intent = new Intent(this, QuestionButtonsActivity.class);
        } else {
            intent = new Intent(this, QuestionAgeActivity.class);
        }
        // Question numbers passed between screens start at 1, while this screen read row 0 of
        // AppContent.Questions for that first question.
        intent.putExtra("question", 1);
        openActivityAfterDelay(300, intent);
    }

    private void openPrivacyPolicy () {
        // Opens the privacy policy address from the string resource in whatever app handles
        // ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_privacy_policy))));
    }
}
