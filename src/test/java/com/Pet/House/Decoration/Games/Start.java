/*
 * Launches LoadActivity with a launcher intent carrying level 3, then steps the main looper 50 ms
 * at a time. It prints the splash's state whenever that state changes, and stops once the splash
 * is finishing or loading_time_ms plus one second has passed. It then prints the APP_START log
 * with times relative to launch, and the hand-off target with its extras. Last, it sends an alarm
 * broadcast and prints the title and text of notification 7.
 */
package com.Pet.House.Decoration.Games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app with Robolectric as its host, as a user would: `mvn -q test -Dtest=Start`. It
 * prints what the splash shows, the activity it hands off to and the notification an alarm
 * posts. It asserts nothing: it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("level", 3);
        long start = SystemClock.uptimeMillis();
        // Log entries are stamped relative to start in the same width as the printed lines, so the
        // two read on one time scale.
        ShadowLog.setTimeSupplier(() -> String.format("%5d ms", SystemClock.uptimeMillis() - start));
        LoadActivity splash = Robolectric.buildActivity(LoadActivity.class, launch).setup().get();
        long loading = Long.parseLong(splash.getString(R.string.loading_time_ms));
        String shown = "";
        // The extra second caps the loop if the splash does not finish on its own, for example
        // while it waits on an ad.
        while (!splash.isFinishing() && SystemClock.uptimeMillis() - start < loading + 1000) {
            String now = "account logo " + state(splash.logoAccount) + ", app logo "
                    + state(splash.logoApp) + ", indicator " + state(splash.avi)
                    + ", background alpha " + splash.bgApp.getAlpha();
            // Prints only when something changed; the assignment inside printf stores the new
            // state for the next comparison.
            if (!now.equals(shown))
                System.out.printf("%5d ms: %s%n", SystemClock.uptimeMillis() - start, shown = now);
            // The 50 ms step limits how finely the state changes can be timed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        for (ShadowLog.LogItem step : ShadowLog.getLogsForTag("APP_START"))
            System.out.println(step.timeString + ": the splash logs " + step.msg);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.printf("%5d ms: hands off to %s with extras %s%n", SystemClock.uptimeMillis() - start,
                next.getComponent().getShortClassName(), next.getExtras());

        Context app = RuntimeEnvironment.getApplication();
        // Uses the same extras as AlarmReceiverTest; the broadcast is delivered only once the
        // looper is idled below.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("alarm_message", "Your pets miss you")
                .putExtra("idNotification", 7).putExtra("app_name", "Pet House Decoration"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(7);
        System.out.printf("alarm posts notification 7: title '%s', text '%s'%n",
                n.extras.getString(Notification.EXTRA_TITLE), n.extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * Both INVISIBLE and GONE read as hidden.
     */
    private static String state(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
