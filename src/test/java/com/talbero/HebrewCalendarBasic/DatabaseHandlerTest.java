/*
 * Builds the app's database by hand in three older schemas, stamps each with its version, then
 * opens it through DatabaseHandler so its upgrade steps run. It checks that the one stored event
 * and its one occurrence read back intact, and that the reminders table exists and is empty.
 * Version 1 has no Holiday_title in events_list_items, version 2 adds it, and version 3 also adds
 * ownerAccount to events_main.
 */
package com.talbero.HebrewCalendarBasic;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	@Test
	public void versions1To3AreUpgradedAndTheirRowsReadBack() {
		Application app = RuntimeEnvironment.getApplication();
		for (int version = 1; version <= 3; version++) {
			File path = app.getDatabasePath(DatabaseHandler.DATABASE_NAME);
			// Deleting first gives each pass an empty file; mkdirs makes sure the databases
			// directory exists before SQLite opens the path directly.
			app.deleteDatabase(DatabaseHandler.DATABASE_NAME);
			path.getParentFile().mkdirs();
			SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
			old.execSQL("CREATE TABLE events_main (id INTEGER PRIMARY KEY, number_of_instances INTEGER, hebrew_day INTEGER,"
					+ " hebrew_month INTEGER, title TEXT, calendar_id INTEGER, Repeat_type INTEGER, description TEXT,"
					+ " Start_from_num INTEGER, Start_year INTEGER, icon INTEGER, Stop_year INTEGER"
					+ (version == 3 ? ", ownerAccount TEXT)" : ")"));
			old.execSQL("CREATE TABLE events_list_items (id INTEGER PRIMARY KEY, id_event_db INTEGER, event_shows INTEGER,"
					+ " gre_date_day INTEGER, gre_date_month INTEGER, gre_date_year INTEGER, heb_date_day INTEGER,"
					+ " heb_date_month INTEGER, heb_date_year INTEGER" + (version > 1 ? ", Holiday_title TEXT)" : ")"));
			old.execSQL("INSERT INTO events_main VALUES (1, 1, 10, 7, 'Dan', 1, 1, 'd', -1, 5785, 0, 5786"
					+ (version == 3 ? ", 'me@example.com')" : ")"));
			old.execSQL("INSERT INTO events_list_items VALUES (1, 1, 5, 2, 10, 2024, 10, 7, 5785" + (version > 1 ? ", 'x')" : ")"));
			// The stored schema version tells the handler which upgrade steps to run when it opens
			// this file on the next line.
			old.setVersion(version);
			old.close();

			DatabaseHandler db = new DatabaseHandler(app);
			List<Event_db> events = db.getAllEvents();
			assertEquals(1, events.size());
			assertEquals("Dan", events.get(0).get_title());
			List<Event_list_item> items = db.getAllEvents_list_item(events.get(0).getID());
			assertEquals(1, items.size());
			assertEquals(2024, items.get(0).get_gre_date_year());
			// A count of 0 shows the reminders table was created by the upgrade, since none of the
			// three old schemas has one.
			assertEquals(0, db.getEventReminder_event_Count());
			db.close();
		}
	}
}
