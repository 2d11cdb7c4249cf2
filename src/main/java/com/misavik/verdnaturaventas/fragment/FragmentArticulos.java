/*
 * Loads the stock of articles for one type under the order's parameters and lists them, one row
 * per article on phones and as a grid on larger screens. The parameters and type arrive as
 * parcelables and are saved again on recreation. They must be loaded before onCreateView, which
 * uses the type for the toolbar title and colours. onViewCreated starts CmdObtenerStock, whose
 * finish callback stores the articles and builds the adapter. onResume rebuilds the adapter only
 * after that has happened, and tapping an article opens its detail through ControllerArticulo.
 */
package com.misavik.verdnaturaventas.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.adapter.AdapterArticulos;
import com.misavik.verdnaturaventas.command.CmdObtenerStock;
import com.misavik.verdnaturaventas.controller.ControllerArticulo;
import com.misavik.verdnaturaventas.core.Colores;
import com.misavik.verdnaturaventas.core.UtilsAndroid;
import com.misavik.verdnaturaventas.model.ArticuloVentas;
import com.misavik.verdnaturaventas.model.ParametrosReino;
import com.misavik.verdnaturaventas.model.Tipo;
import com.sollazo.baselibrary.toolbar.ToolbarColores;

import java.util.List;

public class FragmentArticulos extends FragmentBase {
	public static final String TIPO = "TIPO";
	private ParametrosReino parametros;
	private Tipo tipo;
	private List<ArticuloVentas> articulos;
	private AdapterArticulos adapter;
	private RecyclerView lstArticulos;

	@Override
	protected void loadArgs(Bundle b) {
		super.loadArgs(b);
		parametros = b.getParcelable("PARAMETROS");
		tipo = b.getParcelable(TIPO);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("PARAMETROS", parametros);
		outState.putParcelable(TIPO,  tipo);
	}

	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_articulos, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		lstArticulos = (RecyclerView) view.findViewById(R.id.listview_fragment_articulos_articulos);
		view.setBackgroundColor(Color.WHITE);
		progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
		// The progress bar and the list go into the inherited progress and contenedor fields here,
		// before verStock first calls showProgress.
		contenedor = lstArticulos;
		mostrarToolbarFamilias();
		return view;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		verStock();
	}

	public void onResume() {
		super.onResume();
		// articulos stays null until the first stock request finishes, so the first resume after
		// creation skips this and the command's callback builds the adapter instead.
		if(articulos != null) {
			setAdapter();
		}
	}

	public void verStock() {
		showProgress(true);
		// The request is keyed by the date, consignee, agency and chain from the parameters, plus
		// the id of the type.
		CmdObtenerStock cmd = new CmdObtenerStock(
					parametros.getFecha(), parametros.getConsignatario(),
				parametros.getAgencia(), tipo.getId_Tipo(), parametros.getCadena());
		cmd.setOnFinished(new CommandOperation() {
			@Override
			public void Realice(CommandBase cmd) {
				articulos = ((CmdObtenerStock) cmd).getArticulos();
				setAdapter();
				showProgress(false);
			}
		});
		cmd.setErrorManager(new CommandError() {
			@Override
			public void Retry(CommandBase cmd) {
				verStock();
			}

			@Override
			public void Accept(CommandBase cmd) {
				activity.onBackPressed();
			}
		});
		execute(cmd);
	}


	public void mostrarToolbarFamilias() {
		ToolbarColores tool = new ToolbarColores(activity, tipo.getTipo(), true, "buscar_dialog");
		activity.crearToolbar(tool, Colores.getColor(tipo.getReino()), Colores.getColorDark(tipo.getReino()));
	}

	@Override
	public void recalcularPrecios() {
		super.recalcularPrecios();
		// Only redraws the rows already bound; the article list is not fetched again.
		adapter.notifyDataSetChanged();
	}

	public void setAdapter() {
		if (!activity.getResources().getBoolean(R.bool.is_phone)) {
			// On tablets this block runs before the else branch below, which replaces its adapter
			// and layout manager, so what it leaves behind there is the one-time layout animation.
			setListControllerLayout(lstArticulos);
			adapter = new AdapterArticulos(articulos);
			lstArticulos.setAdapter(adapter);
			lstArticulos.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		}

		if (activity.getResources().getBoolean(R.bool.is_phone)) {
			setListControllerLayout(lstArticulos);
			adapter = new AdapterArticulos(articulos);
			lstArticulos.setAdapter(adapter);
			lstArticulos.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		} else {
			adapter = new AdapterArticulos(articulos, true);
			lstArticulos.setAdapter(adapter);
			// The column count is the width from UtilsAndroid.getWidth divided by one item's
			// width, truncated: 1280 px with 300 px items gives 4 columns.
			int spanCount = (int) (UtilsAndroid.getWidth(activity) /
					activity.getResources().getDimension(R.dimen.item_articulo_relacionado_width));
			lstArticulos.setLayoutManager(new GridLayoutManager(activity, spanCount));
		}

		lstArticulos.setItemAnimator(new DefaultItemAnimator());
		adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped view's position in the list picks the article whose detail is shown.
				ArticuloVentas articulo = adapter.getItem(lstArticulos.getChildPosition(v));
				ControllerArticulo.verDetalle(articulo, activity);
			}
		});
	}
}
