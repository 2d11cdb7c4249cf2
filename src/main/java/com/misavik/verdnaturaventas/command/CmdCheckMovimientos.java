/*
 * Command that hands a list of reception ticket lines to ventas.CheckMovimientos during Execute;
 * it keeps no result, and its constructor turns showError off.
 */
package com.misavik.verdnaturaventas.command;

import com.misavik.verdnaturaventas.model.TicketRecepcionLineas;

import java.util.List;

public class CmdCheckMovimientos extends CommandBase {

    private List<TicketRecepcionLineas> movimientos;

    public CmdCheckMovimientos(List<TicketRecepcionLineas> m) {
        this.movimientos = m;
        showError = false;
    }

    @Override
    protected void Execute() {
        super.Execute();
        ventas.CheckMovimientos(movimientos);
    }
}
