/*
 * Shows a list of apps, each row a title and a logo taken from parallel lists at the same
 * position. The first list sets the row count, so titles and imageUrls need at least that many
 * entries. Rows come from list_appstore1 and are reused through a tagged holder. Glide cross-fades
 * each logo in over the launcher icon placeholder, center-cropped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import elrirex.fingerprintlockscreen.R;

public class AppListAdapter extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;
	ArrayList<String> items = new ArrayList<String>();
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<String> imageUrls = new ArrayList<String>();

	SparseBooleanArray selectedStates;

	public AppListAdapter(Activity act, ArrayList<String> list,
			ArrayList<String> imageUrls, ArrayList<String> titles) {
		activity = act;
		items = list;
		this.titles = titles;
		this.imageUrls = imageUrls;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectedStates = new SparseBooleanArray(items.size());
	}

	@Override
	public int getCount() {
		// The row count follows only the first constructor list.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the item string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppListViewHolder holder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_appstore1, parent, false);
			holder = new AppListViewHolder();

			holder.logo = (ImageView) convertView.findViewById(R.id.imglogo);
			holder.name = (TextView) convertView.findViewById(R.id.txtname);
			convertView.setTag(holder);

		} else {
			holder = (AppListViewHolder) convertView.getTag();
		}

		// Selecting the title lets a marquee-ellipsized TextView scroll, if the layout uses
		// marquee; otherwise long names stay clipped.
		holder.name.setText(titles.get(position));
		holder.name.setSelected(true);
		Glide.with(activity)
				.load(imageUrls.get(position)).crossFade().placeholder(R.mipmap.ic_launcher).centerCrop()
				.into(holder.logo);

		System.gc();
		return convertView;
	}

	static class AppListViewHolder {
		ImageView logo;
		TextView name;
	}
}
