/*
 * Checks three password fields locally and, when they agree, sends the change with
 * CmdModificarPassword. On success the new password replaces the stored one under the same user
 * and the dialog closes. On error the user can retry with the same two values or go back to the
 * form.
 */
package com.misavik.verdnaturaventas.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.command.CmdModificarPassword;

/**
 * Changes the password of the logged user: the current one, the new one and the new one again.
 */
public class DialogCambiarPassword extends DialogBase {

    /**
     * The current password, the new one and its repeat.
     */
    private EditText edtAntigua, edtNueva, edtRepetir;
    private Button btnAceptar, btnCancelar;

    @Override
    public View CreateView() {
        View view = inflater.inflate(R.layout.dialog_cambiar_password, null);

        edtAntigua = (EditText) view.findViewById(R.id.edittext_dialog_cambiar_password_antigua);
        edtNueva = (EditText) view.findViewById(R.id.edittext_dialog_cambiar_password_nueva);
        edtRepetir = (EditText) view.findViewById(R.id.edittext_dialog_cambiar_password_repetir);
        btnAceptar = (Button) view.findViewById(R.id.button_dialog_cambiar_password_aceptar);
        btnCancelar = (Button) view.findViewById(R.id.button_dialog_cambiar_password_cancelar);
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
        contenedor = (LinearLayout) view.findViewById(R.id.linearlayout_dialog_cambiar_password);
        return view;
    }

    @Override
    public void onViewCreated() {
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are not trimmed, so spaces count as part of a password.
                String antigua = edtAntigua.getText().toString();
                String nueva = edtNueva.getText().toString();
                String repetir = edtRepetir.getText().toString();

                // The checks run in order and stop at the first failure, so each tap flags only
                // one field. Example: old password filled, new 'abc', repeat 'abd' flags only the
                // repeat field.
                if (antigua.equals("")) {
                    edtAntigua.setError(getString(R.string.dialog_cambiar_password_vacio));
                } else if (nueva.equals("")) {
                    edtNueva.setError(getString(R.string.dialog_cambiar_password_vacio));
                } else if (!nueva.equals(repetir)) {
                    edtRepetir.setError(getString(R.string.dialog_cambiar_password_no_coincide));
                } else {
                    cambiarPassword(antigua, nueva);
                }
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void cambiarPassword(final String antigua, final String nueva) {
        showProgress(true);
        // Both values are final so that the retry callback sends exactly the same pair again.
        CmdModificarPassword cmd = new CmdModificarPassword(antigua, nueva);
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                // Every later request sends the stored password, so it must be the new one.
                preferences.guardarUsuario(preferences.getUser(), nueva);
                Toast.makeText(activity, activity.getString(R.string.dialog_cambiar_password_cambiada), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                // Retry builds a fresh command with the same values and shows the progress again.
                cambiarPassword(antigua, nueva);
            }

            @Override
            public void Accept(CommandBase cmd) {
                // Only hides the progress; the dialog stays open with the entered values so they
                // can be corrected.
                showProgress(false);
            }
        });

        execute(cmd);
    }
}
