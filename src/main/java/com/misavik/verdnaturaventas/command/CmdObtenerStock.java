/*
 * Command that requests the stock list for a date, consignee, agency, type and optional search
 * text from ventas.ObtenerStock and exposes it through getArticulos.
 */
package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.ArticuloVentas;

import java.util.List;

public class CmdObtenerStock extends CommandBase {

    private List<ArticuloVentas> articulos;

    private String fecha;
    private int consignatario;
    private int agencia;
    private int tipo;
    private String cadena;

    public CmdObtenerStock(String f, int c, int a, int t, String cad) {
        super();
        fecha = f;
        consignatario = c;
        agencia = a;
        tipo = t;
        cadena = cad;
        // An empty search text is sent as null, so an empty string and no filter reach
        // ObtenerStock the same way; a null cad throws NullPointerException here.
        if (cadena.equals("")) {
            cadena = null;
        }
        message = MyApplication.getContext().getString(R.string.error_stock);
    }

    @Override
    protected void Execute() {
        super.Execute();
        articulos = ventas.ObtenerStock(fecha, consignatario, agencia, tipo, cadena);
    }

    public List<ArticuloVentas> getArticulos() {
        return articulos;
    }
}
