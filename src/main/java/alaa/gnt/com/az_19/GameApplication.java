package alaa.gnt.com.az_19;

import android.app.Application;

import com.bralador.studio.util.FontManager;

/**
 * Gives FontManager the app's assets when the app starts, so a FontText works in any layout.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FontManager.getInstance().init(getAssets());
    }
}
