/*
 * Lists the orders that can have tickets printed. A list already held in orders is bound directly;
 * otherwise CmdObtenerPedidosRealizados fetches it, and setAdapter binds it to AdapterImprimir. An
 * empty-list message shows whenever the bound list has no items, and the list is written to the
 * saved state under the same key that loadArgs reads.
 */
package com.misavik.verdnaturaventas.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.components.TextViewRoboto;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.adapter.AdapterImprimir;
import com.misavik.verdnaturaventas.command.CmdObtenerPedidosRealizados;
import com.misavik.verdnaturaventas.model.OrderImprimir;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrdersImprimir extends FragmentBase {

    public static final String ORDERS_PRINT = "ORDERS_PRINT";

    private RecyclerView lstPedidos;
    private TextViewRoboto txtLabel;
    private TextView txtEmpty;

    private AdapterImprimir adapter;
    private List<OrderImprimir> orders;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The cast requires orders to be an ArrayList or null.
        outState.putParcelableArrayList(ORDERS_PRINT, (ArrayList<? extends Parcelable>) orders);
    }

    @Override
    protected void loadArgs(Bundle args) {
        super.loadArgs(args);

        orders = args.getParcelableArrayList(ORDERS_PRINT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_orders_imprimir, container, false);

        lstPedidos = (RecyclerView) view.findViewById(R.id.recyclerview_fragment_pedido_imprimir_tickets);
        contenedor = lstPedidos;
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
        txtLabel = (TextViewRoboto) view.findViewById(R.id.textviewroboto_fragment_pedido_imprimir_label);
        txtEmpty = (TextView) view.findViewById(R.id.text_empty);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The label font is set from code because it is applied through the custom TextViewRoboto.
        txtLabel.setTypeface("Roboto-Thin.ttf");
        txtEmpty.setText(activity.getResources().getString(R.string.fragment_order_imprimir_no_hay));
        txtEmpty.setVisibility(View.GONE);

        // Null means the list has not been fetched yet; a non-null empty list is shown with its
        // message and is not requested again.
        if(orders == null)
            rellenarLista();
        else
            setAdapter();
    }

    public void rellenarLista() {
        showProgress(true);

        CmdObtenerPedidosRealizados cmd = new CmdObtenerPedidosRealizados();

        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                // The list is stored before binding, so it is also the one written by
                // onSaveInstanceState.
                orders = ((CmdObtenerPedidosRealizados) cmd).getOrders();
                setAdapter();
                showProgress(false);
            }
        });

        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                rellenarLista();
            }

            @Override
            public void Accept(CommandBase cmd) {
                // If the user declines to retry after an error, the screen is left.
                activity.onBackPressed();
            }
        });

        execute(cmd);
    }

    /**
     * Requires a non-null orders list; each call creates a new adapter and layout manager for the
     * RecyclerView.
     */
    public void setAdapter() {
        adapter = new AdapterImprimir(orders, activity);

        setListControllerLayout(lstPedidos);
        lstPedidos.setAdapter(adapter);
        lstPedidos.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The message is shown when the bound list has zero items and hidden otherwise.
        if (orders.size() == 0)
            txtEmpty.setVisibility(View.VISIBLE);
        else
            txtEmpty.setVisibility(View.GONE);
    }
}
