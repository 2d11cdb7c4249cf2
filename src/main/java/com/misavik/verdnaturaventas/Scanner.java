/*
 * Camera barcode reader: the ZBar view fills the screen and holds the camera only between onResume
 * and onPause, and a decoded code ends the activity with RESULT_OK and its text under "barcode".
 */
package com.misavik.verdnaturaventas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * Reads a barcode with the camera and returns its text under "barcode".
 */
public class Scanner extends Activity implements ZBarScannerView.ResultHandler {

    private ZBarScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZBarScannerView(this);
        setContentView(scannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on each resume, before the camera starts.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on pause so other apps can use it.
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Intent data = new Intent();
        data.putExtra("barcode", result.getContents());
        setResult(RESULT_OK, data);
        finish();
    }
}
