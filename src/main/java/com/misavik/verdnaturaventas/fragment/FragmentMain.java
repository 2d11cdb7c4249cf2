/*
 * Home screen of the ordering flow. It sets up the toolbar, unlocks the navigation drawer, and
 * wires six category buttons plus date and agency selectors. It fills lnrVentas with one panel per
 * kingdom from the articles returned by CmdObtenerArticulosCompradosUltimaSemana. Each view
 * creation builds a fresh ControllerPedido in the inherited pedido field, refreshes totals, date
 * and agency text, and loads the article list, which is cached in articulos and carried through
 * saved state. A category tap proceeds only once a client is selected and the order has an agency,
 * then asks the activity to open that kingdom's families.
 */
package com.misavik.verdnaturaventas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.Toast;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.components.TextViewRoboto;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.Agencias;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.command.CmdObtenerArticulosCompradosUltimaSemana;
import com.misavik.verdnaturaventas.controller.ControllerPedido;
import com.misavik.verdnaturaventas.core.ItemArticuloMain;
import com.misavik.verdnaturaventas.dialog.DialogCalendarMain;
import com.misavik.verdnaturaventas.model.Agencia;
import com.misavik.verdnaturaventas.model.ArticuloVentas;
import com.misavik.verdnaturaventas.model.ClienteVentas;
import com.sollazo.baselibrary.toolbar.ToolbarColores;

import java.util.ArrayList;
import java.util.List;

public class FragmentMain extends FragmentBase  {
    private ProgressBar progress;
    /**
     * True once the kingdom panels have been added to lnrVentas; calcularArticulos clears it to
     * redraw a cached list.
     */
    private boolean dibujado = false;
    private LinearLayout lnrVentas, lnrContenedorFlores, lnrContenedorVerdes, lnrContenedorPlantas, lnrContenedorComplementos, lnrContenedorArtificial, lnrContenedorConfeccion, lnFecha, lnAgencia;
    private Button btnFlor, btnPlanta, btnComplementos, btnArtificial, btnVerdes, btnConfeccion;
    private TableRow rowUno, rowDos, rowTres;
    private TextViewRoboto txtFecha, txtAgencia;
    private List<ArticuloVentas> articulos;
    private ClienteVentas cliente;
    private CardView contenedorAgencias;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A restored non-empty list is drawn by calcularArticulos without a new request.
            articulos = savedInstanceState.getParcelableArrayList("articulos");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast needs articulos to be an ArrayList or null.
        outState.putParcelableArrayList("articulos", (ArrayList<? extends Parcelable>) articulos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        View view= inflater.inflate(R.layout.fragment_main, container, false);

        btnFlor = (Button) view.findViewById(R.id.fragment_main_button_flowers);
        btnPlanta = (Button) view.findViewById(R.id.fragment_main_button_plants);
        btnComplementos = (Button) view.findViewById(R.id.fragment_main_button_supplements);
        btnArtificial = (Button) view.findViewById(R.id.fragment_main_button_artificial);
        btnVerdes = (Button) view.findViewById(R.id.fragment_main_button_greens);
        btnConfeccion = (Button) view.findViewById(R.id.fragment_main_button_manufacturing);
        lnrVentas = (LinearLayout) view.findViewById(R.id.linearlayout_fragment_main_ventas);
        lnrContenedorFlores = (LinearLayout) view.findViewById(R.id.lnr_contenedor_flores);
        lnrContenedorVerdes = (LinearLayout) view.findViewById(R.id.lnr_contenedor_verdes);
        lnrContenedorPlantas = (LinearLayout) view.findViewById(R.id.lnr_contenedor_plantas);
        lnrContenedorComplementos = (LinearLayout) view.findViewById(R.id.lnr_contenedor_complementos);
        lnrContenedorArtificial = (LinearLayout) view.findViewById(R.id.lnr_contenedor_artificial);
        lnrContenedorConfeccion = (LinearLayout) view.findViewById(R.id.lnr_contenedor_confeccion);
        rowUno = (TableRow) view.findViewById(R.id.row_grid_botones_uno);
        rowDos = (TableRow) view.findViewById(R.id.row_grid_botones_dos);
        rowTres = (TableRow) view.findViewById(R.id.row_grid_botones_tres);
        lnAgencia = (LinearLayout) view.findViewById(R.id.linear_main_agencia);
        txtFecha = (TextViewRoboto) view.findViewById(R.id.text_main_fecha);
        txtAgencia = (TextViewRoboto) view.findViewById(R.id.text_main_agencia);
        progress = (ProgressBar) view.findViewById(R.id.progressBar_fragment_main_carga);
        lnFecha = (LinearLayout) view.findViewById(R.id.linear_main_fecha);
        contenedorAgencias = (CardView) view.findViewById(R.id.linearlayout_main_agencias);

        btnFlor.setOnClickListener(new OnClick());
        btnPlanta.setOnClickListener(new OnClick());
        btnComplementos.setOnClickListener(new OnClick());
        btnArtificial.setOnClickListener(new OnClick());
        btnVerdes.setOnClickListener(new OnClick());
        btnConfeccion.setOnClickListener(new OnClick());
        lnFecha.setOnClickListener(new OnClick());
        lnAgencia.setOnClickListener(new OnClick());

        activity.crearToolbar(new ToolbarColores(activity, "Florafresh", true, "buscar_dialog"));
        // LOCK_MODE_UNLOCKED lets the user open the drawer by swiping on this screen.
        activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        pedido = new ControllerPedido(activity);
        activity.showTotalPedido();
        activity.showCarritoRows();

        // showElements runs only on the first view creation; inicializado then stays true, and
        // onResume reads it.
        if (!inicializado) {
            showElements(contenedorAgencias, rowUno, rowDos, rowTres);
            inicializado = true;
        }

        txtFecha.setText(pedido.getOrder().getCalendario().getTextoFecha());
        cliente=preferences.recuperarCliente();

        pintarAgencia();
        calcularArticulos();

        // Runs after pintarAgencia and calcularArticulos. It refreshes totals and cart rows, then
        // the client name in the activity's panel.
        recuperarPedido();
    }

