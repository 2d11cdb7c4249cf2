// Plain stand-in for the barcode scanner library's camera view (the camera is a device, not rebuilt
// here): it shows that no camera is there, and a code handed in by deliverResult reaches the handler.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result result);
    }

    private ResultHandler resultHandler;
    private boolean camaraIniciada;

    public ZBarScannerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        TextView texto = new TextView(context);
        texto.setText("Cámara no disponible");
        texto.setTextColor(Color.WHITE);
        texto.setGravity(Gravity.CENTER);
        addView(texto, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        camaraIniciada = true;
    }

    public void stopCamera() {
        camaraIniciada = false;
    }

    /**
     * Where a read code comes in: it reaches the handler only while the camera is started.
     */
    public void deliverResult(Result result) {
        if (camaraIniciada && resultHandler != null) {
            resultHandler.handleResult(result);
        }
    }
}
