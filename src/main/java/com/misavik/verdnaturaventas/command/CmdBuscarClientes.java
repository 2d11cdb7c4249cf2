package com.misavik.verdnaturaventas.command;

import com.misavik.verdnaturaventas.model.ClienteVentas;

import java.util.List;

/**
 * Searches clients by text while the search dialog is typed in. Errors are not shown.
 */
public class CmdBuscarClientes extends CommandBase {

    private String cadena;
    private List<ClienteVentas> clientes;

    public CmdBuscarClientes(String cadena) {
        this.cadena = cadena;
        this.showError = false;
    }

    @Override
    protected void Execute() {
        super.Execute();
        clientes = ventas.BuscarClientes(cadena);
    }

    public List<ClienteVentas> getclientes() {
        return clientes;
    }
}
