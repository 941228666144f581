/*
 * Drives the settings screen under Robolectric. Each test gets a fresh activity through the field
 * initializer. Because cropBitmap is static and outlives the activity, it is cleared after every
 * test. The tests cover the pick-and-crop flow, its cancels, the cases with no crop app and with
 * several, the option keys, and the app rows.
 */
package zendarel.naturephotolivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	private final Nature_Photo_Settings settings = Robolectric.setupActivity(Nature_Photo_Settings.class);
	private final Uri photo = Uri.parse("content://media/1");

	@After
	public void forgetPhoto()
	{
		Nature_Photo_Settings.cropBitmap = null;
	}

	/** Chooses the photo in the picker and returns what was started next. */
	private Intent pickPhoto()
	{
		// Tapping the row runs the click listener, which starts the picker. The intent it returns
		// is whatever the picker's result led to next.
		AppStart.tap(settings, "choosephoto");
		Intent picker = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		assertEquals("image/*", picker.getType());
		shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
		// The result is the crop intent when exactly one crop app is installed. It is null when
		// none is installed, which shows a message instead, or when several are, which opens a
		// dialog instead.
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void croppedPhotoBecomesTheWallpapersAndCancelsChangeNothing()
	{
		AppStart.addCropApp(settings, "one", photo);
		Intent crop = pickPhoto();
		assertEquals("crop.one.Crop", crop.getComponent().getClassName());
		assertEquals(photo, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertSame(cropped, Nature_Photo_Settings.cropBitmap);
		// A cancelled crop and a cancelled pick both return early in onActivityResult. Nothing
		// else is started and the earlier bitmap stays, as the last two assertions check.
		shadowOf(settings).receiveResult(pickPhoto(), Activity.RESULT_CANCELED, null);
		AppStart.tap(settings, "choosephoto");
		shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertSame(cropped, Nature_Photo_Settings.cropBitmap);
	}

	@Test
	public void withoutACropAppAMessageShowsAndWithSeveralTheUserChooses()
	{
		// With no crop app installed, cropPhoto starts nothing and shows the no_crop toast.
		assertNull(pickPhoto());
		assertEquals(settings.getString(R.string.no_crop), ShadowToast.getTextOfLatestToast());
		AppStart.addCropApp(settings, "one", photo);
		AppStart.addCropApp(settings, "two", photo);
		// With two apps installed, cropPhoto starts nothing until the user picks one from the
		// dialog.
		assertNull(pickPhoto());
		AlertDialog chooser = (AlertDialog)ShadowDialog.getLatestDialog();
		ListView apps = chooser.getListView();
		assertEquals("two", ((TextView)apps.getAdapter().getView(1, null, apps).findViewById(R.id.appnamelist)).getText().toString());
		// Position 1 is the second app found, "two", so its explicit crop intent is the one
		// started.
		apps.performItemClick(null, 1, 1);
		assertEquals("crop.two.Crop", shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void optionRowsWriteTheKeysTheWallpaperReads()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		// Each switch is tapped once from its default, so its stored value must come out as the
		// opposite of that default.
		String[] switches = {"rainbow", "airbellons", "airplane", "pictrans"};
		boolean[] defaults = {true, true, true, false};
		for(int i = 0; i < switches.length; i++)
		{
			AppStart.tap(settings, switches[i]);
			assertEquals(!defaults[i], prefs.getBoolean(switches[i], defaults[i]));
		}
		String[][] lists = {{"fg", "4"}, {"ps", "6"}};
		for(String[] list : lists)
		{
			AppStart.tap(settings, list[0]);
			ListView choices = ((AlertDialog)ShadowDialog.getLatestDialog()).getListView();
			// The last choice is picked in each list. The test data expects that choice to store
			// "4" under "fg" and "6" under "ps".
			choices.performItemClick(null, choices.getCount() - 1, 0);
			// The list's click is only handled once the main looper has run its pending tasks.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(list[1], prefs.getString(list[0], "0"));
		}
	}

	@Test
	public void appRowsShowTheirAppsAndOpenTheirStorePages()
	{
		ListView list = settings.getListView();
		// The last row belongs to app3, so it carries the fourth title.
		TextView title = (TextView)list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.appnamelist);
		assertEquals("Bright FlashLight", title.getText().toString());
		AppStart.tap(settings, "app3");
		assertEquals("https://play.google.com/store/apps/details?id=zendarel.brightflashlight",
				shadowOf(settings).getNextStartedActivity().getDataString());
	}
}
