/*
 * Search dialog pinned to the top of the screen that passes user input to its owning ActivityBase:
 * each text change goes to autocompletarDialog, the keyboard search action to buscar, a tapped
 * result to clickItemDialogBuscar and an icon tap to clickImagenDialog. The activity answers by
 * calling setResultados, which puts a new adapter on the result list. Views are looked up in
 * onCreate, so setResultados, setKeyboard and getEdtBuscar need the dialog to have been created
 * first. Every dismissal also closes the soft keyboard.
 */
package com.sollazo.baselibrary.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollazo.baselibrary.ActivityBase;
import com.sollazo.baselibrary.R;
import com.sollazo.baselibrary.adapter.AdapterResultadosBusqueda;
import com.sollazo.baselibrary.model.ResultadoBusqueda;

import java.util.ArrayList;
import java.util.List;

public class DialogBuscar extends Dialog {
	public static final String FILE_DIALOG_BUSCAR = "file_dialog_buscar.txt";

	protected ActivityBase activity;
	protected EditText edtBuscar;
	/**
	 * -1 means keep the icon set by the layout.
	 */
	protected int imagenId = -1;
	protected ImageView imgBack, imgIcono;
	protected ListView lstResultados;

	public DialogBuscar(ActivityBase activity) {
		super(activity);
		this.activity = activity;
	}

	public DialogBuscar(ActivityBase activity, int image) {
		super(activity);
		this.activity = activity;
		this.imagenId = image;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_buscar);

		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		// Anchors the dialog at the top centre and copies the width setting of the activity's
		// window.
		wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		wmlp.width = activity.getWindow().getAttributes().width;

		imgIcono = (ImageView) findViewById(R.id.imageview_dialog_buscar_icono);
		if (imagenId != -1) {
			Drawable d = activity.getResources().getDrawable(imagenId);
			imgIcono.setImageDrawable(d);
		}

		imgIcono.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.clickImagenDialog(DialogBuscar.this);
			}
		});

		edtBuscar = (EditText) findViewById(R.id.edittext_dialog_buscar_busqueda);
		edtBuscar.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the search action is consumed; other actions return false so their default
				// handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					dismiss();
					activity.cerrarTeclado(edtBuscar);
					// The dialog is dismissed before the search runs, so buscar is called with the
					// dialog already closing.
					activity.buscar(edtBuscar.getText().toString());
					handled = true;
				}

				return handled;
			}
		});
		
		edtBuscar.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Called on every edit, deletions included, with the full current text.
				activity.autocompletarDialog(s.toString(), DialogBuscar.this);				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) { }
		});

		lstResultados = (ListView) findViewById(R.id.listview_dialog_buscar_resultados);
		
		lstResultados.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll state change hides the keyboard so it does not cover the results.
				activity.cerrarTeclado(edtBuscar);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});

		lstResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ResultadoBusqueda resultado = (ResultadoBusqueda) parent.getItemAtPosition(position);

				onClickItem(resultado);
			}
		});

		imgBack = (ImageView) findViewById(R.id.imageview_dialog_buscar_atras);
		imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.cerrarTeclado(edtBuscar);
				dismiss();
			}
		});

		activity.abrirTeclado(edtBuscar);
	}

	public void setResultados(List<ResultadoBusqueda> resultados) {
		// The results are copied into a new list, so later changes to the caller's list do not
		// reach the adapter.
		List<ResultadoBusqueda> res = new ArrayList<ResultadoBusqueda>();
		res.addAll(resultados);
		AdapterResultadosBusqueda adapter = new AdapterResultadosBusqueda(activity, R.layout.item_resultados_buscar, res);
		lstResultados.setAdapter(adapter);

	}

	/**
	 * Subclasses can override this to change what a tapped result does; the default closes the
	 * dialog before notifying the activity.
	 */
	protected void onClickItem(ResultadoBusqueda resultado) {
		dismiss();
		activity.clickItemDialogBuscar(resultado);
	}

	@Override
	public void dismiss() {
		activity.cerrarTeclado(edtBuscar);
		super.dismiss();
	}

	public int getImagenId() {
		return imagenId;
	}

	public EditText getEdtBuscar() {
		return edtBuscar;
	}

	/**
	 * Replaces the whole input type of the search field with plain number or plain text input.
	 */
	public void setKeyboard(boolean isNumeric) {
		if (isNumeric) {
			edtBuscar.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		} else {
			edtBuscar.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
		}		
	}
}
