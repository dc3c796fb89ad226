package com.talbero.HebrewCalendarBasic;

import static org.junit.Assert.*;

import com.talbero.HebrewCalendarBasic.BuiltInEvent.*;

import org.junit.Test;

import java.util.GregorianCalendar;
import java.util.List;

/** The year lists built from zmanim: holidays, vacations per audience and sector, every day. */
public class BuiltInEventTest {

	/**
	 * Returns the first entry with that Hebrew day and month, or null.
	 */
	static BuiltInEvent find(List<BuiltInEvent> list, int day, int month) {
		for (BuiltInEvent e : list)
			if (e.hebDay == day && e.hebMonth == month)
				return e;
		return null;
	}

	@Test
	public void holidaysOnTheirDatesWithTypesAndPlaces() {
		List<BuiltInEvent> il = BuiltInEvent.getHolidays(5787, true, false);
		BuiltInEvent yk = find(il, 10, 7);
		assertEquals("Yom Kippur", yk.name);
		assertEquals(HolidayType.JewishHoliday, yk.holidayType);
		assertEquals(InOutIsrael.Both, yk.inOutIsrael);
		// GregorianCalendar months are 0-based, so 8 is September.
		assertEquals(new GregorianCalendar(2026, 8, 21).getTime(), yk.greDate);
		assertEquals(HolidayType.Fast, find(il, 3, 7).holidayType);
		assertEquals(HolidayType.RoshHodesh, find(il, 1, 8).holidayType);
		assertEquals("Chanukah 6, Rosh Chodesh Teves", find(il, 30, 9).name);
		BuiltInEvent atzmaut = find(il, 5, 2);
		assertEquals(HolidayType.IsraeliHolidays, atzmaut.holidayType);
		assertFalse(atzmaut.migzarUltra);
		assertTrue(atzmaut.migzarDati);
		assertNull(find(il, 5, 8)); // an ordinary day
		// 16 Nisan: Chol HaMoed in Israel, Yom Tov outside
		assertEquals(InOutIsrael.In, find(il, 16, 1).inOutIsrael);
		assertEquals(InOutIsrael.Out, find(BuiltInEvent.getHolidays(5787, false, false), 23, 7).inOutIsrael);
		// With the third argument true, names are in Hebrew.
		assertEquals("יום כיפור", find(BuiltInEvent.getHolidays(5787, true, true), 10, 7).name);
	}

	@Test
	public void vacationsAreHolidaysOffForTheAudienceAndSector() {
		List<BuiltInEvent> holidays = BuiltInEvent.getHolidays(5787, true, false);
		for (Vacation audience : Vacation.values())
			for (BuiltInEvent e : BuiltInEvent.getVacations(5787, audience, Migzar.General, false))
				assertEquals(find(holidays, e.hebDay, e.hebMonth).nameForHolidays, e.name);
		List<BuiltInEvent> schools = BuiltInEvent.getVacations(5787, Vacation.Schools, Migzar.General, false);
		List<BuiltInEvent> daycares = BuiltInEvent.getVacations(5787, Vacation.Daycares, Migzar.General, false);
		assertNotNull(find(schools, 25, 9)); // Chanukah
		assertNull(find(daycares, 25, 9));
		assertNotNull(find(daycares, 10, 7));
		assertNull(find(daycares, 17, 7)); // Chol HaMoed
		assertNotNull(find(BuiltInEvent.getVacations(5787, Vacation.Nurseries, Migzar.General, false), 17, 7));
		assertNotNull(find(daycares, 5, 2));
		// The same day, 5 Iyar, is a vacation for general daycares but not for the Ultra sector.
		assertNull(find(BuiltInEvent.getVacations(5787, Vacation.Daycares, Migzar.Ultra, false), 5, 2));
		assertNull(find(schools, 1, 8)); // Rosh Chodesh
	}

	@Test
	public void allDaysNamedByTheirHebrewDate() {
		List<BuiltInEvent> days = BuiltInEvent.getAllDays(5787, false); // a leap year
		// One entry per day, so the size equals the days in the Hebrew year that starts on 1
		// Tishrei 5787.
		assertEquals(new JewishDate(5787, 7, 1).getDaysInJewishYear(), days.size());
		assertEquals("1 Tishrei", days.get(0).name);
		BuiltInEvent adarI = find(days, 14, 12);
		assertEquals("14 Adar I", adarI.name);
		assertEquals(new JewishDate(5787, 12, 14).getTime(), adarI.greDate);
		assertEquals("29 Elul", days.get(days.size() - 1).name);
	}
}
