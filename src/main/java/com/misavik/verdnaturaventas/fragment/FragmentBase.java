/*
 * Common base for the app's fragments, built on the library base fragment. It keeps the host
 * activity cast to ActivityBase, creates the preferences controller in onCreate and the order
 * controller in onCreateView, and hands subclasses their arguments through loadArgs. The
 * inicializado flag is saved with the instance state and gates one-time entry animations. Both
 * setListControllerLayout and subclasses such as FragmentConfigurarPedido check and set it.
 */
package com.misavik.verdnaturaventas.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;
import android.widget.Toast;

import com.misavik.verdnaturaventas.ActivityBase;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.controller.ControllerPedido;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;

public class FragmentBase extends com.sollazo.baselibrary.fragment.FragmentBase
implements DialogInterface.OnDismissListener {
	private static final String INICIALIZADO = "INICIALIZADO";
	protected ActivityBase activity;
	protected ControllerPedido pedido;
	protected ControllerPreferences preferences;
	protected boolean dialogoAbierto = false;
	protected boolean inicializado = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = new ControllerPreferences();

		Bundle args = getArguments();
		// Saved state takes priority over the original arguments, so subclasses restore what they
		// last wrote in onSaveInstanceState; a missing flag counts as already initialised.
		if (savedInstanceState != null) {
			inicializado = savedInstanceState.getBoolean(INICIALIZADO, true);
			loadArgs(savedInstanceState);
		} else if (args != null) {
			loadArgs(args);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(INICIALIZADO, inicializado);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the activity set in onAttach, so a new controller is made each time the view is
		// created.
		pedido = new ControllerPedido(activity);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an ActivityBase; any other activity fails this cast.
		this.activity = (ActivityBase) activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		dialogoAbierto = false;
	}

	protected void mostrarToast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Empty hook; FragmentArticulos overrides it to redraw its list.
	 */
	public void recalcularPrecios() {}

	public void showElements(View... views) {
		int i = 0;
		for(View v : views) {
			Animation items = AnimationUtils.loadAnimation(activity, R.anim.load_items);
			// Each view starts 50 ms after the previous one: with four views the offsets are 0,
			// 50, 100 and 150 ms.
			items.setStartOffset(i * 50);
			v.startAnimation(items);
			i++;
		}
	}

	public void setListControllerLayout(ListView lst) {
		// Only the first list set up while the flag is false gets the animation; later calls, or a
		// restored fragment whose saved flag was true, leave lists unanimated.
		if(!inicializado) {
			LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.item_controller);
			lst.setLayoutAnimation(controller);
			inicializado = true;
		}
	}

	public void setListControllerLayout(RecyclerView lst) {
		if(!inicializado) {
			LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.item_controller);
			lst.setLayoutAnimation(controller);
			inicializado = true;
		}
	}
}
