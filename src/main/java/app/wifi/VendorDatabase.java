package app.wifi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The MAC vendor database: a SQLite file in the app's databases folder, built from the
 * "vendors.csv" asset, one "AA:BB:CC,Vendor" line per MAC prefix.
 */
public class VendorDatabase {
    public static String dbPath;
    public SQLiteDatabase db;
    public final Context context;

    public VendorDatabase(Context context) {
        this.context = context;
        dbPath = context.getDatabasePath("vendors.db").getPath();
    }

    /** Builds the database file from the asset when it is not there yet. */
    public void createDatabase() throws IOException {
        File file = new File(dbPath);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        SQLiteDatabase newDb = SQLiteDatabase.openOrCreateDatabase(file, null);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("vendors.csv")))) {
            newDb.beginTransaction();
            newDb.execSQL("CREATE TABLE vendors (prefix TEXT PRIMARY KEY, name TEXT)");
            String line;
            while ((line = reader.readLine()) != null) {
                String[] columns = line.split(",", 2);
                newDb.execSQL("INSERT INTO vendors (prefix, name) VALUES (?, ?)", new Object[]{columns[0], columns[1]});
            }
            newDb.setTransactionSuccessful();
        } finally {
            newDb.endTransaction();
            newDb.close();
        }
    }

    /** The vendor of a MAC prefix such as "AA:BB:CC", or "unknown vendor" when none is listed. */
    public String getVendor(String prefix) {
        try (Cursor cursor = db.rawQuery("SELECT name FROM vendors WHERE prefix = ?", new String[]{prefix})) {
            return cursor.moveToFirst() ? cursor.getString(0) : "unknown vendor";
        }
    }
}
