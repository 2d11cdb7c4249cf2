/*
 * Shows a saved order that has been fetched again, so the user can change its date and agency
 * before confirming it. The order summary from the arguments is fetched by a command. The result
 * gets the current or stored client and becomes the controller's saved order. After that, its
 * date, lower-cased agency name and line list are shown. Clicks on the date, the agency and the
 * confirm button all check that date first. The order is saved and the recalculated-prices screen
 * opens only when the date is not past and an agency is set.
 */
package com.misavik.verdnaturaventas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.components.TextViewRoboto;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.Agencias;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.adapter.AdapterPedidoLineas;
import com.misavik.verdnaturaventas.command.CmdRecuperarPedido;
import com.misavik.verdnaturaventas.command.CmdVerificarAgencia;
import com.misavik.verdnaturaventas.controller.ControllerPedido;
import com.misavik.verdnaturaventas.dialog.AlertErrorResumenPedido;
import com.misavik.verdnaturaventas.dialog.DialogCalendarResumen;
import com.misavik.verdnaturaventas.model.Order;
import com.misavik.verdnaturaventas.model.OrderResumen;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FragmentResumenPedido extends FragmentBase implements View.OnClickListener {
    /**
     * Argument key under which the caller must put the OrderResumen parcelable that loadArgs
     * reads.
     */
    public static final String PEDIDO_RESUMEN = "PEDIDO_RESUMEN";
    private RecyclerView lstRows;
    private FloatingActionButton fButton;
    private TextViewRoboto txtFecha, txtAgencia;
    private OrderResumen resumen;

    @Override
    protected void loadArgs(Bundle args) {
        super.loadArgs(args);
        // The summary is only read here; recuperarPedido later passes it to the fetch command.
        resumen = args.getParcelable(PEDIDO_RESUMEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sis) {
        super.onCreateView(inflater, container, sis);
        View view = inflater.inflate(R.layout.fragment_resumen_pedido, container, false);
        // These two assignments set containers that come from the base class, presumably for
        // showProgress.
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
        contenedor = (RelativeLayout) view.findViewById(R.id.linear_fragment_resumen_pedido_contenedor);
        txtFecha = (TextViewRoboto) view.findViewById(R.id.text_pedido_recuperado_fecha);
        txtAgencia = (TextViewRoboto) view.findViewById(R.id.text_pedido_recuperado_agencia);
        lstRows = (RecyclerView) view.findViewById(R.id.recycler_fragment_pedido_recuperado_lineas_pedido);
        fButton = (FloatingActionButton) view.findViewById(R.id.button_fragment_resumen_pedido_aceptar);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle args) {
        super.onViewCreated(view, args);
        txtAgencia.setOnClickListener(this);
        txtFecha.setOnClickListener(this);
        fButton.setOnClickListener(this);
        // The fetch starts as soon as the views exist and their listeners are attached.
        recuperarPedido();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_pedido_recuperado_fecha:
                onClickDate();
                break;
            case R.id.text_pedido_recuperado_agencia:
                onClickAgency();
                break;
            case R.id.button_fragment_resumen_pedido_aceptar:
                onClickConfirmButton();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new controller is made each time the fragment resumes, so later reads of pedido go
        // through this instance.
        pedido = new ControllerPedido(activity);
    }

    /**
     * Recupera el pedido del resumen recibido
     */
    public void recuperarPedido() {
        // The progress bar stays up until the fetch succeeds or the user accepts the error.
        showProgress(true);
        CmdRecuperarPedido cmd = new CmdRecuperarPedido(resumen);
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                Order order = ((CmdRecuperarPedido) cmd).getOrder();
                onDownloadOrder(order);
            }
        });
        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                // Retry builds and runs a fresh command with the same summary, rather than reusing
                // the failed one.
                recuperarPedido();
            }

            @Override
            public void Accept(CommandBase cmd) {
                // Accepting the error only hides the progress, leaving the screen without an
                // order.
                showProgress(false);
            }
        });

        execute(cmd);
    }

    public void rellenarLista() {
        showProgress(false);
        // The adapter takes the rows of whatever order the controller holds now, so this must
        // follow setOrder.
        AdapterPedidoLineas adaptador = new AdapterPedidoLineas(pedido.getOrder().getRows());
        setListControllerLayout(lstRows);
        lstRows.setAdapter(adaptador);
        lstRows.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        lstRows.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Aplica la fecha al pedido y la muestra formateada.
     *
     * @param fecha fecha en formato yyyy-MM-dd
     */
    public void setFecha(String fecha) {
        /**
         * Fecha que se aplicara en el pedido final
         */
        pedido.getOrder().setFecha(fecha);

        // The yyyy-MM-dd string just stored is parsed into the order's calendar, and its display
        // text is then shown. The string must match that pattern.
        pedido.fechaToCalendar(pedido.getOrder(), new SimpleDateFormat("yyyy-MM-dd"));
        txtFecha.setText(pedido.getOrder().getCalendario().getTextoFecha());
    }


    public void verificarAgencia() {
        showProgress(true);
        // The check uses the active consignee id, the agency id and the calendar's formatted date,
        // so all three must already be set on the order.
        CmdVerificarAgencia cmd = new CmdVerificarAgencia(pedido.getOrder().getConsignatarioActivo().getId_Consigna(), pedido.getOrder().getAgencia().getId_Agencia(), pedido.getOrder().getCalendario().getFormatFecha());
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                // A valid agency shows its lower-cased name. An invalid one is cleared to null,
                // which makes isErrorAgency true and blocks confirmation.
                if (((CmdVerificarAgencia) cmd).isAgenciaValida())
                    setAgencia(pedido.getOrder().getAgencia().getAgencia().toLowerCase());
                else
                    noValidAgency();

                // Progress is hidden after either branch.
                showProgress(false);
            }
        });
        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                // Retry rebuilds the command, so any date or agency changed in the meantime is
                // sent.
                verificarAgencia();
            }

            @Override
            public void Accept(CommandBase cmd) {
                showProgress(false);
            }
        });

        activity.execute(cmd);
    }

    /**
     * Establecer un pedido ya guardado anteriormente.
     * Se muestra la fecha formateada, la agencia y las lineas del pedido.
     *
     * @param order se le pasa el pedido guardado
     */
    public void onDownloadOrder(Order order) {
        // This must run before setOrder. A client already on the controller's order, or else the
        // stored client, is copied onto the downloaded order before it replaces the current one.
        setCliente(order);
        // The date is read back from the controller after setOrder, so it is the downloaded
        // order's date.
        setOrder(order);
        setFecha(pedido.getOrder().getFecha());

        /* Aplicamos agencia a la pantalla */
        setAgencia(pedido.getOrder().getAgencia().getAgencia().toLowerCase());
        // The progress is hidden here and again inside rellenarLista.
        showProgress(false);

        /* Rellenamos lista con los datos */
        rellenarLista();
    }

    public void setCliente(Order order) {
        // The client from the order held before the swap wins; the stored preferences client is
        // used only when that one is null.
        if (pedido.getOrder().getCliente() != null) {
            order.setCliente(pedido.getOrder().getCliente());
        } else {
            order.setCliente(preferences.recuperarCliente());
        }
    }

    public void setOrder(Order order) {
        pedido.setOrder(order);
        // The downloaded order is saved right away, so later screens see it even if the user never
        // confirms.
        pedido.guardarOrder();
    }

    public void noValidAgency() {
        // The agency is nulled so that isErrorAgency reports it, and the select prompt replaces
        // the name.
        pedido.getOrder().setAgencia(null);
        setAgencia(activity.getResources().getString(R.string.main_select));
    }

    public void setAgencia(String agencia) {
        txtAgencia.setText(agencia);
        txtAgencia.setVisibility(View.VISIBLE);
    }

    /**
     * Controlar la eleccion de la fecha
     *
     * @return nos indica si hay error por tener la fecha obsoleta
     */
    public boolean isErrorDate() {
        // The check compares instants, not days. A stored calendar time earlier than now counts as
        // past, even on the current day.
        return pedido.getOrder().getCalendario().getCalendario().getTimeInMillis() < Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Controlar la agencia
     *
     * @return nos indica si no hay agencia seleccionada
     */
    public boolean isErrorAgency() {
        return pedido.getOrder().getAgencia() == null;
    }

    /**
     * Muestra un dialog para elegir la fecha.
     */
    public void onClickDate() {
        /* Abrimos dialog */
        DialogCalendarResumen calendar = new DialogCalendarResumen();
        // The dialog is shown with the tag calendar.
        calendar.show(activity.getFragmentManager(), "calendar");
    }

    public void onClickAgency() {
        // An agency can be picked only for a date that is not past. For a past date, the date
        // error is shown instead.
        if (!isErrorDate()) {
            activity.startActivity(new Intent(activity, Agencias.class));
            // The order is saved right after the agency screen is started.
            pedido.guardarOrder();
        } else
            showErrorDate();
    }

    public void onClickConfirmButton() {
        // The date is checked before the agency. If both are wrong, only the date message appears.
        if (isErrorDate())
            showErrorDate();
        else if (isErrorAgency())
            showErrorAgency();
        else {
            pedido.guardarOrder();
            // The order is saved before moving on, so the next fragment works with the confirmed
            // date and agency.
            activity.cambiarFragment(new FragmentPreciosRecalculados());
        }
    }

    public void showErrorDate() {
        showError(activity.getResources().getString(R.string.mensaje_fecha_menor));
    }

    public void showErrorAgency() {
        showError(activity.getResources().getString(R.string.mensaje_seleccionar_agencia));
    }

    public void showError(String msg) {
        // The alert is created with the message; no reference to it is kept.
        new AlertErrorResumenPedido(activity, msg);
    }
}
