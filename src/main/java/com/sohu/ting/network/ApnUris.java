/*
 * Content URIs of the telephony carrier table and of its preferred-APN row, for querying APN
 * settings.
 */
package com.sohu.ting.network;

import android.net.Uri;

public final class ApnUris {
    public static final Uri apnList = Uri.parse("content://telephony/carriers");
    public static final Uri preferredApn = Uri.parse("content://telephony/carriers/preferapn");
}
