/*
 * Command with no inputs that fetches the article list getArticulos returns through
 * ventas.ObtenerArticulosCompradosUltimaSemana; showError is switched off inside Execute, after
 * super.Execute() has run.
 */
package com.misavik.verdnaturaventas.command;

import com.misavik.verdnaturaventas.model.ArticuloVentas;

import java.util.List;

public class CmdObtenerArticulosCompradosUltimaSemana extends CommandBase {

    private List<ArticuloVentas> articulos;

    @Override
    protected void Execute() {
        super.Execute();
        this.showError = false;
        articulos = ventas.ObtenerArticulosCompradosUltimaSemana();
    }

    public List<ArticuloVentas> getArticulos() {
        return articulos;
    }

}
