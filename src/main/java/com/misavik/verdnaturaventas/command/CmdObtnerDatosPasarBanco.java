package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.ParamsBanco;

/**
 * Asks the server for the signed fields of the bank page for an amount, date and client.
 */
public class CmdObtnerDatosPasarBanco extends CommandBase {

    private double cantidad;
    private String fecha;
    private int cliente;
    private ParamsBanco datos;

    public CmdObtnerDatosPasarBanco(double cantidad, String fecha, int cliente) {
        this.cantidad = cantidad;
        this.fecha = fecha;
        this.cliente = cliente;
        message = MyApplication.getContext().getString(R.string.error_banco);
    }

    @Override
    protected void Execute() {
        super.Execute();
        datos = ventas.ObtenerDatosPasarBanco(cantidad, fecha, cliente);
    }

    public ParamsBanco getDatos() {
        return datos;
    }
}
