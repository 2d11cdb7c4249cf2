/*
 * Holds one Calendar, set to tomorrow when built, and turns its date into localized weekday and
 * month names, display text and "yyyy-MM-dd" strings. Setters move that calendar to a given date,
 * a millisecond time or the next given weekday. A saved millisecond value keeps an earlier date
 * for callers. Helpers parse and format arbitrary dates, give today's date and add days,
 * independent of the stored calendar.
 */
package com.misavik.verdnaturaventas.core;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateControll
{

    /**
     * Millisecond time of an earlier date, 0 until guardarFechaAntigua or setFechaAntigua stores
     * one.
     */
    private long fechaAntigua= 0;
    /**
     * The working date: every getter and text method reads it, and setFecha and setNextDateByDay
     * change it.
     */
    private Calendar calendario ;
	private int ActualDay;



    public DateControll()
    {

	    calendario =  Calendar.getInstance();
	    /* SUMAMOS UN DÍA A LA FECHA ACTUAL */
	    calendario.add(Calendar.DATE,1);
	    // Number of days in the month that contains tomorrow, computed once here; later setFecha
	    // calls do not update it.
	    ActualDay = calendario.getActualMaximum(Calendar.DAY_OF_MONTH);

    }

    /**
     * Compares the calendar's weekday against each Calendar constant and returns the matching
     * string resource; the empty start value would only survive if no constant matched.
     */
    public String getDayOfWeek()
    {
        String dia = "";

        int dayOfWeek = calendario.get(Calendar.DAY_OF_WEEK);
        if (Calendar.MONDAY == dayOfWeek)
        {
            dia = MyApplication.getContext().getResources().getString(R.string.calendar_monday);
        }
        else if (Calendar.TUESDAY == dayOfWeek)
        {
            dia = MyApplication.getContext().getResources().getString(R.string.calendar_tuesday);
        }
        else if (Calendar.WEDNESDAY == dayOfWeek)
        {
            dia = MyApplication.getContext().getResources().getString(R.string.calendar_wednesday);
        }
        else if (Calendar.THURSDAY == dayOfWeek)
        {
            dia = MyApplication.getContext().getResources().getString(R.string.calendar_thursday);
        }
        else if (Calendar.FRIDAY == dayOfWeek)
        {
            dia = MyApplication.getContext().getResources().getString(R.string.calendar_friday);
        }
        else if (Calendar.SATURDAY == dayOfWeek)
        {
            dia = MyApplication.getContext().getResources().getString(R.string.calendar_saturday);
        }
        else if (Calendar.SUNDAY == dayOfWeek)
        {
            dia = MyApplication.getContext().getResources().getString(R.string.calendar_sunday);
        }

        return dia;
    }

    /**
     * Calendar months are zero-based (JANUARY is 0), so the comparisons use the Calendar constants
     * rather than 1 to 12.
     */
    public String getTextMonth()
    {
        String month ="";

        int month1 = calendario.get(Calendar.MONTH);

        if (month1 == Calendar.JANUARY)
        {
            month = MyApplication.getContext().getResources().getString(R.string.calendar_january);

        }
        else if (Calendar.FEBRUARY == month1)
        {
            month = MyApplication.getContext().getResources().getString(R.string.calendar_february);
        }
        else if (Calendar.MARCH == month1)
        {
            month = MyApplication.getContext().getResources().getString(R.string.calendar_march);
        }
        else if (Calendar.APRIL == month1)
        {
            month = MyApplication.getContext().getResources().getString(R.string.calendar_april);
        }
        else if (Calendar.MAY == month1)
        {
            month = MyApplication.getContext().getResources().getString(R.string.calendar_may);
        }
        else if (Calendar.JUNE == month1)
        {
            month = MyApplication.getContext().getResources().getString(R.string.calendar_june);
        }
        else if (Calendar.JULY == month1)
        {
            month = MyApplication.getContext().getResources().getString(R.string.calendar_july);
        }
        else if (Calendar.AUGUST == month1)
        {
            month = MyApplication.getContext().getResources().getString(R.string.calendar_august);
        }
        else if (Calendar.SEPTEMBER == month1)
        {
            month = MyApplication.getContext().getResources().getString(R.string.calendar_september);
        }
        else if (Calendar.OCTOBER == month1)
        {
            month = MyApplication.getContext().getResources().getString(R.string.calendar_october);
        }
        else if (Calendar.NOVEMBER == month1)
        {
            month = MyApplication.getContext().getResources().getString(R.string.calendar_november);
        }
        else if (Calendar.DECEMBER == month1)
        {
            month = MyApplication.getContext().getResources().getString(R.string.calendar_december);
        }

        return month;
    }

    public String getTextoFecha()
    {
        // Builds, for example, weekday name + ", 5 de " + month name, reading the day number
        // straight from the calendar.
        String fecha = getDayOfWeek() + ", " + calendario.get(Calendar.DAY_OF_MONTH) + " de " + getTextMonth();
        return fecha;
    }


    public String getFormatFecha() {

        // No Locale is passed, so the default locale formats the digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendario.getTime());

    }

    /**
     * Returns null when the text does not match the pattern, after printing the stack trace, so
     * callers must check for null.
     */
    public Date stringToDate(String dateInString,String dateformat)
    {
        DateFormat formatter = new SimpleDateFormat(dateformat, Locale.ENGLISH);
        Date date = null;
        try
        {
            date = formatter.parse(dateInString);

        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return date;

    }

    public String dateToString(Date date,String dateformat)
    {
        SimpleDateFormat df = new SimpleDateFormat(dateformat);
        String formattedDate = df.format(date);
        return formattedDate;
    }

    /**
     * Uses a fresh Calendar, so it is always today's date and ignores the stored calendar.
     */
    public String getNow()
    {
        Calendar calendar = Calendar.getInstance();
        String now = dateToString(calendar.getTime(),"yyyy-MM-dd");

        return now;
    }

    public long getFechaAntigua() {
        return fechaAntigua;
    }

    public void setFechaAntigua(long fechaAntigua) {
        this.fechaAntigua = fechaAntigua;
    }

    public void guardarFechaAntigua()
    {
        // Saves the working date as milliseconds so it can be restored later with setFecha(long).
        this.fechaAntigua = calendario.getTimeInMillis();
    }

    public int getYear()
    {
        int year = calendario.get(Calendar.YEAR);
        return year;
    }

    public int getMonth()
    {
        // Zero-based month, as Calendar stores it: March returns 2.
        int mes = calendario.get(Calendar.MONTH);
        return mes;
    }

    public int getDay()
    {
        int dia = calendario.get(Calendar.DAY_OF_MONTH);
        return dia;
    }

    /**
     * m is zero-based; the hour, minute and second already in the calendar are kept.
     */
    public void setFecha(int y, int m, int d) {
        calendario.set(y, m, d);
    }

    public void setFecha(long fecha)
    {
        calendario.setTimeInMillis(fecha);
    }

    public Calendar getCalendario()
    {
        return calendario;
    }

	public int getActualDay()
	{
		return ActualDay;
	}

	/**
	 * Returns true only when the given date lies before the current instant. Calendar.set keeps
	 * the current time of day, so today's date gives the same milliseconds as now and returns
	 * false, while yesterday returns true.
	 */
	public boolean isDiaMenor(int año, int mes, int dia)
    {
        //comprobamos la fecha que nos llega con la actual

        Calendar calendar = Calendar.getInstance();
        long hoy = calendar.getTimeInMillis();

        calendar.set(año,mes,dia);
        long fecha = calendar.getTimeInMillis();

        if(fecha < hoy)
            return true;

        return false;
    }

	/**
	 * day must be a Calendar.DAY_OF_WEEK value such as Calendar.MONDAY. Starting from today, the
	 * loop adds one day until the weekday matches, so today itself is kept if it already matches,
	 * taking at most six steps.
	 */
	public void setNextDateByDay(int day)
	{
		calendario.setTime(new Date());

		while(day!=calendario.get(Calendar.DAY_OF_WEEK))
		{
			calendario.add(Calendar.DATE, 1);
		}
	}
	/**
	 * Works on a copy held in a new Calendar, so the passed Date is not changed; a negative count
	 * moves the date back.
	 */
	public Date addDays(int days, Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		calendar.add(Calendar.DATE,days);
		return calendar.getTime();
	}
}
