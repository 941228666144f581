/*
 * Runs the wallpaper engine on the fake 1080x1920 surface and reads single pixels back. The checks
 * cover a photo masked to a shape, options changed mid-run, a frame that fails, and a start on a
 * surface that cannot yet be locked. Each test sets cropBitmap before the engine starts and clears
 * it afterwards, because it is static and shared.
 */
package zendarel.naturephotolivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * On the 1080x1920 surface the 420x420 photo stands at (330, 179); the rainbow's band crosses
 * (100, 502); after 300 frames the plane covers (932, 75).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest
{
	/**
	 * These are the expected colours of the foreground pixels for the default option and for "fg"
	 * set to "1".
	 */
	private static final int NATURE_1 = Color.rgb(40, 140, 50), NATURE_3 = Color.rgb(230, 120, 40);
	private final AppStart.Surface surface = new AppStart.Surface();

	@After
	public void forgetPhoto()
	{
		Nature_Photo_Settings.cropBitmap = null;
	}

	private WallpaperService.Engine startWithPhoto() throws Exception
	{
		// The bitmap must be in place before startWallpaper, because startWallpaper calls
		// onVisibilityChanged(true), which is when the photo gets masked.
		Nature_Photo_Settings.cropBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		Nature_Photo_Settings.cropBitmap.eraseColor(Color.BLUE);
		return AppStart.startWallpaper(surface);
	}

	@Test
	public void framesShowTheForegroundAndThePhotoInTheChosenShape() throws Exception
	{
		WallpaperService.Engine engine = startWithPhoto();
		AppStart.frames(1);
		assertEquals(NATURE_1, surface.screen.getPixel(5, 1900));
		assertEquals(Color.BLUE, surface.screen.getPixel(540, 389));
		// Inside the triangle of shape "2", outside the circle of the default shape "0".
		assertEquals(NATURE_1, surface.screen.getPixel(372, 557));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ps", "2").commit();
		AppStart.frames(1);
		// A new shape does not show on the next frame. The masked photo is only rebuilt when
		// visibility changes again, which the next steps do.
		assertEquals(NATURE_1, surface.screen.getPixel(372, 557));
		engine.onVisibilityChanged(true);
		AppStart.frames(1);
		assertEquals(Color.BLUE, surface.screen.getPixel(372, 557));
	}

	@Test
	public void settingsReachTheNextFrame() throws Exception
	{
		startWithPhoto();
		AppStart.frames(300);
		// After 300 frames with defaults, the plane covers (932, 75) and the rainbow's band
		// crosses (100, 502).
		assertEquals(Color.rgb(70, 70, 70), surface.screen.getPixel(932, 75));
		assertEquals(Color.rgb(220, 20, 60), surface.screen.getPixel(100, 502));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("fg", "1")
				.putBoolean("airplane", false).putBoolean("rainbow", false).putBoolean("pictrans", true).commit();
		// Unlike the shape, these options take effect on the very next frame. With the plane and
		// rainbow off, both probe points show the foreground.
		AppStart.frames(1);
		assertEquals(NATURE_3, surface.screen.getPixel(932, 75));
		assertEquals(NATURE_3, surface.screen.getPixel(100, 502));
		// With "pictrans" on, the photo's pixel is neither pure blue nor pure foreground, so the
		// two are blended.
		int seeThrough = surface.screen.getPixel(540, 389);
		assertNotEquals(Color.BLUE, seeThrough);
		assertNotEquals(NATURE_3, seeThrough);
	}

	@Test
	public void aFailedFrameFreesTheSurfaceAndTheNextFrameFollows() throws Exception
	{
		WallpaperService.Engine engine = startWithPhoto();
		// A new surface with no visibility change: frames fail until the photo is made again.
		engine.onSurfaceDestroyed(surface);
		engine.onSurfaceCreated(surface);
		// This frame fails.
		AppStart.frames(1);
		engine.onVisibilityChanged(true);
		AppStart.frames(1);
		// Making the surface visible again rebuilds the photo, and the next frame draws it.
		assertEquals(Color.BLUE, surface.screen.getPixel(540, 389));
	}

	@Test
	public void theWallpaperStartsOnASurfaceThatCannotBeLockedYet() throws Exception
	{
		// While locked, lockCanvas returns null, so the frames run during startWallpaper get no
		// canvas.
		surface.locked = true;
		AppStart.startWallpaper(surface);
		surface.locked = false;
		// Once the surface is unlocked, the next frame still draws the foreground. A start without
		// a canvas does not stop later frames.
		AppStart.frames(1);
		assertEquals(NATURE_1, surface.screen.getPixel(5, 1900));
	}
}
