/*
 * Defines the SQLite file "sohuting.db" at schema version 2, with four tables: ad images, books,
 * book chapters and favorite book ids. onCreate builds the tables on a fresh install. onUpgrade
 * drops all four tables and rebuilds them from the same statements, so an upgrade discards every
 * cached row instead of migrating it. The cache classes create this helper and work through its
 * writable database.
 */
package com.sohu.ting.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <p>
 * DatabaseHelper creates and updates database.
 * </p>
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes
	 * every table.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "sohuting.db";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table ad_image(_id integer primary key autoincrement,"
				+ "adlable text not null, imageurl text not null,imagecontent blob,logdate date,"
				+ "httpurl text not null) ");
		// The _id is a plain primary key with no autoincrement, so callers supply the server's
		// book id, and a second insert with the same id fails.
		db.execSQL("create table "
				+ "ting_book(_id integer primary key ,book_name text not null,author_name text,book_desc text, "
				+ "sub_statue integer,fee integer,imageurl text not null,imagecontent blob,logdate date) ");
		db.execSQL("create table ting_book_chapter(_id integer primary key,book_id integer not null,chapter_name "
				+ "text not null, is_publish integer, time_long integer not null, sound_url text not null,logdate date) ");
		// Nothing here makes _id unique, so the same book id can be stored more than once.
		db.execSQL("create table ting_favorite(_id integer not null,logdate date) ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drops must run before the creates, or the create statements fail on tables that
		// already exist. Keep these create statements identical to onCreate's.
		db.execSQL("DROP TABLE IF EXISTS ad_image");
		db.execSQL("DROP TABLE IF EXISTS ting_book");
		db.execSQL("DROP TABLE IF EXISTS ting_book_chapter");
		db.execSQL("DROP TABLE IF EXISTS ting_favorite");
		db.execSQL("create table ad_image(_id integer primary key autoincrement,"
				+ "adlable text not null, imageurl text not null,imagecontent blob,logdate date,"
				+ "httpurl text not null) ");
		db.execSQL("create table "
				+ "ting_book(_id integer primary key ,book_name text not null,author_name text,book_desc text, "
				+ "sub_statue integer,fee integer,imageurl text not null,imagecontent blob,logdate date) ");
		db.execSQL("create table ting_book_chapter(_id integer primary key,book_id integer not null,chapter_name "
				+ "text not null, is_publish integer, time_long integer not null, sound_url text not null,logdate date) ");
		db.execSQL("create table ting_favorite(_id integer not null,logdate date) ");
	}
}
