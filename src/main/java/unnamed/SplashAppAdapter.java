/*
 * Fills a RecyclerView with app tiles from parallel lists: titles and image URLs for display, and
 * item strings that a tap opens as URIs. Holders are inflated from list_appstore_splash and bound
 * by index, with Glide loading each logo over the launcher icon placeholder. A tap sends an
 * ACTION_VIEW intent for the item, and when no installed app can handle it, a long toast appears
 * instead of a crash.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import elrirex.fingerprintlockscreen.R;

public class SplashAppAdapter extends RecyclerView.Adapter {

	private Activity activity;
	private static LayoutInflater inflater = null;
	ArrayList<String> items = new ArrayList<String>();
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<String> imageUrls = new ArrayList<String>();

	SparseBooleanArray selectedStates;

	public SplashAppAdapter(Activity act, ArrayList<String> list,
			ArrayList<String> imageUrls, ArrayList<String> titles) {
		activity = act;
		items = list;
		this.titles = titles;
		this.imageUrls = imageUrls;
		// The first list sets the item count, so titles and imageUrls must hold at least as many
		// entries.
		selectedStates = new SparseBooleanArray(items.size());
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder makes only SplashViewHolder objects.
		bindHolder((SplashViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public SplashViewHolder createHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the item view itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_appstore_splash, parent, false);

		return new SplashViewHolder(v);
	}

	public void bindHolder(SplashViewHolder holder, final int position) {
		holder.title.setText(titles.get(position));
		holder.title.setSelected(true);
		Glide.with(activity)
				.load(imageUrls.get(position)).placeholder(R.mipmap.ic_launcher).centerCrop()
				.into(holder.logo);

		// The listener is replaced on every bind, so a recycled tile opens the item at its latest
		// position.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(items.get(position));
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					activity.startActivity(goToMarket);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(activity,
							"You don't have Google Play installed",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		System.gc();
	}

	public class SplashViewHolder extends RecyclerView.ViewHolder {

		public ImageView logo;
		public TextView title;
		public int position = getAdapterPosition();

		public SplashViewHolder(View itemView) {
			super(itemView);
			logo = (ImageView) itemView.findViewById(R.id.imglogo);
			title = (TextView) itemView.findViewById(R.id.txtname);
		}
	}
}
