/*
 * Clickable button with an icon and a label, drawn over a selector background. showPauseState sets
 * the red icon with the pause label, and showRecordState sets the gray icon with the record label.
 * Nothing here tracks which state is current.
 */
package app.waypoint.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerix.R;

public class RecordButton extends FrameLayout {

	private ImageView icon;
	private TextView title;

	public RecordButton(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_track_record, this, true);
		setClickable(true);
		setBackgroundResource(R.drawable.track_rec_map_btn_selector);

		// Views are looked up once after inflation, so both state methods work right after
		// construction.
		icon = (ImageView) findViewById(R.id.icon);
		title = (TextView) findViewById(R.id.title);
	}

	public void showPauseState() {
		icon.setImageResource(R.drawable.ic_record_red);
		title.setText(R.string.pause);
	}

	public void showRecordState() {
		icon.setImageResource(R.drawable.ic_record_gray);
		title.setText(R.string.record);
	}
}
