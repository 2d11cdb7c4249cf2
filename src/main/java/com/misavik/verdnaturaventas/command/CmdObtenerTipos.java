/*
 * Command that searches types by text, agency, consignee, date and a numeric reino through
 * ventas.BuscarTipos and keeps the list for getTipos.
 */
package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.ArticuloVentas;
import com.misavik.verdnaturaventas.model.Tipo;

import java.util.List;

public class CmdObtenerTipos extends CommandBase {

    private ArticuloVentas articulo;
    private List<Tipo> tipos;

    private String cadena = "";
    private int reino;
    private String fecha;
    private int agencia;
    private int consignatario;

    public CmdObtenerTipos(int r, String c, int a, int con, String f) {
        reino = r;
        cadena = c;
        fecha = f;
        agencia = a;
        consignatario = con;
        message = MyApplication.getContext().getString(R.string.error_familias);
    }

    @Override
    protected void Execute() {
        super.Execute();
        // BuscarTipos takes its arguments in its own order (text, agency, consignee, date, reino),
        // not in the constructor's order (reino, text, agency, consignee, date).
        tipos = ventas.BuscarTipos(cadena, agencia, consignatario, fecha, reino);
    }

    public List<Tipo> getTipos() {
        return tipos;
    }
}
