/*
 * Fills and drives the cart drawer: it shows the current order's client, agency and date, its
 * total and its lines, and lets the user change quantities, empty the cart, reset the order or
 * validate it. Each quantity change is first applied locally to the ControllerPedido and then sent
 * as a CmdCrearOrder through the activity. On success, the order returned by the command replaces
 * the local one, is saved, and the activity redraws the total and rows. If the user accepts the
 * error, the local change is undone and saved. The pedido field is shared by these paths and is
 * replaced by a new controller in showCarritoRows and crearOrder.
 */
package com.misavik.verdnaturaventas.navigations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.components.TextViewRoboto;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.ActivityBase;
import com.misavik.verdnaturaventas.Articulo;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.adapter.AdapterCarrito;
import com.misavik.verdnaturaventas.command.CmdCrearOrder;
import com.misavik.verdnaturaventas.controller.ControllerArticulo;
import com.misavik.verdnaturaventas.controller.ControllerPedido;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;
import com.misavik.verdnaturaventas.core.Format;
import com.misavik.verdnaturaventas.dialog.DialogValidarPedido;
import com.misavik.verdnaturaventas.model.ClienteVentas;
import com.misavik.verdnaturaventas.model.OrderRow;

public class NavigationCarrito extends RelativeLayout{

    private ActivityBase activity;
    private TextViewRoboto textNTotal, textNPrecioTotal, txtCliente, txtAgencia, txtValidarCompra;
    private ImageView imgOpciones;
    private ListView listLineas;
    private View separacion;
    /**
     * Controller that the line menu and the empty action edit and send; showCarritoRows and
     * crearOrder replace it with a new instance.
     */
    private ControllerPedido pedido;
    private View viewTotal;
    private ControllerPreferences preferences;
    private  ProgressBar progress;
    /**
     * Block with the client and agency texts; showProgress hides it while a request runs, and
     * showTotalPedido hides it when the order has no agency.
     */
    private RelativeLayout contenedor;

    /**
     * The context must be an ActivityBase or the cast fails; the layout is inflated before any
     * view is looked up, and the listeners are attached last through generateData.
     */
    public NavigationCarrito(Context context) {
        super(context);
        activity = (ActivityBase) context;
        pedido = new ControllerPedido(activity);
        preferences = new ControllerPreferences();
        LayoutInflater.from(context).inflate(R.layout.carrito, this);
        textNTotal = (TextViewRoboto) findViewById(R.id.textview_navigation_drawer_pedido_total);
        textNPrecioTotal = (TextViewRoboto) findViewById(R.id.textview_navigation_drawer_pedido_total_euros);
        txtCliente = (TextViewRoboto) findViewById(R.id.textview_navigation_pedido_cliente);
        txtAgencia= (TextViewRoboto) findViewById(R.id.textview_navigation_pedido_agencia);
        txtValidarCompra = (TextViewRoboto) findViewById(R.id.textview_navigation_drawer_carrito_validar_compra);
        imgOpciones = (ImageView) findViewById(R.id.imageview_navigation_pedido_opcions);
        listLineas = (ListView) findViewById(R.id.listview_navigation_pedido_lineas);
        separacion = findViewById(R.id.view_navigation_pedido_separacion);
        viewTotal = (RelativeLayout) findViewById(R.id.relative_navigation_pedido_total);
        progress = (ProgressBar) findViewById(R.id.progress_fragment);
        contenedor = (RelativeLayout) findViewById(R.id.relative_carrito_contenedor);
        generateData();
    }

