package alaa.gnt.com.az_19;

import android.app.Activity;

/**
 * Stand-in for the gameplay screen, which is not part of this code: LevelActivity starts it with
 * the level's extras, and it shows nothing.
 */
public class MainActivity extends Activity {
}
