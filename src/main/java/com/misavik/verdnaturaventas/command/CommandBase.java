package com.misavik.verdnaturaventas.command;

import com.misavik.verdnaturaventas.facade.AlmacenFacade;
import com.misavik.verdnaturaventas.facade.VentasFacade;

/**
 * The app's commands reach the server through these two facades.
 */
public class CommandBase extends com.sollazo.baselibrary.command.CommandBase {
    protected VentasFacade ventas = VentasFacade.getInstance();
    protected AlmacenFacade almacen = AlmacenFacade.getInstance();
}