    /**
     * Handles the eight views given listeners in onCreateView. The date row opens the calendar
     * dialog. The agency row opens the Agencias activity once a client is selected. Each category
     * button passes its kingdom code and label to clickBotones.
     */
    @Override
    protected void setClickActions(int idView) {
        super.setClickActions(idView);
        switch (idView) {
            case R.id.linear_main_fecha:
                seleccionarFecha();
                break;
            case R.id.linear_main_agencia:
                // comprobarSeleccionCliente is called with true and the client stored in
                // preferences; Agencias starts only when it returns true.
                if (pedido.comprobarSeleccionCliente(true,preferences.recuperarCliente())){
                    Intent intent = new Intent(activity, Agencias.class);
                    startActivity(intent);
                }
                break;
            // Kingdom codes are fixed per button: flowers 1, plants 2, supplements 3, artificial
            // 4, greens 5, manufacturing 7.
            case R.id.fragment_main_button_flowers:

                clickBotones(1,getActivity().getResources().getString(R.string.flowers));
                break;
            case R.id.fragment_main_button_greens:
                clickBotones(5,getActivity().getResources().getString(R.string.greens));
                break;
            case R.id.fragment_main_button_plants:
                clickBotones(2,getActivity().getResources().getString(R.string.plants));
                break;
            case R.id.fragment_main_button_supplements:
                clickBotones(3,getActivity().getResources().getString(R.string.supplements));
                break;
            case R.id.fragment_main_button_artificial:
                clickBotones(4,getActivity().getResources().getString(R.string.artificial));
                break;
            case R.id.fragment_main_button_manufacturing:
                clickBotones(7,getActivity().getResources().getString(R.string.manufacturing));
                break;
        }
    }

