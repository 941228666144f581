/*
 * Plain data holder pairing a name with an intent and an icon.
 */
package zendarel.naturephotolivewallpaper;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class PhotoCutting
{
	public CharSequence name;
	public Intent appIntent;
	public Drawable icon;
}