    /**
     * Only attaches listeners for validate, line taps and the options button; the list and totals
     * are filled by showCarritoRows and showTotalPedido.
     */
    public void generateData() {
        txtValidarCompra.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClienteVentas cliente  = preferences.recuperarCliente();
                // The demo client only gets a message and cannot validate an order from this
                // button.
                if (cliente.getCliente().equals("demo")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.mensaje_demo), Toast.LENGTH_SHORT).show();
                } else {
                    crearOrder();
                }
            }
        });

        generarItemOptions();

        //generar menu de opciones + poner controladores (vaciar, modificar/borrar/)
        generateOptionsMenu();
    }

    /**
     * The popup always offers emptying the cart; clients of type trabajador also get a second item
     * that resets the order.
     */
    public void generateOptionsMenu() {
        imgOpciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(activity, v);
                popupMenu.getMenu().add(1, 0, 1, activity.getResources().getString(R.string.navigation_carrito_vaciar_carrito));

                ClienteVentas cliente = preferences.recuperarCliente();
                if (cliente.getTipo().equals("trabajador")) {
                    popupMenu.getMenu().add(1, 1, 1, activity.getResources().getString(R.string.navigation_carrito_borrar_pedido));
                }

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Item ids match those given to add above: 0 empties the order through
                        // vaciarOrder, which sends a command, while 1 calls reiniciarPedido on the
                        // controller with no command sent from here.
                        switch (item.getItemId()){
                            case 0:
                                vaciarOrder();
                                break;
                            case 1:
                                pedido.reiniciarPedido();
                                break;
                        }

                        return true;
                    }
                });

                popupMenu.show();
            }
        });
    }

    /**
     * Tapping a cart line opens a popup whose item id picks the action: 0 opens the article, 1
     * adds one grouping, 2 removes one grouping, 3 removes the whole line.
     */
    public void generarItemOptions() {
        listLineas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopupMenu popupMenu = new PopupMenu(activity, view);
                final OrderRow row = (OrderRow) parent.getItemAtPosition(position);

                popupMenu.getMenu().add(1, 0, 1, activity.getResources().getString(R.string.navigation_ver_articulo));
                // Quantities change in steps of the tariff's grouping, which also fills the add
                // and remove labels.
                final int cantidad = row.getTarifa().getGrouping();
                // The add option is left out for tariffs whose rate is 3.
                if (row.getTarifa().getRate() != 3) {
                    popupMenu.getMenu().add(1, 1, 1, activity.getResources().getString(R.string.navigation_carrito_anyadir, cantidad));
                }
                // Removing a step is offered only if something would remain: with amount 6 and
                // grouping 2, 6 - 2 = 4 > 0, so it shows; with amount 2 it does not, and the line
                // can then only be deleted with option 3.
                if (row.getAmount() - cantidad > 0)
                    popupMenu.getMenu().add(1, 2, 1, activity.getResources().getString(R.string.navigation_carrito_eliminar, cantidad));
                popupMenu.getMenu().add(1, 3, 1, activity.getResources().getString(R.string.navigation_carrito_borrar));

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch(item.getItemId()) {
                            case 0:
                                // When the current screen is already an article screen, it is
                                // finished before the chosen article's detail is opened.
                                if (activity instanceof Articulo) {
                                    activity.finish();
                                }
                                ControllerArticulo.verDetalle(row.getArticulo(), activity);
                                activity.cerrarDrawerDerecho();
                                break;
                            case 1:
                                actualizarPedido(row, cantidad);
                                break;
                            case 2:
                                actualizarPedido(row, -cantidad);
                                break;
                            case 3:
                                // Deleting sends the negative of the current amount, so the line
                                // drops to zero.
                                actualizarPedido(row, -row.getAmount());
                                break;
                    }

                        return true;
                    }
                });

                popupMenu.show();
            }
        });
    }

    /**
     * The returned listener refreshes the activity's cart rows and total when the animation ends;
     * with a null line the current adapter is also notified at once so the list redraws.
     */
    public Animation.AnimationListener crearAnimationListener(OrderRow linea) {
        AdapterCarrito adapter = (AdapterCarrito) listLineas.getAdapter();

        if (linea == null) {
            adapter.notifyDataSetChanged();
        }

        Animation.AnimationListener animation = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                activity.showCarritoRows();
                activity.showTotalPedido();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        return animation;

    }

    /**
     * Reads the order through a new controller rather than the pedido field; each text falls back
     * to empty when the order or the part it needs is missing.
     */
    public void showTotalPedido() {
        ControllerPedido pedido = new ControllerPedido(activity);

        preferences.recuperarCliente();

        if (pedido.getOrder() != null && pedido.getOrder().getCliente() != null) {
            txtCliente.setText(pedido.getOrder().getCliente().getCliente());
        } else {
            txtCliente.setText("");
        }

        if (pedido.getOrder() != null && pedido.getOrder().getAgencia() != null){
            // The agency line is the agency name, a comma, then the calendar's date text.
            txtAgencia.setText(pedido.getOrder().getAgencia().getAgencia() + ", " + pedido.getOrder().getCalendario().getTextoFecha());
        } else {
            txtAgencia.setText("");
        }
        if (pedido.getOrder() == null) {
            textNTotal.setText(activity.getResources().getString(R.string.navigation_carrito_no_se_ha_creado));
            textNPrecioTotal.setText("");
        } else {
            textNTotal.setText(activity.getResources().getString(R.string.navigation_carrito_total));
            // The total is formatted with Format.df, then commas become dots before the euro sign
            // is added, so a formatted 12,50 shows as 12.50€.
            textNPrecioTotal.setText(Format.df.format(pedido.getTotal()).replace(",", ".") + "€");
        }


        // The separator and the total row follow the show-prices preference.
        if (!preferences.verPrecios()) {
            separacion.setVisibility(View.GONE);
            viewTotal.setVisibility(View.GONE);
        } else {
            separacion.setVisibility(View.VISIBLE);
            viewTotal.setVisibility(View.VISIBLE);
        }

        // The client and agency block shows only when an order exists and has an agency.
        if (pedido.getOrder() == null || pedido.getOrder().getAgencia() == null) {
            contenedor.setVisibility(View.GONE);
        } else {
            contenedor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the list a new adapter over the order's rows; with no order, the previous adapter
     * stays in place.
     */
    public void showCarritoRows() {

        pedido = new ControllerPedido(activity);
        if (pedido.getOrder() != null) {

            AdapterCarrito adapter = new AdapterCarrito(activity, R.layout.item_carrito, pedido.getOrder().getRows());
            listLineas.setAdapter(adapter);
        }
    }

    /**
     * Opens the validation dialog only when the order total is above zero, otherwise shows the
     * no-articles message.
     */
    public void crearOrder() {
        pedido = new ControllerPedido(activity);

        if (pedido.getTotal() > 0){
            DialogValidarPedido dialog = new DialogValidarPedido();
            dialog.show(activity.getFragmentManager(), "tagDialogValidar");
        } else {
            Toast.makeText(activity, getResources().getString(R.string.activity_validar_pedido_no_articulos), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Changes the row by cantidad units locally (positive adds, negative removes), then sends the
     * whole order with the activity's serial number.
     */
    public void actualizarPedido(final OrderRow row, final int cantidad) {
        showProgress(true);
        pedido.incrementarCantidad(row, cantidad);
        CmdCrearOrder cmd = new CmdCrearOrder(pedido, activity.getSerialNumber());
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                // The order returned by the command replaces the local one and is stored.
                pedido.setOrder(((CmdCrearOrder)cmd).getOrder());
                pedido.guardarOrder();
                // Before showTotalPedido, which hides the container of an order without agency.
                showProgress(false);
                activity.showTotalPedido();
                activity.showCarritoRows();
            }
        });

        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                // Undoes the local change before calling this method again, which reapplies it, so
                // a retry changes the row by cantidad once and not twice.
                pedido.incrementarCantidad(row, - cantidad);
                actualizarPedido(row,cantidad);
            }

            @Override
            public void Accept(CommandBase cmd) {
                // Giving up reverses the local change and stores the restored order, leaving the
                // cart as before the tap; rows and total are not redrawn here.
                pedido.incrementarCantidad(row, -cantidad);
                pedido.guardarOrder();
                showProgress(false);
            }
        });

        activity.execute(cmd);
    }

    /**
     * Empties the cart by setting every row's amount to zero before sending the order, keeping
     * each previous amount in amount_old so a failure can restore it; an order must exist, since
     * getOrder() is used directly.
     */
    public void vaciarOrder() {
        showProgress(true);
        for (OrderRow linea : pedido.getOrder().getRows()) {
            linea.setAmount_old(linea.getAmount());
            linea.setAmount(0);
        }


        CmdCrearOrder cmd = new CmdCrearOrder(pedido, activity.getSerialNumber());
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                pedido.setOrder(((CmdCrearOrder)cmd).getOrder());
                pedido.guardarOrder();
                // Before showTotalPedido, which hides the container of an order without agency.
                showProgress(false);
                activity.showTotalPedido();
                activity.showCarritoRows();

            }
        });

        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                // Amounts are restored before vaciarOrder runs again and copies them back into
                // amount_old; otherwise the retry would record zeros as the old amounts.
                for (OrderRow linea : pedido.getOrder().getRows()) {
                    linea.setAmount(linea.getAmount_old());
                    linea.setAmount_old(0);
                }

                vaciarOrder();
            }

            @Override
            public void Accept(CommandBase cmd) {
                // Restores every amount, clears amount_old and stores the order, as if the cart
                // had never been emptied.
                for (OrderRow linea : pedido.getOrder().getRows()) {
                    linea.setAmount(linea.getAmount_old());
                    linea.setAmount_old(0);
                }
                pedido.guardarOrder();
                showProgress(false);
            }
        });

        activity.execute(cmd);
    }

    //Metodo para mostrar la barra de progreso
    public void showProgress(boolean show) {
        // INVISIBLE rather than GONE keeps the container's space in the layout while the progress
        // bar shows.
        if (show) {
            progress.setVisibility(VISIBLE);
            contenedor.setVisibility(INVISIBLE);

        } else {
            progress.setVisibility(INVISIBLE);
            contenedor.setVisibility(VISIBLE);
        }
    }
}
