/*
 * Shared constants: numeric category codes with matching dark codes, the external storage path and
 * the base URLs of three image sizes.
 */
package com.misavik.verdnaturaventas.core;

import android.os.Environment;

public class Static
{
	 //--------------------------------------GENERICO-----------------------------------------------

	public final static int FLORES 			= 			1;
	public final static int PLANTAS 		= 			2;
	public final static int COMPLEMENTOS 	= 			3;
	public final static int ARTIFICIAL 		= 			4;
	public final static int VERDES 			= 			5;
	/**
	 * No category uses code 6; Colores and ItemArticuloMain switch on these exact values.
	 */
	public final static int CONFECCION 		= 			7;

	/**
	 * Each dark code is its base code times 11, which Colores.getColorDark relies on when it
	 * multiplies its argument by 11.
	 */
	public final static int FLORES_DARK 		= 			11;
	public final static int PLANTAS_DARK 		= 			22;
	public final static int COMPLEMENTOS_DARK 	= 			33;
	public final static int ARTIFICIAL_DARK 	= 			44;
	public final static int VERDES_DARK 		= 			55;
	public final static int CONFECCION_DARK 	= 			77;


	/**
	 * Read once when the class is loaded.
	 */
	public final static String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * The three URLs differ only in the size folder: full, 200x200 and 900x900. Callers append a
	 * photo key and ".png".
	 */
	public static final String BASE_URL_FULL = "http://test-www.images.example/image-data/catalog/full/";
	public static final String BASE_URL_SMALL = "http://test-www.images.example/image-data/catalog/200x200/";
	public static final String BASE_URL_LARGE = "http://test-www.images.example/image-data/catalog/900x900/";

}
