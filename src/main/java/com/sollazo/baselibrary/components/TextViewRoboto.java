package com.sollazo.baselibrary.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView con la fuente Roboto-Regular, que setTypeface(String) cambia por otra de
 * assets/fonts, por ejemplo "Roboto-Thin.ttf".
 */
public class TextViewRoboto extends TextView {

    public TextViewRoboto(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface("Roboto-Regular.ttf");
    }

    public void setTypeface(String fuente) {
        // Se conserva el estilo (negrita, cursiva) que tuviera el texto
        int estilo = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fuente), estilo);
    }
}
