package co.symemex.bienestapp;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's calendar provider, which Robolectric lacks: one calendar, and the events and
 * reminders the app writes, kept in memory. Register it with
 * Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY).
 */
public class CalendarProvider extends ContentProvider {

    public static final List<ContentValues> events = new ArrayList<>();

    @Override
    public boolean onCreate() {
        events.clear();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (uri.getPath().startsWith("/calendars")) cursor.addRow(new Object[]{1, "local"});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!uri.getPath().startsWith("/events")) return ContentUris.withAppendedId(uri, 1);
        events.add(values);
        return ContentUris.withAppendedId(uri, events.size());
    }

    /** Deletes the events whose iCalendar uid is the one argument, as the app asks. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int before = events.size();
        events.removeIf(event -> selectionArgs[0].equals(event.getAsString(CalendarContract.Events.UID_2445)));
        return before - events.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
