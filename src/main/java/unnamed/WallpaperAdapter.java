/*
 * Shows the wallpapers in StatusChecker.imageUrls as a grid and marks the saved or tapped one.
 * Binding compares each position with the stored background. A tap moves the mark and passes the
 * position to the hosting AppBackgrounds activity, so the context given must be that activity.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import elrirex.fingerprintlockscreen.Activity.AppBackgrounds;
import elrirex.fingerprintlockscreen.R;

public class WallpaperAdapter extends RecyclerView.Adapter {

	/**
	 * Static, so one highlighted container is tracked across instances and a tap can clear the
	 * previous one.
	 */
	private static LinearLayout selectedLayout;
	private Context context;

	public WallpaperAdapter(Context c) {
		context = c;
	}

	@Override
	public int getItemCount() {
		return StatusChecker.imageUrls.length;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((BackgroundViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public BackgroundViewHolder createHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);

		return new BackgroundViewHolder(v);
	}

	public void bindHolder(final BackgroundViewHolder holder, final int position) {
		Glide.with(context).load(StatusChecker.imageUrls[position]).into(holder.image);

		// The order of the check matters: the stored string is parsed as an integer only when the
		// type is 1. For example, type 1 with "3" marks cell 3, and type 0 marks none. Every other
		// cell is reset to unselected, since holders are recycled.
		if(AppPreferences.getBackgroundType(context) == 1 && position == Integer.valueOf(AppPreferences.getBackground(context))){
			selectedLayout = holder.container;
			holder.container.setBackgroundResource(R.drawable.rectangle_selected);
		} else holder.container.setBackgroundResource(R.drawable.rectangle_unselected);

		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Null before any cell has been marked.
				if (selectedLayout != null) {
					selectedLayout.setBackgroundResource(R.drawable.rectangle_unselected);
				}
				holder.container.setBackgroundResource(R.drawable.rectangle_selected);
				selectedLayout = holder.container;
				((AppBackgrounds) context).selectedBackground = position;
				((AppBackgrounds) context).showBackground(position);
			}
		});
	}

	public class BackgroundViewHolder extends RecyclerView.ViewHolder {

		public ImageView image;
		public LinearLayout container;

		public BackgroundViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.imageView1);
			container = (LinearLayout) itemView.findViewById(R.id.ll_layout);
		}
	}
}
