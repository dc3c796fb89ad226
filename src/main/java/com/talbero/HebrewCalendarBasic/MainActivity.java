package com.talbero.HebrewCalendarBasic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.facebook.widget.LikeView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.kskkbys.rate.RateThisApp;
import com.winsontan520.wversionmanager.library.WVersionManager;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Main screen: picks layout and behaviour by package name, runs one-time dialogs, ads, analytics,
 * version check and backup request, and routes button clicks to other activities.
 */
public class MainActivity extends ActionBarActivity { // The main Activity

    CheckBox mAddMayoCheckbox;
    CheckBox mAddTomatoCheckbox;
    RadioGroup mFillingGroup;
    Activity activity = this;
    DatabaseHandler db;
    FragmentManager mFragmentManager;
    static final String TAG = "BRActivity";
    BackupManager mBackupManager;
    File mDataFile;
    static final Object[] sDataLock = {};
    static final String DATA_FILE_NAME = "saved_data";
    private InterstitialAd interstitialAd;

    Boolean isProInstalled;
    private InterstitialAd interstitial;
    SharedPreferences prefs_time_open;
    int prefs_time_openInt;
    TodayDateNotificationReciever todayDateNotificationReciever;
    NotificationManager mNotifyMgr;
    PendingIntent pendingIntent;
    SharedPreferences prefs_language;
    String languageToLoad;
    private Activity m_activity;
    boolean this_app_is_VacationsCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {// When the activity create
        // Runs before super.onCreate so the language from settings is in place before any layout
        // is inflated.
        languageToLoad = GeneralHelper.setLangFromSettings(this);

        String my_packname = getApplicationContext().getPackageName();
        // The same code serves more than one package; this flag switches layout, dialogs and
        // version files for the vacations build.
        this_app_is_VacationsCalendar = my_packname.equals("com.talbero.VacationsCalendar");

        super.onCreate(savedInstanceState);// call the existing function on Activity

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The vacations build always forces Hebrew and writes it back to the stored default
        // language, overriding any earlier choice.
        if(this_app_is_VacationsCalendar){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("default_language", "iw");
            editor.commit();
            languageToLoad = "iw";
            setContentView(R.layout.activity_main_vacation);
        }else{
            setContentView(R.layout.activity_main);// call the xml that includes the layout of Screen on Activity
        }

        db = new DatabaseHandler(activity);

        // Show dialog at most twice for dialogGoToLocationSettings
        if(!this_app_is_VacationsCalendar) {
            LongitudeLatitude longitudeLatitude = GeneralHelper.getLongitudeLatitude(this,prefs);
            if (longitudeLatitude.isEmpty()) {
                String longitudeLatitude_dialog_shown = "longitudeLatitude_dialog_shown";
                // Stored as a float counter; reads 0 when never shown, so the dialog appears on
                // the first two launches without a location and never after.
                float longitudeLatitude_dialog_shown_num = prefs.getFloat(longitudeLatitude_dialog_shown, 0);
                if (longitudeLatitude_dialog_shown_num < 2) {
                    dialogGoToLocationSettings();
                    // The count is bumped and saved right after showing, whether the user opens
                    // settings or cancels.
                    longitudeLatitude_dialog_shown_num++;
                    GeneralHelper.edit_float_pref(prefs, longitudeLatitude_dialog_shown, longitudeLatitude_dialog_shown_num);
                }
            }
        }
        if(this_app_is_VacationsCalendar){
            // The name carries its own suffix, so a new name makes the dialog show once more even
            // for users who saw an earlier one.
            String pref_name = "vacations_prefs_WhatsNew_dialog_21";
            Boolean showed_once = prefs.getBoolean(pref_name, false);
            if(!showed_once){
                GeneralHelper.simple_dialog(getString(R.string.whatsNewDialog_title),getString(R.string.whatsNewDialog_body), this);
                GeneralHelper.edit_boolean_pref(prefs,pref_name,true);
            }
        }

        prefs_time_open = PreferenceManager.getDefaultSharedPreferences(this);
        prefs_time_openInt = prefs_time_open.getInt("prefs_time_open", 0);

        m_activity = this;

        String lang = GeneralHelper.getLangFromSettings(this);
        HebrewDateFormatter hdf = new HebrewDateFormatter();

        if (lang.equalsIgnoreCase("iw")) {
            hdf.setHebrewFormat(true);
        }

        // The time-tick receiver is registered only in this package; onDestroy unregisters it only
        // when it is non-null.
        if(GeneralHelper.WhichAppIsThis(this,GeneralHelper.HebDateManagerPackageName)){
            todayDateNotificationReciever = new TodayDateNotificationReciever();
            registerReceiver(todayDateNotificationReciever, new IntentFilter(Intent.ACTION_TIME_TICK));
            GeneralHelper.CheckAndStartTodayDateNotificationService(this,"Main_Activity");
        }

        isProInstalled = GeneralHelper.isProInstalled(this);

        // Replaces the handler built a few lines up, so only this instance stays referenced.
        db = new DatabaseHandler(this);

        mFragmentManager = getFragmentManager();// Find the Fragment Activity.
        if(this_app_is_VacationsCalendar){
            // interstitial is never assigned in this class, so StartAd receives null here.
            GeneralHelper.StartAd(this, interstitial, R.layout.activity_main_vacation);
        }else {
            GeneralHelper.StartAd(this, interstitial, R.layout.activity_main); // Start the advertisements
        }
        StartTracker(); //Start the Tracker for statistics

        getOverflowMenu();

        WVersionManager versionManager = new WVersionManager(this);
        String newVersionUrl = "https://updates.example/HebDateManager/";
        String newVersionUrl_byLanguage;
        if(this_app_is_VacationsCalendar){
            // Any language other than "iw" falls back to the English version file.
            if (languageToLoad.equals("iw")){
                newVersionUrl_byLanguage = newVersionUrl + "newVersionVacationsCalendar.txt";
            }else{
                newVersionUrl_byLanguage = newVersionUrl + "newVersionVacationsCalendar-english.txt";
            }

        }else{
            if (languageToLoad.equals("iw")){
                newVersionUrl_byLanguage = newVersionUrl + "newVersionDateManger.txt";
            }else{
                newVersionUrl_byLanguage = newVersionUrl + "newVersionDateManger-english.txt";
            }
        }

        // Failures in the version check are swallowed so that startup always continues.
        try{
            versionManager.setVersionContentUrl(newVersionUrl_byLanguage);
            versionManager.checkVersion();
        }catch (Exception e){

        }

        requestBackup(); //Request backup from google

        Intent intent = getIntent();
        // Opened from the vacations build with come_from "Vacations": go straight to adding an
        // event, with the same extras the add button sends.
        if(intent != null){
            Bundle extras = intent.getExtras();
            if(extras != null) {
                String come_from = extras.getString("come_from");
                if(come_from != null) {
                    if(come_from.equals("Vacations")) {
                        Intent add_event_fromVacations = new Intent(this, Adding_event.class);
                        add_event_fromVacations.putExtra("Uniqid", "From_Main_Activity");
                        add_event_fromVacations.putExtra("Event_id", 1);
                        startActivity(add_event_fromVacations);
                    }
                }
            }
        }
    }


