package zendarel.naturephotolivewallpaper;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implements;

/**
 * Takes the place of Robolectric's own WallpaperManager shadow, which fails to load on SDK 35, so
 * that the real WallpaperManager runs.
 */
@Implements(WallpaperManager.class)
public class EmptyWallpaperManagerShadow
{
}
