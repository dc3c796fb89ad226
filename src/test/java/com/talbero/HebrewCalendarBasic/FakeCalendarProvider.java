/*
 * Stands in for the device calendar's content provider. The first path segment of each content URI
 * names a table of an in-memory SQLite database, and an optional second segment narrows the call
 * to that _id. install registers the provider under the calendar authority and seeds one calendar.
 * Tests then read state back through count, and can look at every cursor that query handed out.
 * Setting readOnly makes insert throw.
 */
package com.talbero.HebrewCalendarBasic;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The device's calendar (a host) for tests: calendars, events and reminders in an in-memory database. */
public class FakeCalendarProvider extends ContentProvider {
	/**
	 * Created in onCreate, which Robolectric's setup runs before install inserts the seed row.
	 */
	SQLiteDatabase db;
	/**
	 * Every cursor returned by query, in order. They are not closed here, so a test can look at
	 * them afterwards.
	 */
	final List<Cursor> queried = new ArrayList<Cursor>();
	boolean readOnly; // a calendar that takes no new rows

	/** Registers the provider for com.android.calendar with one calendar, id 1, and returns it. */
	public static FakeCalendarProvider install() {
		FakeCalendarProvider provider = Robolectric.setupContentProvider(FakeCalendarProvider.class, CalendarContract.AUTHORITY);
		ContentValues calendar = new ContentValues();
		calendar.put("calendar_displayName", "Home");
		calendar.put("ownerAccount", "me@example.com");
		// As the first row of an empty INTEGER PRIMARY KEY table, the seed calendar gets _id 1.
		provider.db.insert("calendars", null, calendar);
		return provider;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT, ownerAccount TEXT)");
		db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT, dtstart INTEGER,"
				+ " dtend INTEGER, allDay INTEGER, eventTimezone TEXT, hasAlarm INTEGER, hasAttendeeData INTEGER, availability INTEGER)");
		db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, method INTEGER, minutes INTEGER)");
		return true;
	}

	// content://com.android.calendar/<table>[/<id>]
	private String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 2)
			return selection;
		String byId = "_id = " + ContentUris.parseId(uri);
		return selection == null ? byId : "(" + selection + ") AND " + byId;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		Cursor cursor = db.query(uri.getPathSegments().get(0), projection, where(uri, selection), args, null, null, sortOrder);
		queried.add(cursor);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (readOnly)
			throw new IllegalArgumentException("read-only calendar");
		// The row id from db.insert is appended to the URI, so inserting into events returns
		// events/<new id>.
		return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(uri.getPathSegments().get(0), values, where(uri, selection), args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(uri.getPathSegments().get(0), where(uri, selection), args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Counts the rows of a table matching a raw SQL selection, where null means all rows. The
	 * cursor is closed here because it never goes into queried.
	 */
	public int count(String table, String selection) {
		Cursor c = db.query(table, null, selection, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}
}
