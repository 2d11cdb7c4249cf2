/*
 * Builds the left drawer panel: it inflates its layout, gives each row a ClickNavigationItem keyed
 * by that row's view id, and sets the prices and keyboard labels from stored preferences. A tap on
 * a row is dispatched by that id either to navigation in the hosting ActivityBase (screens,
 * fragments, dialogs, logout) or to a preference toggle that also refreshes its own label.
 * setNombreCliente fills in the user name and shows or hides rows by client type; it is not called
 * from the constructor.
 */
package com.misavik.verdnaturaventas.navigations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sollazo.baselibrary.components.TextViewRoboto;
import com.sollazo.baselibrary.dialog.DialogBuscar;
import com.misavik.verdnaturaventas.ActivityBase;
import com.misavik.verdnaturaventas.Cuenta;
import com.misavik.verdnaturaventas.Main;
import com.misavik.verdnaturaventas.Pedidos;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.controller.ControllerPedido;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;
import com.misavik.verdnaturaventas.dialog.DialogDeuda;
import com.misavik.verdnaturaventas.fragment.FragmentConfigurarPedido;
import com.misavik.verdnaturaventas.fragment.FragmentOrdersImprimir;
import com.misavik.verdnaturaventas.fragment.FragmentPedidosPendientes;
import com.misavik.verdnaturaventas.model.ClienteVentas;

public class NavigationPanel extends LinearLayout {

    private ActivityBase activity;
    private ControllerPreferences preferences;
    private TextViewRoboto textNombre;
    private LinearLayout lnrComerciales;
    private RelativeLayout rltCuenta, rltSalir, rltBuscarCliente, rltPedidoMio, rltPagar, rltPrecios, rltKeyboard,
            rltHome, rltPedidos, rltConfigurarPedido, rltEnvios, rltImprimir;
    private TextViewRoboto txtPrecios, txtKeyboard;

    /**
     * The context must be an ActivityBase; it is cast after the listeners are attached, which is
     * fine because they only use activity when clicked.
     */
    public NavigationPanel(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.panel, this);
        lnrComerciales = (LinearLayout) findViewById(R.id.linear_item_panel_comerciales);
        rltCuenta = (RelativeLayout) findViewById(R.id.navigation_relative_cuenta);
        rltCuenta.setOnClickListener(new ClickNavigationItem(R.id.navigation_relative_cuenta));
        rltSalir = (RelativeLayout) findViewById(R.id.navigation_relative_salir);
        rltSalir.setOnClickListener(new ClickNavigationItem(R.id.navigation_relative_salir));
        rltBuscarCliente = (RelativeLayout) findViewById(R.id.navigation_relative_buscar_cliente);
        rltBuscarCliente.setOnClickListener(new ClickNavigationItem(R.id.navigation_relative_buscar_cliente));
        rltPedidoMio = (RelativeLayout) findViewById(R.id.navigation_relative_pedido_mio);
        rltPedidoMio.setOnClickListener(new ClickNavigationItem(R.id.navigation_relative_pedido_mio));
        rltPagar = (RelativeLayout) findViewById(R.id.navigation_relative_pagar);
        rltPagar.setOnClickListener(new ClickNavigationItem(R.id.navigation_relative_pagar));
        rltPrecios = (RelativeLayout) findViewById(R.id.navigation_relative_precios);
        rltPrecios.setOnClickListener(new ClickNavigationItem(R.id.navigation_relative_precios));
        rltKeyboard = (RelativeLayout) findViewById(R.id.navigation_relative_keyboard);
        rltKeyboard.setOnClickListener(new ClickNavigationItem(R.id.navigation_relative_keyboard));
        rltHome = (RelativeLayout) findViewById(R.id.navigation_relative_home);
        rltHome.setOnClickListener(new ClickNavigationItem(R.id.navigation_relative_home));
        rltPedidos = (RelativeLayout) findViewById(R.id.navigation_relative_orders);
        rltPedidos.setOnClickListener(new ClickNavigationItem(R.id.navigation_relative_orders));
        rltEnvios = (RelativeLayout) findViewById(R.id.navigation_relative_shippings);
        rltEnvios.setOnClickListener(new ClickNavigationItem(R.id.navigation_relative_shippings));
        rltConfigurarPedido = (RelativeLayout) findViewById(R.id.navigation_relative_pedido_configurar);
        rltConfigurarPedido.setOnClickListener(new ClickNavigationItem(R.id.navigation_relative_pedido_configurar));
        rltImprimir = (RelativeLayout) findViewById(R.id.navigation_relative_pedido_print_ticket);
        rltImprimir.setOnClickListener(new ClickNavigationItem(R.id.navigation_relative_pedido_print_ticket));
        textNombre = (TextViewRoboto) findViewById(R.id.navigation_textview_nombre_usuario);
        txtPrecios = (TextViewRoboto) findViewById(R.id.textview_ver_precios);
        txtKeyboard = (TextViewRoboto) findViewById(R.id.txtview_keyboard);

        this.activity = (ActivityBase) context;
        this.preferences = new ControllerPreferences();

        // Each label names the action a tap would take: with prices hidden it offers to show them,
        // and with prices shown it offers to hide them.
        if (!preferences.verPrecios()) {
            txtPrecios.setText(activity.getResources().getString(R.string.navigation_panel_ver_precios));
        } else {
            txtPrecios.setText(activity.getResources().getString(R.string.navigation_panel_ocultar_precios));
        }

        // The keyboard label likewise offers the mode that is not currently active.
        if (!preferences.isNumeric()) {
            txtKeyboard.setText(activity.getResources().getString(R.string.navigation_panel_keyboard_numeric));
        } else {
            txtKeyboard.setText(activity.getResources().getString(R.string.navigation_panel_keyboard_alphabetical));
        }

