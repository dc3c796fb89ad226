package com.talbero.HebrewCalendarBasic;

// zmanim's JewishCalendar (holidays) in this file, not the app's own JewishCalendar
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Built-in calendar event with its Hebrew date, derived Gregorian date, per-audience names and
 * classification flags.
 */
public class BuiltInEvent {
	
	int _id;
	
	public String name, nameForDaily;
	
	public int hebDay,
			hebMonth,
			hebYear,
			specialDate,
			specialDateVacation;
	
	/**
	 * Boxed Booleans, so they can be null when the no-argument constructor is used.
	 */
	public Boolean migzarGeneral, migzarDati, migzarUltra;
	
	public JewishDate jewishDate; 
	
	public Date greDate;
	
	public String nameForHolidays, nameForVacationsSchools, nameForVacationsZaharon, nameForVacationsDaycares, nameForVacationsNurseries;
	
	public enum HolidayType{
		None, JewishHoliday, RoshHodesh, IsraeliHolidays, Fast, TalMatar
	}
	
	public HolidayType holidayType;
	
	public enum InOutIsrael{
		Both, In, Out
	}
	
	public InOutIsrael inOutIsrael;
	
	public enum Vacation{
		Schools,
		Zaharonim,
		Daycares,
		Nurseries
	}
	
	public enum Migzar{
		General, Dati, Ultra
	}
	/**
	 * Defaults: a JewishDate built with its own defaults and the current time as the Gregorian
	 * date.
	 */
	public BuiltInEvent(){
		
		jewishDate = new JewishDate();
		greDate = new Date();
	}

	public BuiltInEvent(int _hebDay, 
			int  _hebMonth, 
			int _hebYear,
			int _specialDate,
			int _specialDateVacation,
			String _nameForHolidays,
			String _nameForVacationsSchools,		
			String _nameForVacationsZaharon,		
			String _nameForVacationsDaycares,
			String _nameForVacationsNurseries,
			Boolean _migzarGeneral,
			Boolean _migzarDati,
			Boolean _migzarUltra,
			HolidayType _holidayType,
			InOutIsrael _inOutIsrael){
	
		hebDay = _hebDay;
		hebMonth = _hebMonth;
		hebYear = _hebYear;
		
		// We give JewishDate the hebrew date for it to build it according to the holiday day.
		// Then JewishDate will know many things about the date of the holiday like the gregorian date.
		jewishDate = new JewishDate();
		// The Hebrew date must be set before reading getTime, since greDate is derived from it and
		// not updated later if hebDay, hebMonth or hebYear change.
		jewishDate.setJewishDate(_hebYear, _hebMonth, _hebDay);
		
		// We take the gregorian date from the built JewishDate
		greDate = jewishDate.getTime();
		
		specialDate = _specialDate;
		
		specialDateVacation = _specialDateVacation;
		
		nameForHolidays = _nameForHolidays;
		
		nameForVacationsSchools = _nameForVacationsSchools;
		nameForVacationsZaharon = _nameForVacationsZaharon;
		nameForVacationsDaycares = _nameForVacationsDaycares;
		nameForVacationsNurseries = _nameForVacationsNurseries;
		
		migzarGeneral = _migzarGeneral;
		migzarDati = _migzarDati;
		migzarUltra = _migzarUltra;
		
		holidayType = _holidayType;
		inOutIsrael = _inOutIsrael;
	}
	
	/**
	 * Strict comparison: an equal date returns false here and in isBeforeGreDate.
	 */
	public boolean isAfterGreDate(Date otherGreDate){
		
		return greDate.after(otherGreDate);
	}
	
	public boolean isBeforeGreDate(Date otherGreDate){
		
		return greDate.before(otherGreDate);
	}

	/**
	 * The holidays and Roshei Chodesh of one Hebrew year, in Israel or outside it; inOutIsrael is
	 * Both when the other place has the same day, else the place asked for. Each day's name is its
	 * holiday name, and the name of each vacation audience is set on the days that audience is off.
	 */
	public static List<BuiltInEvent> getHolidays(int hebYear, boolean inIsrael, boolean hebrewFormat){
		HebrewDateFormatter hdf = new HebrewDateFormatter();
		hdf.setHebrewFormat(hebrewFormat);
		List<BuiltInEvent> list = new ArrayList<BuiltInEvent>();
		JewishCalendar here = firstDay(hebYear, inIsrael), there = firstDay(hebYear, !inIsrael);
		for(; here.getJewishYear() == hebYear; here.forward(Calendar.DATE, 1), there.forward(Calendar.DATE, 1)){
			String name = holidayName(here, hdf);
			if(name.length() == 0)
				continue;
			HolidayType type = holidayType(here);
			BuiltInEvent event = new BuiltInEvent(here.getJewishDayOfMonth(), here.getJewishMonth(), hebYear,
					here.getYomTovIndex(), 0, name,
					isOff(here, Vacation.Schools) ? name : null, isOff(here, Vacation.Zaharonim) ? name : null,
					isOff(here, Vacation.Daycares) ? name : null, isOff(here, Vacation.Nurseries) ? name : null,
					true, true, type != HolidayType.IsraeliHolidays, type,
					name.equals(holidayName(there, hdf)) ? InOutIsrael.Both : (inIsrael ? InOutIsrael.In : InOutIsrael.Out));
			event.name = name;
			list.add(event);
		}
		return list;
	}
	
