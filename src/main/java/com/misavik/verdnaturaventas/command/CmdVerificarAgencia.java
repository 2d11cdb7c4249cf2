/*
 * Command that asks the sales facade whether an agency is valid for a consignee on a date and
 * keeps the boolean answer.
 */
package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;

/**
 * Checks that an agency still serves a consignee on a date.
 */
public class CmdVerificarAgencia extends CommandBase {

    private int consignatario;
    private int agencia;
    private String fecha;
    /**
     * This is false until Execute stores the facade's answer, so isAgenciaValida reports false
     * when read before a run.
     */
    private boolean agenciaValida;

    public CmdVerificarAgencia(int consignatario, int agencia, String fecha) {
        this.consignatario = consignatario;
        this.agencia = agencia;
        this.fecha = fecha;
        message = MyApplication.getContext().getString(R.string.error_verificar_agencia);
    }

    @Override
    protected void Execute() {
        super.Execute();
        agenciaValida = ventas.VerificarAgencia(consignatario, agencia, fecha);
    }

    public boolean isAgenciaValida() {
        return agenciaValida;
    }
}
