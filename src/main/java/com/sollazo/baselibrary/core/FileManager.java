/*
 * Saves objects as JSON in the app's private internal storage and reads them back, with Gson using
 * dd/MM/yyyy dates in the typed readers. Every reader goes through readFile, which returns an
 * empty string when the file cannot be opened or read. recuperarFicheroLista turns that into an
 * empty list and recuperarSession into null. Each save replaces the whole file.
 */
package com.sollazo.baselibrary.core;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileManager {

	public static void guardarFichero(String filename, Object objeto, Context context) {
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
		String json = gson.toJson(objeto);

		FileOutputStream outputStream;
		try {
			// MODE_PRIVATE replaces any existing content; any failure is printed and swallowed, so
			// the caller gets no signal.
			outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
			outputStream.write(json.getBytes());
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * tipo may be a TypeToken type when the stored value is generic.
	 */
	public static Object recuperarFichero(String filename, Type tipo, Context context) {
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
		String result = readFile(filename, context);
		
		return gson.fromJson(result, tipo);
	}

	public static <T> List<T> recuperarFicheroLista(String filename, Class<T> tipo, Context context) {
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
		String result = readFile(filename, context);
		JsonParser parser = new JsonParser();
		// A missing or empty file gives an empty list.
		if (result.equals(""))
			return new ArrayList<T>();
		// The top level must be a JSON array. Each element is decoded with the Class so T is not
		// lost to erasure.
		JsonArray array = parser.parse(result).getAsJsonArray();

		List<T> lst = new ArrayList<T>();

		for (JsonElement json : array) {
			T entity = gson.fromJson(json, tipo);
			lst.add(entity);
		}

		return lst;
	}
	
	/**
	 * Uses a plain Gson, so no date format applies, and numbers inside the map come back as Double
	 * values.
	 */
	public static Map<String, Object> recuperarSession(String filename, Context context) {

		String result = readFile(filename, context);
		
		if (result.equals("")) {
			return null;
		} else {
			Gson gson = new Gson();
			return gson.fromJson(result, new TypeToken<HashMap<String, Object>>() {
			}.getType());
		}
		
	}

	public static void borrarFichero(String filename, Context context) {
		File dir = context.getFilesDir();
		File file = new File(dir, filename);
		// The boolean result is ignored, so a missing file passes silently.
		file.delete();
	}

	private static String readFile(String filename, Context context) {
		String result = "";
		String linea;

		try {
			FileInputStream inputStream = context.openFileInput(filename);

			BufferedReader entrada = new BufferedReader(new InputStreamReader(inputStream));
			do {
				// readLine strips line breaks and the lines are joined directly, which leaves JSON
				// content intact.
				linea = entrada.readLine();
				if (linea != null)
					result += linea;
			} while (linea != null);
			inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
