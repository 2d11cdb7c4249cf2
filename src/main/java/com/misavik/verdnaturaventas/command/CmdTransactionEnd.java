/*
 * Command that reports a bank transaction's end state string and transaction id to the sales
 * facade, using the transaction error text; no result is stored.
 */
package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;

/**
 * Reports how a bank transaction ended: "ok" or "ko".
 */
public class CmdTransactionEnd extends CommandBase {

    private String estado;
    private int transaccion;

    public CmdTransactionEnd(String estado, int transaccion) {
        this.estado = estado;
        this.transaccion = transaccion;
        message = MyApplication.getContext().getString(R.string.error_transaccion);
    }

    @Override
    protected void Execute() {
        super.Execute();
        ventas.FinalizarTransaccion(estado, transaccion);
    }
}
