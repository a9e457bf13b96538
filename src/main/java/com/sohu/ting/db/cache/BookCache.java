/*
 * Caches book rows in ting_book and favorite book ids in ting_favorite through a DatabaseHelper's
 * writable database. As with the other caches, open() must come before any call and close() after.
 * Favorites store only a book id and a timestamp, and they are listed newest first.
 */
package com.sohu.ting.db.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.ting.db.DatabaseHelper;
import com.sohu.ting.model.BookInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class BookCache {
	private Context context = null;
	private SQLiteDatabase database = null;

	public BookCache(Context context) {
		this.context = context;
	}

	public final void open() {
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	public final void close() {
		dbHelper.close();
	}

	public final boolean updateBookImage(long bookId, byte[] content) {
		ContentValues args = new ContentValues();
		args.put("imagecontent", content);
		return database.update("ting_book", args, "_id=" + bookId, null) > 0;
	}

	/**
	 * The timestamp text "yyyy-MM-dd HH:mm:ss" sorts in time order, so queryFavorites's "logdate
	 * desc" returns the newest first. Adding the same id twice stores two rows.
	 */
	public final long insertFavorite(int bookId) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", bookId);
		initialValues.put("logdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date()));
		return database.insert("ting_favorite", "_id", initialValues);
	}

	/**
	 * Removes every row for this id, including duplicates. Returns false when no row matched.
	 */
	public final boolean deleteFavorite(int bookId) {
		return database.delete("ting_favorite", "_id=" + bookId, null) > 0;
	}

	/**
	 * Uses a distinct query on _id alone, so duplicate favorite rows come back as one id.
	 */
	public final Cursor queryFavorites() {
		Cursor c = database.query(true, "ting_favorite", new String[] { "_id" },
				null, null, null, null, "logdate desc", null);

		return c;
	}

	/**
	 * Yields a cursor with one row and one column. The caller moves to the first row, reads the
	 * count with getInt(0) and closes the cursor. The count includes duplicate rows.
	 */
	public final Cursor countFavorites() {
		String sql = "select count(*) from ting_favorite";

		return database.rawQuery(sql, null);
	}

	/**
	 * book.id becomes the primary key, so inserting a book already stored returns -1 and leaves
	 * the old row as it was. book.logDate must be non-null for the format call.
	 */
	public final long insertBook(BookInfo book) {
		ContentValues values = new ContentValues();
		values.put("_id", book.id);
		values.put("book_name", book.name);
		values.put("author_name", book.author);
		values.put("book_desc", book.description);
		values.put("sub_statue", book.subStatus);
		values.put("fee", book.fee);
		values.put("imageurl", book.imageUrl);
		byte content[] = book.imageContent;
		// An empty or null image leaves the column null, ready for updateBookImage to fill later.
		if (content != null && content.length > 0)
			values.put("imagecontent", content);
		values.put("logdate",
				(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(book.logDate));
		return database.insert("ting_book", "_id", values);
	}

	/**
	 * The caller must close the cursor. It holds no row when the book was never cached.
	 */
	public final Cursor queryBook(int bookId) {
		return database.query(true, "ting_book",
				new String[] { "_id", "book_name", "author_name", "book_desc",
						"sub_statue", "fee", "imageurl", "imagecontent",
						"logdate" }, "_id=" + bookId, null, null, null, null,
				null);
	}

	private DatabaseHelper dbHelper = null;

}
