/*
 * Each test starts from four inserted rows: levels 1 to 3 of difficulty 1, with fifth insert
 * values 0, 1 and 2, and level 1 of difficulty 2, with 1. The checks show that queries keep to one
 * difficulty and that delete and update act only on a row id.
 */
package com.bralador.studio.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    private DBManager store;

    @Before
    public void open() {
        store = new DBManager(RuntimeEnvironment.getApplication()).open();
        store.insert(1, "one", "0", 1000, 0, 10, 0, 0, 0, (byte) 1);
        store.insert(2, "two", "0", 1000, 1, 10, 0, 0, 0, (byte) 1);
        store.insert(3, "three", "0", 1000, 2, 10, 0, 0, 0, (byte) 1);
        store.insert(1, "one", "0", 1000, 1, 10, 0, 0, 0, (byte) 2);
    }

    @Test
    public void fetchKeepsRowsOfTheDifficultyWhoseStateDiffers() {
        // fetch("1", "1") keeps levels 1 and 3, whose fifth values 0 and 2 differ from 1, and
        // skips level 2. The only difficulty 2 row holds 1, so that fetch is empty.
        Cursor rows = store.fetch("1", "1");
        assertEquals(2, rows.getCount());
        assertEquals(1, rows.getInt(rows.getColumnIndex("level")));
        rows.moveToNext();
        assertEquals(3, rows.getInt(rows.getColumnIndex("level")));
        assertEquals(0, store.fetch("1", "2").getCount());
    }

    @Test
    public void securityCheckPassesOnlyWithoutARow() {
        // A null level or difficulty fails, and so does an existing row; level 4 of difficulty 1
        // has no row and passes.
        assertFalse(store.securityCheck(null, "1"));
        assertFalse(store.securityCheck("1", null));
        assertFalse(store.securityCheck("1", "1"));
        assertTrue(store.securityCheck("4", "1"));
    }

    @Test
    public void setTimeWritesTheThreeTimesOfTheLevel() {
        store.setTime(2, 30, 20, 10, (byte) 1);
        Cursor row = store.getLevel("2", "1");
        assertEquals(30, row.getLong(row.getColumnIndex("new_time")));
        assertEquals(20, row.getLong(row.getColumnIndex("old_time")));
        assertEquals(10, row.getLong(row.getColumnIndex("best_time")));
        assertEquals(0, store.getLevel("2", "2").getCount());
    }

    @Test
    public void deleteAndUpdateActOnTheIdOnly() {
        // Column 0 of the returned row is its id.
        long id = store.getLevel("3", "1").getLong(0);
        store.delete(id);
        assertTrue(store.securityCheck("3", "1"));
        // Updating the deleted id changes 0 rows, and the level 1 row of difficulty 2 is still
        // there.
        assertEquals(0, store.update(id, 3, null, "1", 0, 1, 10, (byte) 1));
        assertEquals(1, store.getLevel("1", "2").getCount());
    }
}
