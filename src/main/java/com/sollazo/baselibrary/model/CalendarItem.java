package com.sollazo.baselibrary.model;

/**
 * Celda del calendario de ControllerCalendar: una cabecera de dia de la semana (solo value) o un
 * dia (day, month de 0 a 11, year). click indica si se puede elegir.
 */
public class CalendarItem {

    private String value;
    private boolean click;
    private boolean selected;
    private int day;
    private int month;
    private int year;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
