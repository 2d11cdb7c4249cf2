/*
 * Base for the app's DialogFragments. onAttach binds the host activity and creates the preferences
 * and order controllers. onCreateView saves the inflater and asks the subclass for its view, then
 * onViewCreated hands over to the subclass hook. Commands run through the host activity.
 */
package com.misavik.verdnaturaventas.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.sollazo.baselibrary.command.CommandBase;
import com.misavik.verdnaturaventas.ActivityBase;
import com.misavik.verdnaturaventas.controller.ControllerPedido;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;

/**
 * Base of the app's dialogs. Subclasses build their view in CreateView with inflater, set progress
 * and contenedor there, and wire it up in onViewCreated().
 */
public abstract class DialogBase extends DialogFragment {

    protected ActivityBase activity;
    protected ControllerPedido pedido;
    protected ControllerPreferences preferences;
    protected LayoutInflater inflater;
    protected ProgressBar progress;
    protected View contenedor;

    public abstract View CreateView();

    public abstract void onViewCreated();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be the app's ActivityBase.
        this.activity = (ActivityBase) activity;
        preferences = new ControllerPreferences();
        // A new ControllerPedido is made on each attach, bound to this host.
        pedido = new ControllerPedido(this.activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This drops the title bar; the feature must be requested before the dialog shows content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is stored first because CreateView takes no arguments and reads this field.
        this.inflater = inflater;
        return CreateView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated();
    }

    public void showProgress(boolean show) {
        // Views a subclass did not set are left alone.
        if (progress != null) progress.setVisibility(show ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the content's space, so the dialog does not shrink while the progress
        // bar shows.
        if (contenedor != null) contenedor.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The dialog must be attached, since activity is null before onAttach.
     */
    public void execute(CommandBase cmd) {
        activity.execute(cmd);
    }
}
