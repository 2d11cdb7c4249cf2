package com.sollazo.baselibrary.toolbar;

import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollazo.baselibrary.ActivityBase;
import com.sollazo.baselibrary.R;
import com.sollazo.baselibrary.dialog.DialogBuscar;

/**
 * Contenido de la toolbar: el titulo y, si se piden iconos, el del panel (drawer izquierdo) y el
 * del carrito (drawer derecho). Con buscar igual a BUSCAR_DIALOG muestra tambien la lupa, que abre
 * DialogBuscar. Los colores de fondo los pone ActivityBase.crearToolbar.
 */
public class ToolbarColores extends RelativeLayout {

    public static final String BUSCAR_DIALOG = "buscar_dialog";

    private ActivityBase activity;
    private TextView txtTitulo;
    private ImageView imgPanel, imgBuscar, imgCarrito;
    private View separacion;

    public ToolbarColores(ActivityBase activity, String titulo, boolean iconos) {
        this(activity, titulo, iconos, null);
    }

    public ToolbarColores(ActivityBase activity, String titulo, boolean iconos, String buscar) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.toolbar_colores, this);
        // Ocupa todo el ancho de la toolbar para dejar los iconos a la derecha
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        txtTitulo = (TextView) findViewById(R.id.textview_toolbar_colores_titulo);
        imgPanel = (ImageView) findViewById(R.id.imageview_toolbar_colores_panel);
        imgBuscar = (ImageView) findViewById(R.id.imageview_toolbar_colores_buscar);
        imgCarrito = (ImageView) findViewById(R.id.imageview_toolbar_colores_carrito);
        separacion = findViewById(R.id.view_toolbar_colores_separacion);

        txtTitulo.setText(titulo);

        if (iconos) {
            imgPanel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolbarColores.this.activity.abrirDrawerIzquierdo();
                }
            });
            imgCarrito.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolbarColores.this.activity.abrirDrawerDerecho();
                }
            });
        } else {
            imgPanel.setVisibility(GONE);
            imgCarrito.setVisibility(GONE);
        }

        if (BUSCAR_DIALOG.equals(buscar)) {
            imgBuscar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogBuscar dialog = new DialogBuscar(ToolbarColores.this.activity, R.drawable.ic_action_camera);
                    dialog.show();
                    // The panel's keyboard choice, stored by the app under "teclado_numerico"
                    dialog.setKeyboard(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("teclado_numerico", false));
                }
            });
        } else {
            imgBuscar.setVisibility(GONE);
        }
    }

    /**
     * Texto e iconos oscuros, para una toolbar de fondo claro.
     */
    public void modificarToolbarcoloresClaros() {
        int oscuro = getResources().getColor(R.color.negro);
        txtTitulo.setTextColor(oscuro);
        imgPanel.setColorFilter(oscuro);
        imgBuscar.setColorFilter(oscuro);
        imgCarrito.setColorFilter(oscuro);
    }

    /**
     * Visibilidad (View.VISIBLE, View.GONE...) de la linea bajo la toolbar.
     */
    public void setSeparacion(int visibilidad) {
        separacion.setVisibility(visibilidad);
    }

    public void removeIcons() {
        imgPanel.setVisibility(GONE);
        imgBuscar.setVisibility(GONE);
        imgCarrito.setVisibility(GONE);
    }
}
