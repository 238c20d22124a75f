package com.pelrano.games.kidsMathEng;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelrano.games.framework.impl.GLGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * This is an helper class used to open/create, populate and upgrade the game databse.
 */

public class KidsMathDatabase extends SQLiteOpenHelper
{

    // Game activity, also used to read the assets
    GLGame context;


    /**
     * Creates the KidsMathDatabase
     *
     * @param context The Context within which to work, used to create the DB
     */
    public KidsMathDatabase(GLGame context)
    {
        // Database file "KidsMathDB" at schema version 1. Raising the version runs onUpgrade,
        // which drops every table, so all stored settings return to their defaults.
        super(context, "KidsMathDB", null, 1);

        // Kept so onCreate can read the text assets through getFileIO() when it fills the
        // pregenerated tables.
        this.context = context;
    }

    /**
     * Creates the Settings Tables
     *
     * @param db The database.
     */
    private void createSettingsTable(SQLiteDatabase db)
    {
        // SETTING_NAME is the primary key, so there is at most one row per setting. A second
        // insert of the same name fails and SQLiteDatabase.insert returns -1 instead of throwing.
        String SETTINGS_TABLE = "CREATE TABLE GAME_SETTINGS "
                + "(SETTING_NAME TEXT PRIMARY KEY, SETTING_VALUE TEXT)";

        db.execSQL(SETTINGS_TABLE);
    }

    /**
     * Creates the Ranges Table
     *
     * @param db The database.
     */
    private void createRangesTable(SQLiteDatabase db)
    {
        // ID is an INTEGER PRIMARY KEY, so it is unique. The update methods expect IDs to start at
        // 1.
        String RANGES_TABLE = "CREATE TABLE RANGES "
                + "(ID INTEGER PRIMARY KEY, " + "START INTEGER NOT NULL, "
                + "END INTEGER NOT NULL " + ")";

        db.execSQL(RANGES_TABLE);
    }

    /**
     * Creates the Pregenerated ranges for scheduled session questions Table
     *
     * @param db The database.
     */
    private void createScheduleRangesTable(SQLiteDatabase db)
    {
        String RANGES_TABLE = "CREATE TABLE SCHEDULE_RANGES "
                + "(ID INTEGER PRIMARY KEY, " + "START INTEGER NOT NULL, "
                + "END INTEGER NOT NULL " + ")";

        db.execSQL(RANGES_TABLE);
    }

    /**
     * Creates the Equations Table
     *
     * @param db The database.
     */
    private void createEquationsTable(SQLiteDatabase db)
    {
        String EQUATIONS_TABLE = "CREATE TABLE EQUATIONS "
                + "(ID INTEGER PRIMARY KEY, " + "EQUATION TEXT NOT NULL " + ")";

        db.execSQL(EQUATIONS_TABLE);
    }

    /**
     * Creates the Pregenerated Equations for Scheduled Session Questions Table
     *
     * @param db The database.
     */
    private void createScheduleEquationsTable(SQLiteDatabase db)
    {
        String EQUATIONS_TABLE = "CREATE TABLE SCHEDULE_EQUATIONS "
                + "(ID INTEGER PRIMARY KEY, " + "EQUATION TEXT NOT NULL " + ")";

        db.execSQL(EQUATIONS_TABLE);
    }

    /**
     * Get the value of a setting
     * @param setting name of setting
     * @return value found or null
     */
    public String getSetting(String setting)
    {
        String retVal = null;
        SQLiteDatabase db = getReadableDatabase();
        // The name is passed as a bound argument. A missing name gives an empty cursor, not an
        // exception.
        Cursor cursor = db.rawQuery("SELECT SETTING_VALUE FROM GAME_SETTINGS "
                        + "WHERE SETTING_NAME=?",
                new String[] { setting });

        // An unknown setting is only logged, and the method returns null. Callers must handle
        // null.
        if (cursor.getCount() == 0)
            // The setting is not in the table
            Log.w("LeggereDatabaseHelper", setting + " setting not found!!!");
        else
        {
            cursor.moveToFirst();
            retVal = cursor.getString(cursor.getColumnIndex("SETTING_VALUE"));
        }
        cursor.close();
        // The connection is closed after every call, so each call opens it again.
        db.close();

        return retVal;
    }

