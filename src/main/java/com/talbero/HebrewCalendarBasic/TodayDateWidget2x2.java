/*
 * Fills every placed 2x2 widget of this provider with today's Hebrew date and makes a tap open
 * Adding_event. It follows the same steps as the 2x1 widget: apply the saved language, switch the
 * formatter to Hebrew for "iw", and call forward() on the JewishCalendar when
 * GeneralHelper.checkSunset returns true. The difference is that the day of month goes into its
 * own view and the month and year share a second view. Every instance is rebuilt with fresh
 * RemoteViews and the same click action.
 */
package com.talbero.HebrewCalendarBasic;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

public class TodayDateWidget2x2 extends AppWidgetProvider
{
	
	private static final String ACTION_CLICK = "ACTION_CLICK";

	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
    {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String lang = GeneralHelper.setLangFromSettings(context); //get the language from shared preference and set it as the app language
		
		HebrewDateFormatter hdf = new HebrewDateFormatter();
		
		if (lang.equalsIgnoreCase("iw"))
			hdf.setHebrewFormat(true);
		
		JewishCalendar todayHebrewDate = new JewishCalendar();
		if (GeneralHelper.checkSunset(context, prefs, todayHebrewDate))
			todayHebrewDate.forward();
		
        // The ids are looked up from this provider's component, not taken from the appWidgetIds
        // argument, so all instances are refreshed together.
        ComponentName theWidget = new ComponentName(context, TodayDateWidget2x2.class);
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(theWidget);
        
        for (int widgetId : allWidgetIds) 
        {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.widget_layout_2x2);
            
			// The day number fills widgetDay by itself, which lets the layout style it apart from
			// the month and year line below.
			remoteViews.setTextViewText(R.id.widgetDay, hdf.formatday(todayHebrewDate.getJewishDayOfMonth()));
			
			String currentDate = String.format("%s %s", hdf.formatMonth(todayHebrewDate), hdf.formatYear(todayHebrewDate.getJewishYear()));
			remoteViews.setTextViewText(R.id.widgetMonthYear, currentDate);
			 
            //setting an action to the widget:
            Intent intent = new Intent(context, Adding_event.class);
            intent.putExtra("Uniqid","From_widget");
            intent.putExtra("Event_id",1);
            intent.putExtra("Widget","2x2");         
            // Request code 2 keeps this PendingIntent separate from the 2x1 widget's code 3.
            // Extras such as "Widget" do not count when Android matches intents, so
            // FLAG_CANCEL_CURRENT would otherwise replace the other widget's intent.
            PendingIntent pending = PendingIntent.getActivity(context, 2, intent,PendingIntent.FLAG_CANCEL_CURRENT);
            
            remoteViews.setOnClickPendingIntent(R.id.layout, pending); // get the RelativeLayout that we made id of and put the action to him 
            
            appWidgetManager.updateAppWidget(widgetId, remoteViews);  
        }
    }
}
