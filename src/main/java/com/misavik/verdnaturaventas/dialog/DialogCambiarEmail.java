/*
 * Edits a customer's email and sends the whole customer to the server with CmdModificarCliente.
 * onViewCreated chooses the customer and fills the field. The accept button checks the text and
 * calls cambiarEmail. The command's callbacks then either store the change and close the dialog,
 * or restore the old email. The cliente field is shared by the form, the command and its
 * callbacks, so the object that is changed is the same one that is saved.
 */
package com.misavik.verdnaturaventas.dialog;

import android.util.Patterns;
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
import com.misavik.verdnaturaventas.command.CmdModificarCliente;
import com.misavik.verdnaturaventas.fragment.FragmentCuenta;
import com.misavik.verdnaturaventas.model.ClienteVentas;

/**
 * Changes the email of the customer shown in the account screen: the order's customer, or the
 * stored one when the order has none.
 */
public class DialogCambiarEmail extends DialogBase {

    private EditText edtEmail;
    private Button btnAceptar, btnCancelar;
    /**
     * Keeps the object returned by getCliente or recuperarCliente as it is, so setEmail changes
     * that object directly.
     */
    private ClienteVentas cliente;

    @Override
    public View CreateView() {
        View view = inflater.inflate(R.layout.dialog_cambiar_email, null);

        edtEmail = (EditText) view.findViewById(R.id.edittext_dialog_cambiar_email_email);
        btnAceptar = (Button) view.findViewById(R.id.button_dialog_cambiar_email_aceptar);
        btnCancelar = (Button) view.findViewById(R.id.button_dialog_cambiar_email_cancelar);
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
        contenedor = (LinearLayout) view.findViewById(R.id.linearlayout_dialog_cambiar_email);
        return view;
    }

    @Override
    public void onViewCreated() {
        // The order's customer comes first; the stored customer is used only when the order has
        // none.
        if (pedido.getOrder().getCliente() != null) cliente = pedido.getOrder().getCliente();
        else cliente = preferences.recuperarCliente();

        edtEmail.setText(cliente.getEmail());

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed so that spaces around the address neither fail the pattern nor get
                // saved.
                String mail = edtEmail.getText().toString().trim();
                if (mail.equals("")) {
                    edtEmail.setError(getString(R.string.dialog_cambiar_email_vacio));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
                    edtEmail.setError(getString(R.string.dialog_cambiar_email_no_valido));
                } else {
                    cambiarEmail(mail);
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

    public void cambiarEmail(final String mail) {
        showProgress(true);
        // Kept so that both error paths can put the old address back.
        final String anterior = cliente.getEmail();
        // The whole customer is sent, so the new email is set on it first and put back on failure.
        cliente.setEmail(mail);

        CmdModificarCliente cmd = new CmdModificarCliente(cliente);
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                // The stored customer is overwritten only when its id matches, so editing a
                // different customer leaves the stored one as it was.
                if (preferences.recuperarCliente().getId_Cliente() == cliente.getId_Cliente())
                    preferences.guardarCliente(cliente);
                // When the order holds a customer, that customer is this same object, so saving
                // the order keeps the new email.
                if (pedido.getOrder().getCliente() != null)
                    pedido.guardarOrder();

                if (activity.compararFragments(FragmentCuenta.class))
                    ((FragmentCuenta) activity.getFragmentActivo()).setEmail(mail);

                Toast.makeText(activity, activity.getString(R.string.dialog_cambiar_email_cambiado), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                // The old email is restored before cambiarEmail runs again, because that call
                // reads it once more as anterior. Without this, a second failure would restore the
                // new address instead of the old one.
                cliente.setEmail(anterior);
                cambiarEmail(mail);
            }

            @Override
            public void Accept(CommandBase cmd) {
                cliente.setEmail(anterior);
                showProgress(false);
            }
        });

        execute(cmd);
    }
}
