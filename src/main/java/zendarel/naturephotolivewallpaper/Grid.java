/*
 * Adapter that supplies the start screen's grid with one cell per title, drawing icon i above
 * title i. The grid calls getCount for the number of cells and getView for each visible one. Both
 * lists are read by the same position and are never copied. The icons list must therefore be at
 * least as long as the titles list.
 */
package zendarel.naturephotolivewallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The start screen's cells: cell i shows icon i over title i.
 */
public class Grid extends BaseAdapter
{
	private Context context;
	private ArrayList<String> titles;
	private ArrayList<Integer> icons;

	public Grid(Context context, ArrayList<String> titles, ArrayList<Integer> icons)
	{
		this.context = context;
		this.titles = titles;
		this.icons = icons;
	}

	@Override
	public int getCount()
	{
		// Only the titles list sets the count. If the icons list is shorter, getView throws
		// IndexOutOfBoundsException for the missing positions.
		return titles.size();
	}

	@Override
	public Object getItem(int position)
	{
		return titles.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled cell is refilled in place rather than inflated again. A new one is inflated
		// with attachToRoot false, because the grid adds the returned view itself.
		View cell = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.applist, parent, false);
		((ImageView)cell.findViewById(R.id.iconlist)).setImageResource(icons.get(position));
		((TextView)cell.findViewById(R.id.appnamelist)).setText(titles.get(position));
		return cell;
	}
}