    /**
     * Updates range with specified id by setting new range
     * @param id 1-based id of range to be updated
     * @param start beginning of range, must be >= 0
     * @param end end of range, must be >= start
     */
    public void updateRangeWithId(int id, int start, int end){
        // Arguments are checked before the database is opened. start == end is accepted as a
        // one-value range.
        if (id<1 || start<0 || end<0 || start>end)
            throw new SQLiteConstraintException("Invalid parameters in updateRangeWithId: id="+id +" start="+start+" end="+ end);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("START",start);
        values.put("END",end);
        // ID is bound as text. The INTEGER affinity of the ID column converts it, so "3" matches
        // ID 3.
        int rows=db.update("RANGES", values, "ID=?", new String[] {id+""});
        // Closed before the row count is checked, so the exceptions below do not leave the
        // connection open.
        db.close();
        // rows should be 1
        if (rows<1)
            throw new SQLiteConstraintException("Range id not found during updateRangeWithId: "+ id);
        else if (rows>1)
            throw new SQLiteConstraintException("More than one id found during updateRangeWithId: id="+ id+ " records="+rows);
    }

    /**
     * Update equation at specified id in database
     * @param id 1-based id of equation
     * @param equation String with new equation
     */
    public void updateEquationWithId(int id, String equation){
        // A null equation is rejected here because the EQUATION column is NOT NULL.
        if (id<1 || equation==null)
            throw new SQLiteConstraintException("Invalid parameters in updateEquationWithId: id="+id +" equation="+equation);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("EQUATION",equation);
        int rows=db.update("EQUATIONS", values, "ID=?", new String[] {id+""});
        db.close();
        // rows should be 1
        if (rows<1)
            throw new SQLiteConstraintException("Equation id not found during updateEquationWithId: "+ id);
        else if (rows>1)
            throw new SQLiteConstraintException("More than one id found during updateEquationWithId: id="+ id+ " records="+rows);
    }

    /**
     * Generates default settings
     *
     * @param db The database.
     */
    void insertDefaultSettings(SQLiteDatabase db)
    {
        // One ContentValues is reused. Each put replaces the previous value for the same key, so
        // each insert writes exactly one setting row.
        ContentValues values = new ContentValues();

        // Sound
        values.put("SETTING_NAME", "SOUND");
        values.put("SETTING_VALUE", "ON");
        // SETTING_NAME is the null-column hack. It matters only for an empty ContentValues, which
        // never happens here.
        db.insert("GAME_SETTINGS", "SETTING_NAME", values);

        // DotsCount
        values.put("SETTING_NAME", "DOTSCOUNT");
        values.put("SETTING_VALUE", "ON");
        db.insert("GAME_SETTINGS", "SETTING_NAME", values);

        // Language
        values.put("SETTING_NAME", "LANGUAGE");
        values.put("SETTING_VALUE", "eng");
        db.insert("GAME_SETTINGS", "SETTING_NAME", values);

        // Childlock
        values.put("SETTING_NAME", "CHILDLOCK");
        values.put("SETTING_VALUE", "OFF");
        db.insert("GAME_SETTINGS", "SETTING_NAME", values);

        // Show Dots
        values.put("SETTING_NAME", "SHOWDOTS");
        values.put("SETTING_VALUE", "ON");
        db.insert("GAME_SETTINGS", "SETTING_NAME", values);

        // Show Arrows
        values.put("SETTING_NAME", "SHOWARROWS");
        values.put("SETTING_VALUE", "ON");
        db.insert("GAME_SETTINGS", "SETTING_NAME", values);

        // Shuffle
        values.put("SETTING_NAME", "SHUFFLE");
        values.put("SETTING_VALUE", "OFF");
        db.insert("GAME_SETTINGS", "SETTING_NAME", values);
    }

    /**
     * Set the a value for a given Setting
     *
     * @param settingName a String that gives the name of the Setting
     * @param value a String value representing the value the setting should
     * take.
     */
    public void setSetting(String settingName, String value)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("SETTING_VALUE", value);

        // Only existing rows change. An unknown name updates nothing and reports no error;
        // insertSetting adds new names.
        db.update("GAME_SETTINGS", values, "SETTING_NAME=?",
                new String[] { settingName });

