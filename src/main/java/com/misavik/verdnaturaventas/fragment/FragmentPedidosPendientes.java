/*
 * Shows the client's pending orders as OrderResumen rows and opens FragmentResumenPedido for a
 * tapped row. Each time the view is created, the list is fetched again with
 * CmdObtenerPedidosPendientes, using the current order's client or the stored client. An empty
 * result is handled according to vistaPedidos: it either shows an empty list with a message or
 * leaves the screen. Declining a retry after an error switches to FragmentMain.
 */
package com.misavik.verdnaturaventas.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.components.TextViewRoboto;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.adapter.AdapterPedidosPendientes;
import com.misavik.verdnaturaventas.command.CmdObtenerPedidosPendientes;
import com.misavik.verdnaturaventas.model.ClienteVentas;
import com.misavik.verdnaturaventas.model.OrderResumen;
import com.misavik.verdnaturaventas.toolbar.ToolbarMisavik;

import java.util.ArrayList;
import java.util.List;

public class FragmentPedidosPendientes extends FragmentBase {

    public static final String PEDIDOS = "PEDIDOS";
    /**
     * Read only from the arguments; onSaveInstanceState does not write it.
     */
    public static final String VISTA_PEDIDOS = "VISTA_PEDIDOS";

    private RecyclerView lstPedidos;

    private TextViewRoboto txtHeader;
    private TextView txtNoHay;

    private List<OrderResumen> pedidos;
    /**
     * Holds the last tapped order, which is passed to the summary screen.
     */
    private OrderResumen orderResumen;

    /**
     * Decides what an empty result does: when true, an empty list and a message are shown; when
     * false, the screen is left.
     */
    private boolean vistaPedidos = false;

    @Override
    protected void loadArgs(Bundle args) {
        super.loadArgs(args);

        pedidos = args.getParcelableArrayList(PEDIDOS);
        vistaPedidos = args.getBoolean(VISTA_PEDIDOS, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList(PEDIDOS, (ArrayList<? extends Parcelable>) pedidos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_pedidos_pendientes, container, false);

        lstPedidos = (RecyclerView) view.findViewById(R.id.listview_fragment_pedidos_pendientes_pedidos);
        txtHeader = (TextViewRoboto) view.findViewById(R.id.textview_fragment_pedidos_pendientes_title);
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
        contenedor = (RelativeLayout) view.findViewById(R.id.contenedor_pedidos_pendientes);
        txtNoHay = (TextView) view.findViewById(R.id.text_empty);
        // Installs this screen's own toolbar each time the view is built.
        activity.crearToolbar(new ToolbarMisavik(activity));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txtHeader.setTypeface("Roboto-Thin.ttf");
        txtNoHay.setText(activity.getString(R.string.fragment_pedidos_pendientes_no_hay));
        txtNoHay.setVisibility(View.GONE);

        // The fetch runs even when a list came in through the arguments, and the server's response
        // replaces that list.
        getPedidosPendientes();
    }

    public void getPedidosPendientes() {
        showProgress(true);
        // The empty message is hidden at the start of every fetch, including retries.
        txtNoHay.setVisibility(View.GONE);
        ClienteVentas clienteVentas;

        // The order's client is preferred, with the client stored in preferences as the fallback.
        if (pedido.getOrder().getCliente() != null)
            clienteVentas = pedido.getOrder().getCliente();
        else
            clienteVentas = preferences.recuperarCliente();

        CmdObtenerPedidosPendientes cmd = new CmdObtenerPedidosPendientes(clienteVentas.getId_Cliente());

        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                pedidos = ((CmdObtenerPedidosPendientes) cmd).getOrders();

                if (pedidos.size() > 0) {
                    rellenarLista();
                    showProgress(false);
                } else if (vistaPedidos) {
                    showProgress(false);
                    rellenarLista();
                    txtNoHay.setVisibility(View.VISIBLE);
                } else {
                    // With no pending orders and vistaPedidos false, the screen is left.
                    activity.onBackPressed();
                }
            }
        });

        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                getPedidosPendientes();
            }

            @Override
            public void Accept(CommandBase cmd) {
                // Declining a retry goes to FragmentMain instead of going back.
                activity.cambiarFragment(new FragmentMain());
            }
        });

        execute(cmd);
    }

    public void rellenarLista() {
        // A new adapter is built on every call and receives this fragment as well as the list.
        final AdapterPedidosPendientes adaptador = new AdapterPedidosPendientes(pedidos, this);
        setListControllerLayout(lstPedidos);
        lstPedidos.setAdapter(adaptador);
        lstPedidos.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        lstPedidos.setItemAnimator(new DefaultItemAnimator());

        adaptador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildPosition turns the tapped row view into its adapter position, which
                // selects the order sent under the key "PEDIDO_RESUMEN".
                orderResumen = adaptador.getItem(lstPedidos.getChildPosition(v));

                Bundle bundle = new Bundle();
                bundle.putParcelable("PEDIDO_RESUMEN", orderResumen);

                activity.cambiarFragment(new FragmentResumenPedido(), bundle);
            }
        });
    }
}
