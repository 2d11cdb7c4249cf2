/*
 * Shows the client's current debt and lets the user enter an amount to pay. The debt comes from a
 * credit-risk command for the order's client, or for the stored client when the order has none.
 * The result fills the summary text and pre-fills the amount field. Confirming parses the field,
 * opens the browser fragment with the amount and a debt flag for values above 0 up to 3000, and
 * simply closes the dialog on 0.
 */
package com.misavik.verdnaturaventas.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.components.TextViewRoboto;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.command.CmdObtenerCreditoRiesgo;
import com.misavik.verdnaturaventas.fragment.FragmentNavegador;
import com.misavik.verdnaturaventas.model.ClienteVentas;

import java.util.Locale;

public class DialogDeuda extends DialogBase {

    /**
     * Holds the fetched risk first and is overwritten by the typed amount on confirm.
     */
    private double deuda;

    private TextViewRoboto txtResumen;
    private EditText edtCantidad;
    private TextViewRoboto txtConfirmar;

    @Override
    public View CreateView() {
        View view = inflater.inflate(R.layout.dialog_pagar,null);

        txtResumen = (TextViewRoboto) view.findViewById(R.id.deuda_text_resumen);
        txtConfirmar = (TextViewRoboto) view.findViewById(R.id.textview_fragment_resumen_precio_confirmar);
        edtCantidad = (EditText) view.findViewById(R.id.deuda_cantidad_pagar);
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
        contenedor = (LinearLayout) view.findViewById(R.id.contenedor_fragment_resumen);
        return view;
    }

    @Override
    public void onViewCreated() {

        txtConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is treated as 0.
                if(edtCantidad.getText().toString().equals("")){
                    edtCantidad.setText("0");
                }

                // Only plain numeric text parses; anything else leaves the dialog open.
                try {
                    deuda = Double.parseDouble(edtCantidad.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Only amounts above 0 and up to 3000 continue. 0, as with no debt, closes the
                // dialog; other values leave it open with no message.
                if(deuda > 0 && deuda <=3000){
                    // The receiving fragment gets the amount under CANTIDAD and DEUDA set to true.
                    Bundle bundle = new Bundle();
                    bundle.putDouble("CANTIDAD",deuda);
                    bundle.putBoolean("DEUDA",true);
                    activity.cerrarDrawerIzquierdo();
                    activity.cambiarFragment(new FragmentNavegador(),bundle);
                    dismiss();
                }else if(deuda == 0){
                    dismiss();
                }
            }
        });

        // The fetch starts after the listener is attached, so confirm can run before the field is
        // pre-filled.
        obtenerDeuda();
    }

    public void obtenerDeuda(){
        showProgress(true);
        ClienteVentas cliente;
        // The order's client takes precedence; the client kept in preferences is the fallback.
        if(pedido.getOrder().getCliente() != null){
            cliente = pedido.getOrder().getCliente();
        }else{
            cliente = preferences.recuperarCliente();
        }
        CmdObtenerCreditoRiesgo cmd = new CmdObtenerCreditoRiesgo(cliente);
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                showProgress(false);
                ClienteVentas c = ((CmdObtenerCreditoRiesgo)cmd).getCliente();
                deuda = c.getRiesgo();

                // This summary uses the default locale, so 12.5 shows as 12.50 or 12,50 depending
                // on the device.
                txtResumen.setText(getResources().getString(R.string.text_actual_debt,String.format("%.2f",deuda)));
                if(deuda > 0){
                    // Dot decimal separator so the value can be parsed back with Double.parseDouble
                    String precio = String.format(Locale.US,"%.2f",deuda);
                    edtCantidad.setText(precio);
                }else{
                    txtResumen.setText(getResources().getString(R.string.no_deuda));
                    edtCantidad.setText("0");
                    txtConfirmar.setText(getResources().getString(R.string.aceptar));
                }
                // Puts the cursor after the pre-filled text so the user can edit from the end.
                edtCantidad.setSelection(edtCantidad.getText().length());
            }
        });
        execute(cmd);
    }


}
