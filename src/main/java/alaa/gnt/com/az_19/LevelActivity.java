/*
 * Shows the level-selection grid for one difficulty and launches a chosen level in MainActivity.
 * On the first visit to each difficulty it seeds 64 level rows through DBManager and records a
 * SharedPreferences flag so later visits skip the seeding. It then sizes the GridView to the
 * screen and counts the rows fetched for that difficulty. A tap on a grid position below that
 * count finds the matching row in startLevel, flashes the tile's pressed image for 120 ms, and
 * passes the row's mission and time to MainActivity, along with a category and type computed from
 * the level number. Taps at or past the count flash a lock image instead, and the static letter
 * field carries a value from getType into the launch intent.
 */
package alaa.gnt.com.az_19;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bralador.studio.store.DBManager;

import java.util.Arrays;

/**
 * Runs fullscreen, in landscape and without a title bar; the same seeding check and grid build run
 * in onCreate and again in onResume.
 */
public class LevelActivity extends Activity  {
    /**
     * Name of the private SharedPreferences file that holds the per-difficulty flags
     * firstTimeEasy, firstTimeMedium and firstTimeHard.
     */
    public static final String PREFERENCES_NAME = "AZ_19_Preferences";
    /**
     * Start letter for type 4 levels, written by getType as a side effect and read when the launch
     * intent is filled; it starts as the character '0', and because it is static it keeps the last
     * value set across all instances.
     */
    static char letter = '0';
    private GridView gridview;
    /**
     * Replaced by a new DBManager in each method that needs the database; each of those methods
     * opens it and closes it again before returning.
     */
    private DBManager dbManager;
    /**
     * Boxed byte from the intent extra difficulty, expected to be 1, 2 or 3; it picks the
     * preference flag, filters every DBManager insert and fetch, and is forwarded to MainActivity
     * as difficultyMode.
     */
    private Byte difficulty;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Récupérer du mode difficulté
        difficulty = getIntent().getExtras().getByte("difficulty");

        // The launching intent must carry extras; getByte on the line above returns 0 when the
        // difficulty key is absent, and 0 matches no case below, so nothing is seeded then.
        SharedPreferences settings = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        // Each difficulty has its own flag, so its rows are inserted at most once through this
        // path; the flag is set after insertLevels returns, whether or not securityCheck let the
        // inserts run.
        switch (difficulty) {
            case 1:
                if (!settings.getBoolean("firstTimeEasy",false)){
                    insertLevels(difficulty);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("firstTimeEasy", true);
                    // commit writes the flag synchronously, so the repeat of this check in
                    // onResume, which runs right after onCreate, already sees true and skips a
                    // second insert.
                    editor.commit();
                }
                break;
            case 2:
                if (!settings.getBoolean("firstTimeMedium",false)){
                    insertLevels(difficulty);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("firstTimeMedium", true);
                    editor.commit();
                }
                break;
            case 3:
                if (!settings.getBoolean("firstTimeHard",false)){
                    insertLevels(difficulty);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("firstTimeHard", true);
                    editor.commit();
                }
                break;
        }
        // Window flags and requestWindowFeature have to come before setContentView;
        // requestWindowFeature throws once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // manageGridLevel looks up activity_main_gridview, which exists only after this layout is
        // set, so it must run after this line.
        setContentView(R.layout.main);

