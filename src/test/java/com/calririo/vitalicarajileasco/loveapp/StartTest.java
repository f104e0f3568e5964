/*
 * Checks where a launch ends up for a new user, a returning user and a deep link. launch starts
 * the activity named in an intent's component and returns the first screen it hands over to. This
 * works because LoadingActivity starts its next screen during onCreate, which setup runs.
 */
package com.calririo.vitalicarajileasco.loveapp;

import static com.calririo.vitalicarajileasco.loveapp.QuizTest.nextActivity;
import static com.calririo.vitalicarajileasco.loveapp.QuizTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the app starts from the launcher activity that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private Intent launch(Intent intent) throws ClassNotFoundException {
        // Class.forName on the component's name lets the manifest's launcher entry, not a fixed
        // class, decide which activity runs.
        start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        return nextActivity();
    }

    @Test
    public void newUserReachesTheStartScreen() throws Exception {
        // getLaunchIntentForPackage reads the manifest, so the launcher it names must route a new
        // user to MainActivity.
        Intent next = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // isShown also needs every parent of the button to be visible.
        assertTrue(start(MainActivity.class, next).findViewById(R.id.startButton).isShown());
    }

    @Test
    public void returningUserReachesTheVisitSite() throws Exception {
        // Setting the open-link flag before launch makes this user count as one who already
        // pressed finish.
        new PreferencesData(app).setOpenLink();
        Intent next = launch(new Intent(app, LoadingActivity.class));
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("urlType", false));
    }

    @Test
    public void deepLinkStoresItsParamsAndCity() throws Exception {
        // The whole query, city=Lyon&utm=push, should be stored, and its city value alone as the
        // city name.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("loveapp://open?city=Lyon&utm=push"));
        link.setClass(app, LoadingActivity.class);
        // A deep link alone does not make a returning user, so the start screen still opens.
        assertEquals(MainActivity.class.getName(), launch(link).getComponent().getClassName());
        PreferencesData preferences = new PreferencesData(app);
        assertEquals("city=Lyon&utm=push", preferences.getDeepLinkParams());
        assertEquals("Lyon", preferences.getCityName());
    }
}
