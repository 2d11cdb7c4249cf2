package com.misavik.verdnaturaventas.facade;

import java.lang.reflect.Type;

/**
 * Common part of the facades: each call goes through FacadeClient under this facade's name.
 */
public class FacadeBase {
	private String facade;

	protected void setFacade(String facade) {
		this.facade = facade;
	}

	/**
	 * Returns the reply parsed as tipo.
	 */
	protected Object Exec(Type tipo, String command, Object... args) {
		return FacadeClient.getInstance().Execute(tipo, facade, command, args);
	}

	/**
	 * Returns the reply as raw JSON text, for the caller to parse with the full list type.
	 */
	protected Object ExecList(Type tipo, String command, Object... args) {
		return FacadeClient.getInstance().ExecuteList(tipo, facade, command, args);
	}
}
