/*
 * Row view for one photo that shows its file name and thumbnail. After the user confirms in a
 * dialog, it passes the photo to the remove listener.
 */
package app.waypoint.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerix.R;

import app.comments.PhotoInfo;

import app.dialog.DialogUtils;

public class PhotoItemView extends LinearLayout {

	private ImageView icon;
	private TextView title;
	private ImageView deleteButton;

	private PhotoRemoveListener listener;

	public PhotoItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.layout_waypoint_photo_file_item, this);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		setClickable(true);

		icon = (ImageView) findViewById(R.id.icon);
		title = (TextView) findViewById(R.id.title);
		deleteButton = (ImageView) findViewById(R.id.actionButton);
		deleteButton.setOnClickListener(v -> onDeleteClicked(v));
	}

	private void onDeleteConfirmed(boolean result) {
		// A declined dialog does nothing.
		if(!result) {
			return;
		}
		// The photo is read from the tag at confirm time, so a recycled row reports the photo it
		// currently shows.
		PhotoInfo photo = (PhotoInfo) getTag();
		// The listener must be set first; PhotoAdapter sets it when it creates the view.
		listener.onPhotoRemove(photo);
	}

	private void onDeleteClicked(View v) {
		DialogUtils.showConfirmDialog(
			getContext(),
			null,
			getContext().getString(R.string.are_you_sure_you_want_to_delete),
			getContext().getString(R.string.delete),
			result -> onDeleteConfirmed(result));
	}

	@SuppressLint("SetTextI18n")
	void bind(PhotoInfo info) {
		// The tag carries the bound photo into the delete flow.
		setTag(info);
		title.setText(info.getFileName());
		icon.setImageBitmap(info.getThumbnail());
	}

	public void setListener(PhotoRemoveListener listener) {
		this.listener = listener;
	}
}
