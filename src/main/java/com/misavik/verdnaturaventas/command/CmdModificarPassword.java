package com.misavik.verdnaturaventas.command;

/**
 * Changes the password of the logged-in user. A refused change shows the server's message.
 */
public class CmdModificarPassword extends CommandBase {

    private String antigua;
    private String nueva;

    public CmdModificarPassword(String antigua, String nueva) {
        this.antigua = antigua;
        this.nueva = nueva;
    }

    @Override
    protected void Execute() {
        super.Execute();
        ventas.ModificarPassword(antigua, nueva);
    }
}
