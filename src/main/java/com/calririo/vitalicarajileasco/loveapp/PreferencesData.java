/*
 * Wraps the app's default SharedPreferences for the questionnaire. It holds ten integer answers
 * under the keys response_1 to response_10, where -1 means unanswered. It also holds deep-link
 * parameters and cookies as strings, a deep-link flag and the user's city name. Every method
 * checks the stored Context first; when it is null, writers do nothing and readers return a fixed
 * default: -1, "", false or "city".
 */
package com.calririo.vitalicarajileasco.loveapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class PreferencesData {

    /**
     * Used only to reach the default preferences and the private files directory.
     */
    private Context activity;

    public PreferencesData (Context curContext) {
        activity = curContext;
        getAllResponses();
    }

    public void getAllResponses () {
        if (activity == null) return;
        // Walks answers 1 to 10 inclusive, matching the keys handled in getResponse.
        for (int i=1; i<=10; i++) {
            getResponse(i);
        }
    }

    public void resetResponses () {
        if (activity == null) return;
        for (int i=1; i<=10; i++) {
            // -1 is also the default getResponse returns for a missing key, so a reset answer and
            // one never written read the same.
            setResponse(i, -1);
        }
    }

    public int getResponse (int number) {
        if (activity == null) return -1;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int response = -1;
        // Numbers outside 1 to 10 hit the default branch and return -1; for example,
        // getResponse(0) and getResponse(11) both return -1.
        switch (number) {
            case 1: response = prefs.getInt("response_1", -1); break;
            case 2: response = prefs.getInt("response_2", -1); break;
            case 3: response = prefs.getInt("response_3", -1); break;
            case 4: response = prefs.getInt("response_4", -1); break;
            case 5: response = prefs.getInt("response_5", -1); break;
            case 6: response = prefs.getInt("response_6", -1); break;
            case 7: response = prefs.getInt("response_7", -1); break;
            case 8: response = prefs.getInt("response_8", -1); break;
            case 9: response = prefs.getInt("response_9", -1); break;
            case 10: response = prefs.getInt("response_10", -1); break;
            default: break;
        }
        return response;
    }

    public void setResponse (int number, int choice) {
        if (activity == null) return;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        // Numbers outside 1 to 10 put nothing, so the edit below saves no changes;
        // QuestionAgeActivity calling setResponse(0, -1) for question 0 therefore writes nothing.
        switch (number) {
            case 1: editor.putInt("response_1", choice); break;
            case 2: editor.putInt("response_2", choice); break;
            case 3: editor.putInt("response_3", choice); break;
            case 4: editor.putInt("response_4", choice); break;
            case 5: editor.putInt("response_5", choice); break;
            case 6: editor.putInt("response_6", choice); break;
            case 7: editor.putInt("response_7", choice); break;
            case 8: editor.putInt("response_8", choice); break;
            case 9: editor.putInt("response_9", choice); break;
            case 10: editor.putInt("response_10", choice); break;
            default:  break;
        }
        editor.apply();
        editor.commit();
    }

    public void setDeepLinkParams (String params) {
        if (activity == null) return;
        Log.i("LoveApp","call: setDeepLinkParams");
        // The parameters are written to the log at info level under the LoveApp tag before they
        // are saved.
        String message = "value: setDeepLinkParams: " + params;
        Log.i("LoveApp", message);
        try {
            // Starts logcat dumping the log to logcat.txt in the app's private files directory; it
            // exits after the dump. The process is not awaited. If it fails to start, the error
            // is only printed and the value is still saved below.
            File myFile = new File(activity.getFilesDir(), "logcat.txt");
            String[] cmd = new String[] { "logcat", "-d", "-f", myFile.getPath(),  "LoveApp:", message };
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as given; getDeepLinkParams returns "" when nothing has been saved.
        editor.putString("deep_link_params", params);
        editor.apply();
        editor.commit();
    }

    public String getDeepLinkParams () {
        if (activity == null) return "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        return prefs.getString("deep_link_params", "");
    }

    public void setDeepLinkCookies (String cookies) {
        if (activity == null) return;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as given; getDeepLinkCookies returns "" when nothing has been saved.
        editor.putString("deep_link_cookies", cookies);
        editor.apply();
        editor.commit();
    }

    public String getDeepLinkCookies () {
        if (activity == null) return "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        return prefs.getString("deep_link_cookies", "");
    }

    public void setOpenLink () {
        if (activity == null) return;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        // This class only ever writes true to the flag; it has no method that clears it.
        editor.putBoolean("deep_link_enabled", true);
        editor.apply();
        editor.commit();
    }

    public boolean getOpenLink () {
        if (activity == null) return false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Reads false until setOpenLink has been called at least once.
        return prefs.getBoolean("deep_link_enabled", false);
    }

    public void setCityName (String cityName) {
        if (activity == null) return;
        // A null or empty name is ignored and the previous value is kept, so getCityName returns
        // "city" only while no name has been stored.
        if (cityName == null || cityName.isEmpty()) return;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_city_name", cityName);
        editor.apply();
        editor.commit();
    }

    public String getCityName () {
        if (activity == null) return "city";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        return prefs.getString("user_city_name", "city");
    }
}
