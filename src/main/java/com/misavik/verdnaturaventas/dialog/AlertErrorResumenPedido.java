package com.misavik.verdnaturaventas.dialog;

import android.app.AlertDialog;

import com.misavik.verdnaturaventas.ActivityBase;
import com.misavik.verdnaturaventas.R;

/**
 * Tells why a recovered order cannot go on (a past date or no agency).
 */
public class AlertErrorResumenPedido {

    public AlertErrorResumenPedido(ActivityBase activity, String msg) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.alert_error_resumen_pedido_titulo))
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
