package com.jallavo.dao;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.jallavo.R;

import java.util.List;

/**
 * Shows every Comment from CommentsDataSource in a plain text list. The data source is opened in
 * onResume and closed in onPause.
 */
public class TestDatabaseActivity extends ListActivity {
	private CommentsDataSource datasource;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.database);
		

		
		Log.d("test", "chegou");
		
		datasource = new CommentsDataSource(this);
		// onResume runs right after onCreate and opens the data source again.
		datasource.open();

		

		Log.d("test", "chegou");
		
		List<Comment> values = datasource.getAllComments();

		

		// Use an ArrayAdapter to show the
		// elements in a ListView
		
		ArrayAdapter<Comment> adapter = new ArrayAdapter<Comment>(this,android.R.layout.simple_list_item_1,
				values);
		setListAdapter(adapter);

		Log.d("test", "chegou");

	}

	/**
	 * Only redraws the list from the adapter's current items. It adds or removes nothing.
	 */
	public void onClick(View view) {
		@SuppressWarnings("unchecked")
		ArrayAdapter<Comment> adapter = (ArrayAdapter<Comment>) getListAdapter();
		view.getId();
		adapter.notifyDataSetChanged();
	}

	// Will be called when the activity will start
	// interacting with the user.
	@Override
	protected void onResume() {
		datasource.open();
		super.onResume();
	}

	// Will be called when the main screen of
	// an activity is no longer visible.
	@Override
	protected void onPause() {
		datasource.close();
		super.onPause();
	}

}
