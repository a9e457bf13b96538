/*
 * Reads and changes the device's APN settings through the ContentResolver, using URIs from
 * ApnUris. readApnList copies every APN row into ApnInfo objects. findApnId and getProxyHost each
 * rerun that query on every call and scan the result, while setDefaultApn writes the preferred APN
 * directly.
 */
package com.sohu.ting.network;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;

public final class ApnManager {

    private Context context;

    public ApnManager(Context context) {
        this.context = context;
    }

    /**
     * Columns read for each APN row; readApnList looks each one up by name.
     */
    private String[] projection = { "name", "_id", "apn", "type", "mcc",
                    "mnc", "current", "proxy", "port" };

    private List readApnList() {
        // Returns an empty list when the query yields no cursor. The cursor is closed only after
        // every row has been copied.
        ContentResolver resolver = context.getContentResolver();
        Uri uri = ApnUris.apnList;
        Cursor cursor = resolver.query(uri, projection, null, null, null);

        List<ApnInfo> apnList = new ArrayList<ApnInfo>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                ApnInfo info = new ApnInfo();
                info.current = cursor
                                .getString(cursor.getColumnIndex("current"));
                info.name = cursor.getString(cursor.getColumnIndex("name"));
                info.id = cursor.getString(cursor.getColumnIndex("_id"));
                info.apn = cursor.getString(cursor.getColumnIndex("apn"));

                info.type = cursor.getString(cursor.getColumnIndex("type"));
                info.mcc = cursor.getString(cursor.getColumnIndex("mcc"));
                info.mnc = cursor.getString(cursor.getColumnIndex("mnc"));

                info.proxy = cursor.getString(cursor.getColumnIndex("proxy"));
                info.port = cursor.getString(cursor.getColumnIndex("port"));
                apnList.add(info);
            }
            cursor.close();
        }

        return apnList;
    }

    public String findApnId(String apnName) {
        // Returns the id of the first APN whose apn equals apnName, ignoring case, and that is
        // either current ("1") or has mnc "03" or "01". Returns "" when nothing matches. For
        // example, a "cmwap" row with current null and mnc "02" is skipped.
        String apnId = "";
        List apnList = readApnList();
        for (int i = 0; i < apnList.size(); i++) {
            ApnInfo info = (ApnInfo) apnList.get(i);

            if (info.apn.equalsIgnoreCase(apnName)
                            && ((info.current != null && info.current
                                            .equals("1"))
                                            || info.mnc.equals("03") || info.mnc
                                                .equals("01"))) {
                apnId = info.id;
                break;
            }

        }
        return apnId;
    }

    public HttpHost getProxyHost() {
        // Looks up the preferred APN id, then builds an HttpHost from that APN's proxy and port.
        // Returns null when no row matches or when the proxy or port is blank.
        ContentResolver resolver = context.getContentResolver();
        Cursor preferCursor = resolver.query(ApnUris.preferredApn,
                        new String[] { "_id" }, null, null, null);
        // This value is kept when the preferred query yields no row; each id is compared with its
        // decimal text.
        long preferred = 0xFFFF;
        HttpHost proxy = null;
        if (preferCursor != null && preferCursor.moveToFirst()) {
            preferred = preferCursor.getLong(0);
        }
        if (preferCursor != null) {
            preferCursor.close();
        }
        List apnList = readApnList();
        // the last matching entry wins
        for (int i = 0; i < apnList.size(); i++) {
            ApnInfo info = (ApnInfo) apnList.get(i);

            if (info.id.equals(String.valueOf(preferred))
                            && info.proxy != null
                            && info.proxy.trim().length() > 0
                            && info.port != null
                            && info.port.trim().length() > 0) {
                // The port must parse as an int; otherwise Integer.valueOf throws
                // NumberFormatException out of this method.
                proxy = new HttpHost(info.proxy, Integer.valueOf(info.port));
            }
        }
        return proxy;
    }

    public void setDefaultApn(long id) {
        // Writes the id into the apn_id column at the preferred-APN URI; the count of updated rows
        // is not checked.
        ContentResolver resolver = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("apn_id", id);
        resolver.update(ApnUris.preferredApn, cv, null, null);
    }
}
