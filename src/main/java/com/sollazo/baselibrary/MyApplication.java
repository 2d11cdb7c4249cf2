/*
 * Keeps the application context and one shared Picasso instance, both set in onCreate, and loads
 * images from a URL into an ImageView using a shape picked by one of the TRANSFORM codes. The
 * static methods depend on onCreate having already run.
 */
package com.sollazo.baselibrary;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.sollazo.baselibrary.core.CircleTransform;
import com.sollazo.baselibrary.core.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.concurrent.Executors;

public class MyApplication extends Application {
    public static int TRANSFORM_NONE = 100;
    public static int TRANSFORM_CIRCLE = 101;
    public static int TRANSFORM_ROUNDED = 102;
    public static int TRANSFORM_INSIDE = 103;
    private static Context mContext;
    private static Picasso mPicasso;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // A single-thread executor makes Picasso fetch images one at a time.
        mPicasso=new Picasso.Builder(mContext).executor(Executors.newSingleThreadExecutor()).build();
    }

    public static Context getContext() {
        return mContext;
    }


    /**
     * A transform value that matches none of the four codes loads nothing.
     */
    public static void downloadImg(String url, ImageView imgFoto, int transform) {

        if (transform == TRANSFORM_NONE) {
            mPicasso.load(url)
                    .fit().centerCrop()
                    .into(imgFoto);

        } else if (transform == TRANSFORM_CIRCLE) {
            // Unlike the other branches, this one skips fit(), so the image is not resized to the
            // view's bounds.
            mPicasso.load(url)
                    .transform(new CircleTransform())
                    .into(imgFoto);

        } else if (transform == TRANSFORM_ROUNDED) {
            mPicasso.load(url)
                    .transform(new RoundedTransformation(12, 0))
                    .fit()
                    .into(imgFoto);

        } else if (transform == TRANSFORM_INSIDE) {
            mPicasso.load(url)
                    .fit()
                    .into(imgFoto);

        }

    }




}
