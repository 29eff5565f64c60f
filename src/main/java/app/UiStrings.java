/*
 * Holds the app's user-visible text as public static strings. CalendarView copies the month and
 * weekday names into its own arrays when that class loads, so reassigning a field later leaves
 * those arrays unchanged.
 */
package app;

public final class UiStrings {
	public static String nextImageLabel =  "Next Image" ;
	public static String previousImageLabel =  "Previous Image"  ;
	public static String nextMonthLabel =  "Next Month"  ;
	public static String previousMonthLabel =  "Previous Month"  ;
	public static String slideShowLabel =  "Slide Show";
	public static String aboutLabel =  "About"  ;
	public static String hideOptionsLabel =  "Hide Options"  ;
	public static String exitLabel =  "Exit"  ;
	public static String titleText =  "Calender for 2009-10"  ;
	public static String pleaseCheckText =  "Please check"  ;
	public static String phoneDateText =  "Your phone date."  ;
	public static String backLabel =  "Back"  ;
	/**
	 * Kept in Calendar.MONTH order, from 0 for January to 11 for December, which is the index
	 * CalendarView uses for the title.
	 */
	public static String januaryName =  "January"  ;
	public static String februaryName =  "February"  ;
	public static String marchName =  "March"  ;
	public static String aprilName =  "April"  ;
	public static String mayName =  "May"  ;
	public static String juneName =  "June"  ;
	public static String julyName =  "July"  ;
	public static String augustName =  "August"  ;
	public static String septemberName =  "September"  ;
	public static String octoberName =  "October"  ;
	public static String novemberName =  "November"  ;
	public static String decemberName =  "December"  ;
	/**
	 * The weekday header starts on Monday and reuses the Tuesday and Saturday letters in two later
	 * columns.
	 */
	public static String mondayInitial =  "M"  ;
	public static String tuesdayInitial =  "T"  ;
	public static String wednesdayInitial =  "W"  ;
	public static String fridayInitial =  "F"  ;
	public static String saturdayInitial =  "S"  ;
	/**
	 * These three lines fill the invalid-date box, whose width is measured from continueText
	 * alone.
	 */
	public static String invalidDateText =  "InValid Date"  ;
	public static String pressFiveText =  "Press 5"  ;
	public static String continueText =  "to continue..."  ;
}
