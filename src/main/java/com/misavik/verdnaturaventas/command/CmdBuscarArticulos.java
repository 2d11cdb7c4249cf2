/*
 * Command that runs an article search through ventas.BuscarArticulos with a text, a date, a
 * consignee id and an agency id, and holds the resulting list for getArticulos.
 */
package com.misavik.verdnaturaventas.command;

import com.misavik.verdnaturaventas.model.ArticuloVentas;

import java.util.List;

public class CmdBuscarArticulos extends CommandBase {

    private String cadena;
    private String fecha;
    private int cid;
    private int aid;

    /**
     * Null until Execute has run; afterwards it holds whatever BuscarArticulos returned.
     */
    private List<ArticuloVentas> articulos;


    public CmdBuscarArticulos(String cadena, String f, int consignatario, int agencia) {
        this.cadena = cadena;
        this.fecha = f;
        this.cid = consignatario;
        this.aid = agencia;
        this.showError = false;
    }

    @Override
    protected void Execute() {
        super.Execute();
        articulos = this.ventas.BuscarArticulos(cadena, fecha, cid, aid);
    }

    public List<ArticuloVentas> getArticulos() {
        return articulos;
    }
}
