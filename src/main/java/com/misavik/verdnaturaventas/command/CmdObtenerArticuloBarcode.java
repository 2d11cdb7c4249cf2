/*
 * Command that looks up a single article by a scanned code string for a date, consignee and agency
 * through ventas.ObtenerArticuloBarcode, and keeps it for getArticulo.
 */
package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.ArticuloVentas;

public class CmdObtenerArticuloBarcode extends CommandBase {

    private ArticuloVentas articulo;
    private String cadena = "";
    private String fecha;
    private int agencia;
    private int consignatario;

    public CmdObtenerArticuloBarcode(String c, int a, int con, String f) {
        cadena = c;
        fecha = f;
        agencia = a;
        consignatario = con;
        message = MyApplication.getContext().getString(R.string.error_articulo);
    }

    @Override
    protected void Execute() {
        super.Execute();
        // The argument order differs from the constructor's, with consignee before agency here,
        // and the last argument is always 0.
        articulo = ventas.ObtenerArticuloBarcode(fecha, consignatario, agencia, cadena, 0);
    }

    public ArticuloVentas getArticulo() {
        return articulo;
    }
}
