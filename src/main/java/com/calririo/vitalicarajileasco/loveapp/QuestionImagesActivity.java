/*
 * Runs the same question flow as the button screen, but the four answers are pictures from an
 * AppContent.Questions row. Tapping a picture stores the answer, vibrates, slides in that
 * picture's state lamp, and opens the next screen after one second. The "question" extra counts
 * from 1 and is passed on plus one. As on the other question screens, hide keeps BackgroundMusic
 * playing across screen changes and stops it on any other pause.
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
import android.widget.ImageView;
import android.widget.TextView;

public class QuestionImagesActivity extends BaseActivity {

    PreferencesData responses;
    TextView textView;
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    ImageView imageView4;
    /**
     * Indicator views, one per picture; toggleView reveals the one matching the chosen answer.
     */
    ImageView imageState1;
    ImageView imageState2;
    ImageView imageState3;
    ImageView imageState4;
    int question = 0;
    boolean selected = false;
    boolean restarted = false;
    boolean hide = true;
    BackgroundMusic musicPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold_x);
        setContentView(R.layout.activity_question_images);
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
        musicPlayer = new BackgroundMusic(QuestionImagesActivity.this, 0);
        Intent intent = getIntent();
        question = intent.getIntExtra("question",0);
        // Clears any earlier answer to -1, so returning to this question leaves it unanswered
        // until a picture is tapped.
        responses.setResponse(question, -1);
        textView = findViewById(R.id.textView);
        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        imageView4 = findViewById(R.id.imageView4);
        imageState1 = findViewById(R.id.imageState1);
        imageState2 = findViewById(R.id.imageState2);
        imageState3 = findViewById(R.id.imageState3);
        imageState4 = findViewById(R.id.imageState4);

        if(question == 0) {
            this.setTitle(R.string.select_header);
            return;
        }
        else{
            this.setTitle(getString(R.string.select_title, question));
        }

        // Same row layout as the button screen, except that indexes 2 to 5 hold drawable resources
        // for the four pictures.
        int[] QuestionItem = AppContent.Questions[question-1];
        textView.setText(QuestionItem[1]);
        imageView1.setImageResource(QuestionItem[2]);
        imageView2.setImageResource(QuestionItem[3]);
        imageView3.setImageResource(QuestionItem[4]);
        imageView4.setImageResource(QuestionItem[5]);

    }

    private void restartQuestions() {
        // Stops repeated menu taps during the 1000 ms delay; clearing hide keeps the music on
        // through the transition.
        if (restarted) return;
        restarted = true;
        hide = false;
        openActivityAfterDelayAndFinish(1000, new Intent(this, MainActivity.class));
    }


    public void selectImage1(View view) {
        selectImage(imageState1,1);
    }

    public void selectImage2(View view) {
        selectImage(imageState2,2);
    }

    public void selectImage3(View view) {
        selectImage(imageState3,3);
    }

    public void selectImage4(View view) {
        selectImage(imageState4,4);
    }

    public void selectImage(ImageView lamp, int answer) {
        // No views are disabled here, so this flag is the only thing that turns a second tap into
        // a no-op.
        if(selected) return;
        selected = true;
        responses.setResponse(question, answer);
        toggleView(lamp);
        openNextView(this::openQuestionsActivity);
    }

    private void toggleView(ImageView lamp) {
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        if(lamp != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            // The lamp is shown and animated only if it is still INVISIBLE; a GONE or already
            // visible lamp is left unchanged.
            if (lamp.getVisibility() == View.INVISIBLE) {
                lamp.setVisibility(View.VISIBLE);
                lamp.startAnimation(animation);
            }
        }
    }

    public void openNextView(Runnable runnable) {
        // Waits 1000 ms, twice the button screen's delay, so the slide_up lamp animation is
        // visible before the next screen opens.
        new Handler().postDelayed(runnable, 1000);
    }

    void openQuestionsActivity() {
        this.runOnUiThread(() -> {
            Intent intent;
            int nextQuestion = question+1;
            hide = false;
            // Questions[question] is the next question's row, because question counts from 1; once
            // it runs past the last row the flow ends at ProgressActivity.
            if (question >= AppContent.Questions.length) {
                intent = new Intent(QuestionImagesActivity.this, ProgressActivity.class);
            } else {
                // Column 0 chooses the next screen: 0 opens images again, 1 opens buttons, and any
                // other value opens the age screen.
                if (AppContent.Questions[question][0] == 0) {
                    intent = new Intent(QuestionImagesActivity.this, QuestionImagesActivity.class);
                } else {
                    if (AppContent.Questions[question][0] == 1) {
                        intent = new Intent(QuestionImagesActivity.this, QuestionButtonsActivity.class);
                    } else {
                        intent = new Intent(QuestionImagesActivity.this, QuestionAgeActivity.class);
                    }
                }
            }
            intent.putExtra("question", nextQuestion);
            startActivity(intent);
        });

    }
}
