/*
 * Shows a list of agencies passed in through the arguments, under a title and the active
 * consignee's address, and records the agency the user taps on the current order. The arguments
 * are read in loadArgs and written back by onSaveInstanceState. onViewCreated binds them to the
 * views that onCreateView looked up. Tapping the address row opens FragmentConsignatarios in
 * agency mode. Tapping an agency goes through setAgenciaActiva, which either moves on to price
 * recalculation or saves the order and closes the activity.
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
import android.widget.RelativeLayout;

import com.sollazo.baselibrary.components.TextViewRoboto;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.adapter.AdapterAgencias;
import com.misavik.verdnaturaventas.model.Agencia;

import java.util.ArrayList;
import java.util.List;

public class FragmentAgencias extends FragmentBase {
	public static final String VISTA = "VISTA";
	public static final String AGENCIAS = "AGENCIAS";
	private RecyclerView lstAgencias;
	private List<Agencia> agencias;
	private String vista;
	private RelativeLayout rltConsignatario;
	private TextViewRoboto txtTitle, txtConsignatario;

	@Override
	protected void loadArgs(Bundle b) {
		super.loadArgs(b);
		// Both values use the same keys that onSaveInstanceState writes, so a recreated fragment
		// sees the title and list it had before.
		vista = b.getString(VISTA);
		agencias = b.getParcelableArrayList(AGENCIAS);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(VISTA, vista);
		outState.putParcelableArrayList(AGENCIAS, (ArrayList<? extends Parcelable>) agencias);
	}

	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Infla el layout del fragmento
		View view = inflater.inflate(R.layout.fragment_agencia, container, false);

		rltConsignatario = (RelativeLayout) view.findViewById(R.id.relative_agencia_direccion);
		txtConsignatario = (TextViewRoboto) view.findViewById(R.id.text_agencia_consignatario);
		lstAgencias = (RecyclerView) view.findViewById(R.id.listview_agencias);
		txtTitle = (TextViewRoboto) view.findViewById(R.id.textview_agencia_title);

		return view;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		txtConsignatario.setText(getDomicilioConsignatario());
		// The id of this row, relative_agencia_direccion, is the case handled in setClickActions
		// below.
		rltConsignatario.setOnClickListener(new OnClick());
		txtTitle.setTypeface("Roboto-Thin.ttf");
		// The title is shown in lower case, and the lowered value replaces the field, so it is
		// also what gets saved.
		vista = vista.toLowerCase();
		txtTitle.setText(vista);
		rellenarLista();
	}


	public void rellenarLista() {
		final AdapterAgencias adaptador = new AdapterAgencias(agencias);

		setListControllerLayout(lstAgencias);
		lstAgencias.setAdapter(adaptador);
		lstAgencias.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		lstAgencias.setItemAnimator(new DefaultItemAnimator());

		adaptador.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getChildPosition turns the tapped row view into its adapter position, which
				// picks the agency.
				Agencia agencia = adaptador.getItem(lstAgencias.getChildPosition(v));
				setAgenciaActiva(agencia);
			}
		});
	}

	@Override
	protected void setClickActions(int id) {
		super.setClickActions(id);
		switch (id) {
			case R.id.relative_agencia_direccion:
				Bundle args = new Bundle();
				// TIPO_AGENCIA makes FragmentConsignatarios pop three screens once a consignee is
				// chosen, instead of one or two.
				args.putString(FragmentConsignatarios.TIPO,
						FragmentConsignatarios.TIPO_AGENCIA);
				activity.cambiarFragment(new FragmentConsignatarios(), args);
				break;
		}
	}

	public String getDomicilioConsignatario() {
		return pedido.getOrder().getConsignatarioActivo().getDomicilio();
	}

	public void setAgenciaActiva(Agencia agencia) {
		// The current agency is kept as the old one before it is replaced, so the previous choice
		// stays on the order.
		pedido.getOrder().setAgenciaAntigua(pedido.getOrder().getAgencia());
		pedido.setAgencia(agencia);
		// An order with lines gets its prices recalculated for the new agency. An empty order just
		// closes the activity, and its previous date is no longer one to restore.
		if(pedido.getOrder().getRows().size() > 0) {
			activity.cambiarFragment(new FragmentPreciosRecalculados());
		} else {
			pedido.getOrder().getCalendario().setFechaAntigua(0);
			pedido.guardarOrder();
			activity.finish();
		}
	}
}