        // The pending-orders row is offered only inside Main.
        if (!(activity instanceof Main)) {
            rltPedidos.setVisibility(GONE);
        } else {
            rltPedidos.setVisibility(VISIBLE);
        }
    }

    /**
     * Falls back to the current order's client when preferences return no client; in that case the
     * order and its client must exist.
     */
    public void setNombreCliente() {
        ClienteVentas cliente = preferences.recuperarCliente();
        ControllerPedido pedido = activity.getPedido();
        if (cliente == null) {
            cliente = pedido.getOrder().getCliente();
        }
        textNombre.setText(cliente.getCliente());
        // This method only ever makes the sales section visible, for trabajador clients in Main;
        // otherwise it keeps whatever visibility it already has.
        if (cliente.getTipo().equals("trabajador") && (activity instanceof Main)) {
            lnrComerciales.setVisibility(VISIBLE);
        }

        // The demo user gets no account row.
        if (cliente.getCliente().equals("demo")) {
            rltCuenta.setVisibility(GONE);
        }


    }

    /**
     * Switches the activity back to the client stored in preferences, closes the drawer and
     * refreshes the cart total.
     */
    public void pedidoMio() {
        ClienteVentas cliente = preferences.recuperarCliente();

        activity.refresCliente(cliente);
        activity.cerrarDrawerIzquierdo();
        activity.showTotalPedido();
    }

    /**
     * Sets the activity's client-search flag before opening the search dialog.
     */
    public void buscarClientes() {
        activity.setBuscarClientes(true);
        activity.cerrarDrawerIzquierdo();
        DialogBuscar dialog = new DialogBuscar(activity);
        dialog.show();
    }

    /**
     * One instance per panel row remembers the view id it was created for, so a single switch
     * handles every row.
     */
    private class ClickNavigationItem implements OnClickListener {
        private int opcion;

        public ClickNavigationItem(int opcion) {
            this.opcion = opcion;
        }


        @Override
        public void onClick(View v) {
            switch (opcion) {
                case R.id.navigation_relative_home:
                    activity.goToHome();
                    break;
                // The account screen starts unless the current activity already is that class
                // (compared by name); the drawer closes either way.
                case R.id.navigation_relative_cuenta:
                    //LLAMAR A ACTIVITY CUENTA
                    if (!activity.getClass().getName().equals("com.misavik.verdnaturaventas.Cuenta"))
                        activity.startActivity(new Intent(activity, Cuenta.class));
                    //cerrar drawer izquierdo
                    activity.getDrawerLayout().closeDrawer(Gravity.LEFT);
                    break;
                case R.id.navigation_relative_orders:
                    activity.cerrarDrawerIzquierdo();
                    //llamamos al fragment de pedidos pendientes
                    Bundle bundle = new Bundle();
                    // The VISTA_PEDIDOS flag is passed to the pending-orders fragment.
                    bundle.putBoolean("VISTA_PEDIDOS", true);
                    activity.cambiarFragment(new FragmentPedidosPendientes(), bundle);
                    break;
                case R.id.navigation_relative_shippings:
                    // Same class-name check as for the account screen, here for the shipments
                    // screen.
                    if (!activity.getClass().getName().equals("com.misavik.verdnaturaventas.Pedidos"))
                        activity.startActivity(new Intent(activity, Pedidos.class));
                    //cerrar drawer izquierdo
                    activity.getDrawerLayout().closeDrawer(Gravity.LEFT);
                    break;
                case R.id.navigation_relative_pagar:
                    DialogDeuda dialog = new DialogDeuda();
                    dialog.show(activity.getFragmentManager(), "tagDeuda");
                    break;
                case R.id.navigation_relative_precios:
                    // Toggles the show-prices preference, then recomputes prices and redraws the
                    // total and cart rows before the label is updated to the new state.
                    preferences.setVerPrecios();
                    activity.recalcularPrecios();
                    activity.showTotalPedido();
                    activity.showCarritoRows();

                    if (!preferences.verPrecios()) {
                        txtPrecios.setText(activity.getResources().getString(R.string.navigation_panel_ver_precios));
                    } else {
                        txtPrecios.setText(activity.getResources().getString(R.string.navigation_panel_ocultar_precios));
                    }
                    activity.cerrarDrawerIzquierdo();
                    break;
                case R.id.navigation_relative_salir:
                    activity.logout();
                    break;
                case R.id.navigation_relative_buscar_cliente:
                    buscarClientes();
                    break;
                case R.id.navigation_relative_pedido_mio:
                    pedidoMio();
                    break;
                case R.id.navigation_relative_pedido_configurar:
                    activity.cambiarFragment(new FragmentConfigurarPedido());
                    activity.cerrarDrawerIzquierdo();
                    break;
                case R.id.navigation_relative_pedido_print_ticket:
                    //chequear si el fragment es imprimir order no se vuelve a abrir
                    if (!activity.compararFragments(FragmentOrdersImprimir.class))
                        activity.cambiarFragment(new FragmentOrdersImprimir());
                    // The drawer closes even when the print fragment was already showing.
                    activity.cerrarDrawerIzquierdo();
                    break;
                case R.id.navigation_relative_keyboard:
                    // Toggles the numeric-keyboard preference, then sets the label to offer the
                    // other mode.
                    preferences.setIsNumeric();
                    if (preferences.isNumeric()) {
                        txtKeyboard.setText(activity.getResources().getString(R.string.navigation_panel_keyboard_alphabetical));
                    } else {
                        txtKeyboard.setText(activity.getResources().getString(R.string.navigation_panel_keyboard_numeric));
                    }
                    activity.cerrarDrawerIzquierdo();
                    break;
            }

        }
    }
}
