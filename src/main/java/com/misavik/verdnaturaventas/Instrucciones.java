/*
 * Instructions screen that shows FragmentInstrucciones and moves it to the next step when the user
 * opens the drawer the current step points to. marcarInstruccionesLeidas records in default shared
 * preferences that the instructions were read and closes the screen.
 */
package com.misavik.verdnaturaventas;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.misavik.verdnaturaventas.fragment.FragmentInstrucciones;

public class Instrucciones extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        crearToolbar(null);
        cambiarFragment(new FragmentInstrucciones());
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Location 1 advances once the left drawer is open and location 2 once the right
                // one is; other values never advance, and the check runs on each drawer state
                // change.
                int location = ((FragmentInstrucciones)fragmentActivo).getLocation();

                if(location == 1 && drawerLayout.isDrawerOpen(Gravity.LEFT)){
                    ((FragmentInstrucciones)fragmentActivo).setSiguiente();
                }
                if(location == 2 && drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    ((FragmentInstrucciones)fragmentActivo).setSiguiente();
                }
            }
        });

    }

    public void marcarInstruccionesLeidas(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("instrucciones",true);
        // commit writes the flag synchronously, before finish closes the screen.
        editor.commit();
        finish();
    }

}
