/*
 * Walks the quiz screen by screen, starting each one directly with its number in the "question"
 * extra instead of clicking through from the start. Robolectric records started activities instead
 * of showing them, so each test reads nextActivity for the hand-over. Robolectric's paused main
 * looper runs delayed switches only when idle moves its clock. Answers are read back through a
 * PreferencesData on the same application, so the tests see what the screens stored. The static
 * helpers are shared with the other test classes.
 */
package com.calririo.vitalicarajileasco.loveapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The quiz's screens, as the app hands over from one to the next. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final PreferencesData responses = new PreferencesData(app);

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start and resume, so views, menus and the countdown text exist on
        // return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent nextActivity() {
        // Returns and removes the oldest recorded start, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle(long millis) {
        // Only this moves the paused looper's clock, so posted delays fire only here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private <T extends Activity> T open(Class<T> screen, int question) {
        return start(screen, new Intent(app, screen).putExtra("question", question));
    }

    private static void assertOpens(Class<?> screen, int question) {
        Intent next = nextActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // A missing extra reads as 0, which fails unless question 0 was expected.
        assertEquals(question, next.getIntExtra("question", 0));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void startScreenResetsAnswersAndOpensQuestionOneOnce() {
        // An answer stored before the start screen opens shows the reset: creating the screen must
        // turn it to -1.
        responses.setResponse(1, 2);
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        assertEquals(-1, responses.getResponse(1));
        // No time has passed on the test clock, so the countdown is still at 15:00.
        assertEquals(app.getString(R.string.text_main_2, "15:00"), text(main, R.id.textViewData));
        View startButton = main.findViewById(R.id.startButton);
        // Two quick clicks, then another after 300 ms, must still start question 1 only once: the
        // button ignores repeats while its switch is pending and after it fires.
        startButton.performClick();
        startButton.performClick();
        idle(300);
        startButton.performClick();
        idle(300);
        assertOpens(QuestionAgeActivity.class, 1);
        assertNull(nextActivity());
    }

    @Test
    public void privacyMenuOpensThePolicyPage() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        shadowOf(main).clickMenuItem(R.id.action_user_privacy);
        Intent next = nextActivity();
        // The policy opens as an ACTION_VIEW of its URL, for whatever app handles web pages.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(app.getString(R.string.url_privacy_policy), next.getDataString());
    }

    @Test
    public void ageQuestionStoresYesOrNoThenOpensTheNextQuestion() {
        // Yes stores 1 and No stores 2 as question 1's answer.
        open(QuestionAgeActivity.class, 1).findViewById(R.id.buttonPositive).performClick();
        assertEquals(1, responses.getResponse(1));
        // The switch is delayed, so the next screen is checked only after 500 ms of looper time.
        idle(500);
        assertOpens(QuestionButtonsActivity.class, 2);
        open(QuestionAgeActivity.class, 1).findViewById(R.id.buttonNegative).performClick();
        assertEquals(2, responses.getResponse(1));
    }

    @Test
    public void buttonsQuestionShowsItsRowAndStoresTheOneChoice() {
        QuestionButtonsActivity screen = open(QuestionButtonsActivity.class, 2);
        // Question 2 shows row 1 of AppContent.Questions; selectButton3 carries that row's third
        // answer.
        assertEquals(app.getString(R.string.question_partner), text(screen, R.id.textView));
        assertEquals(app.getString(R.string.answer_looks), text(screen, R.id.selectButton3));
        screen.findViewById(R.id.selectButton3).performClick();
        // After a choice every button is disabled, so a second tap cannot change the answer. The
        // stored value is the button's 1-based position.
        assertFalse(screen.findViewById(R.id.selectButton1).isEnabled());
        assertEquals(3, responses.getResponse(2));
        idle(500);
        // Row 2 is an images row, so question 3 opens QuestionImagesActivity.
        assertOpens(QuestionImagesActivity.class, 3);
    }

    @Test
    public void imagesQuestionStoresTheChoiceAndShowsItsMark() {
        QuestionImagesActivity screen = open(QuestionImagesActivity.class, 3);
        assertEquals(app.getString(R.string.question_shape), text(screen, R.id.textView));
        ImageView image = screen.findViewById(R.id.imageView2);
        // imageView2 shows the row's second drawable; clicking it stores 2 and makes only its own
        // mark visible.
        assertEquals(R.drawable.answer_square, shadowOf(image.getDrawable()).getCreatedFromResId());
        image.performClick();
        assertEquals(2, responses.getResponse(3));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageState2).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.imageState1).getVisibility());
        // The images screen waits longer before switching, so 1000 ms is given.
        idle(1000);
        assertOpens(QuestionButtonsActivity.class, 4);
    }

    @Test
    public void questionScreensWithoutANumberShowTheHeaderAndLeadToQuestionOne() {
        // Without an extra, the number reads as 0. The screen then shows the header as its title
        // and, like question 0 on the buttons screen below, hands over to question 1.
        QuestionImagesActivity images = start(QuestionImagesActivity.class, new Intent(app, QuestionImagesActivity.class));
        assertEquals(app.getString(R.string.select_header), images.getTitle().toString());
        images.findViewById(R.id.imageView1).performClick();
        idle(1000);
        assertOpens(QuestionAgeActivity.class, 1);
        open(QuestionButtonsActivity.class, 0).findViewById(R.id.selectButton1).performClick();
        idle(500);
        assertOpens(QuestionAgeActivity.class, 1);
    }

    @Test
    public void lastQuestionOpensProgress() {
        // Question Questions.length is the last row, so the next step is the progress screen, not
        // another question.
        open(QuestionButtonsActivity.class, AppContent.Questions.length).findViewById(R.id.selectButton1).performClick();
        idle(500);
        assertEquals(ProgressActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void restartOpensTheStartScreenWhichClearsTheAnswers() {
        responses.setResponse(1, 1);
        QuestionButtonsActivity screen = open(QuestionButtonsActivity.class, 2);
        // Restart finishes this screen and opens MainActivity within 1000 ms. The answer is
        // cleared only once MainActivity is created, which the test does next.
        shadowOf(screen).clickMenuItem(R.id.action_user_restart);
        idle(1000);
        assertTrue(screen.isFinishing());
        Intent next = nextActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        start(MainActivity.class, next);
        assertEquals(-1, responses.getResponse(1));
    }

    @Test
    public void progressShowsFiveTextsInTurnThenRegister() {
        ProgressActivity screen = start(ProgressActivity.class, new Intent(app, ProgressActivity.class));
        int[] texts = {R.string.text_progress, R.string.text_progress_1, R.string.text_progress_2,
                R.string.text_progress_3, R.string.text_progress_4};
        // Each text must show for its turn with no hand-over yet; after five turns of 1500 ms the
        // register screen opens.
        for (int expected : texts) {
            assertEquals(app.getString(expected), text(screen, R.id.progressTextView));
            assertNull(nextActivity());
            idle(1500);
        }
        assertEquals(RegisterActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void registerShowsTheCityAndFinishOpensTheQuestionnaire() throws Exception {
        // The city a deep link stored is shown in the register text.
        responses.setCityName("Lyon");
        RegisterActivity screen = start(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        assertEquals(app.getString(R.string.register_description, "Lyon"), text(screen, R.id.textViewData));
        assertEquals(app.getString(R.string.time_left, "15:00"), text(screen, R.id.textViewFooter));
        screen.findViewById(R.id.buttonAction).performClick();
        // Finish stores the open-link flag that sends later launches to the web view. It passes
        // urlType false, unlike the true that LoadingActivity sends.
        assertTrue(responses.getOpenLink());
        Intent next = nextActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("urlType", true));
        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "logcat.txt").toPath()));
        // The click also records event 1 in the app log file.
        assertTrue(log.contains("event 1: User click finish button"));
    }

    @Test
    public void webViewLoadsTheQuestionnaireWithParamsAndRemembersTheFinishedPage() {
        responses.setDeepLinkParams("utm=push");
        WebView web = start(WebViewActivity.class, new Intent(app, WebViewActivity.class)).findViewById(R.id.webview);
        // The stored deep link params are appended to the site URL after an & separator.
        assertEquals(app.getString(R.string.url_questionnaire_site) + "&utm=push", shadowOf(web).getLastLoadedUrl());
        // Calling the client's onPageFinished directly stands in for a page load. The next web
        // view screen is expected to reload that URL, with the params appended again.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://questionnaire.example/result");
        web = start(WebViewActivity.class, new Intent(app, WebViewActivity.class)).findViewById(R.id.webview);
        assertEquals("https://questionnaire.example/result&utm=push", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void countdownGoesDownAndStopsAtZero() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // 2000 ms of looper time moves the shared deadline two seconds closer, so 15:00 becomes
        // 14:58.
        idle(2000);
        assertEquals(app.getString(R.string.text_main_2, "14:58"), text(main, R.id.textViewData));
        // Sixteen minutes pass the fifteen-minute countdown, so the text must rest at 00:00.
        idle(16 * 60 * 1000);
        assertEquals(app.getString(R.string.text_main_2, "00:00"), text(main, R.id.textViewData));
    }
}
