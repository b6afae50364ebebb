package com.jalnero.fengyun.vm.user.calendar;

/**
 * One cell of the sign-in calendar: its day of the month, weekday name, and whether it is today
 * and in the month shown.
 */
public class DateEntity {
    public int day;
    public String weekDay;
    public boolean isNowDate;
    public boolean isSelfMonthDate;
}
