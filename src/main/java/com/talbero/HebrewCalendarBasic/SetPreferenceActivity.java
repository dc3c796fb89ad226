package com.talbero.HebrewCalendarBasic;

import android.app.Activity;
import android.os.Bundle;

/**
 * Calls only the superclass and sets no content view, so it opens blank.
 */
public class SetPreferenceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

}