        manageGridLevel();
    }

    @Override
    protected void onResume(){
        // Runs right after onCreate on first start and again each time the activity returns to the
        // front, so the seeding check repeats (doing nothing once the flag is set) and the grid is
        // rebuilt with a freshly read row count.
        super.onResume();

        //Récupérer du mode difficulté
        difficulty = getIntent().getExtras().getByte("difficulty");

        SharedPreferences settings = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        switch (difficulty) {
            case 1:
                if (!settings.getBoolean("firstTimeEasy",false)){
                    insertLevels(difficulty);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("firstTimeEasy", true);
                    editor.commit();
                }
                break;
            case 2:
                if (!settings.getBoolean("firstTimeMedium",false)){
                    insertLevels(difficulty);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("firstTimeMedium", true);
                    editor.commit();
                }
                break;
            case 3:
                if (!settings.getBoolean("firstTimeHard",false)){
                    insertLevels(difficulty);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("firstTimeHard", true);
                    editor.commit();
                }
                break;
        }

        manageGridLevel();
    }

    /**
     * Opens the database, inserts the 64 level rows for this difficulty only when securityCheck
     * passes, and closes the database on both paths.
     */
    private void insertLevels(byte difficulty){
        dbManager = new DBManager(this);
        dbManager.open();

        // The inserts run only when securityCheck accepts "1" and this difficulty; otherwise the
        // database is just opened and closed again.
        if(dbManager.securityCheck("1", String.valueOf(difficulty))){

            // Each row gets the level number, the mission text, then the time limit in
            // milliseconds. The count after the state must match both the mission text and the
            // nbrMissionLimit used for the same level in the click switch. Only level 1 gets 1 in
            // the fifth argument; every other level gets 0.
            dbManager.insert(1, "Find all numbers from 1 to 10", "0", 1000*180, 1, 10, 0, 0, 0, difficulty);//1
            // Number levels allow 18 seconds per target: 20 numbers give 1000*360 = 360000 ms, six
            // minutes, just as 10 numbers above get 180 s.
            dbManager.insert(2, "Find all numbers from 1 to 20", "0", 1000*360, 0, 20, 0, 0, 0, difficulty);//2
            // Letter levels allow 1000*60 for 5 letters and then add 20 seconds per extra letter:
            // 6 letters get 80 s, 7 get 100 s, 8 get 120 s and 9 get 140 s.
            dbManager.insert(3, "Find all letters from A to E", "0", 1000*60, 0, 5, 0, 0, 0, difficulty);//3
            dbManager.insert(4, "Find 5 letters", "0", 1000*60, 0, 5, 0, 0, 0, difficulty);//4
            dbManager.insert(5, "Find 10 random numbers and letters", "0", 1000*180, 0, 10, 0, 0, 0, difficulty);//5
            dbManager.insert(6, "Find even numbers from 2 to 20", "0", 1000*180, 0, 10, 0, 0, 0, difficulty);//6
            dbManager.insert(7, "Find all letters from F to J", "0", 1000*60, 0, 5, 0, 0, 0, difficulty);//7
            dbManager.insert(8, "Find 5 letters", "0", 1000*60, 0, 5, 0, 0, 0, difficulty);//8
            dbManager.insert(9, "Find 10 random numbers and letters", "0", 1000*180, 0, 10, 0, 0, 0, difficulty);//9
            dbManager.insert(10, "Find odd numbers from 1 to 19", "0", 1000*180, 0, 10, 0, 0, 0, difficulty);//10
            dbManager.insert(11, "Find all letters from K to O", "0", 1000*60, 0, 5, 0, 0, 0, difficulty);//11
            dbManager.insert(12, "Find 5 letters", "0", 1000*60, 0, 5, 0, 0, 0, difficulty);//12
            dbManager.insert(13, "Find 10 random numbers and letters", "0", 1000*180, 0, 10, 0, 0, 0, difficulty);//13
            dbManager.insert(14, "Find all numbers from 1 to 30", "0", 1000*540, 0, 30, 0, 0, 0, difficulty);//14
            dbManager.insert(15, "Find all numbers from 1 to 40", "0", 1000*720, 0, 40, 0, 0, 0, difficulty);//15
            dbManager.insert(16, "Find all letters from A to F", "0", 1000*80, 0, 6, 0, 0, 0, difficulty);//16
            dbManager.insert(17, "Find 6 letters", "0", 1000*80, 0, 6, 0, 0, 0, difficulty);//17
            dbManager.insert(18, "Find 20 random numbers and letters", "0", 1000*360, 0, 20, 0, 0, 0, difficulty);//18
            dbManager.insert(19, "Find even numbers from 2 to 40", "0", 1000*360, 0, 20, 0, 0, 0, difficulty);//19
            dbManager.insert(20, "Find all letters from G to L", "0", 1000*80, 0, 6, 0, 0, 0, difficulty);//20
            dbManager.insert(21, "Find 6 letters", "0", 1000*80, 0, 6, 0, 0, 0, difficulty);//21
            dbManager.insert(22, "Find 20 random numbers and letters", "0", 1000*360, 0, 20, 0, 0, 0, difficulty);//22
            dbManager.insert(23, "Find odd numbers from 1 to 39", "0", 1000*360, 0, 20, 0, 0, 0, difficulty);//23
            dbManager.insert(24, "Find all letters from M to R", "0", 1000*80, 0, 6, 0, 0, 0, difficulty);//24
            dbManager.insert(25, "Find 6 letters", "0", 1000*80, 0, 6, 0, 0, 0, difficulty);//25
            dbManager.insert(26, "Find 20 random numbers and letters", "0", 1000*360, 0, 20, 0, 0, 0, difficulty);//26
            dbManager.insert(27, "Find all numbers from 1 to 50", "0", 1000*900, 0, 50, 0, 0, 0, difficulty);//27
            dbManager.insert(28, "Find all numbers from 1 to 60", "0", 1000*1080, 0, 60, 0, 0, 0, difficulty);//28
            dbManager.insert(29, "Find all letters from A to G", "0", 1000*100, 0, 7, 0, 0, 0, difficulty);//29
            dbManager.insert(30, "Find 7 letters", "0", 1000*100, 0, 7, 0, 0, 0, difficulty);//30
            dbManager.insert(31, "Find 30 random numbers and letters", "0", 1000*540, 0, 30, 0, 0, 0, difficulty);//31
            dbManager.insert(32, "Find even numbers from 2 to 60", "0", 1000*540, 0, 30, 0, 0, 0, difficulty);//32
            dbManager.insert(33, "Find all letters from H to N", "0", 1000*100, 0, 7, 0, 0, 0, difficulty);//33
            dbManager.insert(34, "Find 7 letters", "0", 1000*100, 0, 7, 0, 0, 0, difficulty);//34
            dbManager.insert(35, "Find 30 random numbers and letters", "0", 1000*540, 0, 30, 0, 0, 0, difficulty);//35
            dbManager.insert(36, "Find odd numbers from 1 to 59", "0", 1000*540, 0, 30, 0, 0, 0, difficulty);//36
            dbManager.insert(37, "Find all letters from O to U", "0", 1000*100, 0, 7, 0, 0, 0, difficulty);//37
            dbManager.insert(38, "Find 7 letters", "0", 1000*100, 0, 7, 0, 0, 0, difficulty);//38
            dbManager.insert(39, "Find 30 random numbers and letters", "0", 1000*540, 0, 30, 0, 0, 0, difficulty);//39
            dbManager.insert(40, "Find all numbers from 1 to 70", "0", 1000*1260, 0, 70, 0, 0, 0, difficulty);//40
            dbManager.insert(41, "Find all numbers from 1 to 80", "0", 1000*1440, 0, 80, 0, 0, 0, difficulty);//41
            dbManager.insert(42, "Find all letters from A to H", "0", 1000*120, 0, 8, 0, 0, 0, difficulty);//42
            dbManager.insert(43, "Find 8 letters", "0", 1000*120, 0, 8, 0, 0, 0, difficulty);//43
            dbManager.insert(44, "Find 40 random numbers and letters", "0", 1000*720, 0, 40, 0, 0, 0, difficulty);//44
            dbManager.insert(45, "Find even numbers from 2 to 80", "0", 1000*720, 0, 40, 0, 0, 0, difficulty);//45
            dbManager.insert(46, "Find all letters from I to P", "0", 1000*120, 0, 8, 0, 0, 0, difficulty);//46
            dbManager.insert(47, "Find 8 letters", "0", 1000*120, 0, 8, 0, 0, 0, difficulty);//47
            dbManager.insert(48, "Find 40 random numbers and letters", "0", 1000*720, 0, 40, 0, 0, 0, difficulty);//48
            dbManager.insert(49, "Find odd numbers from 1 to 79", "0", 1000*720, 0, 40, 0, 0, 0, difficulty);//49
            dbManager.insert(50, "Find all letters from P to W", "0", 1000*120, 0, 8, 0, 0, 0, difficulty);//50
            dbManager.insert(51, "Find 8 letters", "0", 1000*120, 0, 8, 0, 0, 0, difficulty);//51
            dbManager.insert(52, "Find 40 random numbers and letters", "0", 1000*720, 0, 40, 0, 0, 0, difficulty);//52
            // Here 90 targets get 1000*1800 ms, which is 20 seconds each instead of the 18 used by
            // the smaller number ranges.
            dbManager.insert(53, "Find all numbers from 1 to 90", "0", 1000*1800, 0, 90, 0, 0, 0, difficulty);//53
            dbManager.insert(54, "Find all letters from A to I", "0", 1000*140, 0, 9, 0, 0, 0, difficulty);//54
            dbManager.insert(55, "Find 9 letters", "0", 1000*140, 0, 9, 0, 0, 0, difficulty);//55
            dbManager.insert(56, "Find 50 random numbers and letters", "0", 1000*900, 0, 50, 0, 0, 0, difficulty);//56
            // Even numbers from 2 to 90 are 45 values, so the count is 45, with the same 900 s as
            // the 50-target levels.
            dbManager.insert(57, "Find even numbers from 2 to 90", "0", 1000*900, 0, 45, 0, 0, 0, difficulty);//57
            dbManager.insert(58, "Find all letters from J to R", "0", 1000*140, 0, 9, 0, 0, 0, difficulty);//58
            dbManager.insert(59, "Find 9 letters", "0", 1000*140, 0, 9, 0, 0, 0, difficulty);//59
            dbManager.insert(60, "Find 50 random numbers and letters", "0", 1000*900, 0, 50, 0, 0, 0, difficulty);//60
            dbManager.insert(61, "Find odd numbers from 1 to 89", "0", 1000*900, 0, 45, 0, 0, 0, difficulty);//61
            // S to Z spans 8 letters, so the count here is 8, paired with the 140 s used by the
            // 9-letter levels.
            dbManager.insert(62, "Find all letters from S to Z", "0", 1000*140, 0, 8, 0, 0, 0, difficulty);//62
            dbManager.insert(63, "Find 9 letters", "0", 1000*140, 0, 9, 0, 0, 0, difficulty);//63
            dbManager.insert(64, "Find 50 random numbers and letters", "0", 1000*900, 0, 50, 0, 0, 0, difficulty);//64

        }
        // Reached whether or not the inserts ran, so the connection opened above is always closed.
        dbManager.close();
    }


    @SuppressWarnings("deprecation")
    private void manageGridLevel(){
        int gridWidth;
        int gridHeight;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        int smallWidth;
        int largeWidth;

        // The larger side becomes the width reference and the smaller side the height reference,
        // so the result does not depend on how the metrics report orientation; 720x1280 gives
        // largeWidth 1280 and smallWidth 720.
        if(width>=height){
            smallWidth = height;
            largeWidth = width;
        }else{
            smallWidth = width;
            largeWidth = height;
        }

        double pxToDpWidth, pxToDpHeight;

        // Scale factors relative to a 1280x720 screen at 320 dpi
        pxToDpWidth = (320.0 / getResources().getDisplayMetrics().densityDpi);
        // On a 1920x1080 screen at 480 dpi this is 320/480 = 0.667 times 1920/1280 = 1.5, giving
        // 1.0; on a 1280x720 screen at 240 dpi it is 1.333 times 1.0 = 1.333.
        pxToDpWidth *= (double)largeWidth / 1280;
        pxToDpHeight = (320.0 / getResources().getDisplayMetrics().densityDpi);
        // The height factor uses the short side against 720, so on the 1920x1080, 480 dpi screen
        // it is 0.667 times 1.5 = 1.0 as well.
        pxToDpHeight *= (double)smallWidth / 720;

        gridview = findViewById(R.id.activity_main_gridview);
        // The adapter receives only the width factor; the grid height below uses the separate
        // height factor.
        gridview.setAdapter(new ImageAdapter(this, difficulty, pxToDpWidth));

        // getDimension returns pixels for this device's density; for a dimen given in dp, that is
        // dp*densityDpi/160, and multiplying by 320/densityDpi leaves 2*dp, so the density cancels
        // and only the screen-size ratio remains. The int cast truncates, so 900.7 becomes 900.
        gridWidth = (int)(getResources().getDimension(R.dimen.gridWidth)*pxToDpWidth);
        gridHeight = (int)(getResources().getDimension(R.dimen.gridHeight)*pxToDpHeight);

        // Reuses the existing params so that other fields set by the layout are kept and only
        // width and height change.
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        params.width = gridWidth;
        params.height = gridHeight;


        gridview.setLayoutParams(params);


        dbManager = new DBManager(this);
        dbManager.open();
        // Rows fetched with "0" and this difficulty decide which positions can start a level:
        // positions 0 to levelCount-1 launch, and the rest are handled as locked. The count is
        // read once per grid build and captured as final in the listener.
        Cursor cursor = dbManager.fetch("0", String.valueOf(difficulty));
        final int levelCount = cursor.getCount();
        cursor.close();
        dbManager.close();


        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Each grid build creates a new listener, so a rebuild in onResume starts again with a
            // zero timestamp and an open 3-second window.
            private long mLastClickTime = 0;
            //ignore les clics répétés pendant 3 secondes
            public void onItemClick(final AdapterView<?> parent, final View v, final int position, long id) {
                // The window also covers locked tiles. elapsedRealtime counts milliseconds since
                // boot and does not jump when the wall clock is changed.
                if(SystemClock.elapsedRealtime() - mLastClickTime < 3000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // This branch is empty: a click from another view, or on a position at or past
                // levelCount, starts nothing here and falls through to the lock feedback below.
                if (parent.getId() != R.id.activity_main_gridview || position >= levelCount){
                }else{
                    // Position p starts level p+1, and each second argument equals the count
                    // inserted for that level in insertLevels; for example, position 13 starts
                    // level 14 with 30, matching its 30 numbers. Positions past 63 match no case.
                    switch (position){
                        case 0:
                            startLevel(v, "1", 10);
                            break;
                        case 1:
                            startLevel(v, "2", 20);
                            break;
                        case 2:
                            startLevel(v, "3", 5);
                            break;
                        case 3:
                            startLevel(v, "4", 5);
                            break;
                        case 4:
                            startLevel(v, "5", 10);
                            break;
                        case 5:
                            startLevel(v, "6", 10);
                            break;
                        case 6:
                            startLevel(v, "7", 5);
                            break;
                        case 7:
                            startLevel(v, "8", 5);
                            break;
                        case 8:
                            startLevel(v, "9", 10);
                            break;
                        case 9:
                            startLevel(v, "10", 10);
                            break;
                        case 10:
                            startLevel(v, "11", 5);
                            break;
                        case 11:
                            startLevel(v, "12", 5);
                            break;
                        case 12:
                            startLevel(v, "13", 10);
                            break;
                        case 13:
                            startLevel(v, "14", 30);
                            break;
                        case 14:
                            startLevel(v, "15", 40);
                            break;
                        case 15:
                            startLevel(v, "16", 6);
                            break;
                        case 16:
                            startLevel(v, "17", 6);
                            break;
                        case 17:
                            startLevel(v, "18", 20);
                            break;
                        case 18:
                            startLevel(v, "19", 20);
                            break;
                        case 19:
                            startLevel(v, "20", 6);
                            break;
                        case 20:
                            startLevel(v, "21", 6);
                            break;
                        case 21:
                            startLevel(v, "22", 20);
                            break;
                        case 22:
                            startLevel(v, "23", 20);
                            break;
                        case 23:
                            startLevel(v, "24", 6);
                            break;
                        case 24:
                            startLevel(v, "25", 6);
                            break;
                        case 25:
                            startLevel(v, "26", 20);
                            break;
                        case 26:
                            startLevel(v, "27", 50);
                            break;
                        case 27:
                            startLevel(v, "28", 60);
                            break;
                        case 28:
                            startLevel(v, "29", 7);
                            break;
                        case 29:
                            startLevel(v, "30", 7);
                            break;
                        case 30:
                            startLevel(v, "31", 30);
                            break;
                        case 31:
                            startLevel(v, "32", 30);
                            break;
                        case 32:
                            startLevel(v, "33", 7);
                            break;
                        case 33:
                            startLevel(v, "34", 7);
                            break;
                        case 34:
                            startLevel(v, "35", 30);
                            break;
                        case 35:
                            startLevel(v, "36", 30);
                            break;
                        case 36:
                            startLevel(v, "37", 7);
                            break;
                        case 37:
                            startLevel(v, "38", 7);
                            break;
                        case 38:
                            startLevel(v, "39", 30);
                            break;
                        case 39:
                            startLevel(v, "40", 70);
                            break;
                        case 40:
                            startLevel(v, "41", 80);
                            break;
                        case 41:
                            startLevel(v, "42", 8);
                            break;
                        case 42:
                            startLevel(v, "43", 8);
                            break;
                        case 43:
                            startLevel(v, "44", 40);
                            break;
                        case 44:
                            startLevel(v, "45", 40);
                            break;
                        case 45:
                            startLevel(v, "46", 8);
                            break;
                        case 46:
                            startLevel(v, "47", 8);
                            break;
                        case 47:
                            startLevel(v, "48", 40);
                            break;
                        case 48:
                            startLevel(v, "49", 40);
                            break;
                        case 49:
                            startLevel(v, "50", 8);
                            break;
                        case 50:
                            startLevel(v, "51", 8);
                            break;
                        case 51:
                            startLevel(v, "52", 40);
                            break;
                        case 52:
                            startLevel(v, "53", 90);
                            break;
                        case 53:
                            startLevel(v, "54", 9);
                            break;
                        case 54:
                            startLevel(v, "55", 9);
                            break;
                        case 55:
                            startLevel(v, "56", 50);
                            break;
                        case 56:
                            startLevel(v, "57", 45);
                            break;
                        case 57:
                            startLevel(v, "58", 9);
                            break;
                        case 58:
                            startLevel(v, "59", 9);
                            break;
                        case 59:
                            startLevel(v, "60", 50);
                            break;
                        case 60:
                            startLevel(v, "61", 45);
                            break;
                        case 61:
                            startLevel(v, "62", 8);
                            break;
                        case 62:
                            startLevel(v, "63", 9);
                            break;
                        case 63:
                            startLevel(v, "64", 50);
                            break;
                    }
                }
                // For a locked tile, the pressed lock image is shown and the plain one is restored
                // after 120 ms; the cast assumes the adapter's tiles are ImageViews.
                if (position >= levelCount){
                    final ImageView imgView = (ImageView) v;
                    imgView.setImageResource(R.drawable.cadenas_clicked);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgView.setImageResource(R.drawable.cadenas);
                        }
                    }, 120);
                }
            }
        });
    }

    /**
     * Looks for the fetched row whose level number equals level and picks the tile's normal and
     * pressed drawables from that row's score. After a 120 ms pressed-image flash, it starts
     * MainActivity with the row's mission, time and the computed extras. If the cursor is empty,
     * time stays 0 and mission stays empty, so it closes the database and returns without
     * launching.
     */
    private void startLevel(final View v, final String level, final int nbrMissionLimit){
        final ImageView imgView = (ImageView) v;
        int normalResId;
        int clickedResId;
        final Intent gamePlay = new Intent(this, MainActivity.class);
        dbManager = new DBManager(this);
        dbManager.open();
        Cursor cursor = dbManager.fetch("0", String.valueOf(difficulty));

        int levelBD = 0;
        byte score = 0;
        String mission= "";
        long time = 0;
        if (cursor.moveToFirst()){
            do{
                levelBD = cursor.getInt(cursor.getColumnIndex("level"));
                // The cast keeps only the low 8 bits, so stored scores are expected in the range
                // -128 to 127.
                score = (byte) cursor.getInt(cursor.getColumnIndex("score"));
                mission = cursor.getString(cursor.getColumnIndex("mission"));
                time = cursor.getLong(cursor.getColumnIndex("time"));
                // The comparison is between strings, so level must be the plain decimal form such
                // as "14", which is how the click handler passes it.
                if (String.valueOf(levelBD).equals(level)){
                    // Score 0 uses the plain drawables level<N> and level<N>_clicked; any other
                    // score picks a variant such as level14_2 and level14_2_clicked for score 2.
                    // getIdentifier returns 0 when no drawable has that name.
                    if (score == 0){
                        normalResId = getResources().getIdentifier("level" + levelBD, "drawable", getPackageName());
                        clickedResId = getResources().getIdentifier("level"+levelBD+"_clicked", "drawable", getPackageName());

                    } else{
                        normalResId = getResources().getIdentifier("level" + levelBD+"_"+score, "drawable", getPackageName());
                        clickedResId = getResources().getIdentifier("level"+levelBD+"_"+score+"_clicked", "drawable", getPackageName());
                    }
                    // Leaving the loop at the match keeps that row's score, mission and time in
                    // the variables used below.
                    break;
                }else{
                    clickedResId = 0;
                    normalResId = 0;
                }
            }while (cursor.moveToNext());
        }else{
            clickedResId = 0;
            normalResId = 0;
        }
        // Both values start as 0 and empty, so this catches an empty cursor as well as a row that
        // has no time or no mission.
        if (time == 0 || mission.equals("")){
            cursor.close();
            dbManager.close();
            return ;
        }else{
            // The runnable needs effectively final copies; time is sent as a String, so the
            // receiving activity has to parse it.
            final String mission1 = mission;
            final String time1 = String.valueOf(time);
            // Both drawables must resolve; if either name is missing, control goes to the branch
            // below instead.
            if (normalResId !=0 && clickedResId!=0){
                    final int normalResIdFinal = normalResId;
                    imgView.setImageResource(clickedResId);
                    // The 120 ms delay lets the pressed image show before MainActivity starts. The
                    // runnable reads only captured values, not the cursor, so closing the cursor
                    // and database after posting does not affect it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgView.setImageResource(normalResIdFinal);
                            gamePlay.putExtra("level", level);
                            gamePlay.putExtra("mission", mission1);
                            gamePlay.putExtra("time", time1);
                            gamePlay.putExtra("category", getCategory(Integer.parseInt(level)));
                            gamePlay.putExtra("type", getType(Integer.parseInt(level)));
                            // getType on the line above has already set the static letter for this
                            // level, so a type 4 launch sends that level's start letter, such as
                            // 'F' for level 7.
                            if(getType(Integer.parseInt(level)) == 4) {
                                gamePlay.putExtra("letter", letter);
                            }
                            gamePlay.putExtra("nbrMissionLimit", nbrMissionLimit);
                            gamePlay.putExtra("difficultyMode", difficulty);
                            startActivity(gamePlay);
                        }
                    }, 120);
            }else{
                // When the row's drawables did not resolve, this branch launches only if level is
                // exactly one more than the number of fetched rows, and it uses the plain level<N>
                // images.
                if ((cursor.getCount()+1) == Integer.parseInt(level)){
                    final int normalResId1 = getResources().getIdentifier("level" + level, "drawable", getPackageName());
                    imgView.setImageResource(getResources().getIdentifier("level"+level+"_clicked", "drawable", getPackageName()));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgView.setImageResource(normalResId1);
                            gamePlay.putExtra("level", level);
                            gamePlay.putExtra("mission", mission1);
                            gamePlay.putExtra("time", time1);
                            gamePlay.putExtra("category", getCategory(Integer.parseInt(level)));
                            gamePlay.putExtra("type", getType(Integer.parseInt(level)));
                            if(getType(Integer.parseInt(level)) == 4) {
                                gamePlay.putExtra("letter", letter);
                            }
                            gamePlay.putExtra("nbrMissionLimit", nbrMissionLimit);
                            gamePlay.putExtra("difficultyMode", difficulty);
                            startActivity(gamePlay);
                        }
                    }, 120);
                }
            }
        }
        // This closes the cursor and database on the normal path; the early return above closes
        // them separately.
        cursor.close();
        dbManager.close();
    }


    /**
     * Classifies a level number by the fixed list that contains it. Type 1 covers 1-to-N numbers,
     * 2 even numbers, 3 odd numbers, 4 letter ranges, 5 a count of letters and 6 random numbers
     * and letters, matching the mission texts in insertLevels. Numbers in no list, such as 0 or
     * 65, return 0. For type 4 it also sets the static letter to the range's first letter; level
     * 20 ("G to L") sets 'G'.
     */
    static byte getType(int num){

        byte type = 0;
        Integer[] type1 = {1, 2, 14, 15, 27, 28, 40, 41, 53};
        Integer[] type2 = {6, 19, 32, 45, 57};
        Integer[] type3 = {10, 23, 36, 49, 61};
        Integer[] type4 = {3, 7, 11, 16, 20, 24, 29, 33, 37, 42, 46, 50, 54, 58, 62};
        Integer[] type5 = {4, 8, 12, 17, 21, 25, 30, 34, 38, 43, 47, 51, 55, 59, 63};
        Integer[] type6 = {5, 9, 13, 18, 22, 26, 31, 35, 39, 44, 48, 52, 56, 60, 64};

        // Arrays.asList over an Integer[] lets contains match the autoboxed int with equals. The
        // six lists together hold each of 1 to 64 exactly once, so the order of these checks does
        // not change the result.
        if (Arrays.asList(type1).contains(num)){
            type = 1;
        }
        else if(Arrays.asList(type2).contains(num)){
            type = 2;
        }
        else if(Arrays.asList(type3).contains(num)){
            type = 3;
        }
        else if(Arrays.asList(type4).contains(num)){
            type = 4;
            switch (num){
                case 3:
                    letter = 'A';
                    break;
                case 7:
                    letter = 'F';
                    break;
                case 11:
                    letter = 'K';
                    break;
                case 16:
                    letter = 'A';
                    break;
                case 20:
                    letter = 'G';
                    break;
                case 24:
                    letter = 'M';
                    break;
                case 29:
                    letter = 'A';
                    break;
                case 33:
                    letter = 'H';
                    break;
                case 37:
                    letter = 'O';
                    break;
                case 42:
                    letter = 'A';
                    break;
                case 46:
                    letter = 'I';
                    break;
                case 50:
                    letter = 'P';
                    break;
                case 54:
                    letter = 'A';
                    break;
                case 58:
                    letter = 'J';
                    break;
                case 62:
                    letter = 'S';
                    break;
            }
        }else if(Arrays.asList(type5).contains(num)){
            type = 5;
        }else if(Arrays.asList(type6).contains(num)){
            type = 6;
        }
        return type;
    }

    /**
     * Splits levels into blocks of 13: 1–13 gives 1, 14–26 gives 2, 27–39 gives 3, 40–52 gives 4,
     * and 53 or higher gives 5. Numbers of 0 or below fall in category 1, and level 27, for
     * example, gives 3. The lower-bound test in each else-if is already implied by the branches
     * before it.
     */
    static byte getCategory(int num){
        byte category = 0;
        if(num<=13){
            category = 1;
        }else if(num>13 && num<=26){
            category = 2;
        }else if(num>26 && num<=39){
            category = 3;
        }else if(num>39 && num<=52){
            category = 4;
        }else{
            category = 5;
        }
        return category;
    }
}
