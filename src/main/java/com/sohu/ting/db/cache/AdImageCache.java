/*
 * Reads and writes ad_image rows through the writable database from DatabaseHelper. open() must be
 * called before any query or write, because database stays null until then, and close() releases
 * the helper afterwards. Rows are found by label for lookup and delete, and by row id for the
 * image update.
 */
package com.sohu.ting.db.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.ting.db.DatabaseHelper;

public final class AdImageCache {
	private Context context = null;
	private SQLiteDatabase database = null;

	public AdImageCache(Context context) {
		this.context = context;
	}

	public final void open() {
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	public final void close() {
		dbHelper.close();
	}

	public final boolean deleteAd(String label) {
		return database.delete("ad_image", "adlable=?",
				new String[] { label }) > 0;
	}

	/**
	 * Returns the new row id, or -1 if the insert fails. Image bytes are left null here and are
	 * filled in later by updateImageContent using that id.
	 */
	public final long insertAd(String adlable, String imageUrl,
			String httpUrl) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("adlable", adlable);
		initialValues.put("imageurl", imageUrl);
		initialValues.put("httpurl", httpUrl);
		return database.insert("ad_image", "_id", initialValues);
	}
	
	public final boolean updateImageContent(long rowId,byte[] content) {
		ContentValues args = new ContentValues();
		args.put("imagecontent", content);
		return database.update("ad_image", args, "_id="+rowId, null) > 0;
	}

	/**
	 * adlable is not unique, so several rows can match one label. The caller owns the returned
	 * cursor and must close it.
	 */
	public final Cursor queryAd(String label) {
		Cursor c = database.query(true, "ad_image", new String[] { "_id",
				"adlable", "imageurl", "imagecontent","httpurl" }, "adlable=?",
				new String[] { label }, null, null, null, null);

		return c;
	}

	private DatabaseHelper dbHelper = null;

}
