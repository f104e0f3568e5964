/*
 * Final registration screen. It shows a description built from the stored city name, plus a footer
 * countdown driven by CustomApplicationClass. Its single action stores the open-link flag, logs a
 * custom event and replaces this screen with WebViewActivity. The music, back and restart handling
 * follows the question screens, with hide keeping BackgroundMusic on when leaving for another
 * screen.
 */
package com.calririo.vitalicarajileasco.loveapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class RegisterActivity extends BaseActivity {

    PreferencesData preferencesData;
    TextView textViewData;
    TextView textViewFooter;
    Button resultButton;
    boolean restarted = false;
    /**
     * Set on the first Finish tap, so repeated taps do not log the event or open the web view
     * twice.
     */
    boolean finished = false;
    boolean hide = true;
    BackgroundMusic musicPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        preferencesData = new PreferencesData(this);
        initView();
        completeView();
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
        musicPlayer = new BackgroundMusic(RegisterActivity.this, 0);
        this.setTitle(R.string.title_register);
        this.setTitleColor(ContextCompat.getColor(this, R.color.titleColor));
        if(getSupportActionBar() != null) {
            String text = getString(R.string.title_register);
            // The action bar title is rebuilt as bold, coloured HTML, because the setTitleColor
            // call above does not style an action bar title.
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#AAABAC'>" + text + "</font></b>"));
        }
        textViewData = findViewById(R.id.textViewData);
        resultButton = findViewById(R.id.buttonAction);
        enableButtonAnimationEffect(resultButton, R.color.startButtonAction);

        textViewFooter = findViewById(R.id.textViewFooter);

    }

    private void completeView(){
        textViewData.setText(getString(R.string.register_description, preferencesData.getCityName()));
        ((CustomApplicationClass)getApplication()).setTimerTextView(this, textViewFooter, R.string.time_left);
    }

    private void restartQuestions() {
        if (restarted) return;
        restarted = true;
        // Clearing hide stops onPause from silencing the music while MainActivity opens after 1000
        // ms.
        hide =false;
        openActivityAfterDelayAndFinish(1000, new Intent(this, MainActivity.class));
    }

    public void finishQuestions(View view){
        if(finished) return;
        finished = true;
        preferencesData.setOpenLink();
        FbEventsLoger.logCustomEvent(this, 1, "User click finish button and go to link:" + getString(R.string.url_questionnaire_site));
        RegisterActivity.this.runOnUiThread(() -> {
            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            // False selects the questionnaire URL in WebViewActivity, but only when no URL has
            // been stored earlier.
            intent.putExtra("urlType", false);
            openActivityOnUiThreadAndFinish(intent);
        });
    }
}
