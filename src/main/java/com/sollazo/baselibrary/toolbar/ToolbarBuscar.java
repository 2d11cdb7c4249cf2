/*
 * Search toolbar that takes over the activity's toolbar while the user types. It remembers the
 * toolbar's first child and its colours so crearToolbar can put them back, opens the keyboard on
 * its text field and sends the text to the activity's buscar on every change. The search key and
 * the back image both close the keyboard and restore the earlier toolbar, and the back image also
 * sends an empty query.
 */
package com.sollazo.baselibrary.toolbar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollazo.baselibrary.ActivityBase;
import com.sollazo.baselibrary.R;

public class ToolbarBuscar extends RelativeLayout {
    private int color, darkColor;
    private ImageView imgAtras;
    private EditText edtTexto;
    private View viewAnterior;
    private ActivityBase activity;

    public ToolbarBuscar(final Context context){
        super(context);
        LayoutInflater.from(context).inflate(R.layout.toolbar_buscar, this);
        activity = (ActivityBase)context;
        // The earlier toolbar content and colours are captured here, before anything replaces
        // them, so that both exit paths can restore them.
        viewAnterior = ((ActivityBase) context).getToolbar().getChildAt(0);
        color = ((ActivityBase)context).getToolbarColor();
        darkColor = ((ActivityBase)context).getToolbarDarkColor();


        edtTexto = (EditText)findViewById(R.id.edittext_toolbar_buscar_texto);
        ((ActivityBase)context).abrirTeclado(edtTexto);
        edtTexto.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    activity.cerrarTeclado(edtTexto);
                    // Each edit has already reached buscar through the text watcher, so the search
                    // key sends the full text one more time before the toolbar is restored.
                    activity.buscar(edtTexto.getText().toString());

                    activity.crearToolbar(viewAnterior,color,darkColor);
                    return true;
                }
                // Returning false leaves other editor actions to default handling.
                return false;
            }
        });

        edtTexto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                activity.buscar(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgAtras = (ImageView)findViewById(R.id.imageview_toolbar_buscar_atras);
        imgAtras.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.cerrarTeclado(edtTexto);
                activity.crearToolbar(viewAnterior,color,darkColor);
                // The empty query is sent after the toolbar is restored.
                activity.buscar("");
            }
        });


    }
}
