/*
 * Command behind the agency picker. It fetches the agencies for a consignee and date, then the
 * full view list, and keeps each view that at least one fetched agency points to through
 * getVista().
 */
package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.Agencia;
import com.misavik.verdnaturaventas.model.Vista;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the delivery views and the agencies that serve a consignee on a date. Only the views
 * that have at least one of those agencies are kept.
 */
public class CmdObtenerAgencias extends CommandBase {

    private int consignatario;
    private String fecha;
    private List<Vista> vistas;
    private List<Agencia> agencias;

    public CmdObtenerAgencias(int consignatario, String fecha) {
        this.consignatario = consignatario;
        this.fecha = fecha;
        message = MyApplication.getContext().getString(R.string.error_agencias);
    }

    @Override
    protected void Execute() {
        super.Execute();
        agencias = ventas.ObtenerAgencias(fecha, consignatario);
        // A null answer is treated as empty, so getAgencias never gives null after Execute and no
        // view is kept.
        if (agencias == null) {
            agencias = new ArrayList<>();
        }

        vistas = new ArrayList<>();
        List<Vista> todas = ventas.ObtenerVistas();
        if (todas != null) {
            // The order follows ObtenerVistas, and break adds a view once however many agencies
            // match. For example, agencies with views 2, 2 and 5 against views 1, 2 and 5 give [2,
            // 5].
            for (Vista v : todas) {
                for (Agencia a : agencias) {
                    if (a.getVista() == v.getVista_id()) {
                        vistas.add(v);
                        break;
                    }
                }
            }
        }
    }

    public List<Vista> getVistas() {
        return vistas;
    }

    public List<Agencia> getAgencias() {
        return agencias;
    }
}
