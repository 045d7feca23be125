/*
 * Runs the whole app path once and prints it, with no assertions. The launch intent from the
 * package manager picks the first activity, and find taps the button by its text. The intent that
 * button started then builds LevelActivity, and shown names each cell's drawable.
 * LevelActivityTest reuses find and shown, so their output format affects both files.
 */
package alaa.gnt.com.az_19;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command runs the app with it, from the launcher activity that the
 * manifest names. It prints the buttons, taps the one named by -Dbutton, prints the level grid and,
 * with -Dlevel=N, taps that level and prints what started.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Walks the views depth first and prints every TextView it meets. It keeps walking after a
     * match, so the whole screen is printed, but it keeps the first match. A Button is a TextView,
     * so buttons match by their label, and the result is null when no text matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView) {
            System.out.println("screen: " + ((TextView) view).getText());
            return text.equals(((TextView) view).getText().toString()) ? view : null;
        }
        View found = null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = find(((ViewGroup) view).getChildAt(i), text);
            found = found == null ? child : found;
        }
        return found;
    }

    /**
     * The cell must be an ImageView whose drawable came from a resource; Robolectric's shadow
     * records that resource id, and its entry name gives strings such as level1 or
     * cadenas_clicked.
     */
    static String shown(View cell) {
        int id = shadowOf(((ImageView) cell).getDrawable()).getCreatedFromResId();
        return cell.getResources().getResourceEntryName(id);
    }

    @Test
    public void run() throws ClassNotFoundException {
        // The activity to start comes from the manifest's launcher entry rather than from a class
        // named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        String button = System.getProperty("button", "Easy");
        find(launcher.getWindow().getDecorView(), button).performClick();
        System.out.println("tapped " + button);

        // Robolectric does not follow the launcher's intent by itself, so the grid is built from
        // the intent it queued.
        Activity levels = Robolectric.buildActivity(LevelActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Idling for zero runs only the tasks already due, which fills the grid before its cells
        // are printed.
        idleFor(Duration.ZERO);
        GridView grid = levels.findViewById(R.id.activity_main_gridview);
        for (int position = 0; position < grid.getChildCount(); position++) {
            System.out.println("grid " + position + ": " + shown(grid.getChildAt(position)));
        }
        String level = System.getProperty("level");
        if (level != null) {
            // Level N sits at position N - 1, so -Dlevel=3 taps position 2.
            int position = Integer.parseInt(level) - 1;
            // The same 3 s gap and 120 ms press that the tap helper in LevelActivityTest waits
            // out.
            idleFor(Duration.ofSeconds(3));
            grid.performItemClick(grid.getChildAt(position), position, position);
            idleFor(Duration.ofMillis(120));
            Intent started = shadowOf(levels).getNextStartedActivity();
            // Null means the cell was locked or the tap came too soon after the last one.
            if (started == null) {
                System.out.println("level " + level + ": nothing started, the cell shows "
                        + shown(grid.getChildAt(position)));
            } else {
                System.out.println("level " + level + " started " + started.getComponent().getShortClassName());
                for (String key : started.getExtras().keySet()) {
                    System.out.println("  " + key + " = " + started.getExtras().get(key));
                }
            }
        }
    }
}
