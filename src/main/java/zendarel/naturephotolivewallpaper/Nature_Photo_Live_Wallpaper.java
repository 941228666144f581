/*
 * Runs a live wallpaper that repaints itself on a handler loop. Each frame draws a white fill, a
 * double-width scenic foreground panned by the home-screen offset, an optional rainbow and a
 * masked user photo. A plane and two hot-air balloons can also be shown; they drift across the
 * screen and respawn at random heights. The engine reads its toggles and choice strings from the
 * default shared preferences when it is created, and a change listener keeps them current. Surface
 * creation fixes the canvas size, scales the sprites and starts the loop; surface destruction
 * stops the loop before recycling bitmaps, and every visibility change rebuilds the masked photo.
 */
package zendarel.naturephotolivewallpaper;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Random;

public class Nature_Photo_Live_Wallpaper extends WallpaperService 
{
	private WallpaperEngine wallpaperEngine;
	/**
	 * Set from the surface frame in onSurfaceCreated; being static, these are shared by every
	 * engine this service creates and hold whichever surface was created last.
	 */
	static int canvasHeight;
	static int canvasWidth;
	@Override
	public void onCreate() 
	{
		super.onCreate();
	}
	@Override
	public Engine onCreateEngine() 
	{
		// The field holds only the most recently created engine.
		wallpaperEngine = new WallpaperEngine();
		return wallpaperEngine;
	}
	@Override
	public void onDestroy() 
	{
		wallpaperEngine = null;
		super.onDestroy();
	}
	 
	private class WallpaperEngine extends Engine implements OnPreferenceClickListener,
	OnSharedPreferenceChangeListener
	{
		boolean rainbowon;
		boolean airbellon;
		boolean phototrans;
		boolean airplane;
		private String photoshape;
		private String fgFlag;
		Random random;
		/**
		 * Message code for one frame; drawWallpaper re-sends it after each frame, and removing it
		 * is how the loop is stopped.
		 */
		private static final int DrawWallpaper = 0;
		private Paint bpaint;
		Bitmap photo;
		Bitmap hotair1,plane;
		private Bitmap foreground;
		Bitmap hotair2;
		float xoffset;
		Bitmap rainbow;
		/**
		 * Animation counters advanced each frame: x1 for the plane, xx1/y1 and xx2/y2 for the two
		 * balloons; each resets to 0 when its sprite finishes a pass.
		 */
		int	y1 = 0, y2 = 0, x1 = 0, xx1 = 0, xx2 = 0;
		/**
		 * Starting heights for the plane and balloons; they stay 0 until the first respawn picks a
		 * random value.
		 */
		int ybase1,yybase1,yybase2;
		@Override
		@SuppressLint("NewApi") public void onCreate(SurfaceHolder surfaceHolder) 
		{
			super.onCreate(surfaceHolder);
	        // Requests horizontal offset steps of 0.1 and no vertical step; the resulting pixel
	        // offsets arrive in onOffsetsChanged.
	        WallpaperManager.getInstance(getApplicationContext()).setWallpaperOffsetSteps(0.1F, 0.0F);
			bpaint = new Paint();
			bpaint.setAntiAlias(true);
			// Alpha 120 of 255 is about 47% opacity, used only when the photo is drawn
			// translucent.
			bpaint.setAlpha(120);
			random = new Random();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Nature_Photo_Live_Wallpaper.this);
			pref.registerOnSharedPreferenceChangeListener(this);
			rainbowon = pref.getBoolean("rainbow", true);
			airbellon = pref.getBoolean("airbellons", true);
			phototrans = pref.getBoolean("pictrans", false);
			airplane = pref.getBoolean("airplane", true);
			fgFlag = pref.getString("fg", "0");
			photoshape = pref.getString("ps", "0");
			// Sprites are decoded raw here and sized in onSurfaceCreated, once the canvas size is
			// known.
			hotair1= BitmapFactory.decodeResource(getResources(),R.drawable.hotair11);
			hotair2= BitmapFactory.decodeResource(getResources(),R.drawable.hotair);
			rainbow = BitmapFactory.decodeResource(getResources(),R.drawable.rainbow);
			plane = BitmapFactory.decodeResource(getResources(),R.drawable.plane);
			setTouchEventsEnabled(true);
		}
		
