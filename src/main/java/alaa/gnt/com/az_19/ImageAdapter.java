/*
 * Works out every cell's picture once, in the constructor, and getView only binds the stored
 * resource id to a recycled or new ImageView. The constructor asks DBManager for the rows of the
 * given difficulty and treats their count as the number of open levels. It then appends each row's
 * nonzero score to that level's name and resolves every name to a drawable id. The grid therefore
 * shows the store as it was when the adapter was built, so newer progress needs a new adapter.
 */
package alaa.gnt.com.az_19;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bralador.studio.store.DBManager;
import com.bralador.studio.store.DatabaseHelper;

/**
 * The 64 cells of the level grid, each a square ImageView. Position p shows level p+1 while p is
 * below the count of open levels: level<N> with score 0, level<N>_<score> otherwise, the names
 * startLevel uses. Every other position shows cadenas.
 */
public class ImageAdapter extends BaseAdapter {
    private static final int LEVEL_NUMBER = 64;
    private Context context;
    private int iconSize;
    private int[] iconIds = new int[LEVEL_NUMBER];

    /**
     * pxToDpWidth scales the iconLevel dimension, so the cells grow or shrink with the factor the
     * caller passes.
     */
    public ImageAdapter(Context c, Byte difficulty, double pxToDpWidth) {
        context = c;
        iconSize = (int) (c.getResources().getDimension(R.dimen.iconLevel) * pxToDpWidth);

        DBManager dbManager = new DBManager(c);
        dbManager.open();
        Cursor cursor = dbManager.fetch("0", String.valueOf(difficulty));
        int levelCount = cursor.getCount();
        String[] names = new String[LEVEL_NUMBER];
        // With levelCount 3, positions 0 to 2 get level1 to level3 and positions 3 to 63 get
        // cadenas.
        for (int position = 0; position < LEVEL_NUMBER; position++) {
            names[position] = position < levelCount ? "level" + (position + 1) : "cadenas";
        }
        if (cursor.moveToFirst()) {
            do {
                int level = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.LEVEL));
                int score = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.SCORE));
                // A level 2 row with score 5 turns names[1] into level2_5; the level bound keeps a
                // score from being appended to a cadenas name.
                if (score != 0 && level <= levelCount) {
                    names[level - 1] += "_" + score;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbManager.close();
        // getIdentifier looks the name up among the package's drawables and gives 0 when no
        // drawable has that name.
        for (int position = 0; position < LEVEL_NUMBER; position++) {
            iconIds[position] = c.getResources().getIdentifier(names[position], "drawable", c.getPackageName());
        }
    }

    public int getCount() {
        return LEVEL_NUMBER;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Layout params are set only on a new view; a recycled convertView already carries the
        // square size.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(iconSize, iconSize));
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(iconIds[position]);
        return imageView;
    }
}
