/*
 * Reads the comments table of the shared bancoMotoboy.db as Comment objects. open must run first,
 * because it sets the database that getAllComments and close use and creates the table; until then
 * database is null.
 */
package com.jallavo.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments table in bancoMotoboy.db, created on open if it does not exist.
 */
public class CommentsDataSource {

	Context contexto;
	SQLiteDatabase database;

	public CommentsDataSource(Context contexto) {
		this.contexto = contexto;
	}

	public void open() {
		database = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
		database.execSQL("CREATE TABLE IF NOT EXISTS [comments]("
				+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "comment text not null);");
	}

	public void close() {
		database.close();
	}

	/**
	 * Each row's text becomes one Comment, in the order the query returns them; an empty table
	 * gives an empty list.
	 */
	public List<Comment> getAllComments() {
		List<Comment> comments = new ArrayList<Comment>();
		Cursor cursor = database.rawQuery("SELECT comment FROM comments", null);
		while (cursor.moveToNext()) {
			Comment comment = new Comment();
			comment.comment = cursor.getString(0);
			comments.add(comment);
		}
		cursor.close();
		return comments;
	}
}
