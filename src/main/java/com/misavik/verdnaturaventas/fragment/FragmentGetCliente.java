/*
 * Reloads the stored client from the server by its stored id, then opens FragmentMain. While this
 * screen waits, the drawer is locked. Both outcomes of the command lead to irMain, so the app
 * moves on even when the reload fails.
 */
package com.misavik.verdnaturaventas.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.Instrucciones;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.command.CmdObtenerClienteById;

/**
 * Start-up screen of a logged-in user: loads the stored client again, then goes to the home
 * screen, opening the instructions on the first run.
 */
public class FragmentGetCliente extends FragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_get_cliente, container, false);
        activity.crearToolbar(null);
        // Locked closed so the menu cannot be opened while the client loads.
        activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        obtenerCliente();
    }

    public void obtenerCliente() {
        // Uses the id of the client saved at login; the reply replaces that stored client.
        CmdObtenerClienteById cmd = new CmdObtenerClienteById(preferences.recuperarCliente().getId_Cliente());
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                preferences.guardarCliente(((CmdObtenerClienteById) cmd).obtenerCliente());
                // Moves on only after the fresh client is stored, so FragmentMain reads the new
                // data.
                irMain();
            }
        });
        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                // Retry runs the whole request again.
                obtenerCliente();
            }

            @Override
            public void Accept(CommandBase cmd) {
                // Goes on with the client stored at the last login.
                irMain();
            }
        });
        execute(cmd);
    }

    private void irMain() {
        activity.cambiarFragment(new FragmentMain());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The flag defaults to false, so the instructions open over the home screen on a first
        // run, or for as long as the flag is not set.
        if (!prefs.getBoolean("instrucciones", false)) {
            activity.startActivity(new Intent(activity, Instrucciones.class));
        }
    }
}
