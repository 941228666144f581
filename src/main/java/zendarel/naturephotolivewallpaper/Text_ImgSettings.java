/*
 * Preference row that shows an icon and a title taken from the public appicon and apptitle fields,
 * which must be assigned before the row is bound.
 */
package zendarel.naturephotolivewallpaper;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Text_ImgSettings extends Preference
{
	private ImageView imgView;
	private TextView textView;
	public String apptitle;
	public int appicon;
	public Text_ImgSettings(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public Text_ImgSettings(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public Text_ImgSettings(Context context)
	{
		super(context);
	}
	
	@Override
	public boolean isPersistent()
	{
		// Returning false means this row never stores a value in shared preferences.
		return false;
	}
	
	@Override
	protected void onBindView(View view) 
	{
		super.onBindView(view);
		// The row's layout must contain the iconlist and appnamelist views; otherwise these
		// lookups return null and the setters below throw.
		imgView = view.findViewById(R.id.iconlist);
		textView = view.findViewById(R.id.appnamelist);
		imgView.setImageResource(appicon);
		textView.setText(apptitle);
	}
}
