/*
 * Order setup screen with cards for the client, arrival date and agency, and a button that moves
 * on to FragmentMain. Every click goes to setClickActions: the client card asks the activity to
 * search for clients, the date card opens a calendar dialog, and the agency card launches the
 * Agencias activity once a client check passes. Each view creation clears and saves the order's
 * agency. Each resume rebuilds the order controller and repaints the agency text. setClienteOrder
 * puts a client picked elsewhere on the order and shows its name.
 */
package com.misavik.verdnaturaventas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.sollazo.baselibrary.components.TextViewRoboto;
import com.misavik.verdnaturaventas.Agencias;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.controller.ControllerPedido;
import com.misavik.verdnaturaventas.dialog.DialogCalendarMain;
import com.misavik.verdnaturaventas.model.Agencia;
import com.misavik.verdnaturaventas.model.ClienteVentas;
import com.sollazo.baselibrary.toolbar.ToolbarColores;

public class FragmentConfigurarPedido extends FragmentBase {
	private CardView lnrClientes, lnrAgencia, lnrFecha;
	private TextViewRoboto txtFecha, txtAgencia, txtClientes;
	private FloatingActionButton btnAceptar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_configurar_pedido, container, false);

		lnrClientes = (CardView) view.findViewById(R.id.linear_fragment_configurar_pedido_cliente);
		lnrClientes.setOnClickListener(new OnClick());

		lnrAgencia = (CardView) view.findViewById(R.id.linear_fragment_configurar_pedido_agencia);
		lnrAgencia.setOnClickListener(new OnClick());

		lnrFecha = (CardView) view.findViewById(R.id.linear_fragment_configurar_pedido_fecha);
		lnrFecha.setOnClickListener(new OnClick());

		txtFecha = (TextViewRoboto) view.findViewById(R.id.textview_fragment_configurar_pedido_llegada);
		txtAgencia =  (TextViewRoboto) view.findViewById(R.id.textview_fragment_configurar_pedido_agencia);
		txtClientes =  (TextViewRoboto) view.findViewById(R.id.textview_fragment_configurar_pedido_cliente);

		btnAceptar = (FloatingActionButton) view.findViewById(R.id.button_fragment_configurar_pedido_aceptar);
		btnAceptar.setOnClickListener(new OnClick());

		// Inherited fields used by showProgress, which setClienteOrder calls to hide the bar.
		progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
		contenedor = (RelativeLayout) view.findViewById(R.id.relative_fragment_configurar_perdido_contenedor);
		activity.crearToolbar(new ToolbarColores(activity, activity.getResources().getString(R.string.configurar_pedido), true, "buscar_dialog"));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// setFecha replaces pedido and clears the agency, so it runs before the client checks
		// below read the order.
		setFecha();
		if (pedido.getOrder().getCliente() != null) {
			txtClientes.setText(pedido.getOrder().getCliente().getCliente());
			// The agency card is enabled only once the order has a client; without one it keeps
			// the state the layout gives it.
			lnrAgencia.setEnabled(true);
		}
		if (pedido.getOrder().getCliente() != null) {
			txtClientes.setText(pedido.getOrder().getCliente().getCliente());
		}
		// The cards animate in only on the first creation; this is the same shared flag that
		// setListControllerLayout checks.
		if(!inicializado) {
			showElements(lnrClientes, lnrFecha, lnrAgencia, btnAceptar);
			inicializado = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh controller is taken on every resume so that pintarAgencia reads the order again
		// after returning from the Agencias activity.
		pedido = new ControllerPedido(activity);
		pintarAgencia();
	}

	@Override
	protected void setClickActions(int id) {
		super.setClickActions(id);
		switch (id) {
			case R.id.linear_fragment_configurar_pedido_cliente:
				activity.buscarClientes();
				break;

			case R.id.linear_fragment_configurar_pedido_fecha:
				DialogCalendarMain dialog = new DialogCalendarMain();
				dialog.show(getFragmentManager(), "calendar");
				break;

			case R.id.linear_fragment_configurar_pedido_agencia:
				// The Agencias activity opens only when the client check passes for the client
				// stored in preferences.
				if(pedido.comprobarSeleccionCliente(true, preferences.recuperarCliente())) {
				    startActivity(new Intent(activity, Agencias.class));
			    }
				break;

			case R.id.button_fragment_configurar_pedido_aceptar:
				finalizarConfiguracionPedido();
				break;
		}
	}

	public void finalizarConfiguracionPedido() {
		activity.cambiarFragment(new FragmentMain());
	}

	public void setClienteOrder(ClienteVentas cliente) {
		pedido.setCliente(cliente);
		txtClientes.setText(pedido.getOrder().getCliente().getCliente());
		// Hides the progress bar once the client is on the order.
		showProgress(false);
	}

	public void pintarAgencia() {
		// A missing order or agency shows the select prompt; otherwise the agency name is shown in
		// lower case.
		if(pedido.getOrder() == null
				|| pedido.getOrder().getAgencia() == null) {
			txtAgencia.setText(getActivity().getResources().getString(R.string.main_select));
		} else {
			Agencia agencia = pedido.getOrder().getAgencia();
			txtAgencia.setText(agencia.getAgencia().toLowerCase());
		}
	}

	public void setFecha() {
		pedido = new ControllerPedido(activity);
		// The agency is cleared and saved on every call, so the card shows the select prompt until
		// an agency is chosen again.
		pedido.setAgencia(null);
		pedido.guardarOrder();
		pintarAgencia();
		txtFecha.setText(pedido.getOrder().getCalendario().getTextoFecha());
	}
}
