/*
 * Opens, or creates, the app-private database "solvavex.db" in read-write mode and keeps the
 * handle private.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MessageDB {
	private SQLiteDatabase db; 
	
	public MessageDB(Context context) {
		db=context.openOrCreateDatabase("solvavex.db",SQLiteDatabase.OPEN_READWRITE, null);
	}
}
