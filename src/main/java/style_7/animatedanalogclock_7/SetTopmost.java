/*
 * Settings screen for the floating clock, with an on/off switch and a size seek bar, both
 * initialised from ClockSettings; the attached listeners handle the changes. The bar's progress is
 * the size in dp minus 48, so its 0..208 range spans 48..256 dp.
 */
package style_7.animatedanalogclock_7;

import app.clock.ClockSettings;
import core.SizeSeekListener;
import core.SwitchListener;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.Switch;

import com.yandex.mobile.ads.banner.BannerAdView;

import ads.AdBannerHelper;

import norrelia.AppUtilsKt;

public class SetTopmost extends Activity {

    public static final int DEFAULT_VALUE = 0;
    public Switch toggle;
    public SeekBar sizeSeekBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_topmost);

        // ad
        AdBannerHelper.setup((BannerAdView) findViewById(R.id.yandex_view), false);

        // prefs
        ClockSettings prefs = new ClockSettings();
        prefs.loadPreferences(this);

        // switch
        toggle = findViewById(R.id.on);
        toggle.setChecked(prefs.topmostOn);

        toggle.setOnCheckedChangeListener(new SwitchListener(this, 2));

        // size
        sizeSeekBar = findViewById(R.id.size);
        // Example: a stored size of 64 dp gives progress 16.
        sizeSeekBar.setMax(208);
        sizeSeekBar.setProgress(prefs.topmostSize - 48);
        sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekListener(this));

        // enable/disable
        sizeSeekBar.setEnabled(toggle.isChecked());
        // The size bar and its label start enabled only when the switch is already on.
        findViewById(R.id.tv_size).setEnabled(toggle.isChecked());

        // up navigation
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }

        AppUtilsKt.showFirstRunDialog(this, "topmost_help");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are added.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow simply finishes this activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
