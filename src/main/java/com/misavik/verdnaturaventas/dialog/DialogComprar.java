/*
 * Lets the user choose how many units of one article to buy under each of its tariffs, then adds
 * them to the current order. One list entry is built per tariff. Each tap on an entry adds that
 * tariff's grouping quantity to a separate list of saved selections, but only while the dialog
 * total plus what the order already holds for the article stays within the article's available
 * stock. The trash icon clears the selections. Accept pushes every saved selection into the order
 * and runs an order-creation command; its result replaces the stored order before the dialog
 * closes.
 */
package com.misavik.verdnaturaventas.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.components.TextViewRoboto;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.adapter.AdapterCompra;
import com.misavik.verdnaturaventas.command.CmdCrearOrder;
import com.misavik.verdnaturaventas.model.ArticuloVentas;
import com.misavik.verdnaturaventas.model.DatosCompra;
import com.misavik.verdnaturaventas.model.OrderRow;
import com.misavik.verdnaturaventas.model.Tarifa;

import java.util.ArrayList;
import java.util.List;

public class DialogComprar extends DialogBase {

    private ArticuloVentas articulo;
    /**
     * Display entries, one per tariff. Their quantity is the step added per tap, and taps never
     * change it; only their specification text is updated.
     */
    private List<DatosCompra> datos;
    private AdapterCompra adapter;
    /**
     * Selections waiting to be bought, at most one per Tarifa object. Each is a copy made by
     * generateDato, so its quantity grows independently of the display entry it came from.
     */
    private List<DatosCompra> datosSalvados;
    private ListView lstDatos;
    private TextViewRoboto txtCantidad;
    private TextViewRoboto txtAceptar;
    private ImageView imgPapelera;
    public static final String DATOS="DATOS";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            datos = savedInstanceState.getParcelableArrayList(DATOS);
            articulo = savedInstanceState.getParcelable("ARTICULO");
        }else{
            articulo = getArguments().getParcelable("ARTICULO");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds because generarDatos builds an ArrayList.
        outState.putParcelableArrayList(DATOS, (ArrayList<DatosCompra>) datos);
        outState.putParcelable("ARTICULO",articulo);
    }

    @Override
    public View CreateView() {
        View view = inflater.inflate(R.layout.dialog_comprar,null);

        lstDatos = (ListView) view.findViewById(R.id.listview_dialog_comprar_datos);
        txtCantidad = (TextViewRoboto) view.findViewById(R.id.textview_dialog_comprar_cantidad);
        txtAceptar = (TextViewRoboto) view.findViewById(R.id.textview_dialog_comprar_aceptar);
        imgPapelera = (ImageView) view.findViewById(R.id.imageview_dialogo_comprar_papelera);
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
        contenedor = (LinearLayout) view.findViewById(R.id.linearlayout_dialog_comprar);
        return view;
    }

    @Override
    public void onViewCreated() {
        // Entries are rebuilt from the article each time the view is created, and the saved
        // selections are reset at the end of this method.
        datos = generarDatos(articulo);
        adapter = new AdapterCompra(activity,R.layout.item_compra,datos);
        lstDatos.setAdapter(adapter);
        lstDatos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DatosCompra dato = (DatosCompra) adapterView.getItemAtPosition(position);
                clickComprar(dato, view);
            }
        });

        txtAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgregarLinea();
            }
        });

        imgPapelera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                borrarValores();
            }
        });
        datosSalvados = new ArrayList<>();
    }

    public void clickComprar(DatosCompra dato, View view){
        int cantidad = 0;
        // Units of this article that the order already holds count against the stock limit along
        // with the dialog's own selections.
        List<OrderRow> rows = pedido.getOrder().getRows();
        for(OrderRow row : rows){
            // Articles are matched by id, and the rows of every tariff of the article add up.
            if(row.getArticulo().getId_Article() == dato.getArticulo().getId_Article()){
                cantidad += row.getAmount();
            }
        }

        // For example, with 10 available, 4 already in the order and 3 selected here, tapping an
        // entry whose step is 2 gives 9, which is accepted; a step of 4 gives 11, which is
        // rejected with a toast.
        if(getCantidadTotal() + dato.getCantidad() + cantidad <= articulo.getAvailable()){
            addDatoCompra(dato);
            mostrarValores(dato, view);
        }else{
            Toast.makeText(activity, activity.getResources().getString(R.string.dialog_comprar_available), Toast.LENGTH_SHORT).show();
        }
    }

    public void addDatoCompra(DatosCompra dato){
        boolean existe = false;

        for(DatosCompra d:datosSalvados){
            // Tariffs are compared by reference, so only entries built from the same Tarifa object
            // merge into one selection.
            if(dato.getTarifa() == d.getTarifa()){
                int cantidad = dato.getCantidad() + d.getCantidad();
                d.setCantidad(cantidad);
                existe = true;
                break;
            }
        }

        if(!existe) {
            // A copy is stored so that later increments on the selection leave the display entry's
            // step unchanged.
            DatosCompra da = generateDato(dato, null, null);
            datosSalvados.add(da);
        }
    }

    public void mostrarValores(DatosCompra dato, View view){
        int cantidad = 0;
        for(DatosCompra d:datosSalvados){
            if(dato.getTarifa() == d.getTarifa()){
                // The tapped row shows the accumulated quantity for its tariff. The text is also
                // kept on the entry, and the row is reached through the holder stored in the
                // view's tag.
                dato.setEspecificaciones(activity.getResources().getString(R.string.dialog_comprar_bought,d.getCantidad()));
                AdapterCompra.DatosCompraHolder holder = (AdapterCompra.DatosCompraHolder) view.getTag();
                holder.txtEspecificaciones.setText(dato.getEspecificaciones());
            }
            // The total across all tariffs is what the quantity field shows.
            cantidad += d.getCantidad();
        }

        txtCantidad.setText(""+cantidad);

    }

    public int getCantidadTotal(){
        int cantidad=0;
        for(DatosCompra d:datosSalvados){
            cantidad += d.getCantidad();
        }

        return cantidad;
    }

    public void borrarValores(){
        int position = 0;
        View v;
        // Only the dialog's selections are dropped; nothing has been added to the order at this
        // point.
        datosSalvados = new ArrayList<>();
        txtCantidad.setText("0");
        for(DatosCompra d : datos){
            position = datos.indexOf(d);
            // Rows not currently attached to the list return null and only have their entry text
            // cleared.
            v = lstDatos.getChildAt(position);
            d.setEspecificaciones("");
            if(v != null){
                AdapterCompra.DatosCompraHolder h = (AdapterCompra.DatosCompraHolder) v.getTag();
                h.txtEspecificaciones.setText("");
            }
        }
    }

    public void comprar(DatosCompra dato){
        pedido.comprar(dato);
    }

    public List<DatosCompra> generarDatos(ArticuloVentas articulo){
        List<DatosCompra> datos = new ArrayList<>();
        for(Tarifa tarifa : articulo.getTarifas()){
            datos.add(generateDato(null,tarifa,articulo));
        }
        return datos;
    }

    /**
     * Works in two modes. With a dato, it copies that entry and ignores the tariff and article
     * arguments. Without one, it builds a fresh entry from the tariff and article, so a null dato
     * needs both of these to be non-null. Items always come from the resolved tariff.
     */
    public DatosCompra generateDato(DatosCompra dato, Tarifa tarifa, ArticuloVentas articulo){
        DatosCompra da = new DatosCompra();
        if(dato != null){
            tarifa = dato.getTarifa();
            articulo = dato.getArticulo();

            da.setCantidad(dato.getCantidad());
            da.setPrecio(dato.getPrecio());
            da.setGrouping(dato.getGrouping());
            da.setEspecificaciones(dato.getEspecificaciones());
        }else{
            // A fresh entry starts at the tariff's grouping, which becomes the amount added per
            // tap.
            da.setCantidad(tarifa.getGrouping());
            da.setPrecio(tarifa.getPrice());
            da.setGrouping((int) articulo.getAvailable());
        }
        da.setArticulo(articulo);
        da.setTarifa(tarifa);
        da.setItems(tarifa.getItems());

        return  da;

    }

    public void AgregarLinea(){
            showProgress(true);
            // Every selection goes into the order before the command is built from that order.
            for(DatosCompra d : datosSalvados){
                comprar(d);
            }

        CmdCrearOrder cmd = new CmdCrearOrder(pedido,activity.getSerialNumber());
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                // The order returned by the command replaces the local one and is persisted before
                // the views are refreshed.
                pedido.setOrder(((CmdCrearOrder)cmd).getOrder());
                pedido.guardarOrder();
                Toast.makeText(activity,activity.getResources().getString(R.string.activity_articulo_producto_anyadido),Toast.LENGTH_SHORT).show();
                activity.showTotalPedido();
                activity.showCarritoRows();
                dismiss();
            }
        });
        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                // The selections are removed first because the retry adds them to the order again,
                // so they are not counted twice.
                for(DatosCompra d:datosSalvados){
                    pedido.borrarCompra(d);
                }
                AgregarLinea();
            }

            @Override
            public void Accept(CommandBase cmd) {
                for(DatosCompra d:datosSalvados){
                    pedido.borrarCompra(d);
                }
                pedido.guardarOrder();
                Toast.makeText(activity, activity.getResources().getString(R.string.activity_articulo_producto_no_anyadido), Toast.LENGTH_SHORT).show();
                // The progress indicator is hidden only on this path; on success the dialog is
                // dismissed instead.
                showProgress(false);
            }
        });

        execute(cmd);
    }



}
