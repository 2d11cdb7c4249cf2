package com.sollazo.baselibrary.core;

import com.sollazo.baselibrary.command.CommandBase;

/**
 * Gestiona el fallo de un comando: el usuario elige reintentar o aceptar el error.
 */
public interface CommandError {
    void Retry(CommandBase cmd);

    void Accept(CommandBase cmd);
}
