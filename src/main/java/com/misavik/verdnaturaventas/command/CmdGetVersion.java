/*
 * Command that first prunes the locally stored RECUPERACION list of ticket lines, then asks
 * ventas.GetVersion for a version string that getVersion parses as an int.
 */
package com.misavik.verdnaturaventas.command;

import com.misavik.verdnaturaventas.core.DateControll;
import com.sollazo.baselibrary.core.FileManager;
import com.misavik.verdnaturaventas.model.TicketRecepcionLineas;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CmdGetVersion extends CommandBase{

    private String version;

    @Override
    protected void Execute() {
        super.Execute();
        showError = false;
        removeLines();
        version = ventas.GetVersion();
    }

    /**
     * Integer.parseInt throws NumberFormatException if the string is not a whole number, which
     * includes null before Execute has run.
     */
    public int getVersion() {
        return Integer.parseInt(version);
    }

    public void removeLines() {
        try {
            List<TicketRecepcionLineas> lines = FileManager.recuperarFicheroLista("RECUPERACION", TicketRecepcionLineas.class, activity);
            List<TicketRecepcionLineas> newLines = new ArrayList<>();

            DateControll controll = new DateControll();
            Date today = controll.stringToDate(controll.getNow(), "yyyy-MM-dd");

            // Keep only the lines counted within the last five days
            for (TicketRecepcionLineas l: lines) {
                Date lDate = controll.stringToDate(l.getFechaContar(), "yyyy-MM-dd");
                // With addDays moving the date five days on, a line counted four days ago lands on
                // tomorrow and is kept; one counted five days ago lands on today and is dropped,
                // because the test is strictly greater.
                if (controll.addDays(5, lDate).getTime() > today.getTime()) {
                    newLines.add(l);
                }
            }

            // Any exception earlier in the try, such as an unparsable date, skips this save, so
            // the stored list stays as it was; every exception is caught and ignored.
            FileManager.guardarFichero("RECUPERACION", newLines, activity);
        } catch (Exception e) {

        }
    }

}
