/*
 * Holds a longitude and latitude, both 0 unless given; isEmpty treats exactly 0,0 as unset, so a
 * real point at 0,0 also reads as empty.
 */
package com.talbero.HebrewCalendarBasic;

public class LongitudeLatitude {
	double _longitude = 0;
	double _latitude = 0;
	public LongitudeLatitude(){
		_longitude = 0;
		_latitude = 0;
	}
	public LongitudeLatitude(double longitude, double latitude){
		_longitude = longitude;
		_latitude = latitude;
	}
	
	public void set(double longitude, double latitude){
		_longitude = longitude;
		_latitude = latitude;
	}

	public double getLongitude(){
		return _longitude;
	}
	
	public double getLatitude(){
		return _latitude;
	}

	public boolean isEmpty(){
		return  _longitude == 0 && _latitude == 0;
	}
}
