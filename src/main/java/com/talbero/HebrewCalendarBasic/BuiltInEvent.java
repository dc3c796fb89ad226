package com.talbero.HebrewCalendarBasic;

import java.util.Date;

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
}
