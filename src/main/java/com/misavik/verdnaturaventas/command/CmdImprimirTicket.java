/*
 * Command that sends a ticket string to the warehouse facade for printing; wid selects the
 * warehouse, entrada is passed along unchanged, and the print error text is its message.
 */
package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;

/**
 * Sends a ticket to a warehouse's printer.
 */
public class CmdImprimirTicket extends CommandBase {

    private String ticket;
    private int wid;
    private boolean entrada;

    public CmdImprimirTicket(String ticket, int wid, boolean entrada) {
        this.ticket = ticket;
        this.wid = wid;
        this.entrada = entrada;
        message = MyApplication.getContext().getString(R.string.error_imprimir);
    }

    @Override
    protected void Execute() {
        super.Execute();
        almacen.ImprimirTicket(ticket, wid, entrada);
    }
}