    /**
     * Two checks in order: a selected client first, then an agency on the order. Without an
     * agency, a short toast asks for one and nothing opens. Example: tapping greens with both set
     * calls verFamilia(5, the greens label, "").
     */
    public void clickBotones(int reino,String nombre) {
        if (pedido.comprobarSeleccionCliente(true, preferences.recuperarCliente())) {
            if (pedido.getOrder().getAgencia() != null) {
                activity.verFamilia(reino, nombre, "");
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.mensaje_seleccionar_agencia), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void seleccionarFecha(){
        DialogCalendarMain dialog= new DialogCalendarMain();
        dialog.show(getFragmentManager(), "calendar");
    }

    /**
     * Requests articles again when inicializado is set but the list is null or empty; otherwise it
     * just marks the fragment initialised. In both cases the controller is rebuilt and the agency
     * label repainted.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (inicializado && (this.articulos == null || this.articulos.size() == 0)) {
            calcularArticulos();
        } else {
            inicializado = true;
        }
        pedido = new ControllerPedido(activity);
        pintarAgencia();
    }

    public void calcularArticulos() {

        // Null and empty both count as not loaded, so an empty result is requested again on the
        // next call.
        if (articulos == null || articulos.size() == 0) {
            CmdObtenerArticulosCompradosUltimaSemana cmd = new CmdObtenerArticulosCompradosUltimaSemana();
            cmd.setOnFinished(new CommandOperation() {
                @Override
                public void Realice(CommandBase sender) {
                    articulos = ((CmdObtenerArticulosCompradosUltimaSemana) sender).getArticulos();
                    // A null result leaves the panel unfilled and the progress bar showing.
                    if (articulos != null) {
                        rellenarFragmentMain();
                    }
                }
            });
            execute(cmd);
        } else {
            // Clearing the flag lets rellenarFragmentMain add panels for the cached list into the
            // current lnrVentas.
            dibujado=false;
            rellenarFragmentMain();
        }

    }

    public void rellenarFragmentMain(){
        if (!dibujado) {
            // One item per kingdom (1..7) that has articles
            for (int i = 1; i < 8; i++) {
                // Each pass filters the whole list, so the work is seven times the article count.
                // Example: kingdoms 1, 1 and 3 give two panels, the first holding two articles.
                List<ArticuloVentas> arts = new ArrayList<>();
                for (ArticuloVentas a : articulos) {
                    if (a.getReino() == i) {
                        arts.add(a);
                    }
                }
                // Kingdoms with no articles get no panel, and no panel is built once getActivity()
                // returns null.
                if (arts.size() > 0 && getActivity() != null) {
                    ItemArticuloMain item = new ItemArticuloMain(getActivity());
                    item.setData(arts);
                    // Each panel starts its own photo download after receiving its articles.
                    item.downloadFoto();
                    lnrVentas.addView(item);
                }
            }
            dibujado = true;
        }
        // These steps run even when panels were already drawn, so the bar is hidden and the
        // load_items animation replays each time.
        progress.setVisibility(View.GONE);
        lnrVentas.setVisibility(View.VISIBLE);
        activity.startAnimation(R.anim.load_items, lnrVentas, null);
    }

    public void recuperarPedido(){
        if (pedido.getOrder() != null) {
            pedido.getOrder().setAgencia(pedido.getOrder().getAgencia());
            activity.showTotalPedido();
            activity.showCarritoRows();
        }
        activity.getnPanel().setNombreCliente();
    }

    public void setClienteOrder(ClienteVentas cliente){
        pedido.setCliente(cliente);
    }

    /**
     * Shows the lower-cased agency name, or the main_select prompt when there is no order or no
     * agency.
     */
    public void pintarAgencia() {
        if (pedido.getOrder() != null && pedido.getOrder().getAgencia() != null) {
            Agencia agencia = pedido.getOrder().getAgencia();
            txtAgencia.setText(agencia.getAgencia().toLowerCase());
        } else {
            txtAgencia.setText(getActivity().getResources().getString(R.string.main_select));
        }
    }

    /**
     * Reloads the order, clears its agency and saves it, then repaints. The agency label falls
     * back to the prompt, and a category tap asks for an agency until one is chosen. The date,
     * totals and cart rows are then refreshed.
     */
    public void setFecha() {
        pedido = new ControllerPedido(activity);
        pedido.setAgencia(null);
        pedido.guardarOrder();
        pintarAgencia();
        txtFecha.setText(pedido.getOrder().getCalendario().getTextoFecha());
        activity.showTotalPedido();
        activity.showCarritoRows();
    }
}
