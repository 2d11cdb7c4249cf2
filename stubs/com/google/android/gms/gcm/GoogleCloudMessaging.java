// Stand-in for Google Cloud Messaging's client (Google's push service is not served here):
// only the members the app calls; the registration id is made on the device, with no network.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static GoogleCloudMessaging instance;
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /**
     * The broadcast's "message_type" extra when it carries one, otherwise a plain message ("gcm").
     */
    public String getMessageType(Intent intent) {
        String tipo = intent.getStringExtra("message_type");
        return tipo != null ? tipo : MESSAGE_TYPE_MESSAGE;
    }

    /**
     * The same device, app and senders always give the same id.
     */
    public String register(String... senderIds) throws IOException {
        String dispositivo = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String semilla = dispositivo + "/" + context.getPackageName() + "/" + String.join(",", senderIds);
        return UUID.nameUUIDFromBytes(semilla.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
