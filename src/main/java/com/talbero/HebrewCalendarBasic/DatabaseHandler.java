/*
 * Stores a Hebrew-calendar app's events, their dated occurrences and their reminders in one SQLite
 * database, through an SQLiteOpenHelper subclass. The three tables are events_main, with one row
 * per event; events_list_items, with Gregorian and Hebrew day, month and year plus a time in
 * milliseconds; and reminders, with integer alert settings. Both child tables carry an id_event_db
 * column that the per-event queries and deletes filter on, and no foreign key is declared between
 * the tables. Each add, get, update, delete and count method gets a database from the helper, maps
 * one model object to or from a row, and returns ids, counts or lists. Schema changes go through
 * onUpgrade, which appends columns and then reruns onCreate.
 */
package com.talbero.HebrewCalendarBasic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * When an existing database file stores a lower version than this, the helper calls onUpgrade
     * with the old number. Raising it for a new column also needs a case there, because the
     * default branch adds nothing and onCreate skips tables that already exist.
     */
    private static final int DATABASE_VERSION = 4;

    // Database Name
    public static final String DATABASE_NAME = "hebrew_cal_rem_db";

    // events_main table name
    private static final String TABLE_EVENTS_MAIN = "events_main";

    // Events_List_items table name
    private static final String TABLE_EVENTS_list_items = "events_list_items";

    // Reminders table name
    private static final String TABLE_REMINDERS = "reminders";

	// events_main Table Columns names
    private static final String KEY_ID = "id";
	/**
	 * The order of columns in the CREATE statement is the order SELECT * returns them, and the
	 * list readers read by position. Here number_of_instances is index 1 and add_event_time is
	 * index 13 in events_main.
	 */
	private static final String KEY_number_of_instances = "number_of_instances";
    private static final String KEY_hebrew_day = "hebrew_day";
	private static final String KEY_hebrew_month = "hebrew_month";
	private static final String KEY_title = "title";
	private static final String KEY_calendar_id = "calendar_id";
	private static final String KEY_Repeat_type = "Repeat_type";
	private static final String KEY_description = "description";
	private static final String KEY_Start_from_num = "Start_from_num";
	private static final String KEY_Start_year = "Start_year";
	private static final String KEY_icon = "icon";
	private static final String KEY_Stop_year = "Stop_year";
    /**
     * ownerAccount and add_event_time are the last two columns of events_main, and onUpgrade
     * appends them in this order to older files.
     */
    private static final String KEY_ownerAccount = "ownerAccount";
    private static final String KEY_add_event_time = "add_event_time";
	
	// events_list_items Table Columns names (also uses KEY_ID)
	private static final String KEY_id_event_db = "id_event_db";
	/**
	 * In events_list_items, id_event_db is index 1 and TimeOfEventInMillis is the last, index 10.
	 * The readers below depend on these positions.
	 */
	private static final String KEY_event_shows = "event_shows";
	private static final String KEY_gre_date_day = "gre_date_day";
	private static final String KEY_gre_date_month = "gre_date_month";
	private static final String KEY_gre_date_year = "gre_date_year";
	private static final String KEY_heb_date_day = "heb_date_day";
	private static final String KEY_heb_date_month = "heb_date_month";
    private static final String KEY_heb_date_year = "heb_date_year";
    /**
     * Holiday_title and TimeOfEventInMillis come last in events_list_items because onUpgrade
     * appends them, in this order, to older databases.
     */
    private static final String KEY_Holiday_title = "Holiday_title";
    private static final String KEY_TimeOfEventInMillis = "TimeOfEventInMillis";
	
	// reminders Table Columns names (also uses KEY_ID and KEY_id_event_db)
    private static final String KEY_reminder_tag = "reminder_tag";
    /**
     * Every reminder column is an INTEGER, so the readers parse all eight positions, 0 to 7, as
     * int.
     */
    private static final String KEY_reminder_time = "reminder_time";
    private static final String KEY_reminder_hour = "reminder_hour";
    private static final String KEY_reminder_type_mail = "reminder_type_mail";
    private static final String KEY_reminder_type_notification = "reminder_type_notification";
    private static final String KEY_reminder_type_App_notification = "reminder_type_App_notification";

	/**
	 * Passing null uses the default cursor factory. No file is opened here; the first
	 * getWritableDatabase or getReadableDatabase call opens it, and that is when onCreate or
	 * onUpgrade runs.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs for a new database file and again at the end of onUpgrade. Each CREATE sits in its own
	 * try block, so a table that already exists throws and is skipped without stopping the tables
	 * after it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		//Creating Events table
        try{
            // Declaring id as INTEGER PRIMARY KEY makes it the row id. Inserts that leave id out
            // therefore get a number assigned by SQLite, and the add methods return that number.
            String CREATE_EVENTS_MAIN_TABLE = "CREATE TABLE " + TABLE_EVENTS_MAIN + "("
                    + KEY_ID + " INTEGER PRIMARY KEY," + KEY_number_of_instances + " INTEGER,"
                    + KEY_hebrew_day + " INTEGER," + KEY_hebrew_month + " INTEGER,"
                    + KEY_title + " TEXT," + KEY_calendar_id + " INTEGER,"
                    + KEY_Repeat_type + " INTEGER," + KEY_description
                    + " TEXT," + KEY_Start_from_num + " INTEGER," + KEY_Start_year
                    + " INTEGER," + KEY_icon + " INTEGER,"
                    + KEY_Stop_year + " INTEGER,"
                    + KEY_ownerAccount + " TEXT,"
                    + KEY_add_event_time + " INTEGER)";

            db.execSQL(CREATE_EVENTS_MAIN_TABLE);
        } catch (Exception e) {}

		//Creating Events_List_items table
        try{
            // The list-item table reuses the column name id for its own key, so its rows are
            // numbered independently of events_main.
            String CREATE_EVENTS_list_items = "CREATE TABLE " + TABLE_EVENTS_list_items + "("
                    + KEY_ID + " INTEGER PRIMARY KEY," + KEY_id_event_db + " INTEGER,"
                    + KEY_event_shows + " INTEGER," + KEY_gre_date_day + " INTEGER,"
                    + KEY_gre_date_month + " INTEGER," + KEY_gre_date_year + " INTEGER,"
                    + KEY_heb_date_day + " INTEGER," + KEY_heb_date_month + " INTEGER,"
                    + KEY_heb_date_year + " INTEGER," + KEY_Holiday_title + " TEXT,"
                    + KEY_TimeOfEventInMillis + " INTEGER)";

            db.execSQL(CREATE_EVENTS_list_items);
       }catch (Exception e) {}

		//Creating reminders table
        try{
            // The reminder table also keeps id_event_db at index 1, so its rows can be fetched or
            // deleted per event.
            String CREATE_TABLE_REMINDERS = "CREATE TABLE " + TABLE_REMINDERS + "("
                    + KEY_ID + " INTEGER PRIMARY KEY," + KEY_id_event_db + " INTEGER,"
                    + KEY_reminder_tag + " INTEGER," + KEY_reminder_time + " INTEGER,"
                    + KEY_reminder_hour + " INTEGER," + KEY_reminder_type_mail + " INTEGER,"
                    + KEY_reminder_type_notification + " INTEGER," + KEY_reminder_type_App_notification
                    + " INTEGER)";

            db.execSQL(CREATE_TABLE_REMINDERS);
        } catch (Exception e) {}
    }

	/**
	 * The case bodies do not fall through. Instead, each case repeats every column that the later
	 * versions added, so a version 1 file gets all four columns in one pass. An oldVersion of 4 or
	 * above adds nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Add the columns introduced after the old version, then create any missing tables
        switch (oldVersion) {
            // From version 1, events_list_items gains Holiday_title and TimeOfEventInMillis, and
            // events_main gains ownerAccount and add_event_time. For each table the calls run in
            // the order the columns appear in onCreate, which keeps positional reads aligned after
            // the append.
            case 1:

                AddColumnToDatabase(db,TABLE_EVENTS_list_items, KEY_Holiday_title, "TEXT");
                AddColumnToDatabase(db,TABLE_EVENTS_MAIN, KEY_ownerAccount, "TEXT");
                AddColumnToDatabase(db,TABLE_EVENTS_MAIN, KEY_add_event_time, "INTEGER");
                AddColumnToDatabase(db,TABLE_EVENTS_list_items, KEY_TimeOfEventInMillis, "INTEGER");

                break;

            // Version 2 already has Holiday_title, so only the three newer columns are appended.
            case 2:

                AddColumnToDatabase(db,TABLE_EVENTS_MAIN, KEY_ownerAccount, "TEXT");
                AddColumnToDatabase(db,TABLE_EVENTS_MAIN, KEY_add_event_time, "INTEGER");
                AddColumnToDatabase(db,TABLE_EVENTS_list_items, KEY_TimeOfEventInMillis, "INTEGER");

                break;

            // Version 3 already has ownerAccount, which leaves add_event_time and
            // TimeOfEventInMillis.
            case 3:

                AddColumnToDatabase(db,TABLE_EVENTS_MAIN, KEY_add_event_time, "INTEGER");
                AddColumnToDatabase(db,TABLE_EVENTS_list_items, KEY_TimeOfEventInMillis, "INTEGER");

                break;

            default:
                break;
        }

        // For tables that already exist, CREATE TABLE throws inside onCreate's try blocks, so this
        // call only creates tables the old file lacks.
        onCreate(db);

    }

    /**
     * Builds one ALTER TABLE statement. For example, (events_main, add_event_time, INTEGER)
     * becomes "ALTER TABLE events_main ADD COLUMN add_event_time INTEGER DEFAULT 0". A TEXT column
     * gets no default, so old rows hold null there, and the readers take text columns through
     * getString without parsing. ALTER TABLE places the new column after all existing ones.
     */
    private void AddColumnToDatabase(SQLiteDatabase db, String TableToEditName, String ColumnToAdded, String ColumnType){
        db.execSQL("ALTER TABLE " + TableToEditName + " ADD COLUMN "
                + ColumnToAdded + " " + ColumnType
                // rows already stored get 0, not null, in a new number column: the readers parse every number column
                + (ColumnType.equals("INTEGER") ? " DEFAULT 0" : ""));
    }

    /**
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */

    // Adding new event
	public long addEvent(Event_db event) {
		// Fields are copied into ContentValues by column name, so their order here does not
		// matter. id is never put, which lets SQLite assign it.
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();

        values.put(KEY_number_of_instances, event.get_number_of_instances()); // Event number of instances
		values.put(KEY_hebrew_day, event.get_hebrew_day()); // Event hebrew day
		values.put(KEY_hebrew_month, event.get_hebrew_month()); // Event hebrew month
		values.put(KEY_title, event.get_title()); // Event title
		values.put(KEY_calendar_id, event.get_calendar_id()); // Event calendar id
		values.put(KEY_Repeat_type, event.get_Repeat_type()); // Event repeat type
		values.put(KEY_description, event.get_description()); // Event description
		values.put(KEY_Start_from_num, event.get_Start_from_num()); // Event Start from number
		values.put(KEY_Start_year, event.get_Start_year()); // Event Start year
		values.put(KEY_icon, event.get_icon()); // Event icon
		values.put(KEY_Stop_year, event.get_Stop_year()); // Event Stop year
        values.put(KEY_ownerAccount, event.get_ownerAccount()); // Event owner account
        values.put(KEY_add_event_time, event.get_add_event_time()); // Event add event time

		// Inserting Row
		long id = db.insert(TABLE_EVENTS_MAIN, null, values);

		// The new id is kept in a local so it can be returned after the close. The next call
		// reopens the database through the helper.
		db.close(); // Closing database connection

        // insert returns the new row id, or -1 if the insert failed.
        return id;
	}

    // Adding new event_list item
    public long addEvent_list_item(Event_list_item event) {
        // Follows the same pattern as addEvent for the list-item table: values are put by name, id
        // is left out, and the row id or -1 is returned after the close.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_id_event_db, event.get_id_event_db()); // Event list item id from events full list
        values.put(KEY_event_shows, event.get_event_shows()); // Event cont shows
        values.put(KEY_gre_date_day, event.get_gre_date_day()); // Event gre day
        values.put(KEY_gre_date_month, event.get_gre_date_month()); // Event gre month
        values.put(KEY_gre_date_year, event.get_gre_date_year()); // Event gre year
        values.put(KEY_heb_date_day, event.get_heb_date_day()); // Event heb day
        values.put(KEY_heb_date_month, event.get_heb_date_month()); // Event heb month
        values.put(KEY_heb_date_year, event.get_heb_date_year()); // Event heb year
        values.put(KEY_Holiday_title, event.get_Holiday_title()); // Event Holiday title
        values.put(KEY_TimeOfEventInMillis, event.get_TimeOfEventInMillis()); // Event TimeOfEventInMillis

        // Inserting Row
        long id = db.insert(TABLE_EVENTS_list_items, null, values);

        db.close(); // Closing database connection
        return id;
    }

    // Adding new Reminder_event
    public long addEvent_REMINDERS(Reminder_event event) {
        // Follows the same pattern for reminders. All seven values are ints taken from the
        // Reminder_event getters.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_id_event_db, event.get_id_event_db()); // Reminder_event id_event_db in Event database
        values.put(KEY_reminder_tag, event.get_reminder_tag()); // Reminder_event tag
        values.put(KEY_reminder_time, event.get_reminder_time()); // Reminder_event time
        values.put(KEY_reminder_hour, event.get_reminder_hour()); // Reminder_event hour
        values.put(KEY_reminder_type_mail, event.get_reminder_type_mail()); // Reminder_event type mail
        values.put(KEY_reminder_type_notification, event.get_reminder_type_notification()); // Reminder_event notification
        values.put(KEY_reminder_type_App_notification, event.get_reminder_type_App_notification()); // Reminder_event App notification

            // Inserting Row
            long id = db.insert(TABLE_REMINDERS, null, values);
            db.close(); // Closing database connection
            return id;

    }

	// Getting single events
    public Event_db getEvent(long id) {
		SQLiteDatabase db = this.getReadableDatabase();
		
		// The projection lists the columns in the same order as the Event_db constructor's
		// arguments, so cursor index i feeds argument i. The id is bound as a selection argument
		// rather than joined into the SQL.
		Cursor cursor = db.query(TABLE_EVENTS_MAIN, new String[] { KEY_ID,
				KEY_number_of_instances, KEY_hebrew_day, KEY_hebrew_month, KEY_title,
                KEY_calendar_id, KEY_Repeat_type, KEY_description,
                KEY_Start_from_num, KEY_Start_year, KEY_icon,
                KEY_Stop_year, KEY_ownerAccount, KEY_add_event_time }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		// Numeric columns are fetched as strings and parsed: add_event_time at index 13 as long,
		// the others as int. Title and description at 4 and 7, and ownerAccount at 12, pass
		// through as text.
		Event_db event = new Event_db(Integer.parseInt(cursor.getString(0)),
                Integer.parseInt(cursor.getString(1)), Integer.parseInt(cursor.getString(2)),
                Integer.parseInt(cursor.getString(3)), cursor.getString(4),
                Integer.parseInt(cursor.getString(5)), Integer.parseInt(cursor.getString(6)),
                cursor.getString(7), Integer.parseInt(cursor.getString(8)),
                Integer.parseInt(cursor.getString(9)), Integer.parseInt(cursor.getString(10)),
                Integer.parseInt(cursor.getString(11)), cursor.getString(12),
                Long.parseLong(cursor.getString(13)));

		// Only the cursor is closed here; the database handle stays with the helper.
		cursor.close();
		// return event
		return event;
	}

    // Getting single event_list_item by id (id is events_list_items table)
    public Event_list_item getEvent_list_item(long id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Follows the same projection-order rule as getEvent, with eleven columns. Holiday_title
        // at 9 is read as text and TimeOfEventInMillis at 10 is parsed as long.
        Cursor cursor = db.query(TABLE_EVENTS_list_items, new String[] { KEY_ID,
                KEY_id_event_db, KEY_event_shows, KEY_gre_date_day, KEY_gre_date_month, KEY_gre_date_year,
                KEY_heb_date_day, KEY_heb_date_month, KEY_heb_date_year, KEY_Holiday_title,
                KEY_TimeOfEventInMillis }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        Event_list_item event = new Event_list_item(Integer.parseInt(cursor.getString(0)),
                Integer.parseInt(cursor.getString(1)), Integer.parseInt(cursor.getString(2)),
                Integer.parseInt(cursor.getString(3)), Integer.parseInt(cursor.getString(4)),
                Integer.parseInt(cursor.getString(5)), Integer.parseInt(cursor.getString(6)),
                Integer.parseInt(cursor.getString(7)), Integer.parseInt(cursor.getString(8)),
                cursor.getString(9), Long.parseLong(cursor.getString(10)));

        cursor.close();
        // return event list item
        return event;
    }

    // Getting single Reminders by id (id is reminders table)
    public Reminder_event getEvent_Reminders(long id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_REMINDERS, new String[] { KEY_ID,
                        KEY_id_event_db, KEY_reminder_tag, KEY_reminder_time, KEY_reminder_hour, KEY_reminder_type_mail,
                        KEY_reminder_type_notification, KEY_reminder_type_App_notification }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // All eight reminder columns are parsed as int, in the projection order given above.
        Reminder_event event = new Reminder_event(Integer.parseInt(cursor.getString(0)),
                Integer.parseInt(cursor.getString(1)),Integer.parseInt(cursor.getString(2)),
                Integer.parseInt(cursor.getString(3)),Integer.parseInt(cursor.getString(4)),
                Integer.parseInt(cursor.getString(5)),Integer.parseInt(cursor.getString(6)),
                Integer.parseInt(cursor.getString(7)));

        cursor.close();
        // return reminder
        return event;
    }

	// Getting All Events
	public List<Event_db> getAllEvents() {
		List<Event_db> eventList = new ArrayList<Event_db>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_EVENTS_MAIN + " ORDER BY " + KEY_ID + " DESC ";

        // Any open handle serves a read. SELECT * returns the columns in table order, and the
        // setters follow them by index 0 to 13, so the column order in onCreate and the append
        // order in onUpgrade must not change. The query sorts the highest id first.
        SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			// Entered only when moveToFirst found a row, so an empty table yields an empty list.
			do {
				Event_db event = new Event_db();
				event.setID(Integer.parseInt(cursor.getString(0)));
                event.set_number_of_instances(Integer.parseInt(cursor.getString(1)));
                event.set_hebrew_day(Integer.parseInt(cursor.getString(2)));
				event.set_hebrew_month(Integer.parseInt(cursor.getString(3)));
				event.set_title(cursor.getString(4));
				event.set_calendar_id(Integer.parseInt(cursor.getString(5)));
                event.set_Repeat_type(Integer.parseInt(cursor.getString(6)));
                event.set_description(cursor.getString(7));
                event.set_Start_from_num(Integer.parseInt(cursor.getString(8)));
                event.set_Start_year(Integer.parseInt(cursor.getString(9)));
				event.set_icon(Integer.parseInt(cursor.getString(10)));
				event.set_Stop_year(Integer.parseInt(cursor.getString(11)));
                event.set_ownerAccount(cursor.getString(12));
                // Rows that an upgrade gave add_event_time hold 0 through the column default, so
                // this parse succeeds for them.
                event.set_add_event_time(Long.parseLong(cursor.getString(13)));
                // Adding event to list
				eventList.add(event);
			} while (cursor.moveToNext());
		}

		cursor.close();
		// return event list
		return eventList;
	}


    // Getting All Events by serch
    public List<Event_db> getAllEvents_bySearch(int holiday_type, String title, int position) {
        // Builds a WHERE and an ORDER BY clause from three inputs. For example, holiday_type -2,
        // title "Rosh" and position 2 give "... WHERE title LIKE '%Rosh%' AND hebrew_month = -2
        // ORDER BY title".
        List<Event_db> eventList = new ArrayList<Event_db>();
        // Select All Query - search
        String type_symbol = "";

        // holiday_type picks a filter on hebrew_month. -1 keeps every row with a month of 0 or
        // more; -2 and -3 keep rows stored with that same negative value; 0 keeps rows stored with
        // -1.
        if (holiday_type == -1) {
            type_symbol = " > -1 ";
        }
        if (holiday_type == -2) {
            type_symbol = " = -2 ";
        }
        if (holiday_type == -3) {
            type_symbol = " = -3 ";
        }
        // Any other holiday_type leaves type_symbol empty. The condition then ends with the bare
        // column, and SQLite keeps rows whose hebrew_month is nonzero.
        if (holiday_type == 0) {
            type_symbol = " = -1 ";
        }

        //by date
        String orderByType = KEY_add_event_time;
        // These defaults give newest-added first, and they also apply when position is outside 0
        // to 4.
        String desc = " DESC";

        // position chooses the sort order: 0 is newest added first, 1 oldest first, 2 title
        // ascending, 3 title descending, and 4 by Hebrew month and then day.
        if (position == 0) {
            orderByType = KEY_add_event_time;
            desc = " DESC";
        }

        if (position == 1) {
            orderByType = KEY_add_event_time;
            desc = "";
        }

        //by alphabet
        if (position == 2) {
            orderByType = KEY_title;
            desc = "";
        }

        if (position == 3) {
            orderByType = KEY_title;
            desc = " DESC";
        }

        //by yearly order
        if (position == 4) {
            // The two comma-joined columns sort by month and, within a month, by day, both
            // ascending.
            orderByType = KEY_hebrew_month + "," + KEY_hebrew_day;
            desc = "";
        }
        // Single quotes in the title are doubled so they stay inside the LIKE literal: "it's"
        // becomes '%it''s%'. An empty title gives '%%', which matches every non-null title.
        String selectQuery = "SELECT  * FROM " + TABLE_EVENTS_MAIN + " WHERE " + KEY_title + " LIKE '%" + title.replace("'","''") + "%' AND " + KEY_hebrew_month + type_symbol + " ORDER BY " + orderByType + desc;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // The row layout and index reads are the same as in getAllEvents, since both
                // select every column of events_main.
                Event_db event = new Event_db();
                event.setID(Integer.parseInt(cursor.getString(0)));
                event.set_number_of_instances(Integer.parseInt(cursor.getString(1)));
                event.set_hebrew_day(Integer.parseInt(cursor.getString(2)));
                event.set_hebrew_month(Integer.parseInt(cursor.getString(3)));
                event.set_title(cursor.getString(4));
                event.set_calendar_id(Integer.parseInt(cursor.getString(5)));
                event.set_Repeat_type(Integer.parseInt(cursor.getString(6)));
                event.set_description(cursor.getString(7));
                event.set_Start_from_num(Integer.parseInt(cursor.getString(8)));
                event.set_Start_year(Integer.parseInt(cursor.getString(9)));
                event.set_icon(Integer.parseInt(cursor.getString(10)));
                event.set_Stop_year(Integer.parseInt(cursor.getString(11)));
                event.set_ownerAccount(cursor.getString(12));
                event.set_add_event_time(Long.parseLong(cursor.getString(13)));
                // Adding event to list
                eventList.add(event);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return event list
        return eventList;
    }

    // Getting All Events_list_item of an event
    public List<Event_list_item> getAllEvents_list_item(int event_db_id) {
        List<Event_list_item> eventList = new ArrayList<Event_list_item>();

        // event_db_id is an int, so joining it into the SQL needs no quoting. There is no ORDER
        // BY, so rows come in whatever order SQLite returns them.
        String selectQuery = "SELECT  * FROM " + TABLE_EVENTS_list_items + " WHERE " + KEY_id_event_db + " = " + event_db_id;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Indices 0 to 10 follow the column order of events_list_items. Only Holiday_title
                // is left unparsed.
                Event_list_item event = new Event_list_item();
                event.setID(Integer.parseInt(cursor.getString(0)));
                event.set_id_event_db(Integer.parseInt(cursor.getString(1)));
                event.set_event_shows(Integer.parseInt(cursor.getString(2)));
                event.set_gre_date_day(Integer.parseInt(cursor.getString(3)));
                event.set_gre_date_month(Integer.parseInt(cursor.getString(4)));
                event.set_gre_date_year(Integer.parseInt(cursor.getString(5)));
                event.set_heb_date_day(Integer.parseInt(cursor.getString(6)));
                event.set_heb_date_month(Integer.parseInt(cursor.getString(7)));
                event.set_heb_date_year(Integer.parseInt(cursor.getString(8)));
                event.set_Holiday_title(cursor.getString(9));
                // Rows that an upgrade gave TimeOfEventInMillis hold the default 0, so
                // Long.parseLong succeeds for them.
                event.set_TimeOfEventInMillis(Long.parseLong(cursor.getString(10)));
                // Adding event list to list
                eventList.add(event);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return event list
        return eventList;
    }

    // Getting All Events_list_item of an event
    public List<Event_list_item> getAllEvents_list_item_desc(int event_db_id) {
        List<Event_list_item> eventList = new ArrayList<Event_list_item>();

        // Latest stored first: the rows are ordered by their own id.
        String selectQuery = "SELECT  * FROM " + TABLE_EVENTS_list_items + " WHERE " + KEY_id_event_db + " = " + event_db_id + " order by " + KEY_ID + " desc";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // The same eleven index reads as getAllEvents_list_item, applied to rows in
                // descending id order.
                Event_list_item event = new Event_list_item();
                event.setID(Integer.parseInt(cursor.getString(0)));
                event.set_id_event_db(Integer.parseInt(cursor.getString(1)));
                event.set_event_shows(Integer.parseInt(cursor.getString(2)));
                event.set_gre_date_day(Integer.parseInt(cursor.getString(3)));
                event.set_gre_date_month(Integer.parseInt(cursor.getString(4)));
                event.set_gre_date_year(Integer.parseInt(cursor.getString(5)));
                event.set_heb_date_day(Integer.parseInt(cursor.getString(6)));
                event.set_heb_date_month(Integer.parseInt(cursor.getString(7)));
                event.set_heb_date_year(Integer.parseInt(cursor.getString(8)));
                event.set_Holiday_title(cursor.getString(9));
                event.set_TimeOfEventInMillis(Long.parseLong(cursor.getString(10)));
                // Adding event list to list
                eventList.add(event);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return event list
        return eventList;
    }


    // Getting All Events_list_item of an event sorted by TimeOfEventInMillis
    public List<Event_list_item> getAllEvents_list_item_soryByAdd_event_time(int event_db_id) {
        List<Event_list_item> eventList = new ArrayList<Event_list_item>();

        // Sorts ascending by TimeOfEventInMillis, so the earliest occurrence comes first. Rows
        // holding the upgrade default of 0 sort ahead of every positive time.
        String selectQuery = "SELECT  * FROM " + TABLE_EVENTS_list_items + " WHERE " + KEY_id_event_db + " = " + event_db_id + " order by " + KEY_TimeOfEventInMillis ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Event_list_item event = new Event_list_item();
                event.setID(Integer.parseInt(cursor.getString(0)));
                event.set_id_event_db(Integer.parseInt(cursor.getString(1)));
                event.set_event_shows(Integer.parseInt(cursor.getString(2)));
                event.set_gre_date_day(Integer.parseInt(cursor.getString(3)));
                event.set_gre_date_month(Integer.parseInt(cursor.getString(4)));
                event.set_gre_date_year(Integer.parseInt(cursor.getString(5)));
                event.set_heb_date_day(Integer.parseInt(cursor.getString(6)));
                event.set_heb_date_month(Integer.parseInt(cursor.getString(7)));
                event.set_heb_date_year(Integer.parseInt(cursor.getString(8)));
                event.set_Holiday_title(cursor.getString(9));
                event.set_TimeOfEventInMillis(Long.parseLong(cursor.getString(10)));
                // Adding event list to list
                eventList.add(event);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return event list
        return eventList;
    }

    // Getting All Events_list_item
    public List<Event_list_item> getAllEvents_list_item() {
        List<Event_list_item> eventList = new ArrayList<Event_list_item>();

        // Returns every list item of every event, with no filter and no set order.
        String selectQuery = "SELECT  * FROM " + TABLE_EVENTS_list_items;

        // The try wraps both the open and the loop. On any exception the method returns the items
        // read so far, or an empty list if the failure came first, instead of throwing.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Event_list_item event = new Event_list_item();
                    event.setID(Integer.parseInt(cursor.getString(0)));
                    event.set_id_event_db(Integer.parseInt(cursor.getString(1)));
                    event.set_event_shows(Integer.parseInt(cursor.getString(2)));
                    event.set_gre_date_day(Integer.parseInt(cursor.getString(3)));
                    event.set_gre_date_month(Integer.parseInt(cursor.getString(4)));
                    event.set_gre_date_year(Integer.parseInt(cursor.getString(5)));
                    event.set_heb_date_day(Integer.parseInt(cursor.getString(6)));
                    event.set_heb_date_month(Integer.parseInt(cursor.getString(7)));
                    event.set_heb_date_year(Integer.parseInt(cursor.getString(8)));
                    event.set_Holiday_title(cursor.getString(9));
                    event.set_TimeOfEventInMillis(Long.parseLong(cursor.getString(10)));
                    // Adding event list to list
                    eventList.add(event);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e){};

        // return event list
        return eventList;
    }


    // Getting All Reminder_event of an event
    public List<Reminder_event> getAllReminder_event(int event_db_id) {
        List<Reminder_event> eventReminder = new ArrayList<Reminder_event>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_REMINDERS + " WHERE " + KEY_id_event_db + " = " + event_db_id;

        // Rows are filtered by id_event_db, so an event without reminders gives an empty list.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Reminder_event event = new Reminder_event();
                event.setID(Integer.parseInt(cursor.getString(0)));
                event.set_id_event_db(Integer.parseInt(cursor.getString(1)));
                event.set_reminder_tag(Integer.parseInt(cursor.getString(2)));
                event.set_reminder_time(Integer.parseInt(cursor.getString(3)));
                event.set_reminder_hour(Integer.parseInt(cursor.getString(4)));
                event.set_reminder_type_mail(Integer.parseInt(cursor.getString(5)));
                event.set_reminder_type_notification(Integer.parseInt(cursor.getString(6)));
                event.set_reminder_type_App_notification(Integer.parseInt(cursor.getString(7)));
                // Adding event reminder to list
                eventReminder.add(event);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return event reminder list
        return eventReminder;
    }


    // Getting All Reminder_event
    public List<Reminder_event> getAllReminder_event() {
        List<Reminder_event> eventReminder = new ArrayList<Reminder_event>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_REMINDERS;

        // As in getAllEvents_list_item(), exceptions are swallowed, and a partly filled or empty
        // list is returned.
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Reminder_event event = new Reminder_event();
                    event.setID(Integer.parseInt(cursor.getString(0)));
                    event.set_id_event_db(Integer.parseInt(cursor.getString(1)));
                    event.set_reminder_tag(Integer.parseInt(cursor.getString(2)));
                    event.set_reminder_time(Integer.parseInt(cursor.getString(3)));
                    event.set_reminder_hour(Integer.parseInt(cursor.getString(4)));
                    event.set_reminder_type_mail(Integer.parseInt(cursor.getString(5)));
                    event.set_reminder_type_notification(Integer.parseInt(cursor.getString(6)));
                    event.set_reminder_type_App_notification(Integer.parseInt(cursor.getString(7)));
                    // Adding event reminder to list
                    eventReminder.add(event);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {};

        // return event reminder list
        return eventReminder;
    }


	// Updating single event
    public int updateEvent(Event_db event) {
		// Every column except id is rewritten from the object, and the row is matched by getID.
		// db.update returns the number of rows changed, which is 0 when no row has that id.
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();

        values.put(KEY_number_of_instances, event.get_number_of_instances()); // Event number of instances
		values.put(KEY_hebrew_day, event.get_hebrew_day()); // Event hebrew day
		values.put(KEY_hebrew_month, event.get_hebrew_month()); // Event hebrew month
		values.put(KEY_title, event.get_title()); // Event title
		values.put(KEY_calendar_id, event.get_calendar_id()); // Event calendar id
		values.put(KEY_Repeat_type, event.get_Repeat_type()); // Event repeat type
		values.put(KEY_description, event.get_description()); // Event description
		values.put(KEY_Start_from_num, event.get_Start_from_num()); // Event Start from number
		values.put(KEY_Start_year, event.get_Start_year()); // Event Start year
		values.put(KEY_icon, event.get_icon()); // Event icon
		values.put(KEY_Stop_year, event.get_Stop_year()); // Event Stop year
        values.put(KEY_ownerAccount, event.get_ownerAccount()); // Event owner account
        values.put(KEY_add_event_time, event.get_add_event_time()); // Event add event time

		// updating row
		return db.update(TABLE_EVENTS_MAIN, values, KEY_ID + " = ?",
				new String[] { String.valueOf(event.getID()) });
	}

    /**
     * Rewrites every non-id column of the list-item row whose id equals getID, and returns the
     * count of changed rows.
     */
    public int updateEvent_list_item(Event_list_item event) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_id_event_db, event.get_id_event_db()); // Event list item id from events full list
        values.put(KEY_event_shows, event.get_event_shows()); // Event cont shows
        values.put(KEY_gre_date_day, event.get_gre_date_day()); // Event gre day
        values.put(KEY_gre_date_month, event.get_gre_date_month()); // Event gre month
        values.put(KEY_gre_date_year, event.get_gre_date_year()); // Event gre year
        values.put(KEY_heb_date_day, event.get_heb_date_day()); // Event heb day
        values.put(KEY_heb_date_month, event.get_heb_date_month()); // Event heb month
        values.put(KEY_heb_date_year, event.get_heb_date_year()); // Event heb year
        values.put(KEY_Holiday_title, event.get_Holiday_title()); // Event Holiday title
        values.put(KEY_TimeOfEventInMillis, event.get_TimeOfEventInMillis()); // Event TimeOfEventInMillis

        // updating row
        return db.update(TABLE_EVENTS_list_items, values, KEY_ID + " = ?",
                new String[] { String.valueOf(event.getID()) });
    }

    /**
     * Does the same for reminder rows. id_event_db is rewritten too, so the stored link follows
     * whatever value the object holds.
     */
    public int updateEvent_Reminder_event(Reminder_event event) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_id_event_db, event.get_id_event_db()); // Event reminder id_event_db in Event database
        values.put(KEY_reminder_tag, event.get_reminder_tag()); // Event reminder tag
        values.put(KEY_reminder_time, event.get_reminder_time()); // Event reminder time
        values.put(KEY_reminder_hour, event.get_reminder_hour()); // Event reminder hour
        values.put(KEY_reminder_type_mail, event.get_reminder_type_mail()); // Event reminder type mail
        values.put(KEY_reminder_type_notification, event.get_reminder_type_notification()); // Event reminder type notification
        values.put(KEY_reminder_type_App_notification, event.get_reminder_type_App_notification()); // Event reminder type App notification

        // updating row
        return db.update(TABLE_REMINDERS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(event.getID()) });
    }

	// Deleting single event
    public void deleteEvent(Event_db event) {
		// Removes only the events_main row with this id. List items and reminders whose
		// id_event_db holds that value are not touched here.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_EVENTS_MAIN, KEY_ID + " = ?",
				new String[] { String.valueOf(event.getID()) });
		db.close();
	}


    // Deleting single event_list_item
    public void deleteEvent_list_item(Event_list_item event) {
        // Deletes by the list item's own id, not by its event.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_EVENTS_list_items, KEY_ID + " = ?",
                new String[] { String.valueOf(event.getID()) });
        db.close();
    }

    // Deleting single Reminder_event
    public void deleteEvent_Reminder_event(Reminder_event event) {
        // Deletes one reminder by its own id.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_REMINDERS, KEY_ID + " = ?",
                new String[] { String.valueOf(event.getID()) });
        db.close();
    }

    // Deleting Reminder_event by event id
    public void deleteReminderByEventId(int event) {
        // Matches on id_event_db instead of id, so every reminder tied to the given number goes in
        // one statement. No matching rows is not an error.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_REMINDERS, KEY_id_event_db + " = ?",  new String[] { String.valueOf(event) });
        db.close();
    }

	// Getting event Count
    public int getEventCount() {
		// Counts by fetching every row and asking the cursor for its size. An empty table gives 0.
		String countQuery = "SELECT  * FROM " + TABLE_EVENTS_MAIN;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		
		return count;
	}

    // Getting event_list_item Count
    public int getEventlist_item_Count() {
        // Counts list items across all events, fetching every row the same way.
        String countQuery = "SELECT  * FROM " + TABLE_EVENTS_list_items;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    // Getting reminder_event Count
    public int getEventReminder_event_Count() {
        // Counts all reminders across every event.
        String countQuery = "SELECT  * FROM " + TABLE_REMINDERS;
        // Uses the same fetch-and-size approach on the reminder table.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }


}
