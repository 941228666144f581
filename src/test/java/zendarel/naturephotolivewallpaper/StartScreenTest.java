/*
 * Checks the launcher screen's grid and its Start button. The grid has four cells, cell 2 shows
 * its title and opens its store page, and Start opens the main page.
 */
package zendarel.naturephotolivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest
{
	@Test
	public void cellsOpenTheirStorePagesAndStartOpensTheMainPage()
	{
		Nature_Photo_Live_Wallpaper_Start start = Robolectric.setupActivity(Nature_Photo_Live_Wallpaper_Start.class);
		GridView grid = (GridView)start.findViewById(R.id.gridView);
		// One cell per entry in the titles list that the grid was built with.
		assertEquals(4, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals("Sai Baba Live Wallpaper", ((TextView)cell.findViewById(R.id.appnamelist)).getText().toString());
		// Clicking the cell runs the grid's item listener, which starts a view of that cell's
		// store link.
		grid.performItemClick(cell, 2, 2);
		assertEquals("https://play.google.com/store/apps/details?id=zendarel.saibabalivewallpaper",
				shadowOf(start).getNextStartedActivity().getDataString());
		start.findViewById(R.id.start).performClick();
		assertEquals(Photo_Nature_Mainpage.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}
