/*
 * Shows a full-screen start page with a banner ad, a button that opens Photo_Nature_Mainpage, and
 * a grid of four other apps. The grid's titles and icons come from two parallel lists built by
 * prepareList and handed to the Grid adapter. Tapping a cell opens the web address for that
 * position with ACTION_VIEW.
 */
package zendarel.naturephotolivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Nature_Photo_Live_Wallpaper_Start extends Activity {
	static int clicked =0;
	Animation animBlink;
	Button start,share2;
	Animation bounce;
	LinearLayout share;
	private Grid gridAdapter;
	private ArrayList<String> appTitles;
	private ArrayList<Integer> appIcons;
	int advt = 0;
	Uri uri;
	private GridView gridView;
	AdRequest adRequest;
	@Override
	public void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  

		setContentView(R.layout.startpage);
		AdView adView = this.findViewById(R.id.adView);

		// Requests from the emulator and the one listed device are marked as test requests, so
		// those devices receive test ads.
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("526EF6C77A1ECA17C80D322610C5BD92").build();
		adView.loadAd(adRequest);

		prepareList();
		start = findViewById(R.id.start);
		start.setOnClickListener(new View.OnClickListener() 
		{
			
			public void  onClick(View v) 
			{
				
				Intent i = new Intent(getApplicationContext(), Photo_Nature_Mainpage.class);
				startActivity(i);
			}
		});
		
		prepareList();
		gridAdapter=new Grid(Nature_Photo_Live_Wallpaper_Start.this,appTitles,appIcons);
		gridView=findViewById(R.id.gridView);
		gridView.setAdapter(gridAdapter);
		
		gridView.setOnItemClickListener(new OnItemClickListener()
		{

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{

				// Each position's address matches the title and icon at the same index in
				// prepareList.
				if(position==0)
				{
					uri = Uri.parse("https://play.google.com/store/apps/details?id=zendarel.tirupatibalajilivewallpaper");
				}
				else if(position==1)
				{
					uri = Uri.parse("https://play.google.com/store/apps/details?id=zendarel.photoelectricscreenlivewallpaper");
				}
				else if(position==2)
				{
					uri = Uri.parse("https://play.google.com/store/apps/details?id=zendarel.saibabalivewallpaper");
				}
				else if(position==3)
				{
					uri = Uri.parse("https://play.google.com/store/apps/details?id=zendarel.brightflashlight");
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
			}
		});

	}

			/**
			 * Index i of appTitles pairs with index i of appIcons, so both lists must be changed
			 * together and kept the same length.
			 */
			public void prepareList()
			{
				appTitles = new ArrayList<String>();

				appTitles.add("Tirupati Balaji Live Wallpaper");
				appTitles.add("Photo Electric Screen Live Wallpaper");
				appTitles.add("Sai Baba Live Wallpaper");
				appTitles.add("Bright FlashLight");


				appIcons = new ArrayList<Integer>();
				appIcons.add(R.drawable.balaji_icon);
				appIcons.add(R.drawable.electric_icon);
				appIcons.add(R.drawable.sai_icon);
				appIcons.add(R.drawable.flash_icon);

			}
}
