/*
 * Lists the order's consignees and makes the tapped one the active consignee. It then pops earlier
 * screens from the back stack and opens FragmentVistas. The TIPO argument, saved across
 * recreation, tells borrarFragments how many screens to pop. A long press instead passes the
 * consignee to AlertConsignatarioDefecto.
 */
package com.misavik.verdnaturaventas.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.adapter.AdapterConsignatarios;
import com.misavik.verdnaturaventas.dialog.AlertConsignatarioDefecto;
import com.misavik.verdnaturaventas.model.Consignatario;

public class FragmentConsignatarios extends FragmentBase {
	public static final String TIPO = "TIPO";
	public static final String TIPO_VISTA = "TIPO_VISTA";
	public static final String TIPO_AGENCIA = "TIPO_AGENCIA";
	private RecyclerView lstConsignatarios;
	private String tipo;

	@Override
	protected void loadArgs(Bundle b) {
		super.loadArgs(b);
		// Defaults to an empty string so the equals checks in borrarFragments never see null; any
		// unknown value pops only one screen.
		tipo = b.getString(TIPO, "");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(TIPO, tipo);
	}

	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Infla el layout del fragmento
		View view = inflater.inflate(R.layout.fragment_consignatarios, container, false);
		lstConsignatarios = (RecyclerView) view.findViewById(R.id.listview_fragment_consignatarios);

		return view;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rellenarLista();
	}

	public void borrarFragments() {
		// Always pops this screen. TIPO_AGENCIA pops two more (three in all, as when opened from
		// FragmentAgencias), and TIPO_VISTA pops one more (two in all).
		activity.onBackPressed();
		if (tipo.equals(TIPO_AGENCIA)) {
			activity.onBackPressed();
			activity.onBackPressed();
		} else if (tipo.equals(TIPO_VISTA)) {
			activity.onBackPressed();
		}
	}


	public void rellenarLista() {
		final AdapterConsignatarios adaptador = new AdapterConsignatarios(pedido.getConsignatarios());

		setListControllerLayout(lstConsignatarios);
		lstConsignatarios.setAdapter(adaptador);
		lstConsignatarios.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		lstConsignatarios.setItemAnimator(new DefaultItemAnimator());

		adaptador.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Consignatario consignatario = adaptador.getItem(lstConsignatarios.getChildPosition(v));
				pedido.setConsignatarioActivo(consignatario);
				borrarFragments();
				// Opened after the pops, so FragmentVistas lands on the shortened back stack.
				activity.cambiarFragment(new FragmentVistas());
			}
		});

		adaptador.setLongclick(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Consignatario consignatario = adaptador.getItem(lstConsignatarios.getChildPosition(v));
				new AlertConsignatarioDefecto(activity, consignatario);
				// Returning true consumes the long press, so the plain click listener does not
				// also fire.
				return true;
			}
		});
	}
}
