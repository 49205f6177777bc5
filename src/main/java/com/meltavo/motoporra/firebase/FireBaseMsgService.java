/*
 * Turns incoming push data messages into a system notification about a race. onMessageReceived
 * copies the payload's notificationID, Header, idCursa and status into instance fields and then
 * calls sendNotification with the Body value, which reads those fields, so the fields must be
 * filled before the call. Tapping the notification opens SplashActivity with a Cursa built from
 * the payload and a notificacio extra naming the screen to open, chosen from the Body and status
 * values.
 */
package com.meltavo.motoporra.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.meltavo.motoporra.MotoGpPorraApplication;
import com.meltavo.motoporra.R;
import com.meltavo.motoporra.activity.SplashActivity;
import com.meltavo.motoporra.model.Cursa;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FireBaseMsgService extends FirebaseMessagingService {

    private MotoGpPorraApplication app;
    private NotificationManager mNotificationManager;
    private int notificationID = 0;
    private String status = "";
    private String idCursa = "";
    private String nomCircuit = "";
    public static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "channel_01";

    NotificationCompat.Builder builder;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.i("", "fi message");
        Map<String, String> data = message.getData();
        // Title
        String title = data.get("Body");
        // The payload must carry notificationID as a decimal string; Integer.valueOf throws
        // NumberFormatException on a missing or non-numeric value, and then no notification is
        // posted.
        notificationID = Integer.valueOf(data.get("notificationID"));
        nomCircuit = data.get("Header");
        idCursa = data.get("idCursa");
        status = data.get("status");
        Log.i("messagereceived", "Completed work @ " + SystemClock.elapsedRealtime());

        sendNotification(title);

    }

    private void sendNotification(String title) {

        Log.i("gcm Intent", "gcm Notification run");

        // Android reads this as alternating off and on durations in milliseconds, starting with a
        // delay: no delay, buzz 200, pause 80, buzz 300, and so on, about 1.4 seconds in all.
        long[] pattern = {0, 200, 80, 300, 80, 200, 80, 400, 100};

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, SplashActivity.class);

        String nomTorn = title;
        // Body values "open" and "close" are replaced by localized text and route to pronostics.
        // Any other Body is shown as it is, and the route depends on status: "1" opens the race
        // result, "-1" opens qualifying, and any other status adds no notificacio extra.
        switch (title) {
            case "open":
                nomTorn = getResources().getString(R.string.openCursa);
                intent.putExtra("notificacio", "pronostics");
                break;
            case "close":
                nomTorn = getResources().getString(R.string.closeCursa);
                intent.putExtra("notificacio", "pronostics");
                break;
            default:


                if (status.equals("1")) {
                    intent.putExtra("notificacio", "obrir_resultCursa");
                } else if (status.equals("-1")) {
                    intent.putExtra("notificacio", "obrir_quali"); //Al iniciar passarà per el quali
                }
                break;
        }


        Cursa cursaSelected = new Cursa(idCursa, nomCircuit, status);

        intent.putExtra("cursaSelected", cursaSelected);

        // Using notificationID as the request code keeps each notification's PendingIntent and
        // extras separate, and FLAG_ONE_SHOT lets the intent fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notificationID, intent, PendingIntent.FLAG_ONE_SHOT);


        // For example, Header "Jerez" with Body "close" gives "Jerez: " followed by the closeCursa
        // string.
        String mensaje = nomCircuit + ": " + nomTorn;

        // API 26 and later drop notifications whose channel does not exist, so the channel is
        // created on every message; creating an existing ID again leaves its importance unchanged.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "MOTOPORRA_CHANNEL", importance);
            notificationChannel.setDescription("MOTOPORRA NOTIFICATION CHANNEL");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentText(mensaje)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(mensaje))
                        .setVibrate(pattern)
                        .setCategory(NotificationCompat.CATEGORY_REMINDER)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setLights(Color.YELLOW, 500, 500)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setTicker(cursaSelected.getNom())
                        .setChannelId(CHANNEL_ID)
                        .setWhen(System.currentTimeMillis());


        builder.setContentIntent(contentIntent);
        // A later message with the same notificationID replaces this notification instead of
        // adding a new one.
        mNotificationManager.notify(notificationID, builder.build());
    }
}
