/*
 * Keeps a per-package on/off flag in a content provider at a fixed URI, keyed by this app's
 * package name. Each read or write resolves the application context from Unity's current activity
 * and returns false when there is none. The constructor can also subscribe a listener, which
 * receives the freshly re-queried flag whenever the provider signals a change.
 */
package com.unity3d.player;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class GameState {

    private static final Uri URI = Uri.parse("content://com.game.debugger.state/state");

    /**
     * The observer is registered only when both an activity and a listener exist; registration
     * errors are swallowed, leaving an object that still reads and writes but never notifies.
     */
    public GameState(ILogWatcherStateListener listener) {
        Context context = UnityPlayer.currentActivity;
        if (context == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        final Context application = context.getApplicationContext();
        final String packageName = application.getPackageName();
        try {
            // Passing true makes changes to descendant URIs of the state URI notify this observer
            // too.
            application.getContentResolver().registerContentObserver
                    (
                            URI,
                            true,
                            new ContentObserver(null) {
                                @Override
                                public void onChange(boolean selfChange) {
                                    // The change notification carries no value, so the flag is
                                    // queried again on each change.
                                    listener.OnStateChanged(IsGameTurnOn(application, packageName));
                                }
                            }
                    );
        } catch (Exception ignored) {
        }
    }

    public boolean IsTurnOn() {
        Context context = UnityPlayer.currentActivity;
        if (context == null) {
            return false;
        }
        Context application = context.getApplicationContext();
        String packageName = application.getPackageName();
        return IsGameTurnOn(application, packageName);
    }

    public boolean SetTurnOn(boolean isTurnOn) {
        Context context = UnityPlayer.currentActivity;
        if (context == null) {
            return false;
        }
        Context application = context.getApplicationContext();
        String packageName = application.getPackageName();
        // true is stored as 1 and false as 0, matching the read side's check for 1.
        return SetGameState(application, packageName, isTurnOn ? 1 : 0);
    }

    private static boolean IsGameTurnOn(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return false;
        }
        // Reads the state column of the first row whose pkg equals this package; only the value 1
        // means on, and no row or a null cursor means off.
        Cursor cursor = contentResolver.query(URI,new String[]{"state"},"pkg=?",new String[]{packageName},null);
        if(cursor == null){
            return false;
        }
        if(cursor.moveToFirst()){
            int state= cursor.getInt(0);
            cursor.close();
            return state== 1;
        }
        cursor.close();
        return false;
    }

    private static boolean SetGameState(Context context, String packageName, int state) {
        if (context == null) {
            return false;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return false;
        }
        if(TextUtils.isEmpty(packageName)){
            return false;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("pkg", packageName);
        contentValues.put("state", state);
        // The selection is null, so the package travels only inside the values and the provider
        // decides which rows change; the result is true when it reports at least one updated row.
        int rowNum= contentResolver.update(URI,contentValues,null,null);
        return rowNum > 0;
    }
}
