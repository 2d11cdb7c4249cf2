package com.misavik.verdnaturaventas.command;

import com.misavik.verdnaturaventas.model.ClienteVentas;

/**
 * Logs in: gets the client of a user and password. No message of its own is set, so a refused
 * login shows the server's message.
 */
public class CmdObtenerCliente extends CommandBase {

    private String user;
    private String pass;
    private ClienteVentas cliente;

    public CmdObtenerCliente(String user, String pass) {
        this.user = user;
        this.pass = pass;
    }

    @Override
    protected void Execute() {
        super.Execute();
        cliente = ventas.ObtenerCliente(user, pass);
    }

    public ClienteVentas getCliente() {
        return cliente;
    }
}
