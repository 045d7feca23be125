package alaa.gnt.com.az_19;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: Easy, Medium and Hard buttons, each opening the level grid with the byte extra
 * "difficulty" from its tag (1, 2 or 3).
 */
public class DifficultyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.difficulty);
    }

    public void openLevels(View button) {
        Intent levels = new Intent(this, LevelActivity.class);
        levels.putExtra("difficulty", Byte.parseByte((String) button.getTag()));
        startActivity(levels);
    }
}
