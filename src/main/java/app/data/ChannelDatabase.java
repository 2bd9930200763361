/*
 * A SQLite helper for a single "channels" table in selfbuild.db, shared as one instance.
 * addChannel turns a name into a row through ChannelUtils.createChannel, and query rebuilds rows
 * into PinDao objects sorted by number. nextNumber reads the highest stored number, and clear
 * empties the table.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import api.live.Channel.PinDao;

import app.channel.ChannelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The self-built channels: name, stream url and number, keyed by the pid that ChannelUtils
 * derives from the name.
 */
public class ChannelDatabase extends SQLiteOpenHelper {

    private static ChannelDatabase instance;

    public static synchronized ChannelDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the lasting instance holds no reference to a
            // passed activity.
            instance = new ChannelDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private ChannelDatabase(Context context) {
        // Version 1: onCreate runs only when the file does not exist yet.
        super(context, "selfbuild.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The pid is the primary key, so a second row with the same pid conflicts; addChannel
        // settles that conflict by replacing the row.
        db.execSQL("CREATE TABLE channels (pid TEXT PRIMARY KEY, name TEXT NOT NULL, url TEXT NOT NULL, number INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // there is only version 1
    }

    public int nextNumber() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(number) FROM channels", null)) {
            // MAX over an empty table still yields one row holding NULL, hence the isNull check
            // and the 1. With stored numbers 1, 2 and 5 the result is 6.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) + 1 : 1;
        }
    }

    /**
     * A name that is already stored gets the new url and a new number.
     */
    public void addChannel(String name, String url) {
        PinDao channel = ChannelUtils.createChannel(name);
        ContentValues values = new ContentValues();
        values.put("pid", channel.getPid());
        values.put("name", name);
        values.put("url", url);
        values.put("number", channel.getPNumber());
        // The same name gives the same pid, so CONFLICT_REPLACE deletes the old row and inserts
        // the new url and number in its place.
        getWritableDatabase().insertWithOnConflict("channels", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public PinDao findChannel(String pid) {
        List<PinDao> channels = query("pid = ?", new String[]{pid});
        // The pid is the primary key, so at most one row matches.
        return channels.isEmpty() ? null : channels.get(0);
    }

    public List<PinDao> getChannels() {
        return query(null, null);
    }

    public void clear() {
        getWritableDatabase().delete("channels", null, null);
    }

    private List<PinDao> query(String selection, String[] args) {
        List<PinDao> channels = new ArrayList<>();
        // The column indices read below follow this projection's order. Rows come back sorted by
        // number, lowest first.
        try (Cursor cursor = getReadableDatabase().query("channels", new String[]{"pid", "name", "url", "number"}, selection, args, null, null, "number")) {
            while (cursor.moveToNext()) {
                // The pid is stored again as the build id; ChannelRepository.find matches against
                // that value.
                channels.add(PinDao.newBuilder()
                        .setPid(cursor.getString(0))
                        .setBuildId(cursor.getString(0))
                        .setPName(cursor.getString(1))
                        .setUrl(cursor.getString(2))
                        .setPNumber(cursor.getInt(3))
                        .build());
            }
        }
        return channels;
    }
}
