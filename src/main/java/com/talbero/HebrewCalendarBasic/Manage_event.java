package com.talbero.HebrewCalendarBasic;

import android.support.v7.app.ActionBarActivity;

public class Manage_event extends ActionBarActivity {
}
