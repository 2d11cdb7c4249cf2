/*
 * A Picasso Transformation that paints the source through a shader onto a transparent bitmap of
 * the same size. It keeps only a rounded rectangle, inset by margen on each side with corner
 * radius radio, and then recycles the source.
 */
package com.sollazo.baselibrary.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Redondea las esquinas de la imagen con el radio dado, dejando un margen transparente en px.
 */
public class RoundedTransformation implements Transformation {

    private final int radio;
    private final int margen;

    public RoundedTransformation(int radio, int margen) {
        this.radio = radio;
        this.margen = margen;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // With a 100x80 source and margen 4, the rectangle kept runs from (4,4) to (96,76).
        canvas.drawRoundRect(new RectF(margen, margen, source.getWidth() - margen, source.getHeight() - margen),
                radio, radio, paint);

        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // Both parameters are in the key, so Picasso caches results for different radio or margen
        // values separately.
        return "rounded(radio=" + radio + ", margen=" + margen + ")";
    }
}
