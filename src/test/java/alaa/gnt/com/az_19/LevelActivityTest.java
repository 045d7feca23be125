/*
 * Drives the app through its real intents under Robolectric: the launcher's button starts the
 * level grid, and a tap on a grid cell starts the game screen. The helpers chain in that order, so
 * tapLauncher feeds openGrid, and openGrid feeds grid, tap and shown. The tests read the store
 * directly through DBManager to check what the grid seeded or to change progress between visits.
 * They also call LevelActivity's static getType and getCategory for the level blocks.
 */
package alaa.gnt.com.az_19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;

import com.bralador.studio.store.DBManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    /** Taps a button of the launcher and returns the intent it started. */
    private static Intent tapLauncher(String text) {
        // Starting an activity that the manifest does not declare throws, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity launcher = Robolectric.setupActivity(DifficultyActivity.class);
        StartApp.find(launcher.getWindow().getDecorView(), text).performClick();
        // getNextStartedActivity hands back the queued intent and removes it, so a later call sees
        // only newer starts.
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static ActivityController<LevelActivity> openGrid(String button) {
        ActivityController<LevelActivity> controller =
                Robolectric.buildActivity(LevelActivity.class, tapLauncher(button)).setup();
        // Runs the work that setup left queued on the main looper, so the grid has its cells
        // before anything reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.activity_main_gridview);
    }

    private static String shown(GridView grid, int position) {
        return StartApp.shown(grid.getChildAt(position));
    }

    /** Waits out the 3 s between taps, taps the cell, and lets the 120 ms of the pressed image pass. */
    private static String tap(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        grid.performItemClick(grid.getChildAt(position), position, position);
        // The image is read before the 120 ms pass, which is why a tapped open cell reports
        // level1_clicked here and level1 afterwards.
        String pressed = shown(grid, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        return pressed;
    }

    private static DBManager store() {
        return new DBManager(RuntimeEnvironment.getApplication()).open();
    }

    @Test
    public void launcherButtonOpensItsDifficulty() {
        Intent levels = tapLauncher("Hard");
        assertEquals(LevelActivity.class.getName(), levels.getComponent().getClassName());
        assertEquals((byte) 3, levels.getExtras().get("difficulty"));
    }

    @Test
    public void firstVisitSeedsItsDifficultyOnce() {
        openGrid("Medium");
        openGrid("Medium");
        DBManager store = store();
        for (int level = 1; level <= 64; level++) {
            Cursor row = store.getLevel(String.valueOf(level), "2");
            assertEquals(1, row.getCount());
            assertEquals(level == 1 ? 1 : 0, row.getInt(row.getColumnIndex("state")));
        }
        assertTrue(store.securityCheck("1", "1"));
    }

    @Test
    public void gridShowsOpenAndLockedLevels() {
        GridView grid = grid(openGrid("Easy").get());
        assertEquals(64, grid.getChildCount());
        assertEquals("level1", shown(grid, 0));
        assertEquals("cadenas", shown(grid, 1));
    }

    @Test
    public void tappingAnOpenLevelStartsItOnce() {
        LevelActivity activity = openGrid("Easy").get();
        GridView grid = grid(activity);
        assertEquals("level1_clicked", tap(grid, 0));
        assertEquals("level1", shown(grid, 0));
        // This is the only start queued by the first tap; the extras pin the mission, time and
        // limits of Easy level 1.
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        Bundle extras = game.getExtras();
        assertEquals("1", extras.getString("level"));
        assertEquals("Find all numbers from 1 to 10", extras.getString("mission"));
        assertEquals("180000", extras.getString("time"));
        assertEquals((byte) 1, extras.get("category"));
        assertEquals((byte) 1, extras.get("type"));
        assertFalse(extras.containsKey("letter"));
        assertEquals(10, extras.get("nbrMissionLimit"));
        assertEquals((byte) 1, extras.get("difficultyMode"));

        // Clicking again without the 3 s wait must start nothing, and the earlier intent was
        // already taken at 276, so null proves no second start.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tappingALockedLevelStartsNothing() {
        LevelActivity activity = openGrid("Easy").get();
        GridView grid = grid(activity);
        // A locked cell still shows its pressed image, but no intent is queued.
        assertEquals("cadenas_clicked", tap(grid, 5));
        assertEquals("cadenas", shown(grid, 5));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void progressShowsWhenTheGridResumes() {
        ActivityController<LevelActivity> controller = openGrid("Hard");
        // The activity is stopped while the store changes behind it, so the new progress can
        // appear only if the grid reloads on restart and resume.
        controller.pause().stop();
        DBManager store = store();
        store.unlockNextLevel(2, 1, (byte) 3);
        store.unlockNextLevel(3, 1, (byte) 3);
        Cursor first = store.getLevel("1", "3");
        store.update(first.getLong(0), 1, null, "2", 0, 1, 10, (byte) 3);
        // The store is closed before the activity comes back, so the activity's own connection
        // does the reading.
        store.close();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = grid(controller.get());
        // Level 1 now shows its score as level1_2, level 2 is open without a score, and level 3
        // opens with type 4, letter A and a mission limit of 5.
        assertEquals("level1_2", shown(grid, 0));
        assertEquals("level2", shown(grid, 1));
        assertEquals("level3_clicked", tap(grid, 2));
        Bundle extras = shadowOf(controller.get()).getNextStartedActivity().getExtras();
        assertEquals("3", extras.getString("level"));
        assertEquals((byte) 4, extras.get("type"));
        assertEquals('A', extras.get("letter"));
        assertEquals(5, extras.get("nbrMissionLimit"));
        assertEquals((byte) 3, extras.get("difficultyMode"));
    }

    @Test
    public void typeAndCategoryFollowTheLevelBlocks() {
        // Levels 0 and 65 lie outside 1 to 64 and give type 0; asking for level 62 also sets the
        // static letter to S.
        assertEquals(0, LevelActivity.getType(0));
        assertEquals(0, LevelActivity.getType(65));
        assertEquals(1, LevelActivity.getType(53));
        assertEquals(4, LevelActivity.getType(62));
        assertEquals('S', LevelActivity.letter);
        assertEquals(6, LevelActivity.getType(64));
        // Categories are blocks ending at 13, 26, 39, 52 and 64; the level after each block end
        // belongs to the next category, except 65, which stays at 5, and level 0 falls in category
        // 1.
        int[] lastOfEachCategory = {13, 26, 39, 52, 64};
        for (int category = 1; category <= 5; category++) {
            int last = lastOfEachCategory[category - 1];
            assertEquals(category, LevelActivity.getCategory(last));
            assertEquals(Math.min(category + 1, 5), LevelActivity.getCategory(last + 1));
        }
        assertEquals(1, LevelActivity.getCategory(0));
    }
}