        db.close();
    }

    /**
     * Return an int[][] containing all the ranges in the database
     * @return int[][] array with one row per range and 2 columns, one for start value, one for end value
     */
    public int[][] getAllRanges(){
        int[][]retVal = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT ID, START, END FROM RANGES ORDER BY ID ASC", null);

        // An empty table raises an exception instead of returning an empty array.
        if (cursor.getCount() > 0)
        {
            // Row i of the result is the i-th range by ascending ID. Column 0 holds START and
            // column 1 holds END.
            retVal = new int[cursor.getCount()][2];
            cursor.moveToFirst();
            int i =0;
            while (!cursor.isAfterLast()) {
                retVal[i][0] = cursor.getInt(cursor.getColumnIndex("START"));
                retVal[i][1] = cursor.getInt(cursor.getColumnIndex("END"));
                i++;
                cursor.moveToNext();
            }
        }

        cursor.close();
        db.close();
        if (retVal==null){
            throw new SQLiteConstraintException("No ranges found during getAllRanges");

        }
        return retVal;
    }

    /**
     * Return the pregenerated ranges with ids from id to id+3 from the SCHEDULE_RANGES database
     * @return int[][] int array with one row per range and two columns: start of range, end of range
     */
    public int[][] getThreeConsecutiveScheduleRanges(int id){
        int[][]retVal = null;
        SQLiteDatabase db = getReadableDatabase();
        // Both bounds are inclusive. For example, id = 5 reads IDs 5 through 8. Near the end of
        // the table fewer rows come back, and the array is sized to match.
        Cursor cursor = db.rawQuery("SELECT ID, START, END FROM SCHEDULE_RANGES WHERE ID >= "+ id+ " AND ID <="+(id+3)+" ORDER BY ID ASC", null);

        if (cursor.getCount() > 0)
        {
            retVal = new int[cursor.getCount()][2];
            cursor.moveToFirst();
            int i =0;
            while (!cursor.isAfterLast()) {
                retVal[i][0] = cursor.getInt(cursor.getColumnIndex("START"));
                retVal[i][1] = cursor.getInt(cursor.getColumnIndex("END"));
                i++;
                cursor.moveToNext();
            }
        }

        cursor.close();
        db.close();
        if (retVal==null){
            throw new SQLiteConstraintException("No ranges found during getThreeConsecutiveScheduleRanges");
        }
        return retVal;
    }

    /**
     * Updates range in SCHEDULE_RANGES with specified id by setting new range
     * @param id 1-based id of range
     * @param start beginning of range, must be >= 0
     * @param end end of range, must be >= start
     */
    public void updateScheduleRangeWithId(int id, int start, int end){
        // Same checks as updateRangeWithId, applied to SCHEDULE_RANGES.
        if (id<1 || start<0 || end<0 || start>end)
            throw new SQLiteConstraintException("Invalid parameters in updateScheduleRangeWithId: id="+id +" start="+start+" end="+ end);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("START",start);
        values.put("END",end);
        int rows=db.update("SCHEDULE_RANGES", values, "ID=?", new String[] {id+""});
        db.close();
        // rows should be 1
        if (rows<1)
            throw new SQLiteConstraintException("Range id not found during updateScheduleRangeWithId: "+ id);
        else if (rows>1)
            throw new SQLiteConstraintException("More than one id found during updateScheduleRangeWithId: id="+ id+ " records="+rows);
    }

    /**
     * Update equation at specified id in database SCHEDULE_EQUATIONS
     * @param id 1-based id of equation
     * @param equation String with new equation
     */
    public void updateScheduleEquationWithId(int id, String equation){
        if (id<1 || equation==null)
            throw new SQLiteConstraintException("Invalid parameters in updateScheduleEquationWithId: id="+id +" equation="+equation);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("EQUATION",equation);
        int rows=db.update("SCHEDULE_EQUATIONS", values, "ID=?", new String[] {id+""});
        db.close();
        // rows should be 1
        if (rows<1)
            throw new SQLiteConstraintException("Equation id not found during updateScheduleEquationWithId: "+ id);
        else if (rows>1)
            throw new SQLiteConstraintException("More than one id found during updateScheduleEquationWithId: id="+ id+ " records="+rows);
    }

    /**
     * Insert nine default ranges to range table
     * @param db database to be modified
     */
    void insertDefaultRanges(SQLiteDatabase db)
    {
        // Range n gets START 2n-1 and END 2n+3. For example, ID 1 is 1..5, ID 2 is 3..7 and ID 9
        // is 17..21. Each range covers five values, and neighbouring ranges share three of them.
        int maxr=5;
        ContentValues values = new ContentValues();
        // IDs are given explicitly so they match the 1-based ids expected by updateRangeWithId.
        values.put("ID",1);
        values.put("START",1);
        values.put("END",maxr);
        db.insert("RANGES",null, values);
        values.put("ID",2);
        values.put("START",3);
        values.put("END",maxr+2);
        db.insert("RANGES",null, values);
        values.put("ID",3);
        values.put("START",5);
        values.put("END",maxr+4);
        db.insert("RANGES",null, values);
        values.put("ID",4);
        values.put("START",7);
        values.put("END",maxr+6);
        db.insert("RANGES",null, values);
        values.put("ID",5);
        values.put("START",9);
        values.put("END",maxr+8);
        db.insert("RANGES",null, values);
        values.put("ID",6);
        values.put("START",11);
        values.put("END",maxr+10);
        db.insert("RANGES",null, values);
        values.put("ID",7);
        values.put("START",13);
        values.put("END",maxr+12);
        db.insert("RANGES",null, values);
        values.put("ID",8);
        values.put("START",15);
        values.put("END",maxr+14);
        db.insert("RANGES",null, values);
        values.put("ID",9);
        values.put("START",17);
        values.put("END",maxr+16);
        db.insert("RANGES",null, values);
    }

    /**
     * Insert a new setting and its value if it was not present.
     *
     * @param setting Name of setting
     * @param value value of the setting
     */
    void insertSetting(String setting, String value)
    {
        // Because SETTING_NAME is the primary key, an existing setting keeps its stored value and
        // the new value is dropped without an exception.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("SETTING_NAME", setting);
        values.put("SETTING_VALUE", value);

        db.insert("GAME_SETTINGS", "SETTING_NAME", values);

        db.close();
    }

    /**
     * Return the equations with ids from id to id+8 from the DB
     * @param id 1-based id of the first equation
     * @return String[] filled with the equations found
     */
    public String[] getTenConsecutiveEquations(int id){
        String[]retVal = null;
        SQLiteDatabase db = getReadableDatabase();
        // The lower bound is inclusive and the upper bound is exclusive. For example, id = 1 reads
        // IDs 1 through 9.
        Cursor cursor = db.rawQuery("SELECT ID, EQUATION FROM EQUATIONS WHERE ID >= "+ id+ " AND ID < "+(id+9)+" ORDER BY ID ASC", null);

        if (cursor.getCount() > 0)
        {
            // The array length equals the rows actually found, which can be fewer near the end of
            // the table.
            retVal = new String[cursor.getCount()];
            cursor.moveToFirst();
            int i =0;
            while (!cursor.isAfterLast()) {
                retVal[i] = cursor.getString(cursor.getColumnIndex("EQUATION"));
                i++;
                cursor.moveToNext();
            }
        }

        cursor.close();
        db.close();
        if (retVal==null){
            throw new SQLiteConstraintException("No equations found during getTenConsecutiveEquations");
        }
        return retVal;
    }

    /**
     * Populates the Schedule Range table
     *
     * @param db The database.
     */
    void pregenerateScheduleRanges(SQLiteDatabase db)
    {
        BufferedReader buf = null;

        try
        {
            // IDs start at 1 and count only non-comment lines. When comment lines are present, an
            // ID differs from its line number in the file.
            int id = 0;
            ContentValues values = new ContentValues();

            // "Latin1" is ISO-8859-1, so every byte of the asset becomes exactly one character.
            buf = new BufferedReader(new InputStreamReader(
                    context.getFileIO().readAsset("myranges.txt"), "Latin1"));

            String line = null;
            while ((line = buf.readLine()) != null)
            {
                // Only lines starting with exactly "//comment" are skipped. Blank lines and all
                // other lines become rows.
                if (!line.startsWith("//comment"))
                {
                    ++id;
                    // The expected format is "START END", split at the first space; for example,
                    // "3 7" stores 3 and 7. A line without a space makes indexOf return -1, and
                    // substring then throws StringIndexOutOfBoundsException. That is not caught
                    // here.
                    int spaceIndex = line.indexOf(' ');
                    values.put("ID", id);
                    // The values are stored as strings. The INTEGER affinity of the columns
                    // converts numeric text to integers.
                    values.put("START", line.substring(0, spaceIndex));
                    values.put("END", line.substring(spaceIndex + 1));
                    db.insert("SCHEDULE_RANGES", null, values);
                }
            }
        }
        catch (IOException e)
        {
            // An IOException is only logged. onCreate continues, and the table keeps whatever rows
            // were inserted before the error.
            Log.e("KidsMathDatabaseHelper", "pregenerateScheduleRanges", e);
        }
        finally
        {
            if (buf != null)
                try
                {
                    // A failure while closing is ignored because the rows are already written.
                    buf.close();
                }
                catch (IOException e)
                {
                }
        }
    }

    /**
     * Return the equations with ids from id to id+3 from the DB
     * @param id 1-based position of the first equation
     * @return String[] with the equations found
     */
    public String[] getThreeConsecutiveScheduleEquations(int id){
        String[] retVal=null;
        SQLiteDatabase db = getReadableDatabase();
        // Both bounds are inclusive. For example, id = 2 reads IDs 2 through 5.
        Cursor cursor = db.rawQuery("SELECT ID, EQUATION FROM SCHEDULE_EQUATIONS WHERE ID >= "+ id+ " AND ID <="+(id+3)+" ORDER BY ID ASC", null);

        if (cursor.getCount() > 0)
        {
            retVal = new String[cursor.getCount()];
            cursor.moveToFirst();
            int i =0;
            while (!cursor.isAfterLast()) {
                retVal[i] = cursor.getString(cursor.getColumnIndex("EQUATION"));
                i++;
                cursor.moveToNext();
            }
        }

        cursor.close();
        db.close();
        if (retVal==null){
            throw new SQLiteConstraintException("No ranges found during getThreeConsecutiveScheduleEquations");
        }
        return retVal;
    }

    /**
     * Populates the Equation table
     *
     * @param db The database.
     */
    void pregenerateEquations(SQLiteDatabase db)
    {
        BufferedReader buf = null;

        try
        {
            int id = 0;
            ContentValues values = new ContentValues();

            buf = new BufferedReader(new InputStreamReader(
                    context.getFileIO().readAsset("equations.txt"), "Latin1"));

            String line = null;
            while ((line = buf.readLine()) != null)
            {
                if (!line.startsWith("//comment"))
                {
                    ++id;
                    values.put("ID", id);
                    // Trimmed so surrounding whitespace and any trailing carriage return are not
                    // stored.
                    values.put("EQUATION", line.trim());
                    db.insert("EQUATIONS", null, values);
                }
            }
        }
        catch (IOException e)
        {
            Log.e("KidsMathDatabaseHelper", "pregenerateScheduleEquations", e);
        }
        finally
        {
            if (buf != null)
                try
                {
                    buf.close();
                }
                catch (IOException e)
                {
                }
        }
    }

    /**
     * Populates the Schedule Equation table
     *
     * @param db The database.
     */
    void pregenerateScheduleEquations(SQLiteDatabase db)
    {
        BufferedReader buf = null;

        try
        {
            int id = 0;
            ContentValues values = new ContentValues();

            buf = new BufferedReader(new InputStreamReader(
                    context.getFileIO().readAsset("myequations.txt"), "Latin1"));

            String line = null;
            while ((line = buf.readLine()) != null)
            {
                if (!line.startsWith("//comment"))
                {
                    ++id;
                    values.put("ID", id);
                    values.put("EQUATION", line.trim());
                    db.insert("SCHEDULE_EQUATIONS", null, values);
                }
            }
        }
        catch (IOException e)
        {
            Log.e("KidsMathDatabaseHelper", "pregenerateScheduleEquations", e);
        }
        finally
        {
            if (buf != null)
                try
                {
                    buf.close();
                }
                catch (IOException e)
                {
                }
        }
    }

    /**
     * Creates a the database.
     *
     * @param db
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Tables must exist before any insert, so all creation steps come first.
        createSettingsTable(db);
        createRangesTable(db);
        createScheduleRangesTable(db);
        createEquationsTable(db);
        createScheduleEquationsTable(db);
        // The fill steps use the db passed in. The public methods call getWritableDatabase and
        // close, which must not be called from inside onCreate.
        insertDefaultSettings(db);
        insertDefaultRanges(db);
        // These steps read their assets through context, so the helper must be built with a
        // GLGame whose file IO is ready.
        pregenerateScheduleRanges(db);
        pregenerateEquations(db);
        pregenerateScheduleEquations(db);
    }

    /**
     * Upgrades the database from the supplied parameters.
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase,
     * int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The upgrade keeps no data. Every table is dropped and rebuilt with its defaults,
        // whatever oldVersion was.
        db.execSQL("DROP TABLE IF EXISTS GAME_SETTINGS");
        db.execSQL("DROP TABLE IF EXISTS RANGES");
        db.execSQL("DROP TABLE IF EXISTS SCHEDULE_RANGES");
        db.execSQL("DROP TABLE IF EXISTS EQUATIONS");
        db.execSQL("DROP TABLE IF EXISTS SCHEDULE_EQUATIONS");

        onCreate(db);
    }
}
