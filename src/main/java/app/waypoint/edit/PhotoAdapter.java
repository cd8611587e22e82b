/*
 * Lists the photos of one WaypointPhotos store in a RecyclerView. Each photo is shown by a
 * PhotoItemView that reports confirmed deletions to one shared PhotoRemoveListener.
 */
package app.waypoint.edit;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.comments.PhotoInfo;
import app.comments.WaypointPhotos;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

	/**
	 * Null until update runs, so update must be called before the adapter is attached or
	 * getItemCount fails.
	 */
	private List<PhotoInfo> photos;
	private PhotoRemoveListener listener;
	private WaypointPhotos storage;

	PhotoAdapter(WaypointPhotos storage, PhotoRemoveListener listener) {
		this.storage = storage;
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(PhotoHolder holder, int position) {
		PhotoInfo photo = photos.get(position);
		holder.bind(photo);
	}

	@Override
	public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		PhotoItemView layout = new PhotoItemView(parent.getContext());
		// Every row gets the same listener, which receives the photo that row is currently bound
		// to.
		layout.setListener(listener);

		return new PhotoHolder(layout);
	}

	@Override
	public int getItemCount() {
		return photos.size();
	}

	public void update() {
		// Reloads the whole list from storage and redraws every item.
		photos = storage.getWaypoints();
		this.notifyDataSetChanged();
	}

	public class PhotoHolder extends RecyclerView.ViewHolder {
		public PhotoItemView view;

		public PhotoHolder(PhotoItemView v) {
			super(v);
			view = v;
		}

		void bind(PhotoInfo photo) {
			view.bind(photo);
		}
	}
}
