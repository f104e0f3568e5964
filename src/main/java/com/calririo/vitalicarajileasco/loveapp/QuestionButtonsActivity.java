/*
 * Shows one multiple-choice question whose prompt and four answer labels come from a row of
 * AppContent.Questions. It stores the tapped answer through PreferencesData and, after a short
 * delay, opens the screen for the next question. The question number arrives as the "question"
 * intent extra, and each following screen receives it plus one. The hide flag links the lifecycle
 * to BackgroundMusic: leaving for another screen clears it so onPause keeps the music playing,
 * while any other pause stops the music.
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
import android.widget.TextView;

public class QuestionButtonsActivity extends BaseActivity {

    PreferencesData responses;
    TextView textView;
    Button selectButton1;
    Button selectButton2;
    Button selectButton3;
    Button selectButton4;
    /**
     * Question number read from the "question" extra, counted from 1; 0 means no row is loaded and
     * only the header title is shown.
     */
    int question = 0;
    /**
     * Set by the first answer, so later taps neither overwrite the stored response nor schedule a
     * second navigation.
     */
    boolean selected = false;
    boolean restarted = false;
    /**
     * True while a pause should stop the music; cleared just before this screen starts another
     * activity and set again in onResume.
     */
    boolean hide = true;
    BackgroundMusic musicPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold_x);

        setContentView(R.layout.activity_question_buttons);
        responses = new PreferencesData(this);
        initView();
    }

    @Override
    protected void onResume() {
        hide = true;
        musicPlayer.PlayMusic(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(hide) {
            musicPlayer.PlayMusic(false);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Stops the music itself because super is not called: the whole task goes to the
        // background instead of the default back handling.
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

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_user_restart) {
            restartQuestions();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView(){
        musicPlayer = new BackgroundMusic(QuestionButtonsActivity.this, 0);
        Intent intent = getIntent();
        question = intent.getIntExtra("question",0);
        // Resets the stored answer for this question to -1 on arrival, so a revisited question
        // counts as unanswered until a button is tapped.
        responses.setResponse(question, -1);
        textView = findViewById(R.id.textView);
        selectButton1 = findViewById(R.id.selectButton1);
        selectButton2 = findViewById(R.id.selectButton2);
        selectButton3 = findViewById(R.id.selectButton3);
        selectButton4 = findViewById(R.id.selectButton4);


        enableButtonAnimationEffect(selectButton1, R.color.selectButtonAction);
        enableButtonAnimationEffect(selectButton2, R.color.selectButtonAction);
        enableButtonAnimationEffect(selectButton3, R.color.selectButtonAction);
        enableButtonAnimationEffect(selectButton4, R.color.selectButtonAction);

        // Rows are indexed question-1, so question 0 has no row and keeps the layout's default
        // texts.
        if(question == 0) {
            this.setTitle(R.string.select_header);
            return;
        }
        else{
            this.setTitle(getString(R.string.select_title, question));
        }
        // Row layout: index 0 is the screen type read by openQuestionsActivity, index 1 the prompt
        // string resource, and indexes 2 to 5 the four answer labels. For question 3 this reads
        // AppContent.Questions[2].
        int[] QuestionItem = AppContent.Questions[question-1];
        textView.setText(QuestionItem[1]);
        selectButton1.setText(QuestionItem[2]);
        selectButton2.setText(QuestionItem[3]);
        selectButton3.setText(QuestionItem[4]);
        selectButton4.setText(QuestionItem[5]);

    }

    private void restartQuestions() {
        if (restarted) return;
        restarted = true;
        hide = false;
        openActivityAfterDelayAndFinish(1000, new Intent(this, MainActivity.class));
    }


    public void selectButton1(View view) {
        // Disabling the other three buttons leaves only the tapped one active while the delayed
        // navigation is pending.
        selectButton2.setEnabled(false);
        selectButton3.setEnabled(false);
        selectButton4.setEnabled(false);
        selectButton(selectButton1,1);
    }

    public void selectButton2(View view) {
        selectButton1.setEnabled(false);
        selectButton3.setEnabled(false);
        selectButton4.setEnabled(false);
        selectButton(selectButton2, 2);
    }

    public void selectButton3(View view) {
        selectButton1.setEnabled(false);
        selectButton2.setEnabled(false);
        selectButton4.setEnabled(false);
        selectButton(selectButton3, 3);
    }

    public void selectButton4(View view) {
        selectButton1.setEnabled(false);
        selectButton2.setEnabled(false);
        selectButton3.setEnabled(false);
        selectButton(selectButton4,4);
    }

    public void selectButton(Button selectButton, int answer) {
        if(selected) return;
        selected = true;
        responses.setResponse(question, answer);
        // Passing null means toggleView only vibrates for 100 ms and skips the lamp animation.
        toggleView(null);
        openNextView(this::openQuestionsActivity);
    }

    private void toggleView(ImageView lamp) {
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        if(lamp != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            if (lamp.getVisibility() == View.INVISIBLE) {
                lamp.setVisibility(View.VISIBLE);
                lamp.startAnimation(animation);
            }
        }
    }

    public void openNextView(Runnable runnable) {
        // The Handler binds to the calling thread's looper, which is the UI thread for click
        // callbacks, and runs the runnable after 500 ms.
        new Handler().postDelayed(runnable, 500);
    }

    void openQuestionsActivity() {
        this.runOnUiThread(() -> {
            Intent intent;
            int nextQuestion = question+1;
            hide = false;
            // Because question counts from 1, AppContent.Questions[question] is the next
            // question's row. Question 4 reads row 4 and sends nextQuestion 5. With 10 rows,
            // question 10 has no next row and goes to ProgressActivity.
            if (question >= AppContent.Questions.length) {
                intent = new Intent(QuestionButtonsActivity.this, ProgressActivity.class);
            } else {
                // Column 0 of the next row picks the screen: 0 opens images, 1 opens buttons, and
                // any other value opens the age screen.
                if (AppContent.Questions[question][0] == 0) {
                    intent = new Intent(QuestionButtonsActivity.this, QuestionImagesActivity.class);
                } else {
                    if (AppContent.Questions[question][0] == 1) {
                        intent = new Intent(QuestionButtonsActivity.this, QuestionButtonsActivity.class);
                    } else {
                        intent = new Intent(QuestionButtonsActivity.this, QuestionAgeActivity.class);
                    }
                }
            }
            intent.putExtra("question", nextQuestion);
            startActivity(intent);
        });

    }
}
