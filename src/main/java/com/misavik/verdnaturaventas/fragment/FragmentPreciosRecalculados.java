/*
 * Starts the price recalculation as soon as the view exists, sending the order data from pedido to
 * CmdRecalcularPrecios. When the answer returns, the recalculated order is kept and compared with
 * pedido's rows, and the differences become text rows in the list. The two buttons decide what
 * pedido keeps. aceptar copies the new rows in and clears the saved previous values, while
 * cancelar restores those values; both save the order. An error that the user accepts is handled
 * as a cancel.
 */
package com.misavik.verdnaturaventas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.Agencias;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.command.CmdRecalcularPrecios;
import com.misavik.verdnaturaventas.model.Order;
import com.misavik.verdnaturaventas.model.OrderDiference;

import java.util.ArrayList;
import java.util.List;

/**
 * Prices the order again for its new agency or date and lists what changed. Accepting keeps the
 * recalculated lines; cancelling brings back the previous agency and date.
 */
public class FragmentPreciosRecalculados extends FragmentBase {
    private ListView lstDiferencias;
    private TextView txtSinCambios;
    /**
     * Set by the command's success callback; aceptar copies its rows into the order.
     */
    private Order orderRecalculada;
    /**
     * Null until the first answer arrives; recalcularPrecios checks for that before redrawing.
     */
    private List<OrderDiference> diferencias;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_precios_recalculados, container, false);
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
        contenedor = (LinearLayout) view.findViewById(R.id.linear_fragment_precios_recalculados_contenedor);
        lstDiferencias = (ListView) view.findViewById(R.id.listview_fragment_precios_recalculados_diferencias);
        txtSinCambios = (TextView) view.findViewById(R.id.text_empty);
        view.findViewById(R.id.button_fragment_precios_recalculados_aceptar).setOnClickListener(new OnClick());
        view.findViewById(R.id.button_fragment_precios_recalculados_cancelar).setOnClickListener(new OnClick());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, so coming back to this screen asks the server again.
        obtenerPrecios();
    }

    @Override
    protected void setClickActions(int idView) {
        super.setClickActions(idView);
        switch (idView) {
            case R.id.button_fragment_precios_recalculados_aceptar:
                aceptar();
                break;
            case R.id.button_fragment_precios_recalculados_cancelar:
                cancelar();
                break;
        }
    }

    public void obtenerPrecios() {
        showProgress(true);
        // pedido's own rows are not changed here; only aceptar replaces them with the recalculated
        // ones.
        CmdRecalcularPrecios cmd = new CmdRecalcularPrecios(pedido.rellenarDatosOrder());
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                orderRecalculada = ((CmdRecalcularPrecios) cmd).getOrder();
                // The differences are kept so that the list can be redrawn later without asking
                // the server again.
                diferencias = pedido.getDiferencias(orderRecalculada.getRows());
                rellenarLista();
                showProgress(false);
            }
        });
        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                obtenerPrecios();
            }

            @Override
            public void Accept(CommandBase cmd) {
                // Accepting an error backs out as a cancel, restoring the previous agency and
                // date, because there are no new prices to keep.
                cancelar();
            }
        });
        execute(cmd);
    }

    @Override
    public void recalcularPrecios() {
        // The base behaviour runs first. The list is redrawn only once differences exist, because
        // diferencias is still null before the first answer.
        super.recalcularPrecios();
        // Showing or hiding prices redraws the list.
        if (diferencias != null) rellenarLista();
    }

    public void rellenarLista() {
        List<String> textos = new ArrayList<>();
        for (OrderDiference d : diferencias) {
            // Price rows depend on the price preference; stock rows do not. For example, take
            // three differences, two with a price change and one with a stock change. With prices
            // hidden, one row is left. If only prices had changed, the list ends up empty and the
            // no-changes text shows.
            if (d.isEscribirPrecio() && preferences.verPrecios()) {
                textos.add(activity.getString(R.string.fragment_precios_recalculados_precio, d.getArticulo(), d.getOldPrice(), d.getPrice()));
            }
            if (d.isEscribirDisponible()) {
                textos.add(activity.getString(R.string.fragment_precios_recalculados_disponible, d.getArticulo(), d.getOldCantidad(), d.getCantidad()));
            }
        }
        lstDiferencias.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, textos));
        // The no-changes text follows the rows actually written, not the number of differences.
        txtSinCambios.setVisibility(textos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the recalculated lines and forgets the previous agency and date, which a later change
     * must not bring back. Agencias then closes, back to whoever opened it; elsewhere the home
     * screen follows.
     */
    public void aceptar() {
        // The recalculated rows replace the old ones as a whole, carrying the new prices and
        // quantities.
        pedido.getOrder().setRows(orderRecalculada.getRows());
        pedido.getOrder().setAgenciaAntigua(null);
        pedido.getOrder().getCalendario().setFechaAntigua(0);
        // The order is saved before the total and the cart drawer are refreshed.
        pedido.guardarOrder();
        activity.showTotalPedido();
        activity.showCarritoRows();
        if (activity instanceof Agencias) {
            activity.finish();
        } else {
            activity.cambiarFragment(new FragmentMain());
        }
    }

    /**
     * Brings back the previous agency and date and returns to the screen where they were changed.
     */
    public void cancelar() {
        // restablecerValores puts the previous agency and date back, and the save stores that
        // before the screen goes back.
        pedido.restablecerValores();
        pedido.guardarOrder();
        activity.onBackPressed();
    }
}
