/*
 * Lists the lines of one received order as tappable rows; each tap flips a line's checked state.
 * Those states are kept in a file named by RECUPERACION so they survive leaving the screen. On
 * arrival the saved lines are loaded and their states are copied onto the order's lines by
 * movement id. Each tap copies states back into that saved list and adds lines not yet in it. When
 * the view is destroyed, the saved lines are date-stamped and written back, and
 * CmdCheckMovimientos runs with the order's lines.
 */
package com.misavik.verdnaturaventas.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollazo.baselibrary.components.TextViewRoboto;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.adapter.AdapterEnviosLineas;
import com.misavik.verdnaturaventas.command.CmdCheckMovimientos;
import com.misavik.verdnaturaventas.core.DateControll;
import com.sollazo.baselibrary.core.FileManager;
import com.misavik.verdnaturaventas.model.TicketRecepcion;
import com.misavik.verdnaturaventas.model.TicketRecepcionLineas;

import java.util.ArrayList;
import java.util.List;

public class FragmentLineasPedido extends FragmentBase {

    public static final String PEDIDO="PEDIDO";
    public static final String RECUPERACION="RECUPERACION";
    private TextViewRoboto txtCabecera;
    private RecyclerView lstLineas;
    private TicketRecepcion pedido;
    private List<TicketRecepcionLineas> lineasRecuperadas;
    /**
     * Supplies the formatted value stamped onto saved lines in onDestroyView.
     */
    private DateControll dateControll=new DateControll();

    @Override
    protected void loadArgs(Bundle b) {
        super.loadArgs(b);
        pedido=b.getParcelable(PEDIDO);
        // Loading must come before markLine, which needs lineasRecuperadas to be non-null.
        loadPedidos();
        // Copies from the saved file to the order with add false, so only matching order lines
        // change and the saved list is not extended. Example: a saved id 10 that is checked, with
        // order ids 10 and 11, leaves 10 checked and 11 as it arrived.
        markLine(lineasRecuperadas,pedido.getLineas(),false);
     }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the order is saved here; the checked lines are read again from the file.
        outState.putParcelable(PEDIDO,pedido);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view= inflater.inflate(R.layout.fragment_listado_pedidos, container, false);
        lstLineas=(RecyclerView)view.findViewById(R.id.listview_fragment_listado_pedidos_listado);
        txtCabecera=(TextViewRoboto)view.findViewById(R.id.textview_fragment_listado_pedidos_cabecera);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txtCabecera.setText(getActivity().getResources().getString(R.string.fragment_listado_pedidos_recivira).toLowerCase());
        txtCabecera.setTypeface("Roboto-Thin.ttf");
        setAdapter();

    }

    public void setAdapter(){
        final AdapterEnviosLineas  adaptador = new AdapterEnviosLineas(activity,pedido.getLineas());
        adaptador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The position comes from the RecyclerView for the clicked view, so the one
               // listener serves every recycled row.
               TicketRecepcionLineas linea= adaptador.getItem(lstLineas.getChildAdapterPosition(v));
                linea.setOk(!linea.isOk());
                adaptador.notifyDataSetChanged();
                markLine(pedido.getLineas(),lineasRecuperadas,true);
            }
        });
        setListControllerLayout(lstLineas);
        lstLineas.setAdapter(adaptador);
        lstLineas.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        lstLineas.setItemAnimator(new DefaultItemAnimator());
    }

    // Copies the checked state from origin to matching lines in dest; unmatched lines are recorded when add is set
    public void markLine(List<TicketRecepcionLineas> origin,List<TicketRecepcionLineas> dest,boolean add){
        // The nested scan costs origin size times dest size; the break stops at the first line
        // with the same movement id.
        for(TicketRecepcionLineas origen:origin){
            boolean marked=false;
            for(TicketRecepcionLineas destino:dest){
                if(origen.getId_Movimiento()==destino.getId_Movimiento()){
                    destino.setOk(origen.isOk());
                    marked=true;
                    break;
                }
            }
            if (!marked && add){
                lineasRecuperadas.add(origen);
            }
        }
    }

    public void loadPedidos(){
        try{
            // A null result or any exception leaves an empty list, so later loops and appends
            // never meet null.
            lineasRecuperadas=FileManager.recuperarFicheroLista(RECUPERACION,TicketRecepcionLineas.class,activity);
            if (lineasRecuperadas==null){
                lineasRecuperadas=new ArrayList<>();
            }
        }catch (Exception e){
            lineasRecuperadas=new ArrayList<>();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for(TicketRecepcionLineas linea:lineasRecuperadas){
            // Every saved line, including ones untouched this time, gets the current stamp before
            // saving.
            linea.setFechaContar(dateControll.getFormatFecha());
        }
        FileManager.guardarFichero(RECUPERACION,lineasRecuperadas,activity);
        CmdCheckMovimientos cmd=new CmdCheckMovimientos(pedido.getLineas());
        execute(cmd);


    }
}
