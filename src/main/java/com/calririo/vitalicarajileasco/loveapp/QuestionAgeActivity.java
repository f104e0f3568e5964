/*
 * Yes/no question screen with a positive and a negative button. It reads the question number from
 * the intent, clears that stored answer, and saves 1 or 2 when a button is tapped. After a short
 * vibration and a 500 ms delay it opens the next question's screen, chosen by the type code in
 * AppContent.Questions, or ProgressActivity after the last row. The flags selected, restarted and
 * hide guard against double answers, double restarts and stopping the music during in-app
 * navigation.
 */
package com.calririo.vitalicarajileasco.loveapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

public class QuestionAgeActivity extends BaseActivity {

    PreferencesData responses;

    /**
     * Question numbers start at 1; a missing "question" extra leaves 0, which shows the generic
     * header title.
     */
    int question = 0;
    boolean selected = false;
    /**
     * Makes restartQuestions act once even if the menu item is tapped repeatedly during its 1000
     * ms delay.
     */
    boolean restarted = false;
    boolean hide = true;
    BackgroundMusic musicPlayer;

    Button buttonPositive, buttonNegative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide-in animation is set right after super.onCreate so it applies to this screen's
        // entry.
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold_x);
        setContentView(R.layout.activity_question_age);
        responses = new PreferencesData(this);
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
        musicPlayer.PlayMusic(false);
        moveTaskToBack(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_question, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_user_restart) {
            restartQuestions();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initView () {
        musicPlayer = new BackgroundMusic(this, 0);
        Intent intent = getIntent();
        question = intent.getIntExtra("question", 0);

        // Clears any earlier answer to this question, so coming back to it leaves it unanswered
        // until a button is tapped again.
        responses.setResponse(question, -1);

        buttonPositive = findViewById(R.id.buttonPositive);
        buttonNegative = findViewById(R.id.buttonNegative);
        enableButtonAnimationEffect(buttonPositive, R.color.posColorDark);
        enableButtonAnimationEffect(buttonNegative, R.color.negColorDark);

        if (question == 0) {
            setTitle(R.string.select_header);
        }
        else {
            // select_title is a format string that receives the question number, for example
            // question 3 fills in 3.
            setTitle(getString(R.string.select_title, question));
        }
    }

    private void restartQuestions () {
        if (restarted) return;
        restarted = true;
        // Cleared so the onPause caused by moving to MainActivity keeps the music playing.
        hide = false;
        Intent intent = new Intent(this, MainActivity.class);
        openActivityAfterDelayAndFinish(1000, intent);
    }

    public void selectButtonPositive(View v) {
        // Disabling the other button together with the selected flag means only the first tap's
        // answer is stored.
        buttonNegative.setEnabled(false);
        selectButton(buttonPositive, 1);
    }

    public void selectButtonNegative(View v) {
        buttonPositive.setEnabled(false);
        selectButton(buttonNegative, 2);
    }

    /**
     * Saves 1 for the positive button and 2 for the negative one; any later tap returns at once
     * because selected stays true.
     */
    public void selectButton(Button button, int value) {
        if (selected) return;
        selected = true;
        responses.setResponse(question, value);
        // Passing null only vibrates for 100 ms; the slide-up animation runs only when an
        // ImageView is given and is invisible.
        toggleView(null);
        openNextView(this::openQuestionsActivity);
    }

    private void toggleView (ImageView imageView) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        if (imageView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            if (imageView.getVisibility() == View.INVISIBLE) {
                imageView.setVisibility(View.VISIBLE);
                imageView.startAnimation(animation);
            }
        }
    }

    public void openNextView(Runnable runnable) {
        // The 500 ms delay lets the vibration be felt before the screen changes; the Handler runs
        // on the main looper.
        new Handler().postDelayed(runnable, 500);
    }

    void openQuestionsActivity () {
        runOnUiThread(() -> {
            // The next question's type sits at row index question, because rows start at 0 and
            // numbers at 1. For example, on question 3 with three rows, 3 >= 3 opens
            // ProgressActivity; with four rows, row 3 picks the screen for question 4.
            int nextQuestion = question + 1;
            Intent intent;
            hide = false;
            if (question >= AppContent.Questions.length) {
                intent = new Intent(this, ProgressActivity.class);
            }
            else if (AppContent.Questions[question][0] == 0) {
                intent = new Intent(this, QuestionImagesActivity.class);
            }
            else if (AppContent.Questions[question][0] == 1) {
                intent = new Intent(this, QuestionButtonsActivity.class);
            }
            else {
                intent = new Intent(this, QuestionAgeActivity.class);
            }
            intent.putExtra("question", nextQuestion);
            // This screen is not finished, so it stays in the back stack beneath the next one.
            startActivity(intent);
        });
    }
}
