/*
 * Command that fetches one sale article by item id and warehouse id for a date, consignee, agency
 * and type via ventas.ObtenerArticuloVenta, storing it for getArticulo.
 */
package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.ArticuloVentas;

public class CmdObtenerArticuloVenta extends CommandBase {

    private ArticuloVentas articulo;
    private String fecha;
    private int consignatario;
    private int agencia;
    private int tipo;
    private int warehouseId;

    private int itemId;

    public CmdObtenerArticuloVenta(String f, int c, int a, int t, int iid, int wid) {
        fecha = f;
        consignatario = c;
        agencia = a;
        tipo = t;
        itemId = iid;
        warehouseId = wid;
        message = MyApplication.getContext().getString(R.string.error_articulo);
    }

    @Override
    protected void Execute() {
        super.Execute();
        // Arguments go out in the same order the constructor takes them; articulo stays null until
        // Execute runs.
        articulo = ventas.ObtenerArticuloVenta(fecha, consignatario, agencia, tipo, itemId, warehouseId);
    }

    public ArticuloVentas getArticulo() {
        return articulo;
    }
}
