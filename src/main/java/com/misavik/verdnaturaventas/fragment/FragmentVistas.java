/*
 * Lists the shipping views for the order's active consignee and lets the user pick one. On first
 * display, one command fetches both the views and every agency for that consignee and the order
 * date. The two lists are kept in fields and saved in the instance state, so a recreated fragment
 * redraws without fetching again. Choosing a view passes only the agencies tied to it, sorted, to
 * the agency screen. Tapping the address row opens the consignee screen.
 */
package com.misavik.verdnaturaventas.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.components.TextViewRoboto;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.adapter.AdapterVistas;
import com.misavik.verdnaturaventas.command.CmdObtenerAgencias;
import com.misavik.verdnaturaventas.comparador.ComparadorAgencias;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;
import com.misavik.verdnaturaventas.model.Agencia;
import com.misavik.verdnaturaventas.model.ClienteVentas;
import com.misavik.verdnaturaventas.model.Vista;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentVistas extends FragmentBase {
    private RecyclerView lstVistas;
    private TextViewRoboto txtConsignatario, txtTitle;
    private RelativeLayout rltConsignatario;

    /**
     * Lista guardada de vistas
     */
    private List<Vista> vistas;

    /**
     * Every agency returned with the views. seleccionarVista filters it for each choice.
     */
    private List<Agencia> agencias;

    @Override
    public void onCreate(Bundle sis) {
        super.onCreate(sis);

        // With no saved state, both lists stay null, and onViewCreated then fetches them.
        if (sis != null) {
            vistas = sis.getParcelableArrayList("vistas");
            agencias = sis.getParcelableArrayList("agencias");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // The casts need the lists to be ArrayList instances at runtime. If no fetch has finished
        // yet, null is stored.
        state.putParcelableArrayList("vistas", (ArrayList) vistas);
        state.putParcelableArrayList("agencias", (ArrayList) agencias);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_agencia, container, false);
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment_agencia);
        contenedor = (LinearLayout) view.findViewById(R.id.linearlayout_fragment_agencia_contenedor);
        rltConsignatario = (RelativeLayout) view.findViewById(R.id.relative_agencia_direccion);
        rltConsignatario.setOnClickListener(new com.sollazo.baselibrary.fragment.FragmentBase.OnClick());
        txtConsignatario = (TextViewRoboto) view.findViewById(R.id.text_agencia_consignatario);
        lstVistas = (RecyclerView) view.findViewById(R.id.listview_agencias);
        // Fixed size is set once here, before any adapter is attached in rellenarLista.
        lstVistas.setHasFixedSize(true);
        txtTitle = (TextViewRoboto) view.findViewById(R.id.textview_agencia_title);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ControllerPreferences preferences = new ControllerPreferences();
        ClienteVentas cliente = preferences.recuperarCliente();
        /**
         * Si el cliente no es trabajador, se aplica al pedido y, si no hay consignatario, se pone el de por defecto
         */
        if (cliente != null && !cliente.getTipo().equals("trabajador")) {
            // The order takes the stored client only when that client is not of type trabajador.
            // For that client, a missing consignee is replaced by the default one and the order is
            // saved.
            pedido.getOrder().setCliente(cliente);

            if (pedido.getOrder().getConsignatarioActivo() == null)
                pedido.getOrder().setConsignatarioActivo(pedido.getConsignatarioDefecto());

            pedido.guardarOrder();
        }
        // This runs for every client, so the order must already have an active consignee when the
        // client is a worker or is absent.
        txtConsignatario.setText(pedido.getOrder().getConsignatarioActivo().getDomicilio());

        String text = activity.getResources().getString(R.string.fragment_vistas_metodo_envio).toLowerCase();
        txtTitle.setText(text);
        txtTitle.setTypeface("Roboto-Thin.ttf");

        // A null list means nothing was fetched or restored. A restored list, even an empty one,
        // is redrawn without a new request.
        if (vistas == null) {
            showProgress(true);
            ObtenerAgencias();
        } else
            /* Rellenamos lista con los datos */
            rellenarLista();
    }

    @Override
    protected void setClickActions(int id) {
        super.setClickActions(id);
        switch (id) {
            case R.id.relative_agencia_direccion:
                Bundle b = new Bundle();
                // TIPO_VISTA under the key TIPO is passed to the consignee screen.
                b.putString("TIPO", "TIPO_VISTA");
                activity.cambiarFragment(new FragmentConsignatarios(), b);
                break;
        }
    }

    /**
     * Recarga la lista con las agencias disponibles para enviar utilizando nuestro comando con consignatario y fecha.
     * Si se recibe una lista vacia, vuelve atras.
     */
    public void ObtenerAgencias() {
        // The request uses the active consignee id and the calendar's formatted date, so both must
        // be set.
        CmdObtenerAgencias cmd = new CmdObtenerAgencias(pedido.getOrder().getConsignatarioActivo().getId_Consigna(), pedido.getOrder().getCalendario().getFormatFecha());
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                vistas = ((CmdObtenerAgencias) cmd).getVistas();
                agencias = ((CmdObtenerAgencias) cmd).getAgencias();

                /* Rellenamos lista con los datos */
                rellenarLista();
                /* Sin agencias se vuelve atras */
                if (agencias.size() > 0)
                    showProgress(false);
                else {
                    activity.onBackPressed();
                }
            }
        });
        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                // Retry starts a new request with the order's current consignee and date.
                ObtenerAgencias();
            }

            @Override
            public void Accept(CommandBase cmd) {
                // Accepting a failed request leaves the screen, as an empty result does.
                activity.onBackPressed();
            }
        });

        execute(cmd);
    }

    public void seleccionarVista(Vista v) {
        ArrayList<Agencia> agens = new ArrayList<>();
        for (Agencia a : agencias) {
            // Agencies are matched with == on the view id. With agencies whose view ids are 3, 5
            // and 3, choosing view 3 passes the two agencies with 3.
            if (a.getVista() == v.getVista_id())
                agens.add(a);
        }
        // Only the filtered copy is sorted, so the field list keeps the order the command
        // returned.
        Collections.sort(agens, new ComparadorAgencias());
        Bundle b = new Bundle();
        b.putParcelableArrayList("AGENCIAS", agens);
        b.putString("VISTA", v.getVista());
        // The sorted agencies go under AGENCIAS and the view's name under VISTA.
        activity.cambiarFragment(new FragmentAgencias(), b);
    }

    public void rellenarLista() {
        // The adapter is final because the click listener below reads items back from it.
        final AdapterVistas adaptador = new AdapterVistas(vistas);
        setListControllerLayout(lstVistas);
        lstVistas.setAdapter(adaptador);
        lstVistas.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        lstVistas.setItemAnimator(new DefaultItemAnimator());
        adaptador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked row view is turned into its adapter position, and the item at that
                // position is the chosen view.
                Vista vista = adaptador.getItem(lstVistas.getChildPosition(view));
                seleccionarVista(vista);
            }
        });
    }
}
