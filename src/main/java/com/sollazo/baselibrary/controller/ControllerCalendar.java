/*
 * Builds the cells of a Monday-first month grid: seven weekday header cells, then the last days of
 * the previous month, the days of the displayed month and the first days of the next month, ending
 * on a Sunday. The displayed month is held both in year/month/day and in the shared calendar
 * field, and addMonthCalendar moves both together. The selected date is kept apart and only marks
 * the matching cell in generateItem. Today's date, captured by initializeCalendar, makes earlier
 * days unclickable only while today's month is displayed, and initializeCalendar must run before
 * setDate because setDate writes into calendar.
 */
package com.sollazo.baselibrary.controller;

import android.content.Context;

import com.sollazo.baselibrary.R;
import com.sollazo.baselibrary.model.CalendarItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ControllerCalendar {

	private Context context;
	private int month;
	private int year;
	private  int day;
	/**
	 * Tracks the displayed month; addMonthCalendar shifts it and generateCurrentDays compares its
	 * month and year with today's.
	 */
	private Calendar calendar;
	/**
	 * Today's month, year and day, fixed when initializeCalendar runs and not updated afterwards.
	 */
	private int actualMonth;
	private int actualYear;
	private  int actualDay;
	/**
	 * Date whose cell gets the selected flag; setDate resets it to the displayed date and
	 * selectDate changes it alone.
	 */
	private  int selectedDay;
	private int selectedMonth;
	private int selectedYear;

	public ControllerCalendar(Context context) {
		this.context = context;
		initializeCalendar();
		// With no date given the displayed month is today's, so today also starts selected.
		setDate(actualYear, actualMonth, actualDay);
	}

	public ControllerCalendar(Context context, int year, int month, int day) {
		this.context = context;
		initializeCalendar();
		setDate(year, month, day);
	}

	/**
	 * Calling this again later also resets calendar to the current moment without changing year,
	 * month or day.
	 */
	public void initializeCalendar() {
		calendar = new GregorianCalendar();
		actualMonth = calendar.get(Calendar.MONTH);
		actualYear = calendar.get(Calendar.YEAR);
		actualDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Month is zero-based as in Calendar, where January is 0.
	 */
	public void setDate(int daYear, int daMonth, int daDay) {
		year = daYear;
		month = daMonth;
		day = daDay;
		selectedYear = daYear;
		selectedMonth = daMonth;
		selectedDay = daDay;

		calendar.set(daYear, daMonth, daDay);
	}

	public List<CalendarItem> generateArrayDays() {
		return getMonthItems(year, month, day);
	}

	/**
	 * Header cells must come first and the fill order must stay as is, because callers lay the
	 * list out seven cells per row; e.g. January 2024 starts on a Monday (0 previous days), has 31
	 * days and February starts on a Thursday (4 next days), giving 7 + 35 cells.
	 */
	public List<CalendarItem> getMonthItems(int year, int month, int day) {
		List<CalendarItem> days = new ArrayList<CalendarItem>();

		getCalendarHeaderDays(days);
		generatePreviousDays(year, month, days);
		generateCurrentDays(days);
		generatePostDays(year, month, days);

		return days;
	}
	
	private void getCalendarHeaderDays(List<CalendarItem> days) {
		String[] dias = { context.getResources().getString(R.string.calendar_monday),
				context.getResources().getString(R.string.calendar_tuesday),
				context.getResources().getString(R.string.calendar_wednesday),
				context.getResources().getString(R.string.calendar_thursday),
				context.getResources().getString(R.string.calendar_friday),
				context.getResources().getString(R.string.calendar_saturday),
				context.getResources().getString(R.string.calendar_sunday) };

		for (String d : dias) {
			CalendarItem item = new CalendarItem();
			item.setValue(d);
			item.setClick(false);
			days.add(item);
		}
	}

	/**
	 * The first day's weekday index is the number of leading cells; e.g. March 2024 starts on a
	 * Friday (4) and February has 29 days, so pDay runs 29-4+1 = 26 up to 29; for January, cal.add
	 * rolls back to December of the year before.
	 */
	private void generatePreviousDays(int year, int month, List<CalendarItem> days) {
		int leftDays = getFirstDayMonth(year, month);

		Calendar cal = generateCalendar(year, month);

		cal.add(Calendar.MONTH, -1);
		int pMonth = cal.get(Calendar.MONTH);
		int pYear = cal.get(Calendar.YEAR);

		int numDaysAnterior = getDaysInMonthInPresentYear(pYear, pMonth);

		while (leftDays != 0) {

			int pDay = numDaysAnterior - leftDays + 1;
			CalendarItem item = generateItem(pYear, pMonth, pDay, false);
			days.add(item);
			leftDays--;
		}
	}

	private void generateCurrentDays(List<CalendarItem> days) {
		int numDays = getDaysInMonthInPresentYear(year, month);

		for (int day = 1; day <= numDays; day++) {
			boolean click = true;

			// Only while today's month and year are displayed are earlier days disabled; every day
			// of any other month, past or future, stays clickable.
			if (day < actualDay && calendar.get(Calendar.MONTH) == actualMonth && calendar.get(Calendar.YEAR) == actualYear) {
				click = false;
			}

			CalendarItem item = generateItem(year, month, day, click);

			days.add(item);
		}
	}

	/**
	 * Fills from the next month's first weekday up to Sunday, so the total is always a whole
	 * number of weeks; when the next month starts on a Monday (0) this adds a full week, days 1 to
	 * 7.
	 */
	private void generatePostDays(int year, int month, List<CalendarItem> days) {
		Calendar cal = generateCalendar(year, month);

		cal.add(Calendar.MONTH, +1);
		int nMonth = cal.get(Calendar.MONTH);
		int nYear = cal.get(Calendar.YEAR);
		int weekday = getFirstDayMonth(nYear, nMonth);

		for (int contador = weekday; contador != 7; contador++) {
			int nDay = contador + 1 - weekday;

			CalendarItem item = generateItem(nYear, nMonth, nDay, false);
			days.add(item);
		}
	}

	private CalendarItem generateItem(int year, int month, int day, boolean click) {
		CalendarItem item = new CalendarItem();
		item.setDay(day);
		item.setMonth(month);
		item.setYear(year);
		item.setValue(day + "");
		item.setClick(click);

		// Leading and trailing cells from neighbouring months can also be marked selected if their
		// date matches.
		if (selectedYear == year && selectedMonth == month && selectedDay == day) {
			item.setSelected(true);
		}

		return item;
	}

	/**
	 * Converts Calendar's Sunday-first DAY_OF_WEEK into a Monday = 0 to Sunday = 6 index matching
	 * the header order.
	 */
	private int getFirstDayMonth(int year, int month) {
		Calendar cal = generateCalendar(year, month);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int weekday = 0;

		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			weekday = 0;
			break;
		case Calendar.TUESDAY:
			weekday = 1;
			break;
		case Calendar.WEDNESDAY:
			weekday = 2;
			break;
		case Calendar.THURSDAY:
			weekday = 3;
			break;
		case Calendar.FRIDAY:
			weekday = 4;
			break;
		case Calendar.SATURDAY:
			weekday = 5;
			break;
		case Calendar.SUNDAY:
			weekday = 6;
			break;
		}
		return weekday;
	}

	private int getDaysInMonthInPresentYear(int year, int month) {
		int days = 0;

		// Months outside 0 to 11 give 0 days, so no cells are added for them.
		if (month >= 0 && month < 12) {

			try {
				Calendar c = Calendar.getInstance();
				// Setting day 1 before getActualMaximum counts leap years, e.g. February 2024
				// gives 29.
				c.set(year, month, 1);
				days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			} catch (Exception e) {
				if (e != null)
					e.printStackTrace();
			}
		}

		return days;
	}

	/**
	 * Returns the localized month name followed by " de " and the year, e.g. the January string
	 * then " de 2024".
	 */
	public String getTextMonth() {
		String text = "";
		int monthNumber = generateCalendar(year, month).get(Calendar.MONTH);
		switch (monthNumber) {
		case Calendar.JANUARY:
			text = text + context.getResources().getString(R.string.january);
			break;
		case Calendar.FEBRUARY:
			text = text + context.getResources().getString(R.string.february);
			break;
		case Calendar.MARCH:
			text = text + context.getResources().getString(R.string.march);
			break;
		case Calendar.APRIL:
			text = text + context.getResources().getString(R.string.april);
			break;
		case Calendar.MAY:
			text = text + context.getResources().getString(R.string.may);
			break;
		case Calendar.JUNE:
			text = text + context.getResources().getString(R.string.june);
			break;
		case Calendar.JULY:
			text = text + context.getResources().getString(R.string.july);
			break;
		case Calendar.AUGUST:
			text = text + context.getResources().getString(R.string.august);
			break;
		case Calendar.SEPTEMBER:
			text = text + context.getResources().getString(R.string.september);
			break;
		case Calendar.OCTOBER:
			text = text + context.getResources().getString(R.string.october);
			break;
		case Calendar.NOVEMBER:
			text = text + context.getResources().getString(R.string.november);
			break;
		case Calendar.DECEMBER:
			text = text + context.getResources().getString(R.string.december);
			break;
		}

		return text + " de " + year;
	}

	/**
	 * Returns a new calendar on day 1 of the given month, keeping the current time of day, so
	 * callers can add to it or read it without moving the shared calendar.
	 */
	public Calendar generateCalendar(int year, int month) {
		Calendar cal = new GregorianCalendar();

		// Start on day 1 so months shorter than today's day do not roll over
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.YEAR, year);

		return cal;
	}

	/**
	 * Calendar.add clamps the day to the target month's length, e.g. January 31 2024 plus 1 month
	 * gives February 29; the selected date is left unchanged.
	 */
	public void addMonthCalendar(int mon) {
		calendar.add(Calendar.MONTH, mon);
		
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Only the stored selection changes; the list must be generated again for the selected flags
	 * to move.
	 */
	public void selectDate(CalendarItem item) {
		selectedYear = item.getYear();
		selectedMonth = item.getMonth();
		selectedDay = item.getDay();
	}

	public int getActualYear() {
		return actualYear;
	}

	public int getActualMonth() {
		return actualMonth;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public int getSelectedYear() {
		return selectedYear;
	}

	public int getSelectedMonth() {
		return selectedMonth;
	}

	public int getSelectedDay() {
		return selectedDay;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

}
