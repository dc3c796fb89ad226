/*
 * Lets the user copy the app's database file into a folder on external storage under a chosen
 * name, list those copies, and restore, share or delete one. onCreate prepares the folder and
 * paths, then showListOfBackupsFile builds one row per file found. A radio tap stores the picked
 * name in SelectDBname, which importDB reads, while the share and delete buttons carry the file
 * name in their tag. exportDB_dialog opens pickBackupName, whose confirm button sets PickDBname
 * and then calls exportDB. After a backup or a delete, the list area is cleared and rebuilt.
 */
package com.talbero.HebrewCalendarBasic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BackupRestoreActivity extends Activity{

	// database
	DatabaseHandler db;
	
	//find sd card
	File data, backupDB, dirBackup;
	/**
	 * External storage root, set in onCreate; delete, export and import first check sd.canWrite()
	 * and do nothing when it is false.
	 */
	public File sd;
	
	/**
	 * Reassigned for every row while the list is built, so the click listeners read the file name
	 * from the view's tag rather than from these fields.
	 */
	private ImageButton valueButton_del_singel, valueButton_share_singel;
	Boolean isProInstalled;
	boolean appInstall_VacationsCalendar;
	LinearLayout LL_backups_list;
	ListView list;
	
	/**
	 * Name of the backup folder under external storage; showListOfBackupsFile and exportDB spell
	 * the same name as a literal, so all three must change together.
	 */
	String appName = "HebrewDateManager";
	/**
	 * PickDBname is the name typed in the dialog and must be set before exportDB runs;
	 * SelectDBname is the file picked by a radio tap and is what importDB restores.
	 */
	String importDatabaseFileName, currentDBPath, PickDBname, NewBackupDBname, SelectDBname;
	String S_currentDate, lang;
	String[] filenamesArray;
	RadioGroup RG_backups_list;
	
	FragmentManager mFragmentManager;
	
	Activity activity = this;
	
	// admob
	private InterstitialAd interstitial;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Check if Vcations appp installed
		appInstall_VacationsCalendar = getApplicationContext().getPackageName().equals("com.talbero.VacationsCalendar");
		if (appInstall_VacationsCalendar){
			setTitle(getString(R.string.app_name_vacations_app));
		}
		
		// Get pro information
		isProInstalled = GeneralHelper.isProInstalled(this);
		
		// Get Lang
		lang = GeneralHelper.getLangFromSettings(this);
		
		// Start fragmentMallager
		mFragmentManager = this.getFragmentManager();
		
		db = new DatabaseHandler(this);
		db.getAllReminder_event(1);
		
		// Start tracker for Google Analytics
		StartTracker();
		
		getOverflowMenu();
		
		sd = Environment.getExternalStorageDirectory();
        data = Environment.getDataDirectory();
        // dirBackup is set only when storage is writable, and mkdirs also creates any missing
        // parent folders.
        if (sd.canWrite()){
        dirBackup = new File(sd + "/" + appName + "/");
 
        // if backup folder don't exist - creat it
        if (!dirBackup.exists()){
            dirBackup.mkdirs();
        }
        }
        // Relative to the data directory: with a data directory of /data this resolves to
        // /data/data/<package>/databases/<database name>, since File collapses the doubled
        // slashes; exportDB copies from it and importDB overwrites it.
        currentDBPath = "//data//" + GeneralHelper.HebDateManagerPackageName + "//databases//" + DatabaseHandler.DATABASE_NAME;
        
		// set the main view
		setContentView(R.layout.backup_restore);

		// add admob add
		GeneralHelper.StartAd(this, interstitial, R.layout.backup_restore);
		
		// Container the backup list goes into; showListOfBackupsFile only appends, so callers
		// clear it before rebuilding.
		LL_backups_list = (LinearLayout) findViewById(R.id.LL_backups_list);
		
		showListOfBackupsFile();
		
		// importDB treats the empty name as "nothing picked", so it must hold a non-null value
		// before any radio tap.
		SelectDBname = "";

	}
	
	/**
	 * Reports one screen view of this activity to Google Analytics, with advertising id collection
	 * turned on.
	 */
	private void StartTracker(){
		
		// analytics
	 	Tracker t = ((Appliction) getApplication()).getTracker(Appliction.TrackerName.APP_TRACKER);
	 	// Set screen name.
		t.setScreenName("BackupRestoreActivity");
		// Enable Remarketing, Demographics & Interests reports.
		t.enableAdvertisingIdCollection(true);
		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}
    
	// 3 dots in phone without 3 dots button
	private void getOverflowMenu() {
		try {
	  
			// Reflection clears the framework's private sHasPermanentMenuKey flag, so the action
			// bar shows the overflow button even on devices with a hardware menu key; any failure
			// is only printed.
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Add menu button
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Check if premium installed for the menu with premium options
		if (isProInstalled) {
			// Premium users get a menu resource that includes the premium items.
			getMenuInflater().inflate(R.menu.main_pro, menu);
		} else {
			getMenuInflater().inflate(R.menu.main, menu);
		}
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every menu action is handled by MenuHelper, given this activity and its fragment
		// manager.
		return new MenuHelper().onOptionsItemSelected_menu(item, this, mFragmentManager);
	}
	
	/**
	 * Scans the backup folder, subfolders included, and adds one horizontal row per file: a radio
	 * button for the name plus share and delete buttons. For Hebrew ("iw"), items align right and
	 * the row order is reversed. Any exception while building, for example when the folder cannot
	 * be listed, is swallowed, and the outer layout is still added.
	 */
	private void showListOfBackupsFile() {
		LinearLayout LL_SingelBackup_list = new LinearLayout(this);
		
		try {
			List<File> files = getListFiles(new File(Environment.getExternalStorageDirectory().toString() + "/HebrewDateManager/"));
			
			LinearLayout.LayoutParams ll_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			// set backups list gravity
			if (lang.equalsIgnoreCase("iw"))
				ll_Params.gravity = Gravity.RIGHT;
			else
				ll_Params.gravity = Gravity.LEFT;
			
			LinearLayout ll_p = new LinearLayout(this);
			ll_p.setLayoutParams(ll_Params);
			
			// set backups list gravity
			if (lang.equalsIgnoreCase("iw"))
				ll_p.setGravity(Gravity.RIGHT);
			else
				ll_p.setGravity(Gravity.LEFT);
			
			ll_p.setOrientation(LinearLayout.VERTICAL);
			
			// Final so that each radio listener can reach every button in the list.
			final RadioButton[] RB_SingelBackupName = new RadioButton[files.size()];
			
			RG_backups_list = new RadioGroup(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			
			RG_backups_list.setLayoutParams(params);
			RG_backups_list.setOrientation(LinearLayout.VERTICAL);
			
			if (lang.equalsIgnoreCase("iw"))
				RG_backups_list.setGravity(Gravity.RIGHT);
			else
				RG_backups_list.setGravity(Gravity.LEFT);
			
			// i indexes RB_SingelBackupName in step with the file loop; buttonSize is passed to
			// GeneralHelper.CreateFixedImageButton for both icons.
			int i = 0;
			int buttonSize = 100;
			for (File SingelBackup_File : files){
				
				LinearLayout ll = new LinearLayout(this); 
				ll.setOrientation(LinearLayout.HORIZONTAL);
				
				ll_p.addView(ll);
				
				LinearLayout.LayoutParams radioParams = null;
				
				if (lang.equalsIgnoreCase("iw")){
					
					// Hebrew rows let the radio fill the width and push it right, with a 50 pixel
					// margin on its left; other rows wrap it and keep the margin on the right.
					radioParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					radioParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
					radioParams.setMargins(50, 0, 0, 0);
				}
				else{
					
					radioParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					radioParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
					radioParams.setMargins(0, 0, 50, 0);
				}
				
					RB_SingelBackupName[i] = new RadioButton(this);
					RB_SingelBackupName[i].setText(SingelBackup_File.getName());
					if (lang.equalsIgnoreCase("iw")){
						// An empty StateListDrawable hides the usual left-side radio circle, and
						// the stock radio image is drawn on the right instead, to suit
						// right-to-left text.
						RB_SingelBackupName[i].setButtonDrawable(new StateListDrawable());
						RB_SingelBackupName[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.btn_radio, 0);
					}
					RB_SingelBackupName[i].setLayoutParams(radioParams);
					RB_SingelBackupName[i].setOnClickListener(new View.OnClickListener() {

				        @Override
				        public void onClick(View v) {
				            // The radios sit in separate row layouts rather than inside one
				            // RadioGroup, so this loop unchecks all of them before checking the
				            // tapped one, keeping a single selection.
				            for (RadioButton rb : RB_SingelBackupName) {
				                rb.setChecked(false);
				            }
				            ((RadioButton) v).setChecked(true);
				            // The button text is the file name, so this is the name importDB later
				            // looks up in the backup folder.
				            SelectDBname = (String) ((RadioButton)v).getText();
				            
				        }
				    });
					
					valueButton_del_singel = GeneralHelper.CreateFixedImageButton(this, valueButton_del_singel, R.drawable.ic_action_discard_black, buttonSize);
					valueButton_del_singel.setAdjustViewBounds(false);	
					// The tag carries this row's file name to the listener.
					valueButton_del_singel.setTag(SingelBackup_File.getName());
					valueButton_del_singel.setOnClickListener(new View.OnClickListener() {
						 
						public void onClick(View v) {
							
							delete_with_allert_massage(v.getTag().toString());
							}
						});
					
					valueButton_share_singel = GeneralHelper.CreateFixedImageButton(this, valueButton_share_singel, R.drawable.ic_action_share_black, buttonSize);
					valueButton_share_singel.setAdjustViewBounds(false);	
					valueButton_share_singel.setTag(SingelBackup_File.getName());
					valueButton_share_singel.setOnClickListener(new View.OnClickListener() {
						 
						public void onClick(View v) {
							
							shareFile(v.getTag().toString());
						}
					});
					
					// Hebrew order from left to right is delete, share, name; otherwise it is
					// name, share, delete.
					if (lang.equalsIgnoreCase("iw")){
						
						ll.addView(valueButton_del_singel);
						ll.addView(valueButton_share_singel);
						ll.addView(RB_SingelBackupName[i]);
					}
					else{
						
						ll.addView(RB_SingelBackupName[i]);
						ll.addView(valueButton_share_singel);
						ll.addView(valueButton_del_singel);}
				i++;
			}
			LL_SingelBackup_list.addView(ll_p);
		} catch (Exception e){
			
		}
		
		// Added even when building failed, so the list area then shows nothing.
		LL_backups_list.addView(LL_SingelBackup_list);
	}
	
	// function for button - allert dialog box to pick the backup name
	public void exportDB_dialog(View v){

		// Title and prompt text for the backup-name dialog.
		String title = "גיבוי בסיס הנתונים";
		String body = "בחר שם לגיבוי";
		pickBackupName(title, body);
	}
	
	// allert massage function before doing delete
	public void delete_with_allert_massage(final String FileForDel) {
		
		// Built with the app's custom dialog theme.
		ContextThemeWrapper ctw = new ContextThemeWrapper( this, R.style.CustomDialogTheme );
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctw);

		alertDialog.setTitle(getString(R.string.confirm_delete_title_backup));

		alertDialog.setMessage(getString(R.string.confirm_delete_text_backup));
		
		// On confirm, the file is deleted and the list rebuilt; the list area is cleared first
		// because showListOfBackupsFile only appends.
		alertDialog.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,int which) {	
			
				// delete the backup file
				delete_backup(FileForDel);
				
				// remove all views in LL_backups_list
				LL_backups_list.removeAllViews();
				
				// Reload view with the new backup files
				showListOfBackupsFile();
				
				// Close dialog 
				dialog.dismiss();

			}
		});

		alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		}
		});

		alertDialog.show();

		}

	// Delete backup button
	public void delete_backup(String FileForDel){
		
		try {
	   
	        // Nothing is deleted when storage is not writable; the error toast shows only if an
	        // exception is thrown.
	        if (sd.canWrite()) {
	        	
	        	File file = new File(sd + "/" + appName + "/" + FileForDel);
				file.delete();
	        }
		} catch (Exception e) {
	    	
	        Toast.makeText(getBaseContext(), getString(R.string.DeleteErrorMessage), Toast.LENGTH_LONG).show();
		}
		
	}
	
	// Export backup button
	public void exportDB(View v){
		
		// create back up name
		Calendar C_currentDate = Calendar.getInstance();
		// Example: "before changes" on 5 March 2024, 14:07:09 gives "before changes_05-03-24_140709";
		// the month is 0-based, hence +1, and the year keeps two digits.
		NewBackupDBname = String.format("%s_%02d-%02d-%02d_%02d%02d%02d",
				PickDBname,
				C_currentDate.get(Calendar.DAY_OF_MONTH),
				C_currentDate.get(Calendar.MONTH) + 1,
				C_currentDate.get(Calendar.YEAR) - 2000,
				C_currentDate.get(Calendar.HOUR_OF_DAY),
				C_currentDate.get(Calendar.MINUTE),
				C_currentDate.get(Calendar.SECOND));

	    try {
	   
	        if (sd.canWrite()) {
	            // With sd at /sdcard and the name x_05-03-24_140709, the copy goes to
	            // /sdcard/HebrewDateManager/x_05-03-24_140709; no extension is added.
	            String backupDBPath = "//HebrewDateManager//" + NewBackupDBname;
	            File currentDB = new File(data, currentDBPath);
	            backupDB = new File(sd, backupDBPath);
	 
	            // Opened before the inner try, so if the database file cannot be opened, the
	            // exception goes straight to the outer catch.
	            FileChannel src = new FileInputStream(currentDB).getChannel();
	            FileChannel dst = null;
	            // Copies the whole database in one call; the channels are closed also on a failure.
	            try {
	                dst = new FileOutputStream(backupDB).getChannel();
	                dst.transferFrom(src, 0, src.size());
	            } finally {
	                src.close();
	                if (dst != null) dst.close();
	            }
	            // Shows the full path of the new backup.
	            Toast.makeText(getBaseContext(), backupDB.toString(), Toast.LENGTH_LONG).show();
	            
	            // remove all views in LL_backups_list
				LL_backups_list.removeAllViews();
				
	            showListOfBackupsFile();
	        }
	    } catch (Exception e) {
	    	
	        // Any failure, such as a missing database file, is shown as the exception's text.
	        Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
	    }
	}

	/**
	 * Restores the radio-selected backup by copying it over the live database file; here backupDB
	 * is the destination, the database path, and currentDB is the chosen backup. With no selection
	 * only a toast is shown, and nothing happens when storage is not writable.
	 */
	public void importDB(View v) {

		if (SelectDBname.equals("")){
			
			Toast.makeText(getApplicationContext(), getString(R.string.ErrorMessage_NoPickFlie), Toast.LENGTH_SHORT).show();
		}
		else{
			
			try {
		    	        	
		        if (sd.canWrite()) {
		            
		        	String backupDBPath = "/" + appName + "/" + SelectDBname;
	            File backupDB = new File(data, currentDBPath);
	            
	            File currentDB = new File(sd, backupDBPath);

	            FileChannel src = new FileInputStream(currentDB).getChannel();
	            FileChannel dst = null;
	            try {
	                dst = new FileOutputStream(backupDB).getChannel();
	                // Copies the whole backup, src.size() bytes, starting at position 0 of the
	                // database file.
	                dst.transferFrom(src, 0, src.size());
	            } finally {
	                src.close();
	                if (dst != null) dst.close();
	            }
	            Toast.makeText(getApplicationContext(), "Import Successful!", Toast.LENGTH_SHORT).show();
	            
		        }
		    } catch (Exception e) {

		    	Toast.makeText(getApplicationContext(), getString(R.string.ErrorMessage_ImportFailed), Toast.LENGTH_SHORT).show();
		    }
		}
	}

	/**
	 * Recursively collects every regular file under parentDir, descending into subfolders;
	 * listFiles gives null when parentDir is not a readable folder, and the loop then throws.
	 */
	private List<File> getListFiles(File parentDir) {

		// get all files in folder
		
		ArrayList<File> inFiles = new ArrayList<File>();
		File[] files = parentDir.listFiles();
		for (File file : files) {
			if (file.isDirectory()) {
				inFiles.addAll(getListFiles(file));
			} else {
				if (file.getName().endsWith("")) {
					inFiles.add(file);
				}
			}
		}
		return inFiles;
	}
	
	public void shareFile(String BackupName){
		
		final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + dirBackup + "/" + BackupName));
		startActivity(Intent.createChooser(intent, ""));
	}
	
	
	/**
	 * The confirm button gets an empty listener here and is re-wired after show(), because
	 * getButton returns the buttons only once the dialog is shown, and a plain View listener keeps
	 * the dialog open when the name is empty.
	 */
	public void pickBackupName(String title, String body) {

		// Get backup name finction
		ContextThemeWrapper ctw = new ContextThemeWrapper( this, R.style.CustomDialogTheme );
		AlertDialog.Builder pickBackupName = new AlertDialog.Builder(ctw);

		pickBackupName.setTitle(title);

		pickBackupName.setMessage(body);

		final EditText ET_pickBackupName = new EditText(this);

		pickBackupName.setView(ET_pickBackupName);

		pickBackupName.setPositiveButton(getText(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int whichButton) {
			
		}});

		pickBackupName.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
	
	    		// Canceled.
				dialog.cancel();
			}
		});

		final AlertDialog dialog = pickBackupName.create();
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
			    		Boolean wantToCloseDialog = false;
			    		
			    		// PickDBname is set before exportDB, which builds the file name from it;
			    		// only an empty name is rejected, with a toast, and the dialog then stays
			    		// open.
			    		PickDBname = ET_pickBackupName.getText().toString();
						if (PickDBname.equals("") ){

							String ErrorMassage = "יש לבחור שם בעל לפחות אות אחת";
							Toast.makeText(getApplicationContext(), ErrorMassage, Toast.LENGTH_LONG).show();
								
						}
						else{
				            	wantToCloseDialog = true;
						}
				        if(wantToCloseDialog){
							// exportDB runs before the dialog closes; it does not use its View
							// argument.
							exportDB(v);
				        	dialog.dismiss();
				        }
			        }
			        
			    });
		// The cancel button is re-wired too and always closes the dialog.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean wantToCloseDialog = true;
	
				if(wantToCloseDialog){
					dialog.dismiss();
				}
			}
		});
		
	
	}
	
}
