/*
 * Sends a print job for one ticket number to a warehouse picked from a spinner. The names shown
 * and the warehouse ids are two parallel resource arrays: the spinner position in the first one
 * indexes the second. imprimir runs CmdImprimirTicket with the ticket, that id and the entry flag,
 * and closes the dialog on success.
 */
package com.misavik.verdnaturaventas.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.command.CmdImprimirTicket;

/**
 * Prints the ticket given under "TICKET" on the chosen warehouse's printer, as an entry ticket or
 * not.
 */
public class DialogImprimir extends DialogBase {

    /**
     * Ticket number from the TICKET argument; getInt gives 0 when the argument is missing.
     */
    private int ticket;
    private TextView txtTitulo;
    private Spinner spnAlmacen;
    private CheckBox chkEntrada;
    private Button btnAceptar, btnCancelar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ticket = getArguments().getInt("TICKET");
    }

    @Override
    public View CreateView() {
        View view = inflater.inflate(R.layout.dialog_imprimir, null);

        txtTitulo = (TextView) view.findViewById(R.id.textview_dialog_imprimir_titulo);
        spnAlmacen = (Spinner) view.findViewById(R.id.spinner_dialog_imprimir_almacen);
        chkEntrada = (CheckBox) view.findViewById(R.id.checkbox_dialog_imprimir_entrada);
        btnAceptar = (Button) view.findViewById(R.id.button_dialog_imprimir_aceptar);
        btnCancelar = (Button) view.findViewById(R.id.button_dialog_imprimir_cancelar);
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
        contenedor = (LinearLayout) view.findViewById(R.id.linearlayout_dialog_imprimir);
        return view;
    }

    @Override
    public void onViewCreated() {
        // The ticket number fills the title's placeholder.
        txtTitulo.setText(getString(R.string.dialog_imprimir_titulo, ticket));

        ArrayAdapter<CharSequence> almacenes = ArrayAdapter.createFromResource(activity,
                R.array.dialog_imprimir_almacenes, android.R.layout.simple_spinner_item);
        almacenes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnAlmacen.setAdapter(almacenes);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids sit in the same order as the names shown.
                int wid = getResources().getIntArray(R.array.dialog_imprimir_almacenes_id)[spnAlmacen.getSelectedItemPosition()];
                imprimir(wid, chkEntrada.isChecked());
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void imprimir(final int wid, final boolean entrada) {
        showProgress(true);
        // The command takes the ticket as text, so the int is converted here.
        CmdImprimirTicket cmd = new CmdImprimirTicket(String.valueOf(ticket), wid, entrada);
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                Toast.makeText(activity, activity.getString(R.string.dialog_imprimir_enviado), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                // Retry reuses the warehouse and flag of the failed call, not the spinner's
                // current value.
                imprimir(wid, entrada);
            }

            @Override
            public void Accept(CommandBase cmd) {
                // Keeps the dialog open so another warehouse can be chosen.
                showProgress(false);
            }
        });

        execute(cmd);
    }
}
