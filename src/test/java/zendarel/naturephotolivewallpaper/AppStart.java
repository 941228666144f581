package zendarel.naturephotolivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.internal.view.BaseSurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The app's start under Robolectric (README): the launcher screen as Android starts it, the
 * screens that its Start and Settings buttons open, a photo chosen and cropped there, and the
 * wallpaper as the system runs it, each written to target/NAME.png. The run stands in for the
 * system's image picker and a crop app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
	/** The system's part: a 1080x1920 surface. Like Android's, it gives no canvas while locked. */
	static class Surface extends BaseSurfaceHolder
	{
		final Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		boolean locked;

		{
			setSurfaceFrameSize(1080, 1920);
		}

		public Canvas lockCanvas()
		{
			if(locked)
			{
				return null;
			}
			locked = true;
			return new Canvas(screen);
		}

		public void unlockCanvasAndPost(Canvas canvas)
		{
			locked = false;
		}

		public void onUpdateSurface()
		{
		}

		public void onRelayoutContainer()
		{
		}

		public boolean onAllowLockCanvas()
		{
			return true;
		}

		public boolean isCreating()
		{
			return false;
		}

		public void setKeepScreenOn(boolean screenOn)
		{
		}
	}

	/** Creates the wallpaper service and starts its engine on the surface, as the system does. */
	static WallpaperService.Engine startWallpaper(Surface surface) throws Exception
	{
		WallpaperService.Engine engine = Robolectric.setupService(Nature_Photo_Live_Wallpaper.class).onCreateEngine();
		Field holder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
		holder.setAccessible(true);
		holder.set(engine, surface);
		engine.onCreate(surface);
		engine.onSurfaceCreated(surface);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** Runs the engine's next frames. */
	static void frames(int count)
	{
		for(int i = 0; i < count; i++)
		{
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	/** The screen's next activity, started as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> type)
	{
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Taps the row of the preference with this key, as the user does. */
	static void tap(PreferenceActivity screen, String key)
	{
		ListView list = screen.getListView();
		ListAdapter rows = list.getAdapter();
		for(int i = 0; i < rows.getCount(); i++)
		{
			if(rows.getItem(i) == screen.findPreference(key))
			{
				list.performItemClick(rows.getView(i, null, list), i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Installs an app that crops the photo. */
	static void addCropApp(Activity activity, String name, Uri photo)
	{
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "crop." + name;
		app.activityInfo.name = "crop." + name + ".Crop";
		app.nonLocalizedLabel = name;
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.android.camera.action.CROP").setDataAndType(photo, "image/*"), app);
	}

	static void save(Bitmap screen, String name) throws Exception
	{
		try(FileOutputStream out = new FileOutputStream("target/" + name + ".png"))
		{
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void save(Activity activity, String name) throws Exception
	{
		View screen = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		save(bitmap, name);
	}

	@Test
	public void start() throws Exception
	{
		Activity start = Robolectric.buildActivity(Nature_Photo_Live_Wallpaper_Start.class).setup().get();
		save(start, "start");
		((GridView)start.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		System.out.println("First cell opened " + shadowOf(start).getNextStartedActivity().getDataString());
		start.findViewById(R.id.start).performClick();
		Activity main = next(start, Photo_Nature_Mainpage.class);
		save(main, "mainpage");
		main.findViewById(R.id.setwallpaper).performClick();
		System.out.println("Set Wallpaper opened " + shadowOf(main).getNextStartedActivity().getExtras());
		main.findViewById(R.id.settings).performClick();
		Nature_Photo_Settings settings = next(main, Nature_Photo_Settings.class);
		save(settings, "settings");
		Uri photo = Uri.parse("content://media/1");
		addCropApp(settings, "crop", photo);
		tap(settings, "choosephoto");
		shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.BLUE);
		shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Surface surface = new Surface();
		startWallpaper(surface);
		frames(800);
		save(surface.screen, "wallpaper");
	}
}
