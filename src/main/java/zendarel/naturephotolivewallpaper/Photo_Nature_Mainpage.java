/*
 * Start-screen page with two buttons. Set Wallpaper opens the system's live wallpaper chooser with
 * this app's wallpaper service already named, and Settings opens the options screen.
 */
package zendarel.naturephotolivewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opened by the start screen's Start button: sets the wallpaper or opens its settings.
 */
public class Photo_Nature_Mainpage extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainpage);
		findViewById(R.id.setwallpaper).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				// This extra names Nature_Photo_Live_Wallpaper's component, so the chooser opens
				// on this wallpaper rather than on the full list.
				i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
						new ComponentName(Photo_Nature_Mainpage.this, Nature_Photo_Live_Wallpaper.class));
				startActivity(i);
			}
		});
		findViewById(R.id.settings).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(Photo_Nature_Mainpage.this, Nature_Photo_Settings.class));
			}
		});
	}
}
