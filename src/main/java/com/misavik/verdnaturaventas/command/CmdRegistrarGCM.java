package com.misavik.verdnaturaventas.command;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers this phone for push messages and tells the server its registration id. Errors are not
 * shown: registration is tried again on the next start.
 */
public class CmdRegistrarGCM extends CommandBase {

    public static final String SENDER_ID = "ventas";

    private int cliente;

    public CmdRegistrarGCM(int cliente) {
        this.cliente = cliente;
        showError = false;
    }

    @Override
    protected void Execute() {
        super.Execute();
        String regId;
        try {
            regId = GoogleCloudMessaging.getInstance(activity).register(SENDER_ID);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
        ventas.RegistrarGCM(cliente, regId);
    }
}
