/*
 * Checks the log upload end to end against a local HTTP server, and the failure path against a
 * closed port. Both tests start MainActivity first, which is expected to write a line to the log.
 * uploadLogFile returns at once and works on its own thread, so each test polls for up to ten
 * seconds before asserting.
 */
package com.calririo.vitalicarajileasco.loveapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import logserver.LogUploadServer;

/** Job 12: the app log and its upload to the log server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MainActivity screen =
            QuizTest.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

    @Test
    public void uploadSendsTheWholeLogFile() throws Exception {
        screen.saveToLog("second line");
        LogUploadServer server = new LogUploadServer(folder.getRoot().toPath());
        try {
            screen.uploadLogFile(server.url());
            Path uploaded = folder.getRoot().toPath().resolve("logcat.txt");
            // Polls 100 times at 100 ms and stops early once the server has written the file. If
            // the wait runs out, the asserts below fail.
            for (int i = 0; i < 100 && !Files.exists(uploaded); i++) Thread.sleep(100);
            String sent = new String(Files.readAllBytes(new File(screen.getFilesDir(), "logcat.txt").toPath()));
            // The file must hold the start screen's line from creation and end with the line
            // written above.
            assertTrue(sent.contains("MainActivity: user see MainActivity") && sent.endsWith("second line\n"));
            // Equal contents show that the multipart framing added or lost nothing.
            assertEquals(sent, new String(Files.readAllBytes(uploaded)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreachableServerLeavesTheScreenRunning() throws Exception {
        // Port 1 on the loopback address normally has no listener, so the connection is refused
        // and the IOException branch runs.
        screen.uploadLogFile("http://127.0.0.1:1/index4.php");
        for (int i = 0; i < 100 && !failureLogged(); i++) Thread.sleep(100);
        assertTrue(failureLogged());
        // The failure is only logged; the screen keeps running.
        assertFalse(screen.isFinishing());
    }

    private static boolean failureLogged() {
        return ShadowLog.getLogsForTag("LoveApp").stream().anyMatch(log -> log.msg.equals("uploadLogFile failed"));
    }
}
