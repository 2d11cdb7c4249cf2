package com.misavik.verdnaturaventas.controller;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.model.ClienteVentas;

/**
 * Settings kept on the phone: the logged-in user and client, the default consignee, and the
 * user's choices for prices, keyboard and notifications.
 */
public class ControllerPreferences {

    private static final String USER = "user";
    private static final String PASS = "pass";
    private static final String CLIENTE = "cliente";
    private static final String CONSIGNATARIO = "consignatario_defecto";
    private static final String TELEFONO = "telefono_registrado";
    private static final String PRECIOS = "ver_precios";
    private static final String NUMERIC = "teclado_numerico";
    private static final String NOTIFICACIONES = "notificaciones";

    private SharedPreferences prefs;

    public ControllerPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
    }

    public String getUser() {
        return prefs.getString(USER, "");
    }

    public String getPass() {
        return prefs.getString(PASS, "");
    }

    public void guardarUsuario(String user, String pass) {
        prefs.edit().putString(USER, user).putString(PASS, pass).commit();
    }

    public boolean usuarioLogueado() {
        return !getUser().equals("");
    }

    /**
     * Logout: the user's data goes; the phone's own choices (prices, keyboard, notifications)
     * stay.
     */
    public void borrarUsuario() {
        prefs.edit().remove(USER).remove(PASS).remove(CLIENTE).remove(CONSIGNATARIO).remove(TELEFONO).commit();
    }

    /**
     * The stored client, or null when nobody has logged in.
     */
    public ClienteVentas recuperarCliente() {
        String json = prefs.getString(CLIENTE, "");
        if (json.equals("")) {
            return null;
        }
        return new Gson().fromJson(json, ClienteVentas.class);
    }

    public void guardarCliente(ClienteVentas cliente) {
        prefs.edit().putString(CLIENTE, new Gson().toJson(cliente)).commit();
    }

    /**
     * 0 means no default consignee was chosen.
     */
    public int getconsignatarioDefecto() {
        return prefs.getInt(CONSIGNATARIO, 0);
    }

    public void setConsignatarioDefecto(int idConsigna) {
        prefs.edit().putInt(CONSIGNATARIO, idConsigna).commit();
    }

    public boolean telefonoRegistrado() {
        return prefs.getBoolean(TELEFONO, false);
    }

    public void registrarTelefono() {
        prefs.edit().putBoolean(TELEFONO, true).commit();
    }

    public boolean verPrecios() {
        return prefs.getBoolean(PRECIOS, true);
    }

    /**
     * Shows the prices if they were hidden, and hides them if they were shown.
     */
    public void setVerPrecios() {
        prefs.edit().putBoolean(PRECIOS, !verPrecios()).commit();
    }

    public boolean isNumeric() {
        return prefs.getBoolean(NUMERIC, false);
    }

    /**
     * Switches between the numeric and the alphabetical keyboard.
     */
    public void setIsNumeric() {
        prefs.edit().putBoolean(NUMERIC, !isNumeric()).commit();
    }

    public boolean recibirNotificaciones() {
        return prefs.getBoolean(NOTIFICACIONES, true);
    }

    /**
     * Turns notifications off if they were on, and on if they were off.
     */
    public void setRecibirNotificaciones() {
        prefs.edit().putBoolean(NOTIFICACIONES, !recibirNotificaciones()).commit();
    }
}
