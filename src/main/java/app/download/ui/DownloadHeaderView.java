/*
 * Header row for a downloads list. The constructor inflates the layout into the view, sets full
 * width with wrap-content height and a white background, and bind later shows a guide's name.
 */
package app.download.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerix.R;
import com.telrerix.internals.model.TrailGuideRoute;

public class DownloadHeaderView extends LinearLayout {

    private TextView titleView;

    public DownloadHeaderView(Context context) {
        super(context);
        setup();
    }

    private void setup() {
        inflate(getContext(), R.layout.layout_download_header, this);
        titleView = findViewById(R.id.titleTextView);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(android.R.color.white);
    }

    /**
     * titleView is set during construction, so this works on any constructed instance.
     */
    void bind(TrailGuideRoute guide) {
        titleView.setText(guide.getName());
    }

    public void setController(DownloadsController listener) {
    }
}
