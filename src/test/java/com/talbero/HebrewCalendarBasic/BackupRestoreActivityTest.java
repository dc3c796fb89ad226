/*
 * Robolectric tests for the backup screen: saving a named copy of the live database to a folder on
 * external storage, restoring a chosen copy, and deleting one after confirmation. Before each
 * test, a symbolic link makes the path a device would use for the app's data folder point to the
 * test's data folder, and one "Birthday" event is stored. Views are found by walking the view tree
 * and matching text, type or drawable. The main looper is idled after clicks so that posted work
 * finishes. Other tests open screens from the overflow menus and check their action bars, and one
 * checks CustomList's row text.
 */
package com.talbero.HebrewCalendarBasic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreActivityTest {
	/**
	 * Each test runs against a freshly created application, so the database starts empty before
	 * the setUp event is added.
	 */
	Context context = RuntimeEnvironment.getApplication();
	/**
	 * The backups folder. Tests count its files to see what export and delete did.
	 */
	File dir = new File(Environment.getExternalStorageDirectory(), "HebrewDateManager");

	// the host as on a device: $ANDROID_DATA/data/<package> is the app's data folder
	@Before
	public void linkDataFolder() throws Exception {
		// Needs the ANDROID_DATA environment variable to be set when the tests run.
		Path link = Paths.get(System.getenv("ANDROID_DATA"), "data", context.getPackageName());
		Files.createDirectories(link.getParent());
		// createSymbolicLink throws if the path already exists, so an old link is deleted first.
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, context.getDataDir().toPath());
		addEvent("Birthday");
	}

	void addEvent(String title) {
		// Every test starts with this one "Birthday" event in the live database.
		new DatabaseHandler(context).addEvent(new Event_db(1, 5, 7, title, 1, 1, "", -1, 5785, 0, 0, "", 0L));
	}

	List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (Event_db e : new DatabaseHandler(context).getAllEvents())
			titles.add(e.get_title());
		return titles;
	}

	/**
	 * Depth-first walk that adds v and every descendant of the given type to found, parents before
	 * children.
	 */
	static <T extends View> List<T> views(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v))
			found.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), type, found);
		return found;
	}

	static void click(Activity a, int text) {
		// Clicks every text view whose whole text equals the string, not just the first. It then
		// idles the looper so that posted dialogs and toasts exist before the test reads them.
		for (TextView v : views(a.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>()))
			if (v.getText().toString().equals(a.getString(text)))
				v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	List<RadioButton> rows(BackupRestoreActivity a) {
		return views(a.LL_backups_list, RadioButton.class, new ArrayList<RadioButton>());
	}

	// types a name in the backup-name dialog and confirms
	void name(AlertDialog dialog, String name) {
		// The backup-name dialog is expected to hold exactly one text field, and the first field
		// found is used.
		views(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	AlertDialog exportDialog(BackupRestoreActivity a) {
		click(a, R.string.export_backup);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	void backup(BackupRestoreActivity a) {
		name(exportDialog(a), "before holidays");
	}

	@Test
	public void namedBackupCopiesLiveDatabaseAndIsListed_emptyNameKeepsDialog() throws Exception {
		BackupRestoreActivity a = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
		assertTrue(a.sd.canWrite());
		AlertDialog dialog = exportDialog(a);
		// An empty name is refused. The dialog stays open and no file is written.
		name(dialog, "");
		assertTrue(dialog.isShowing());
		assertEquals(0, dir.listFiles().length);

		name(dialog, "before holidays");
		assertFalse(dialog.isShowing());
		File copy = dir.listFiles()[0];
		// The backup is a byte-for-byte copy of the database file.
		assertArrayEquals(Files.readAllBytes(context.getDatabasePath(DatabaseHandler.DATABASE_NAME).toPath()),
				Files.readAllBytes(copy.toPath()));
		assertEquals(copy.getName(), rows(a).get(0).getText().toString());
	}

	@Test
	public void importChosenBackupRestoresItsEvents_noChoiceShowsMessage() {
		BackupRestoreActivity a = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
		backup(a);
		// The backup holds only "Birthday". The live database is changed to "Meeting" so that a
		// restore is visible.
		new DatabaseHandler(context).deleteEvent(new DatabaseHandler(context).getAllEvents().get(0));
		addEvent("Meeting");

		click(a, R.string.restore_backup);
		// Restoring with no row chosen only shows a message and leaves the database unchanged.
		assertEquals(a.getString(R.string.ErrorMessage_NoPickFlie), ShadowToast.getTextOfLatestToast());
		assertEquals("[Meeting]", titles().toString());

		rows(a).get(0).performClick();
		click(a, R.string.restore_backup);
		assertEquals("[Birthday]", titles().toString());
	}

	@Test
	public void deleteWithConfirmationRemovesFileAndRow() {
		BackupRestoreActivity a = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
		backup(a);
		// The delete button is the image button whose drawable shares its constant state with the
		// discard icon.
		for (ImageButton b : views(a.LL_backups_list, ImageButton.class, new ArrayList<ImageButton>()))
			if (b.getDrawable().getConstantState() == a.getDrawable(R.drawable.ic_action_discard_black).getConstantState())
				b.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the file deletion and list refresh run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, dir.listFiles().length);
		assertTrue(rows(a).isEmpty());
	}

	// starts the screen that from asked for; its action bar shows its title and its overflow menu opens
	<T extends Activity> T open(Activity from, Class<T> screen) {
		// Builds the screen from the intent that from last started. That intent is consumed, so
		// each screen is opened once.
		T a = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
		ActionBar bar = a.getActionBar();
		assertNotNull(bar);
		assertEquals(a.getTitle(), bar.getTitle());
		ActionMenuView menu = views(a.getWindow().getDecorView(), ActionMenuView.class, new ArrayList<ActionMenuView>()).get(0);
		// The last child of the action menu view is taken as the overflow button. Clicking it must
		// open the overflow menu.
		menu.getChildAt(menu.getChildCount() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isOverflowMenuShowing());
		return a;
	}

	@Test
	public void screensFromProMenuShowActionBar_backupFileShowsTypedName() {
		MainActivityTest.installPro();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.string.see_vacations);
		open(main, SeeVacations.class);
		shadowOf(main).clickMenuItem(R.id.action_backup);
		BackupRestoreActivity a = open(main, BackupRestoreActivity.class);
		name(exportDialog(a), "before changes");
		// The file name starts with the typed name followed by "_" and more text.
		assertTrue(rows(a).get(0).getText().toString().startsWith("before changes_"));
		shadowOf(a).clickMenuItem(R.id.action_delete_from_calendar);
		open(a, deleteAllActivity.class);
		shadowOf(a).clickMenuItem(R.id.action_settings);
		assertNotNull(Robolectric.buildActivity(SetPreferenceActivity.class, shadowOf(a).getNextStartedActivity()).setup().get().getActionBar());
	}

	@Test
	public void customListShowsFileNamePerRow() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(a);
		// The adapter is given the file names and the list it serves. Row 1 must show the second
		// name.
		CustomList adapter = new CustomList(a, new String[] { "bkp01", "bkp02" }, list);
		View row = adapter.getView(1, null, list);
		assertEquals("bkp02", ((TextView) row.findViewById(R.id.radio_button)).getText().toString());
	}
}
