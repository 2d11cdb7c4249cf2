package com.sollazo.baselibrary.core;

import com.sollazo.baselibrary.command.CommandBase;

/**
 * Se ejecuta en el hilo de la interfaz cuando un comando termina sin error.
 */
public interface CommandOperation {
    void Realice(CommandBase cmd);
}
