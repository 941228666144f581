/*
 * Checks each of the page's two buttons. Set Wallpaper must start the live wallpaper chooser with
 * this app's component in the extra, and Settings must start the settings activity.
 */
package zendarel.naturephotolivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainpageTest
{
	@Test
	public void buttonsOpenTheWallpaperChooserAndTheSettings()
	{
		Photo_Nature_Mainpage main = Robolectric.setupActivity(Photo_Nature_Mainpage.class);
		main.findViewById(R.id.setwallpaper).performClick();
		// Robolectric records intents rather than launching them. Each getNextStartedActivity call
		// takes the oldest recorded intent, so the two checks read the intents in click order.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		assertEquals(new ComponentName(main, Nature_Photo_Live_Wallpaper.class),
				chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		main.findViewById(R.id.settings).performClick();
		assertEquals(Nature_Photo_Settings.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
