/*
 * Receives an alarm broadcast and turns its extras into a status-bar notification that opens
 * UnityPlayerActivity. If a per-id flag in the "notifikacijaCancel" shared preferences marks that
 * notification as cancelled, any notification with that id is removed instead. The message, title
 * and id all come from the intent's extras, and the cancel flag is keyed by the id written as a
 * decimal string.
 */
package com.Pet.House.Decoration.Games;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

public class AlarmReceiver extends BroadcastReceiver {

    NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent)  {
        try{

            Log.v("Unity", "  stigla notifikacija");
            Bundle b = intent.getExtras();
            String message = b.getString("alarm_message");
            // The id is both the notification id for notify and cancel and the preference key, so
            // an alarm that reuses an id replaces the earlier notification instead of adding
            // another.
            int id = b.getInt("idNotification");
            Log.v("Unity", "  stigla notifikacija"+message);
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String app_name = b.getString("app_name");

            SharedPreferences preferences = context.getSharedPreferences("notifikacijaCancel", Context.MODE_PRIVATE);
             //ZA PROVERAVANJE DA LI POSTOJI U SHARED PREFERENCE FALSE

            boolean cancelled = preferences.getBoolean(Integer.toString(id), false);
            // A missing key reads as false, so the notification is shown unless true has been
            // stored for this id.
            if (!cancelled) {
                Intent notificationIntent = new Intent(context, UnityPlayerActivity.class);

                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 0 with no flags gives every notification the same PendingIntent,
                // and the activity flags reuse an existing game instance on top instead of
                // stacking a new one.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

                // This configures a notification, with a title, description
                // vibration settings, LED colours and a sound on notification
                Notification n = new NotificationCompat.Builder(context)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setTicker(message)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setContentTitle(app_name)
                        .setContentText(message)
                        .setVibrate(new long[]{0, 200, 50, 200, 50, 200})
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setLights(Color.BLUE, 1000, 1000)
                        .build();
                // The vibration pattern has no initial delay, then three 200 ms buzzes split by 50
                // ms pauses, and the LED blinks blue one second on, one second off.
                nm.notify(id, n);
            } else {
                nm.cancel(id);
            }


            Log.v("Unity", "ZAvrseno  stigla notifikacija"+message);
        }catch (Exception e)
        {
            // Any failure, such as missing extras leaving b null, lands here with a short toast
            // and no notification.
            Toast.makeText(context,"There was an error somewhere, but we still received an alarm", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }


    }

}