		@Override
		public void onDestroy() 
		{
			// Drops the queued frame so the draw loop ends with the engine.
			wallpaperHandler.removeMessages(DrawWallpaper);
			PreferenceManager.getDefaultSharedPreferences(Nature_Photo_Live_Wallpaper.this).unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) 
		{
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) 
		{
			super.onSurfaceCreated(holder);
			try
			{
			// The size is read from the surface's frame, which needs no canvas lock.
			Rect frame = holder.getSurfaceFrame();
			canvasHeight = frame.height();
			canvasWidth = frame.width();
			// Each surface creation rescales these fields in place: the rainbow covers the whole
			// canvas, and the balloons become 100x100, so their height of 100 feeds the respawn
			// bounds in drawWallpaper.
			rainbow = Bitmap.createScaledBitmap(rainbow, canvasWidth,canvasHeight, true);
			hotair1 = Bitmap.createScaledBitmap(hotair1, 100,100, true);
			hotair2 = Bitmap.createScaledBitmap(hotair2, 100, 100, true);
			plane = Bitmap.createScaledBitmap(plane, 300, 150, true);
			// Relies on canvasWidth and canvasHeight set just above, since the foreground is
			// scaled from them.
			selectForeground(fgFlag);
			// Starts the draw loop; an exception before this point is logged and leaves the
			// wallpaper undrawn.
			wallpaperHandler.sendEmptyMessage(DrawWallpaper);
			}
			catch(Exception e){Log.e("Nature_Photo_Live_Wallpaper", "Wallpaper not started", e);}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) 
		{
			// Stops the loop before the bitmaps below are recycled.
			wallpaperHandler.removeMessages(DrawWallpaper);
			// Only the photo and foreground are freed; onVisibilityChanged and selectForeground
			// rebuild them, while the rainbow and sprites are kept for the next surface.
			if(foreground != null)
			{
				foreground.recycle();//Release memory
				foreground = null;
			}
			if(photo !=null)
			{
				photo.recycle();
				photo = null;
			}
			super.onSurfaceDestroyed(holder);
		}
		/**
		 * Created with no looper argument, so it runs on the looper of the thread that constructs
		 * the engine, and frames are drawn there.
		 */
		@SuppressLint("HandlerLeak") private Handler wallpaperHandler = new Handler()
		{
			@SuppressLint("HandlerLeak") 
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch(msg.what)
				{
				case DrawWallpaper:
					try
					{
						drawWallpaper();
					}
					catch(NullPointerException ex)
					{
						drawWallpaper();
					}
					break;
				default:
					break;
				}
			}

		};

		/**
		 * Returns a new ARGB_8888 bitmap the size of the mask; the source is stretched to that
		 * size first, so its aspect ratio can change.
		 */
		public Bitmap getMaskedBitmap(Resources resources,Bitmap source, Bitmap mask) 
		{
			// Keep only the source pixels covered by the mask
			source = Bitmap.createScaledBitmap(source, mask.getWidth(), mask.getHeight(), true); 
			Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888); 
			Canvas mCanvas = new Canvas(result); 
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); 
			// DST_IN keeps the source already drawn and multiplies its alpha by the mask's alpha,
			// so a half-transparent mask edge gives a half-transparent photo edge.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); 
			mCanvas.drawBitmap(source, 0, 0, null); 
			mCanvas.drawBitmap(mask, 0, 0, paint); 
			// Cleared so the copy below draws pixels unchanged.
			paint.setXfermode(null); 
			Bitmap newBitmap = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(newBitmap);
			c.drawBitmap(result, 0, 0, paint);
			return newBitmap;
		}
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) 
		{
			// Stored for drawWallpaper, which draws the double-width foreground at this x so that
			// paging across home screens pans it.
			xoffset = xPixelOffset;
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset,
					yPixelOffset);
		}
		/**
		 * Draws in this order, each layer over the previous one. Any exception ends the frame, but
		 * the canvas is still posted and the next frame queued.
		 */
		private void drawWallpaper()
		{
			SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try
			{
				// lockCanvas can return null; the NullPointerException from drawRGB is then caught
				// below, nothing is posted, and the next frame is still queued.
				c = holder.lockCanvas();
				c.drawRGB(255, 255, 255);
				// The foreground is twice the canvas width, so any xoffset between 0 and
				// -canvasWidth keeps the screen covered.
				c.drawBitmap(foreground,xoffset,0,null);
				if(rainbowon)
				{
					c.drawBitmap(rainbow,0,0,null);
				}
				// The photo is drawn only when a crop exists, so the placeholder built without one
				// is never shown.
				if(Nature_Photo_Settings.cropBitmap != null)
				{
					if(phototrans)
					{
						// Centred horizontally at 9.37% of the height; on a 1080x1920 screen the
						// 420x420 photo lands at x = 540 - 210 = 330 and y = (int)179.9 = 179.
						c.drawBitmap(photo, (canvasWidth/2)-(photo.getWidth()/2),(int)(0.0937*canvasHeight),bpaint);
					}
					else
					{
						c.drawBitmap(photo, (canvasWidth/2)-(photo.getWidth()/2),(int)(0.0937*canvasHeight),null);
					}
				}
				if(airplane)
				{
					// The plane enters from the right, starting at canvasWidth + planeWidth and
					// moving left 2 px per frame; at width 1080 with the 300-wide plane it starts
					// at 1380, and x1 resets at 2460, when x is -1080.
					c.drawBitmap(plane, (canvasWidth+plane.getWidth())-x1,(ybase1),null);
					x1+=2;

					if(x1>=(2*canvasWidth+plane.getWidth()))
					{
						x1 = 0;
						// New height in 10..canvasHeight/3+9, e.g. 10..649 on a 1920-high screen;
						// the first pass flies at height 0.
						ybase1 = random.nextInt(canvasHeight/3)+10;
					}
				}
				if(airbellon)
				{
					// Each balloon is drawn with its right edge at xx and rises as y grows:
					// balloon 1 moves 2 px right and 2 px up per frame, balloon 2 moves 2 px right
					// and 3 px up.
					c.drawBitmap(hotair1,xx1-hotair1.getWidth(),yybase1-y1,null);
					c.drawBitmap(hotair2,xx2-hotair2.getWidth(),yybase2-y2,null);
					y1+=2;
					xx1+=2;
					// Balloon 1 resets once it has passed the right edge, using its 100 px height
					// as the margin; on a 1080-wide screen that is xx1 = 1180.
					if(xx1>=canvasWidth+hotair1.getHeight())
					{
						y1 = 0;
						xx1 = 0;
						// The nextInt bound canvasHeight - 200 must be positive; on a 1920-high
						// screen the start falls in 8..1727, and a smaller height throws, ending
						// the frame through the catch below.
						yybase1 = random.nextInt(canvasHeight-(hotair1.getHeight()*2))+8;
					}

					y2+=3;
					xx2+=2;
					// Balloon 2 resets at 1.25 screen widths, e.g. xx2 = 1350 on a 1080-wide
					// screen.
					if(xx2>=(canvasWidth+(canvasWidth/4)))
					{
						y2 = 0;
						xx2 = 0;
						yybase2 = random.nextInt(canvasHeight-(hotair1.getHeight()*2))+1;
					}
				}
			}
			catch(Exception e)
			{
			}
			finally
			{
				if(c != null){
					try{
						// Posting can throw if the surface went away between lock and post; the
						// error is ignored so the loop continues.
						holder.unlockCanvasAndPost(c);
					}catch(Exception e){
					}
				}
				// Queued in finally so that a failed frame does not end the loop; only
				// removeMessages in onSurfaceDestroyed or onDestroy stops it.
				wallpaperHandler.sendEmptyMessageDelayed(DrawWallpaper,-1000L);
			}
		}
		/**
		 * Recycles the old foreground, then loads one of five drawables chosen by the strings "0"
		 * to "4" ("1" maps to nature_3 and "2" to nature_2), scaled to twice the canvas width for
		 * panning.
		 */
		private void selectForeground(String index)
		{
			if(foreground != null && !foreground.isRecycled())
			{
				foreground.recycle();//Release memory
				foreground = null;
			}
			Bitmap temp = null;
			if(index.equals("0"))
			{
				temp = BitmapFactory.decodeResource(getResources(), R.drawable.nature_1);
			}
			else if(index.equals("1"))
			{
				temp = BitmapFactory.decodeResource(getResources(), R.drawable.nature_3);
			}
			else if(index.equals("2"))
			{
				temp = BitmapFactory.decodeResource(getResources(), R.drawable.nature_2);
			}
			else if(index.equals("3"))
			{
				temp = BitmapFactory.decodeResource(getResources(), R.drawable.nature_4);
			}
			else if(index.equals("4"))
			{
				temp = BitmapFactory.decodeResource(getResources(), R.drawable.nature_5);
			}

			foreground = Bitmap.createScaledBitmap(temp, canvasWidth*2, canvasHeight, true);
		}

		@Override
		public boolean onPreferenceClick(Preference preference) 
		{
			return false;
		}
		@Override
		public void onTouchEvent(MotionEvent event)
		{
			
			super.onTouchEvent(event);
		}
		@Override
		@SuppressLint("NewApi") public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			if(key.equals("fg"))
			{
				fgFlag = sharedPreferences.getString(key, "0");
				// Reloads and rescales at once, so the new background appears on the next frame.
				selectForeground(fgFlag);
			}
			else if(key.equals("ps"))
			{
				// Only stored; the new shape is applied when onVisibilityChanged next rebuilds the
				// photo.
				photoshape = sharedPreferences.getString(key, "0");
				
			}
			else if(key.equals("rainbow"))
			{
				rainbowon = sharedPreferences.getBoolean(key, true);
			}
			else if(key.equals("airbellons"))
			{
				airbellon = sharedPreferences.getBoolean(key, true);
			}
			else if(key.equals("airplane"))
			{
				airplane = sharedPreferences.getBoolean(key, true);
			}
			else if(key.equals("pictrans"))
			{
				phototrans = sharedPreferences.getBoolean(key, true);
			}
		
		}
		/**
		 * Rebuilds the photo on every show and hide: shape strings "0" to "5" pick masks m8, m9,
		 * m5, m7, m1 and m2, and any other value picks m6; without a crop, the trans drawable is
		 * masked with m8 instead.
		 */
		@Override
		public void onVisibilityChanged(boolean visible) 
		{
			super.onVisibilityChanged(visible);
			if(Nature_Photo_Settings.cropBitmap != null)
			{
				if(photoshape.equals("0"))
				{
					photo = getMaskedBitmap(Nature_Photo_Live_Wallpaper.this.getResources(),Nature_Photo_Settings.cropBitmap, BitmapFactory.decodeResource(getResources(), R.drawable.m8));
				}
				else if(photoshape.equals("1"))
				{
					photo = getMaskedBitmap(Nature_Photo_Live_Wallpaper.this.getResources(),Nature_Photo_Settings.cropBitmap, BitmapFactory.decodeResource(getResources(), R.drawable.m9));
				}
				else if(photoshape.equals("2"))
				{
					photo = getMaskedBitmap(Nature_Photo_Live_Wallpaper.this.getResources(),Nature_Photo_Settings.cropBitmap, BitmapFactory.decodeResource(getResources(), R.drawable.m5));
				}
				else if(photoshape.equals("3"))
				{
					photo = getMaskedBitmap(Nature_Photo_Live_Wallpaper.this.getResources(),Nature_Photo_Settings.cropBitmap, BitmapFactory.decodeResource(getResources(), R.drawable.m7));
				}
				else if(photoshape.equals("4"))
				{
					photo = getMaskedBitmap(Nature_Photo_Live_Wallpaper.this.getResources(),Nature_Photo_Settings.cropBitmap, BitmapFactory.decodeResource(getResources(), R.drawable.m1));
				}
				else if(photoshape.equals("5"))
				{
					photo = getMaskedBitmap(Nature_Photo_Live_Wallpaper.this.getResources(),Nature_Photo_Settings.cropBitmap, BitmapFactory.decodeResource(getResources(), R.drawable.m2));
				}
				else
				{
					photo = getMaskedBitmap(Nature_Photo_Live_Wallpaper.this.getResources(),Nature_Photo_Settings.cropBitmap, BitmapFactory.decodeResource(getResources(), R.drawable.m6));
				}
			}
			else
			{
				photo = getMaskedBitmap(Nature_Photo_Live_Wallpaper.this.getResources(),BitmapFactory.decodeResource(getResources(), R.drawable.trans), BitmapFactory.decodeResource(getResources(), R.drawable.m8));
			}
			// Final size is 38.89% by 21.875% of the canvas, e.g. 420x420 on 1080x1920, replacing
			// the mask-sized bitmap from getMaskedBitmap.
			photo = Bitmap.createScaledBitmap(photo, (int)(0.3889*canvasWidth),(int)(0.21875*canvasHeight), true);
		}

	}
}
