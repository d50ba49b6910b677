/*
 * Shows a grid of apps, each cell a title and a logo taken from parallel lists at the same index.
 * The first list sets the count, so titles and imageUrls must hold at least as many entries. Cells
 * are inflated from list_appstore once and then reused, with a tagged holder keeping their view
 * lookups. Glide loads each logo over the launcher icon placeholder, center-cropped.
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

public class AppGridAdapter extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;
	ArrayList<String> items = new ArrayList<String>();
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<String> imageUrls = new ArrayList<String>();

	SparseBooleanArray selectedStates;

	public AppGridAdapter(Activity act, ArrayList<String> list,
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
		// The count comes from the list passed as the first constructor argument, not from titles
		// or imageUrls.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppStoreViewHolder holder = null;
		// A null convertView means there is no cell to recycle, so one is inflated and tagged with
		// its holder; reused cells read the holder back instead.
		if (convertView == null) {

			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_appstore, parent, false);
			holder = new AppStoreViewHolder();

			holder.logo = (ImageView) convertView.findViewById(R.id.imglogo);
			holder.name = (TextView) convertView.findViewById(R.id.txtname);
			convertView.setTag(holder);

		} else {
			holder = (AppStoreViewHolder) convertView.getTag();
		}

		holder.name.setText(titles.get(position));
		holder.name.setSelected(true);
		Glide.with(activity)
				.load(imageUrls.get(position)).placeholder(R.mipmap.ic_launcher).centerCrop()
				.into(holder.logo);

		System.gc();
		return convertView;
	}

	static class AppStoreViewHolder {
		ImageView logo;
		TextView name;
	}
}