    /**
     * Dialog offering to open the system location settings; both buttons dismiss it.
     */
    public void dialogGoToLocationSettings(){

        ContextThemeWrapper ctw = new ContextThemeWrapper(activity, R.style.CustomDialogTheme);

        final Dialog goToLocationDialog = new Dialog(ctw);

        goToLocationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        goToLocationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        goToLocationDialog.setContentView(R.layout.dialog_go_to);

        Button set_continue= (Button) goToLocationDialog.findViewById(R.id.go_to_explain_button);
        set_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                goToLocationDialog.dismiss();
            }});

        Button button_cancel = (Button) goToLocationDialog.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goToLocationDialog.dismiss();
            }});


        goToLocationDialog.show();

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Only marks data as changed; the backup itself runs later under the system's control.
     */
    public void requestBackup() {//Request backup from google
        BackupManager bm = new BackupManager(this);
        bm.dataChanged();
    }

    /**
     * Sends one screen view per onCreate and turns on advertising id collection for this tracker.
     */
    private void StartTracker() { //Start the Tracker, read more in Appliction.java
        Appliction application = (Appliction) getApplication();
        Tracker t = application.getTracker(Appliction.TrackerName.APP_TRACKER);
        t.setScreenName("MainActivity");
        t.enableAdvertisingIdCollection(true);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        RateThisApp.onStart(this);

        RateThisApp.showRateDialogIfNeeded(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LikeView.handleOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);

    }


    /**
     * Raises the stored open counter by one and commits at once. Nothing in this class calls it.
     */
    public void countAppOpens() {// Count how many times the app was opened
        prefs_time_openInt += 1;
        SharedPreferences.Editor editor = prefs_time_open.edit();
        editor.putInt("prefs_time_open", prefs_time_openInt);
        editor.commit();

    }

    /**
     * Clearing the private sHasPermanentMenuKey flag makes the action bar show the overflow button
     * even on devices with a menu key.
     */
    private void getOverflowMenu() { // Force the overflow menu (three dots) in the action bar even on devices with a menu key
        try {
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { //Create the menu, more functions in MenuHelper.java
        // Inflate the menu; this adds items to the action bar if it is present.
        if (isProInstalled) {
            getMenuInflater().inflate(R.menu.main_pro, menu);
        } else {
            getMenuInflater().inflate(R.menu.main, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { //In case we clicked on menu we do action, more functions in MenuHelper.java
        MenuHelper menuHelper = new MenuHelper();
        return menuHelper.onOptionsItemSelected_menu(item, this, mFragmentManager);//get the information in function from MenuHelper
    }

    public void shareFromMainActivityButton(View view) {//In case we clicked button share
        MenuHelper.share(this); //Open the dialog dialogShare in MenuHelper.java
    }

    public void add(View view){//In case we clicked button add
        // Counts above 9 mean 10 or more events; the limit applies only while the pro version is
        // missing.
        if (GeneralHelper.checkNumberOfEvents(this) > 9 && !GeneralHelper.isProInstalled(this)) {//Check if user is basic and already has 10 or more events

            //The next function displays a dialog which lets the user know that his has reached the cap of 10 events, and guides him to either contact us or install the Pro version. More in GeneralHelper.java
            GeneralHelper.block_more_than_ten_events(this);

        } else if (!GeneralHelper.isAppInstalled(this, GeneralHelper.HebDateManagerPackageName)) {//In case the Heb date manager not install

            //The next function displays an erorr dialog you cant add holiday the Heb date manager not installed
            block_adding_event(getString(R.string.heb_date_not_install_title),getString(R.string.heb_date_not_install_body));

        } else { //els we do
            Intent add_event = new Intent(this, Adding_event.class);//Open the activity Adding_event.java for adding new event
            add_event.putExtra("Uniqid", "From_Main_Activity");
            add_event.putExtra("Event_id", 1);
            startActivity(add_event);
            // Closing here means Back from the next screen does not return to this one.
            finish();//finish this activity (We are not gave back using V button)
        }
    }

    public void addFromVacations(View view){//In case we clicked from button add from vacations
        if (GeneralHelper.checkNumberOfEvents(this) > 9 && !GeneralHelper.isProInstalled(this)) {//Check if user is basic and already has 10 or more events

            //The next function displays a dialog which lets the user know that his has reached the cap of 10 events, and guides him to either contact us or install the Pro version. More in GeneralHelper.java
            GeneralHelper.block_more_than_ten_events(this);

        } else if (!GeneralHelper.isAppInstalled(this, GeneralHelper.HebDateManagerPackageName)) {//In case the Heb date manager not install

            //The next function displays an erorr dialog you cant add holiday the Heb date manager not installed
            block_adding_event(getString(R.string.heb_date_not_install_title),getString(R.string.heb_date_not_install_body));

        } else { //els we do
            // Hands off to the separate date manager app, which reads come_from in its own
            // onCreate.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(GeneralHelper.HebDateManagerPackageName);
            // When the package has no launch intent nothing starts, but this activity still
            // finishes.
            if (launchIntent != null) {
                launchIntent.putExtra("come_from", "Vacations");
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);//null pointer check in case package name was not found
            }
            finish();//finish this activity (We are not gave back using V button)
        }
    }

    public void  manage_EVENT(View view){//In case we clicked button Go to Manage_event
        Intent manage_event = new Intent(this, Manage_event.class);//Open the activity Manage_event.java
        manage_event.putExtra("come_from", "mainActivity");
        manage_event.putExtra("fromMain", true);
        startActivity(manage_event);
        finish();//finish this activity (We are not gave back using V button)
    }

    public void ConvertingDateIntent(View view){//In case we clicked button Go to ConvertingDate
        Intent convertIntent = new Intent(this, ConvertingDate.class);//Open the activity ConvertingDate.java
        startActivity(convertIntent);
    }


    public void OpenFAQVacations(View view){ //In case we clicked button that open FAQ for download holiday in windows
        MenuHelper.openDialogFAQvacations(this);//we open the dialog FAQ by the same function in MenuHelper that activate from menu
    }

    public void HolidayToGoogleCalendar(View view){//In case we clicked button that HolidayToGoogleCalendar
        // All three calendar buttons open Manage_event; only the come_from value differs.
        Intent manage_event = new Intent(this, Manage_event.class);//Open the activity Manage_event.java with BAT
        manage_event.putExtra("come_from", "HolidayToGoogleBat");
        manage_event.putExtra("fromMain", true);
        startActivity(manage_event);
        finish();//finish this activity (We are not gave back using V button)
    }

    public void VactionToGoogleCalendar(View view){//In case we clicked button that VactionToGoogleCalendar
        Intent manage_event = new Intent(this, Manage_event.class);//Open the activity Manage_event.java with BAT
        manage_event.putExtra("come_from", "VactionBat");
        manage_event.putExtra("fromMain", true);
        startActivity(manage_event);
        finish();//finish this activity (We are not gave back using V button)
    }

    public void allDaysYear(View view){//In case we clicked button that allDaysYear
        Intent manage_event = new Intent(this, Manage_event.class);//Open the activity Manage_event.java with BAT
        manage_event.putExtra("come_from", "allDaysYearBat");
        manage_event.putExtra("fromMain", true);
        startActivity(manage_event);
        finish();//finish this activity (We are not gave back using V button)
    }

    public void SeeVacations(View view){//In case we clicked button that SeeVacations
        Intent seeVacations = new Intent(this, SeeVacations.class);//Open the activity SeeVacations.java
        startActivity(seeVacations);
        finish();//finish this activity (We are not gave back using V button)
    }


    public void downloadVacations(View view){//In case we clicked button that downloadVacations
        Intent downloadVacations = new Intent(this, DownloadVacations.class);//Open the activity DownloadVacations.java
        startActivity(downloadVacations);
        finish();//finish this activity (We are not gave back using V button)
    }

    public void  BackupRestoreActivity(View view){//In case we clicked button BackupRestoreActivity
        // Backup and restore are only for pro users; others see the not-pro dialog.
        if (!GeneralHelper.isProInstalled(this)) {
            GeneralHelper.dialogNotProVision(this,"backup");
        }
        else{
            Intent BackupRestoreActivity = new Intent(this, com.talbero.HebrewCalendarBasic.BackupRestoreActivity.class);//Open the activity BackupRestoreActivity.java
            startActivity(BackupRestoreActivity);
        }
    }

    public void block_adding_event(String title, String body){ // The next function displays an erorr dialog you cant add holiday the Heb date manager not installed
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.CustomDialogTheme);
        AlertDialog.Builder block_adding_event = new AlertDialog.Builder(ctw);
        block_adding_event.setTitle(title);
        block_adding_event.setMessage(body);
        block_adding_event.setIcon(R.drawable.ic_action_error);
        // The positive button label reuses the dialog title string; it opens the store page for
        // the date manager package.
        block_adding_event.setPositiveButton(getText(R.string.heb_date_not_install_title),//Open the Heb date manager app in the market
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The application context is used, so the new task flag is needed to start
                        // an activity from it.
                        Context context = m_activity.getApplicationContext();
                        Uri Uri = android.net.Uri.parse("market://details?id="+ GeneralHelper.HebDateManagerPackageName);
                        Intent go_to_market = new Intent(Intent.ACTION_VIEW, Uri);
                        go_to_market.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(go_to_market);
                        dialog.cancel();
                    }
                });
        block_adding_event.setNegativeButton(getText(R.string.heb_date_not_install_not_now),//Not now!
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                        dialog.cancel();

                    }
                });
        // ...then show the dialog
        block_adding_event.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //check if the right key was pressed
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The back key closes this activity
            finish();
            // Back is consumed here, so the activity closes without going through the default back
            // handling.
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        if (todayDateNotificationReciever != null)
        {
            // Unregistering a receiver that is not registered throws; the error is ignored so that
            // super.onDestroy still runs.
            try
            {
                unregisterReceiver(todayDateNotificationReciever);
                todayDateNotificationReciever = null;
            }
            catch (Exception e)
            {
            }
        }
        super.onDestroy();
    }

}
