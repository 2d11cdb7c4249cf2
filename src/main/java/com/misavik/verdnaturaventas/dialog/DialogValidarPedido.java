/*
 * Shows the order's customer, agency, date and total, then sends the order with CmdCrearOrder. The
 * accept button first checks the client choice and stores the notes in the order, so the command
 * sends them. On success the server's version of the order replaces the local one and is saved,
 * and the cart views refresh. The amount left to pay then decides whether payment starts or the
 * finish dialog opens.
 */
package com.misavik.verdnaturaventas.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.command.CmdCrearOrder;
import com.misavik.verdnaturaventas.core.Format;
import com.misavik.verdnaturaventas.model.Order;

/**
 * Shows the order about to be validated and takes its notes. The order is sent; what the server
 * says is still to pay goes to the bank page, otherwise the order is finished.
 */
public class DialogValidarPedido extends DialogBase {

    private TextView txtCliente, txtAgencia, txtTotal;
    private EditText edtNotas;
    private Button btnAceptar, btnCancelar;

    @Override
    public View CreateView() {
        View view = inflater.inflate(R.layout.dialog_validar_pedido, null);

        txtCliente = (TextView) view.findViewById(R.id.textview_dialog_validar_pedido_cliente);
        txtAgencia = (TextView) view.findViewById(R.id.textview_dialog_validar_pedido_agencia);
        txtTotal = (TextView) view.findViewById(R.id.textview_dialog_validar_pedido_total);
        edtNotas = (EditText) view.findViewById(R.id.edittext_dialog_validar_pedido_notas);
        btnAceptar = (Button) view.findViewById(R.id.button_dialog_validar_pedido_aceptar);
        btnCancelar = (Button) view.findViewById(R.id.button_dialog_validar_pedido_cancelar);
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
        contenedor = (LinearLayout) view.findViewById(R.id.linearlayout_dialog_validar_pedido);
        return view;
    }

    @Override
    public void onViewCreated() {
        Order order = pedido.getOrder();
        // The customer and agency lines stay as the layout has them when the order has none yet.
        if (order.getCliente() != null) {
            txtCliente.setText(order.getCliente().getCliente());
        }
        if (order.getAgencia() != null) {
            // The agency name and the order date share one line, joined by a comma and a space.
            txtAgencia.setText(order.getAgencia().getAgencia() + ", " + order.getCalendario().getTextoFecha());
        }
        // Commas in the formatted total are swapped for dots. Example: a formatted '12,50' shows
        // as '12.50'.
        txtTotal.setText(getString(R.string.dialog_validar_pedido_total, Format.df.format(pedido.getTotal()).replace(",", ".")));
        // The total stays hidden when the preferences say prices are not shown.
        if (!preferences.verPrecios()) {
            txtTotal.setVisibility(View.GONE);
        }
        // Notes already in the order are shown so they can be edited rather than typed again.
        edtNotas.setText(order.getNotas());

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Staff must have chosen a client; the check shows its own message.
                if (pedido.comprobarSeleccionCliente(true, preferences.recuperarCliente())) {
                    // The notes go into the order before validar, because the command is built
                    // from the order.
                    pedido.setNotas(edtNotas.getText().toString());
                    validar();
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

    public void validar() {
        showProgress(true);
        // The activity's device serial number is sent along with the order.
        CmdCrearOrder cmd = new CmdCrearOrder(pedido, activity.getSerialNumber());
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                Order order = ((CmdCrearOrder) cmd).getOrder();
                // The reply replaces the local order, so the amount to pay and the other fields
                // come from the server.
                pedido.setOrder(order);
                pedido.guardarOrder();
                activity.showTotalPedido();
                activity.showCarritoRows();
                // The dialog is closed before payment or the finish dialog starts.
                dismiss();

                // A positive amount still to pay starts the payment with that amount; zero or less
                // goes straight to showFinalizar(false, true).
                if (order.getCantidadPagar() > 0) {
                    pedido.pagar(order.getCantidadPagar());
                } else {
                    pedido.showFinalizar(false, true);
                }
            }
        });
        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                validar();
            }

            @Override
            public void Accept(CommandBase cmd) {
                // The local order is left as it was and the dialog stays open.
                showProgress(false);
            }
        });

        execute(cmd);
    }
}
