package style_7.animatedanalogclock_7;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.clock.ClockActivity;

/**
 * Launcher: the clock with one button per screen. Each button's tag names the screen it opens.
 */
public class ActivityMain extends ClockActivity {

    public void onClick(View view) {
        startActivity(new Intent().setClassName(this, getPackageName() + "." + view.getTag()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
    }

    // a settings screen saved: rebuild the clock from the new preferences
    @Override
    public void onRestart() {
        super.onRestart();
        if (ApplicationMy.settingsChanged || ApplicationMy.needsRefresh) {
            ApplicationMy.settingsChanged = ApplicationMy.needsRefresh = false;
            recreate();
        } else {
            loadBackground();
        }
    }
}
