/*
 * Shows one full-size catalogue picture. The image name arrives as the IMAGEN argument and is kept
 * through saved state. Once the view exists, the picture is downloaded as a PNG into imgFoto by
 * MyApplication.downloadImg with no transform.
 */
package com.misavik.verdnaturaventas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;

public class FragmentImage extends FragmentBase {
    public static final String IMAGEN = "IMAGEN";
    private ImageView imgFoto;
    private String imagen;

    @Override
    protected void loadArgs(Bundle b) {
        super.loadArgs(b);
        imagen = b.getString(IMAGEN);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(IMAGEN,imagen );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_imagen, container, false);
        imgFoto = (ImageView) view.findViewById(R.id.imageView_fragment_imagen_imagen);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The name is placed unencoded between the fixed catalogue path and the .png suffix.
        MyApplication.downloadImg("http://test-www.florafresh.example/vn-image-data/catalog/full/"+imagen+".png", imgFoto,MyApplication.TRANSFORM_NONE);
    }
}
