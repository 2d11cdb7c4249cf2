/*
 * Confirms and deletes one pending order passed in the arguments. onCreate reads the order, and
 * onViewCreated shows its date and address. Accepting runs CmdBorrarOrder. On success the dialog
 * closes and tells the FragmentPedidosPendientes given through setFragment to fetch its list
 * again.
 */
package com.misavik.verdnaturaventas.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.command.CmdBorrarOrder;
import com.misavik.verdnaturaventas.fragment.FragmentPedidosPendientes;
import com.misavik.verdnaturaventas.model.OrderResumen;

/**
 * Asks before deleting a pending order ("ORDER_DELETE" argument); once deleted, the pending
 * orders list is fetched again.
 */
public class DialogDeleteOrder extends DialogBase {

    /**
     * The dialog expects an ORDER_DELETE parcelable in its arguments; without one, order is null
     * when onViewCreated reads it.
     */
    private OrderResumen order;
    /**
     * Must be set through setFragment before the user accepts, because the success callback calls
     * it.
     */
    private FragmentPedidosPendientes fragment;
    private TextView txtMensaje;
    private Button btnAceptar, btnCancelar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = getArguments().getParcelable("ORDER_DELETE");
    }

    @Override
    public View CreateView() {
        View view = inflater.inflate(R.layout.dialog_delete_order, null);

        txtMensaje = (TextView) view.findViewById(R.id.textview_dialog_delete_order_mensaje);
        btnAceptar = (Button) view.findViewById(R.id.button_dialog_delete_order_aceptar);
        btnCancelar = (Button) view.findViewById(R.id.button_dialog_delete_order_cancelar);
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
        contenedor = (LinearLayout) view.findViewById(R.id.linearlayout_dialog_delete_order);
        return view;
    }

    @Override
    public void onViewCreated() {
        // The date and then the address fill the placeholders of the message string, in that
        // order.
        txtMensaje.setText(getString(R.string.dialog_delete_order_mensaje, order.getFecha(), order.getAddress()));

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                borrarOrder();
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void borrarOrder() {
        showProgress(true);
        // The whole order summary is passed to the command.
        CmdBorrarOrder cmd = new CmdBorrarOrder(order);
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                Toast.makeText(activity, activity.getString(R.string.dialog_delete_order_borrado), Toast.LENGTH_SHORT).show();
                // Closes first, then reloads the pending list so the deleted order drops out of
                // it.
                dismiss();
                fragment.getPedidosPendientes();
            }
        });
        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                // Retry sends the same order again through a new command.
                borrarOrder();
            }

            @Override
            public void Accept(CommandBase cmd) {
                // After the error is accepted the dialog stays open, so the user can try again or
                // cancel.
                showProgress(false);
            }
        });

        execute(cmd);
    }

    public void setFragment(FragmentPedidosPendientes fragment) {
        this.fragment = fragment;
    }
}
