/*
 * Confirmation dialog that its constructor builds and shows at once. The message names the
 * consignee, OK stores the consignee's id as the default in the phone settings and shows a short
 * toast, and Cancel only closes the dialog.
 */
package com.misavik.verdnaturaventas.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.misavik.verdnaturaventas.ActivityBase;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;
import com.misavik.verdnaturaventas.model.Consignatario;

/**
 * Asks whether a consignee becomes the default one. Accepting stores its id, which
 * ControllerPedido.getConsignatarioDefecto prefers from then on.
 */
public class AlertConsignatarioDefecto {

    /**
     * Both parameters are final because the OK listener reads them after the constructor has
     * returned.
     */
    public AlertConsignatarioDefecto(final ActivityBase activity, final Consignatario consignatario) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.alert_consignatario_defecto_titulo));
        builder.setMessage(activity.getString(R.string.alert_consignatario_defecto_mensaje, consignatario.getConsignatario()));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is written with commit(), so the setting is saved before the toast
                // appears.
                new ControllerPreferences().setConsignatarioDefecto(consignatario.getId_Consigna());
                Toast.makeText(activity, activity.getString(R.string.alert_consignatario_defecto_guardado), Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
