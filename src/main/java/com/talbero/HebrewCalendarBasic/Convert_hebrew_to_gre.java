/*
 * Declares an empty public class with no fields or methods.
 */
package com.talbero.HebrewCalendarBasic;

public class Convert_hebrew_to_gre {
}
