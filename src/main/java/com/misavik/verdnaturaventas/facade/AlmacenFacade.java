/*
 * Singleton client for the "almacen" facade. It fetches Tipo lists for a warehouse and reino by
 * parsing the JSON text returned by ExecList with a TypeToken and dd/MM/yyyy dates. It also sends
 * ticket print requests and discards their result.
 */
package com.misavik.verdnaturaventas.facade;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.misavik.verdnaturaventas.model.Tipo;

import java.util.List;

public class AlmacenFacade extends FacadeBase {
	private static AlmacenFacade INSTANCE = new AlmacenFacade();

	private AlmacenFacade() {
		this.setFacade("almacen");
	}

	public static AlmacenFacade getInstance() {
		return INSTANCE;
	}

	@SuppressWarnings("unchecked")
	public List<Tipo> ObtenerTipos(int warehouse, int reino) {
		String json;
		json = (String) ExecList(List.class, Commands.obtener_tipos, warehouse, reino);
		
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
		return (List<Tipo>) gson.fromJson(json, new TypeToken<List<Tipo>>() {
		}.getType());
	}
	
	public void ImprimirTicket(String ticket, int wid, boolean entrada) {
		Exec(String.class, Commands.imprimir_ticket, ticket, wid, entrada);	
	}
}
