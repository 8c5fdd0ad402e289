package com.game.debugger.state;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the debugger app's state provider behind content://com.game.debugger.state/state:
 * one state per package, kept in memory. Register it as Android would for that installed app.
 */
public class StateProvider extends ContentProvider {
    public static final String AUTHORITY = "com.game.debugger.state";

    private final Map<String, Integer> mStates = new ConcurrentHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Answers the column state for the selection pkg=?.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"state"});
        Integer state = "pkg=?".equals(selection) ? mStates.get(selectionArgs[0]) : null;
        if (state != null) {
            cursor.addRow(new Object[]{state});
        }
        return cursor;
    }

    /**
     * Stores the values pkg and state, adding the row when there is none.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String pkg = values.getAsString("pkg");
        Integer state = values.getAsInteger("state");
        if (pkg == null || state == null) {
            return 0;
        }
        mStates.put(pkg, state);
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
