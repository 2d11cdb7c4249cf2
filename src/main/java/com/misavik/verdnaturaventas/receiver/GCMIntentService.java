/*
 * Turns incoming Google Cloud Messaging pushes into device notifications. onHandleIntent reads the
 * text, title and type from the intent extras. When there is text and ControllerPreferences allows
 * notifications, mostrarNotification posts an alert, and crearIntent picks the screen a tap opens.
 * The wake lock that GCMBroadcastReceiver took is released once handling finishes.
 */
package com.misavik.verdnaturaventas.receiver;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.misavik.verdnaturaventas.Pedidos;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;

public class GCMIntentService extends IntentService {

    /**
     * One fixed ID for every alert, so each new notification replaces the one already shown
     * instead of stacking.
     */
    private static final int NOTIF_ALERTA_ID = 1;
    private ControllerPreferences preferences = new ControllerPreferences();

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Starts empty so that, when the message type is not "gcm", the length check below sees
        // zero and posts nothing.
        String mensaje = "";

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String tipoMensaje = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {
            if ("gcm".equals(tipoMensaje)) {
                mensaje = extras.getString("mensaje");
            }
            String title = extras.getString("titulo");
            String type = extras.getString("type");

            // Both conditions are needed: a non-empty text, and the user's preference to receive
            // notifications.
            if (mensaje.length() > 0 && preferences.recibirNotificaciones()) {
                mostrarNotification(mensaje, title, type);
            }
        }
        // Runs whether or not a notification was shown, so the device is not kept awake after the
        // work ends.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void mostrarNotification(String msg, String title, String type) {
        //Obtenemos el manager de notificaciones
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setContentText(msg);

        Intent intent = crearIntent(type);
        // A type with no screen still notifies, with nothing to open.
        if (intent != null) {
            // The PendingIntent is built with request code 0 and no flags.
            PendingIntent contIntent = PendingIntent.getActivity(this, 0, intent, 0);
            mBuilder.setContentIntent(contIntent);
        }

        mBuilder.setAutoCancel(true);              //Borrar cuando se ejecute
        mBuilder.setColor(getResources().getColor(R.color.verde_login));
        mBuilder.setLights(0xFF8FD400, 1000, 2000);      //Color de notificacion en el LED.
        mBuilder.setVibrate(new long[]{500,500,500,500}); //Vibracion del terminal
        Uri uri = Uri.parse("android.resource://com.misavik.verdnaturaventas/2131099648");
        mBuilder.setSound(uri);
        mNotificationManager.notify(NOTIF_ALERTA_ID, mBuilder.build());
    }

    public Intent crearIntent (String type) {

        Intent intent;

        // Only "PEDIDO" opens a screen (Pedidos); any other type, or none, returns null.
        switch (type == null ? "" : type) {
            case "PEDIDO":
                intent = new Intent(this, Pedidos.class);
                break;
            default:
                intent = null;
        }
        return intent;
    }
}
