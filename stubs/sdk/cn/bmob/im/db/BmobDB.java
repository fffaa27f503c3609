/*
 * Stand-in for the Bmob IM chat cloud SDK's local database BmobDB: the chat store on the device
 * (SQLite "bmob_im.db"): table friends (contacts, with a blacklist flag) and table chat (messages).
 * The stand-in has no cloud, so this store is all there is.
 */
package cn.bmob.im.db;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.bean.BmobMsg;

public class BmobDB {
	private static final String DB_NAME = "bmob_im.db";
	private static final int DB_VERSION = 1;

	private final SQLiteOpenHelper helper;

	private BmobDB(Context context) {
		helper = new DbHelper(context.getApplicationContext());
	}

	public static BmobDB create(Context context) {
		return new BmobDB(context);
	}

	/**
	 * 保存好友列表：已有的好友更新，没有的加进来（黑名单标记不动）
	 */
	public void saveOrCheckContactList(List<BmobChatUser> users) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			for (BmobChatUser user : users) {
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				values.put("installid", user.getInstallId());
				if (db.update("friends", values, "username=?", new String[] { user.getUsername() }) == 0) {
					db.insert("friends", null, values);
				}
			}
		} finally {
			helper.close();
		}
	}

	/**
	 * 黑名单里的好友
	 */
	public List<BmobChatUser> getBlackList() {
		List<BmobChatUser> list = new ArrayList<BmobChatUser>();
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query("friends", new String[] { "username", "installid" }, "isblack=1", null, null,
					null, "username");
			while (cursor.moveToNext()) {
				list.add(new BmobChatUser(cursor.getString(0), cursor.getString(1)));
			}
			cursor.close();
		} finally {
			helper.close();
		}
		return list;
	}

	/**
	 * 保存一条消息；同一发送者、接收者、时间的消息已在库里时替换它（如发送状态变了）
	 */
	public void saveMessage(BmobMsg msg) {
		ContentValues values = new ContentValues();
		values.put("belongusername", msg.getBelongUsername());
		values.put("tousername", msg.getToUsername());
		values.put("content", msg.getContent());
		values.put("msgtype", msg.getMsgType());
		values.put("msgtime", msg.getMsgTime());
		values.put("isreaded", msg.getIsReaded());
		values.put("status", msg.getStatus());
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.insertWithOnConflict("chat", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} finally {
			helper.close();
		}
	}

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE friends (username TEXT PRIMARY KEY, installid TEXT, isblack INTEGER NOT NULL DEFAULT 0)");
			db.execSQL("CREATE TABLE chat (belongusername TEXT, tousername TEXT, content TEXT, msgtype INTEGER,"
					+ " msgtime TEXT, isreaded INTEGER, status INTEGER, UNIQUE (belongusername, tousername, msgtime))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
