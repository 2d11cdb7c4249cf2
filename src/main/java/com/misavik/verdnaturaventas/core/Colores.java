/*
 * Turns a category code from Static into a color value from the app resources, in a normal or a
 * darker shade, using the application-wide context from MyApplication. Both lookups return 0 when
 * the code matches no case.
 */
package com.misavik.verdnaturaventas.core;

import android.content.Context;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;

public class Colores
{
	/**
	 * Each case reads the color resource of one category; an unknown code, for example 6, falls
	 * through the switch and leaves 0.
	 */
	public static int getColor(int id)
	{
		int id_color=0;
		Context context= MyApplication.getContext();
		switch (id)
		{
			case Static.FLORES:
				id_color =context.getResources().getColor(R.color.flowers);
				break;
			case Static.PLANTAS:
				id_color =context.getResources().getColor(R.color.plants);
				break;
			case Static.VERDES:
				id_color =context.getResources().getColor(R.color.greens);
				break;
			case Static.ARTIFICIAL:
				id_color =context.getResources().getColor(R.color.artificial);
				break;
			case Static.COMPLEMENTOS:
				id_color =context.getResources().getColor(R.color.supplements);
				break;
			case Static.CONFECCION:
				id_color =context.getResources().getColor(R.color.manufacturing);
				break;

		}
		return id_color;
	}

	public static int getColorDark(int id)
	{
		int id_color=0;
		// Multiplying by 11 turns a base code into its dark code, as Static defines each *_DARK
		// constant as the base code times 11: PLANTAS 2 becomes 22, which is PLANTAS_DARK. The
		// caller must pass the base code, not the dark one.
		id*=11;
		Context context= MyApplication.getContext();
		switch (id)
		{
			case Static.FLORES_DARK:
				id_color =context.getResources().getColor(R.color.flowers_dark);
				break;
			case Static.PLANTAS_DARK:
				id_color =context.getResources().getColor(R.color.plants_dark);
				break;
			case Static.VERDES_DARK:
				id_color =context.getResources().getColor(R.color.greens_dark);
				break;
			case Static.ARTIFICIAL_DARK:
				id_color =context.getResources().getColor(R.color.artificial_dark);
				break;
			case Static.COMPLEMENTOS_DARK:
				id_color =context.getResources().getColor(R.color.supplements_dark);
				break;
			case Static.CONFECCION_DARK:
				id_color =context.getResources().getColor(R.color.manufacturing_dark);
				break;

		}
		return id_color;
	}




}
