package net.belmeren.guessworldcupfootballplayer;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * Database helper class
 */
@SuppressWarnings("ALL")
class DataBaseHelper extends SQLiteOpenHelper {

    //The Android's default system path of your database
    private static String DB_PATH = "/data/data/net.belmeren.guessfootballplayer/databases/";

    private static String DB_NAME = "FACE_10";

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     */
    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        // The static path is shared by every instance. It is overwritten here with the folder
        // where the system keeps this app's databases, so checkDataBase, copyDataBase and
        // openDataBase all use the real install location.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     **/
    public void createDataBase() throws IOException {

        boolean dbExist = checkDataBase();

        if (dbExist) {
            //do nothing - database already exist
        } else {

            //By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.

            this.getReadableDatabase();

            try {

                // getReadableDatabase above first creates the databases folder and an empty file,
                // so the FileOutputStream in copyDataBase can open the path. The copy then
                // replaces that empty file with the bundled asset.
                copyDataBase();

            } catch (IOException e) {

                // A failed copy is rethrown as an Error, so the caller cannot carry on against the
                // empty file.
                throw new Error("Error copying database");

            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            // Any file at this path that opens counts as present, so the asset is copied only
            // once. A newer bundled asset never replaces an existing copy.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {

            //database doesn't exist yet.

        }

        if (checkDB != null) {

            checkDB.close();

        }

        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // Path to the just created empty database
        String outFileName = DB_PATH + DB_NAME;

        //Open the empty database as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream. Each chunk of up to 1024 bytes is written with the
        // length actually read, so the last short chunk is not padded.
        while ((length = myInput.read(buffer)) > 0) {

            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    public void openDataBase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // Opened read-only; every query in this class only selects.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    public void loadQuestion2() {
        String[] selectionArgs = null;

        myDataBase.rawQuery(
                "SELECT playerId,playerName " +
                        "FROM player " +
                        "ORDER BY RANDOM()",
                selectionArgs).close();

        String sql = "SELECT playerId,playerName " +
                "FROM player " +
                "ORDER BY RANDOM()";

        selectionArgs = null;
        myDataBase.rawQuery(
                sql,
                selectionArgs).close();
    }


    /**
     * Returns every player in random order. The game uses this list as its question sequence, so
     * its size is the number of rounds.
     */
    public List<ModelPlayer> loadQuestion() {


        String query = "SELECT playerId,playerName " +
                "FROM player " +
                "ORDER BY RANDOM()";

        String[] selectionArgs = null;

        return getPlayers(query, selectionArgs);

    }

    /**
     * Returns up to three random players other than _playerId as wrong answers. Fewer come back if
     * the table holds fewer than four players.
     */
    public List<ModelPlayer> loadAnswer(int _playerId) {

        String query = "SELECT playerId,playerName " +
                "FROM player " + "WHERE playerId!=? " +
                "ORDER BY RANDOM() LIMIT 3";

        String[] selectionArgs = {Integer.toString(_playerId)};

        return getPlayers(query, selectionArgs);
    }


    public List<ModelPlayer> loadRandomPlayer() {

        String query = "SELECT playerId,playerName " +
                "FROM player " +
                "ORDER BY RANDOM() LIMIT 4";

        String[] selectionArgs = null;

        return getPlayers(query, selectionArgs);
    }


    /**
     * Column 0 is read as text and parsed, so playerId must hold digits. An empty result gives an
     * empty list, never null.
     */
    public List<ModelPlayer> getPlayers(String _query, String[] _selectionArgs) {

        List<ModelPlayer> result = new LinkedList<ModelPlayer>();

        Cursor cursor = myDataBase.rawQuery(_query, _selectionArgs);
        ModelPlayer modelPlayer;

        if (cursor.moveToFirst()) {

            do {

                modelPlayer = new ModelPlayer();
                modelPlayer.setPlayerId(Integer.parseInt(cursor.getString(0)));
                modelPlayer.setPlayerName(cursor.getString(1));


                result.add(modelPlayer);

            }
            while (cursor.moveToNext());
        }

        cursor.close();
        Log.d("getPlayers()", result.toString());

        return result;

    }


    @Override
    public synchronized void close() {
        // myDataBase is opened directly rather than through the helper, so it is closed here
        // before the helper's own close.
        if (myDataBase != null)
            myDataBase.close();

        super.close();
    }

    /**
     * Left empty because the schema and rows come from the copied asset file, not from SQL run
     * here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
