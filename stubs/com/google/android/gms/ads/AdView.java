/*
 * Stand-in for Google's ad service banner (not served by the reachable registries, and not rebuilt
 * here): a plain view that marks the ad's place. It loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(AdRequest request)
	{
	}
}
