/*
 * Shows a client's orders as TicketRecepcion rows and opens FragmentLineasPedido for a tapped row.
 * A list already held in pedidos is bound directly; otherwise CmdObtenerPedidos fetches it for the
 * client. That client is the current order's client if one is set, or else the one stored in
 * preferences. A non-empty result is stored and bound. An empty result is not stored; instead the
 * container is hidden and the empty text is set, so pedidos stays null.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.components.TextViewRoboto;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.adapter.AdapterEnvios;
import com.misavik.verdnaturaventas.command.CmdObtenerPedidos;
import com.misavik.verdnaturaventas.model.ClienteVentas;
import com.misavik.verdnaturaventas.model.TicketRecepcion;

import java.util.ArrayList;
import java.util.List;

public class FragmentPedidos extends FragmentBase {

    public static final String PEDIDOS = "PEDIDOS";

    private RecyclerView lstPedidos;

    private TextViewRoboto txtCabecera;
    private TextView txtEmpty;

    /**
     * Null until a non-empty result arrives, because an empty response is never stored here.
     */
    private List<TicketRecepcion> pedidos;

    @Override
    protected void loadArgs(Bundle args) {
        super.loadArgs(args);

        pedidos = args.getParcelableArrayList(PEDIDOS);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList(PEDIDOS, (ArrayList<? extends Parcelable>) pedidos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_listado_pedidos, container, false);

        lstPedidos = (RecyclerView) view.findViewById(R.id.listview_fragment_listado_pedidos_listado);
        txtCabecera = (TextViewRoboto) view.findViewById(R.id.textview_fragment_listado_pedidos_cabecera);
        contenedor = (LinearLayout) view.findViewById(R.id.fragment_pedidos_contenedor);
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
        txtEmpty = (TextView) view.findViewById(R.id.text_empty);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header shows the resource string in lower case.
        txtCabecera.setText(getActivity().getResources().getString(R.string.fragment_listado_pedidos).toLowerCase());
        txtCabecera.setTypeface("Roboto-Thin.ttf");

        if (pedidos == null)
            obtenerTickets();
        else
            setAdapter();
    }

    public void obtenerTickets() {
        showProgress(true);
        ClienteVentas clienteVentas;

        // The client of the order in progress is preferred; the stored client is used when the
        // order has none.
        if (pedido.getOrder().getCliente() != null)
            clienteVentas = pedido.getOrder().getCliente();
        else
            clienteVentas = preferences.recuperarCliente();

        CmdObtenerPedidos cmd = new CmdObtenerPedidos(clienteVentas.getId_Cliente());

        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                showProgress(false);

                // Only a result with at least one ticket is kept and bound to the list.
                if (((CmdObtenerPedidos) cmd).getPedidos().size() > 0) {
                    pedidos = ((CmdObtenerPedidos) cmd).getPedidos();
                    setAdapter();
                } else {
                    // Hiding the container removes the list area; only the empty text is changed
                    // here, and its visibility is left as the layout sets it.
                    contenedor.setVisibility(View.GONE);
                    txtEmpty.setText(getResources().getString(R.string.fragment_listado_pedidos_no_pedidos));
                }
            }
        });

        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                obtenerTickets();
            }

            @Override
            public void Accept(CommandBase cmd) {
                activity.onBackPressed();
            }
        });

        execute(cmd);
    }

    public void setAdapter() {
        // Declared final because the click listener below uses it to look up the tapped ticket.
        final AdapterEnvios adaptador = new AdapterEnvios(pedidos);
        setListControllerLayout(lstPedidos);
        lstPedidos.setAdapter(adaptador);
        lstPedidos.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        lstPedidos.setItemAnimator(new DefaultItemAnimator());

        adaptador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildPosition turns the tapped row view into its adapter position, which
                // selects the ticket passed under the key "PEDIDO".
                TicketRecepcion ticket = adaptador.getItem(lstPedidos.getChildPosition(v));

                Bundle bundle = new Bundle();
                bundle.putParcelable("PEDIDO", ticket);

                activity.cambiarFragment(new FragmentLineasPedido(), bundle);
            }
        });
    }
}
