/*
 * Array adapter that shows backup file names as list rows built from the list_single layout, each
 * with a radio button labelled by the name and share and delete buttons. getView inflates a new
 * row for each position, styles only the delete button and stores the name in its tag.
 */
package com.talbero.HebrewCalendarBasic;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

public class CustomList extends ArrayAdapter<String>{
	private final Activity context;
	private final ListView _list;
	private final String[] _filenames;
	
	/**
	 * The filenames array backs both the adapter's item count and the lookups in getView.
	 */
	public CustomList(Activity context, String[] filenames, ListView list) {
		super(context, R.layout.list_single, filenames);
		this.context = context;
		_filenames = filenames;
		_list = list;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call, whatever view is passed in.
		View rowView= inflater.inflate(R.layout.list_single, null, true);
		
		String name = _filenames[position];
		
		ImageButton button = (ImageButton) rowView.findViewById(R.id.button_share);
		ImageButton button_delete = (ImageButton) rowView.findViewById(R.id.button_delete);
		button_delete.setBackgroundColor(Color.TRANSPARENT);
		button_delete.setScaleType(ImageView.ScaleType.FIT_XY);
		button_delete.setAdjustViewBounds(true);
		button_delete.setPadding(2, 0, 2, 0);
		// The tag gives a click handler the file name of this row.
		button_delete.setTag(name);
		
		RadioButton radio_button = (RadioButton) rowView.findViewById(R.id.radio_button);
		
		radio_button.setText(name);
		
		return rowView;
	}
}
