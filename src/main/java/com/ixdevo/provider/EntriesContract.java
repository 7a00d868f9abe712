package com.ixdevo.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class EntriesContract implements BaseColumns
{
    public static  final Uri entriesUri= ContentAuthority.baseUri.buildUpon().appendPath("entries").build();
}
