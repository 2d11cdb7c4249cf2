package com.misavik.verdnaturaventas.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.misavik.verdnaturaventas.R;

/**
 * Closes a payment or a validation: a debt paid, a payment not made, or an order sent. Accepting
 * a sent order starts a new one.
 */
public class DialogFinalizarPedido extends DialogBase {

    private boolean deuda;
    private boolean pagado;
    private TextView txtTitulo, txtMensaje;
    private Button btnAceptar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deuda = getArguments().getBoolean("IS_DEUDA", false);
        pagado = getArguments().getBoolean("PAGADO", false);
        // Only the button closes it, so a sent order always gets restarted.
        setCancelable(false);
    }

    @Override
    public View CreateView() {
        View view = inflater.inflate(R.layout.dialog_finalizar_pedido, null);

        txtTitulo = (TextView) view.findViewById(R.id.textview_dialog_finalizar_pedido_titulo);
        txtMensaje = (TextView) view.findViewById(R.id.textview_dialog_finalizar_pedido_mensaje);
        btnAceptar = (Button) view.findViewById(R.id.button_dialog_finalizar_pedido_aceptar);
        return view;
    }

    @Override
    public void onViewCreated() {
        txtTitulo.setText(getString(deuda ? R.string.dialog_finalizar_pedido_titulo_deuda : R.string.dialog_finalizar_pedido_titulo));
        if (!pagado) {
            txtMensaje.setText(getString(R.string.dialog_finalizar_pedido_no_pagado));
        } else if (deuda) {
            txtMensaje.setText(getString(R.string.dialog_finalizar_pedido_deuda_pagada));
        } else {
            txtMensaje.setText(getString(R.string.dialog_finalizar_pedido_enviado));
        }

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unpaid order stays in the cart so it can be paid again.
                if (pagado && !deuda) {
                    pedido.reiniciarPedido();
                }
                dismiss();
            }
        });
    }
}
