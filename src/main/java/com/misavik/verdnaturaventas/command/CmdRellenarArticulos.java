/*
 * Command that only runs the base Execute step and exposes an article list through getArticulos,
 * which stays null because nothing in this class assigns it.
 */
package com.misavik.verdnaturaventas.command;

import com.misavik.verdnaturaventas.model.ArticuloVentas;

import java.util.List;

public class CmdRellenarArticulos extends CommandBase {

    private List<ArticuloVentas> articulos;

    @Override
    protected void Execute() {
        super.Execute();
    }

    public List<ArticuloVentas> getArticulos() {
        return articulos;
    }
}
