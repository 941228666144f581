/*
 * Preference screen that stores the wallpaper's options and lets the user pick and crop a photo.
 * Tapping "choosephoto" starts a content picker. Its result arrives in onActivityResult, which
 * passes the photo to cropPhoto. The crop app's result comes back the same way, and its bitmap
 * lands in the static cropBitmap for the wallpaper to read. The request codes are what tell these
 * two results apart. onCreate also fills the four app rows with a title, an icon and a store link.
 */
package zendarel.naturephotolivewallpaper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The wallpaper's options, under the keys that its engine reads, the user's photo and the other
 * apps.
 */
public class Nature_Photo_Settings extends PreferenceActivity
{
	/**
	 * The photo that the crop app returned. The wallpaper masks it the next time it becomes
	 * visible.
	 */
	public static Bitmap cropBitmap;
	/**
	 * These codes tag the picker and crop requests, so onActivityResult knows which step has
	 * finished.
	 */
	private static final int PICK_PHOTO = 1, CROP_PHOTO = 2;
	/** In the order of the app_titles and app_ids arrays. */
	private static final int[] APP_ICONS = {R.drawable.balaji_icon, R.drawable.electric_icon,
			R.drawable.sai_icon, R.drawable.flash_icon};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must run before any findPreference call, because the preferences do not exist until
		// the XML is inflated.
		addPreferencesFromResource(R.xml.settings);
		findPreference("choosephoto").setOnPreferenceClickListener(new OnPreferenceClickListener()
		{
			public boolean onPreferenceClick(Preference preference)
			{
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
				return true;
			}
		});
		String[] titles = getResources().getStringArray(R.array.app_titles);
		String[] ids = getResources().getStringArray(R.array.app_ids);
		// The bound comes from APP_ICONS, which holds four entries. Both string arrays and the
		// preferences app0 to app3 must therefore exist, or the indexing or the cast below fails.
		for(int i = 0; i < APP_ICONS.length; i++)
		{
			Text_ImgSettings app = (Text_ImgSettings)findPreference("app" + i);
			app.apptitle = titles[i];
			app.appicon = APP_ICONS[i];
			// The link is captured as a final local, so each listener opens its own app's store
			// page rather than the last one's.
			final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + ids[i]);
			app.setOnPreferenceClickListener(new OnPreferenceClickListener()
			{
				public boolean onPreferenceClick(Preference preference)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
					return true;
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel, or a result with no intent, returns early without touching cropBitmap. The
		// last cropped photo stays in place.
		if(resultCode != RESULT_OK || data == null)
		{
			return;
		}
		if(requestCode == PICK_PHOTO)
		{
			cropPhoto(data.getData());
		}
		else if(requestCode == CROP_PHOTO && data.getExtras() != null)
		{
			// The bitmap comes back in the "data" extra because the crop intent asked for
			// return-data. A crop result with no extras is ignored.
			cropBitmap = data.getExtras().getParcelable("data");
		}
	}

	/**
	 * Sends the photo to a square crop in another app: at once when one app crops, after the
	 * user's choice when several do.
	 */
	private void cropPhoto(Uri photoUri)
	{
		// The intent asks for a crop with a 1:1 aspect ratio and for the result as an extra.
		// queryIntentActivities below matches apps by this action together with the photo's data
		// and type.
		Intent crop = new Intent("com.android.camera.action.CROP");
		crop.setDataAndType(photoUri, "image/*");
		crop.putExtra("crop", "true");
		crop.putExtra("aspectX", 1);
		crop.putExtra("aspectY", 1);
		crop.putExtra("return-data", true);
		PackageManager pm = getPackageManager();
		final ArrayList<PhotoCutting> cutters = new ArrayList<PhotoCutting>();
		for(ResolveInfo info : pm.queryIntentActivities(crop, 0))
		{
			PhotoCutting cutter = new PhotoCutting();
			cutter.name = info.loadLabel(pm);
			cutter.icon = info.loadIcon(pm);
			// Each candidate gets an explicit copy of the crop intent aimed at its own activity.
			// Starting it then runs only that app, with no system chooser.
			cutter.appIntent = new Intent(crop).setClassName(info.activityInfo.packageName, info.activityInfo.name);
			cutters.add(cutter);
		}
		// No match shows a message, one match starts that app at once, and more than one opens a
		// list for the user.
		if(cutters.isEmpty())
		{
			Toast.makeText(this, R.string.no_crop, Toast.LENGTH_SHORT).show();
		}
		else if(cutters.size() == 1)
		{
			startActivityForResult(cutters.get(0).appIntent, CROP_PHOTO);
		}
		else
		{
			ArrayAdapter<PhotoCutting> adapter = new ArrayAdapter<PhotoCutting>(this, R.layout.applist, cutters)
			{
				@Override
				public View getView(int position, View convertView, ViewGroup parent)
				{
					// A new row is inflated on every call and convertView is ignored, so rows are
					// never reused.
					View row = getLayoutInflater().inflate(R.layout.applist, parent, false);
					((ImageView)row.findViewById(R.id.iconlist)).setImageDrawable(getItem(position).icon);
					((TextView)row.findViewById(R.id.appnamelist)).setText(getItem(position).name);
					return row;
				}
			};
			new AlertDialog.Builder(this).setTitle(R.string.choose_crop).setAdapter(adapter, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// The index which counts rows in the same order as cutters, so row 1 starts
					// the second app found.
					startActivityForResult(cutters.get(which).appIntent, CROP_PHOTO);
				}
			}).show();
		}
	}
}
