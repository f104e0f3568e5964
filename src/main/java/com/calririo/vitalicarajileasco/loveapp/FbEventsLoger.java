/*
 * Writes each event as one line of the app log, for example "FbEventsLoger: event 1: <text>".
 */
package com.calririo.vitalicarajileasco.loveapp;

import android.content.Context;

/**
 * Records the app's events in the app log (no analytics service is used), so they are uploaded
 * with it.
 */
public class FbEventsLoger {

    public static void logCustomEvent(Context context, int number, String text) {
        BaseActivity.saveToLog(context, "FbEventsLoger: event " + number + ": " + text);
    }
}
