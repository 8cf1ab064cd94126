/*
 * Tests LoadActivity on Robolectric's main-looper clock. Every time is measured from start, taken
 * before any activity is built. runUntil advances the clock to an absolute time, and the log time
 * supplier stamps each APP_START entry with uptimeMillis so logged() can read back when a step
 * happened. The tests cover the logo and indicator sequence, the hand-off with launch extras once
 * loading_time_ms has passed, the start ad, holding while paused, the back key, and the timer's
 * pause, resume and cancel.
 */
package com.Pet.House.Decoration.Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The splash's jobs, through LoadActivity as Robolectric launches it. */
@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    private long start;
    /**
     * Read from the loading_time_ms string resource by launch(); it is zero until a test calls
     * launch().
     */
    private long loading;

    @Before
    public void setUp() {
        start = SystemClock.uptimeMillis();
        ShadowLog.setTimeSupplier(() -> Long.toString(SystemClock.uptimeMillis()));
    }

    @Test
    public void accountLogoThenAppLogoThenIndicator() {
        // Only create() has run here, so the checks below see the splash before start and resume.
        ActivityController<LoadActivity> controller = Robolectric.buildActivity(LoadActivity.class).create();
        LoadActivity splash = controller.get();
        // Straight after create, the account logo already runs accountEnter, the app logo is
        // hidden and the background is transparent.
        assertSame(splash.accountEnter, splash.logoAccount.getAnimation());
        assertEquals(View.INVISIBLE, splash.logoApp.getVisibility());
        assertEquals(0f, splash.bgApp.getAlpha(), 0f);

        controller.start().postCreate(null).resume().visible();
        // Runs the clock to 3.5 s after start; by then the test expects both logged steps and the
        // end state below.
        runUntil(start + 3500);
        long appLogo = logged("start_account"), moveUp = logged("start_move_up");
        // The app-logo step cannot be logged until the account animation and delay_1 have both
        // passed; the move-up step likewise waits for logoEnter plus delay_2.
        assertTrue(appLogo - start >= splash.accountEnter.getDuration() + delay(splash, R.integer.delay_1));
        assertTrue(moveUp - appLogo >= splash.logoEnter.getDuration() + delay(splash, R.integer.delay_2));
        assertEquals(View.VISIBLE, splash.logoApp.getVisibility());
        assertSame(splash.logoAppMoveUp, splash.logoApp.getAnimation());
        assertEquals(View.VISIBLE, splash.avi.getVisibility());
        assertEquals(1f, splash.bgApp.getAlpha(), 0f);
    }

    @Test
    public void handsOffWithTheLaunchExtrasOnceLoadingEnds() {
        LoadActivity splash = launch(new Intent().putExtra("level", 3)).get();
        // One millisecond before loading ends, nothing has been started and the splash is not
        // finishing.
        runUntil(start + loading - 1);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // 100 ms after loading ends, the game has started with the level extra copied over, and
        // the splash is finishing.
        runUntil(start + loading + 100);
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra("level", 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void closingTheStartAdStartsTheGame() {
        ActivityController<LoadActivity> controller = launch(new Intent());
        LoadActivity splash = controller.get();
        // Keeps the listener the splash registered before the subclass below replaces the instance
        // that getInstance() returns.
        WebelinxAdManager.AdManagerListener listener = WebelinxAdManager.getInstance().listener;
        int[] adsShown = {0};
        // This manager's showStartAd counts its calls and reports that an ad was shown.
        new WebelinxAdManager(splash, true) {
            public boolean showStartAd() {
                adsShown[0]++;
                return true;
            }
        };
        runUntil(start + loading + 100);
        controller.pause().resume(); // the start ad covers the splash, then closes
        runUntil(start + 3 * loading);
        // The pause and resume cause no second ad, and while the ad is open no activity is
        // started.
        assertEquals(1, adsShown[0]);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Closing the "start" placement is what starts the game.
        listener.onInterstitialClose("start");
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pauseHoldsTheHandOffAndResumeWaitsAtLeastTwoSeconds() {
        ActivityController<LoadActivity> controller = launch(new Intent());
        LoadActivity splash = controller.get();
        // Pauses 1 s before loading ends, then holds for more than a full loading period with no
        // hand-off.
        runUntil(start + loading - 1000);
        controller.pause();
        runUntil(start + 2 * loading);
        assertNull(shadowOf(splash).getNextStartedActivity());

        controller.resume();
        long resumed = SystemClock.uptimeMillis();
        // For 1999 ms after a resume, nothing is started.
        runUntil(resumed + 1999);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Pausing again inside that window holds the hand-off once more; the next resume starts a
        // fresh 2 s wait.
        controller.pause();
        runUntil(resumed + 2 * loading);
        assertNull(shadowOf(splash).getNextStartedActivity());

        controller.resume();
        resumed = SystemClock.uptimeMillis();
        runUntil(resumed + 1999);
        assertNull(shadowOf(splash).getNextStartedActivity());
        runUntil(resumed + 2 * loading);
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Exactly one activity is started, not one per resume.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backDoesNothing() {
        LoadActivity splash = launch(new Intent()).get();
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void timerPausesResumesAndCancels() {
        Second timer = new Second();
        timer.start();
        // Trace: started at start, paused at +400 with 600 ms left, resumed at +5000, so it
        // finishes at +5600.
        runUntil(start + 400);
        timer.pause();
        runUntil(start + 5000);
        assertEquals(0, timer.finishedAt);
        timer.resume();
        runUntil(start + 6000);
        assertEquals(start + 5600, timer.finishedAt);

        Second cancelled = new Second();
        cancelled.start();
        // The second timer starts at +6000 and would finish at +7000; it is cancelled 50 ms before
        // that, so onFinish never runs.
        runUntil(start + 6950);
        cancelled.cancel();
        runUntil(start + 8000);
        assertEquals(0, cancelled.finishedAt);
    }

    /** A one-second timer that notes when it finishes. */
    private static class Second extends CountDownTimer {
        long finishedAt;

        Second() {
            super(1000, 100);
        }

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            finishedAt = SystemClock.uptimeMillis();
        }
    }

    private ActivityController<LoadActivity> launch(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the splash's timing
        // begins now.
        ActivityController<LoadActivity> controller = Robolectric.buildActivity(LoadActivity.class, intent).setup();
        loading = Long.parseLong(controller.get().getString(R.string.loading_time_ms));
        return controller;
    }

    private static long delay(LoadActivity splash, int id) {
        return splash.getResources().getInteger(id);
    }

    /**
     * Returns the uptime of the first APP_START entry with this message, and fails the test if
     * there is none.
     */
    private static long logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("APP_START"))
            if (item.msg.equals(message))
                return Long.parseLong(item.timeString);
        throw new AssertionError(message + " not logged");
    }

    /**
     * Only moves the clock forward; if the time has already passed, it runs nothing.
     */
    private static void runUntil(long time) {
        long left = time - SystemClock.uptimeMillis();
        if (left > 0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(left));
    }
}
