package com.talbero.HebrewCalendarBasic;

import android.support.v7.app.ActionBarActivity;

public class Adding_event extends ActionBarActivity {
}