	/**
	 * The days of one Hebrew year in Israel on which the audience of that sector is off, each named
	 * by its holiday.
	 */
	public static List<BuiltInEvent> getVacations(int hebYear, Vacation audience, Migzar sector, boolean hebrewFormat){
		List<BuiltInEvent> list = new ArrayList<BuiltInEvent>();
		for(BuiltInEvent event : getHolidays(hebYear, true, hebrewFormat)){
			String[] names = {event.nameForVacationsSchools, event.nameForVacationsZaharon, event.nameForVacationsDaycares, event.nameForVacationsNurseries};
			Boolean[] sectors = {event.migzarGeneral, event.migzarDati, event.migzarUltra};
			if(names[audience.ordinal()] != null && sectors[sector.ordinal()]){
				event.name = names[audience.ordinal()];
				list.add(event);
			}
		}
		return list;
	}
	
	/**
	 * Every day of one Hebrew year, each named by its Hebrew day and month.
	 */
	public static List<BuiltInEvent> getAllDays(int hebYear, boolean hebrewFormat){
		HebrewDateFormatter hdf = new HebrewDateFormatter();
		hdf.setHebrewFormat(hebrewFormat);
		List<BuiltInEvent> list = new ArrayList<BuiltInEvent>();
		for(JewishDate day = new JewishDate(hebYear, JewishDate.TISHREI, 1); day.getJewishYear() == hebYear; day.forward()){
			BuiltInEvent event = new BuiltInEvent(day.getJewishDayOfMonth(), day.getJewishMonth(), hebYear, -1, 0,
					null, null, null, null, null, true, true, true, HolidayType.None, InOutIsrael.Both);
			event.name = hdf.formatday(day.getJewishDayOfMonth()) + " " + hdf.formatMonth(day);
			list.add(event);
		}
		return list;
	}
	
	// zmanim's calendar (with the Israeli holidays) on 1 Tishrei of the year
	private static JewishCalendar firstDay(int hebYear, boolean inIsrael){
		JewishCalendar day = new JewishCalendar(hebYear, JewishDate.TISHREI, 1, inIsrael);
		day.setUseModernHolidays(true);
		return day;
	}
	
	// the holiday and the Rosh Chodesh of the day, "" for none
	private static String holidayName(JewishCalendar day, HebrewDateFormatter hdf){
		String holiday = hdf.formatYomTov(day), roshChodesh = hdf.formatRoshChodesh(day);
		return holiday.length() > 0 && roshChodesh.length() > 0 ? holiday + ", " + roshChodesh : holiday + roshChodesh;
	}
	
	private static HolidayType holidayType(JewishCalendar day){
		switch(day.getYomTovIndex()){
		case -1:
			return day.isRoshChodesh() ? HolidayType.RoshHodesh : HolidayType.None;
		case JewishCalendar.FAST_OF_GEDALYAH:
		case JewishCalendar.TENTH_OF_TEVES:
		case JewishCalendar.FAST_OF_ESTHER:
		case JewishCalendar.SEVENTEEN_OF_TAMMUZ:
		case JewishCalendar.TISHA_BEAV:
			return HolidayType.Fast;
		case JewishCalendar.YOM_HASHOAH:
		case JewishCalendar.YOM_HAZIKARON:
		case JewishCalendar.YOM_HAATZMAUT:
		case JewishCalendar.YOM_YERUSHALAYIM:
			return HolidayType.IsraeliHolidays;
		default:
			return HolidayType.JewishHoliday;
		}
	}
	
	/**
	 * Everybody is off on Yom Tov and Yom HaAtzmaut; schools, zaharonim and nurseries on Chol
	 * HaMoed too; schools on Chanukah and Purim too (the text see_vacations_text says the same).
	 */
	private static boolean isOff(JewishCalendar day, Vacation audience){
		if(day.isYomTovAssurBemelacha() || day.getYomTovIndex() == JewishCalendar.YOM_HAATZMAUT)
			return true;
		if(audience == Vacation.Daycares)
			return false;
		if(day.isCholHamoed())
			return true;
		return audience == Vacation.Schools && (day.isChanukah() || day.isPurim());
	}
}
