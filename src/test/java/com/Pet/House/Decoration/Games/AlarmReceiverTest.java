/*
 * Drives AlarmReceiver through Robolectric broadcasts with the message, id and app-name extras.
 * After each broadcast the main looper is idled so the receiver has run before the test checks the
 * shadow NotificationManager or the latest toast. The tests cover the posted notification's
 * content and tap target, withdrawal of a notification through a per-id preference flag, and an
 * alarm with no extras.
 */
package com.Pet.House.Decoration.Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AlarmReceiver's jobs, reached as the game's alarm reaches it: an explicit broadcast. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    @Test
    public void alarmPostsANotificationThatOpensTheGame() {
        alarm(7);
        // The notification is posted under the idNotification extra, so alarm(7) is found under id
        // 7.
        Notification n = shadowOf(nm).getNotification(7);
        assertEquals("Pet House", n.extras.getString(Notification.EXTRA_TITLE));
        // The title comes from app_name and the text from alarm_message.
        assertEquals("Come back 7", n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(R.drawable.ic_notification, n.getSmallIcon().getResId());
        // The content intent targets UnityPlayerActivity and is an activity intent, so tapping the
        // notification opens the game.
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
    }

    @Test
    public void cancelledIdIsWithdrawnAndOthersStay() {
        alarm(7);
        alarm(8);
        // The flag is keyed by the id as a string and written with commit(), so it is stored
        // before the next alarm is delivered.
        app.getSharedPreferences("notifikacijaCancel", Context.MODE_PRIVATE).edit().putBoolean("7", true).commit();
        // The second alarm for id 7 withdraws the notification that the first one posted; id 8,
        // which has no flag, keeps its notification.
        alarm(7);
        assertNull(shadowOf(nm).getNotification(7));
        assertNotNull(shadowOf(nm).getNotification(8));
    }

    @Test
    public void alarmWithoutExtrasPostsNothingAndToasts() {
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // A size of zero means the broadcast with no extras posted nothing at all.
        assertEquals(0, shadowOf(nm).size());
        assertEquals("There was an error somewhere, but we still received an alarm",
                ShadowToast.getTextOfLatestToast());
    }

    private void alarm(int id) {
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("alarm_message", "Come back " + id)
                .putExtra("idNotification", id).putExtra("app_name", "Pet House"));
        // Delivery is queued on the main looper, so it must be idled before any assertion sees the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
