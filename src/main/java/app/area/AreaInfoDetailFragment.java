/*
 * Detail screen for one region. It receives only the region's id through its arguments, loads the
 * region through AreaController once its views are bound, and then fills in the title, level icon,
 * date, short description, HTML body and header image. Opening it through
 * AreaController.openDetails injects that controller; otherwise bindViews builds one around this
 * fragment. The back and action buttons route through the controller to the navigator and
 * MainController.
 */
package app.area;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telrerix.R;

import base.MainControllerFragment;
import app.databinding.AreaInfoDetailBinding;
import app.util.DisplayUtils;
import app.util.StringUtils;
import app.util.UnitFormatter;

import com.telrerix.internals.model.MapRegion;

/**
 * Show alert details screen
 */
public class AreaInfoDetailFragment extends MainControllerFragment {
    private AreaInfoDetailBinding binding;
    private AreaController controller;
    private MapRegion area;

    /**
     * Constructor
     */
    public AreaInfoDetailFragment() {
        setLayoutResource(R.layout.fragment_area_info_detail);
    }

    /**
     * Runs for each value the region LiveData emits, so a later emission rebinds the screen and
     * activates the region again.
     */
    private void onAreaLoaded(MapRegion area) {
        this.area = area;
        bindArea();
    }

    private void onBackClicked(View v) {
        controller.goBack();
    }

    private void onDetailsClick(View v) {
        controller.openWaypoint(area);
    }

    /**
     * Build alert details screen
     */
    public static AreaInfoDetailFragment newInstance(MapRegion area) {
        AreaInfoDetailFragment fragment = new AreaInfoDetailFragment();
        fragment.setAreaArgument(area);

        return fragment;
    }

    @Override
    protected void setupToolbar() {
        getToolbarController().setBackButtonVisible(false);
        getDrawerController().setEnabled(false);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = AreaInfoDetailBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        super.bindViews(contentView);
        // A controller set by setController is kept. A fragment recreated by the system has none,
        // so it builds one around itself.
        if (controller == null) {
            controller = new AreaController(this, mainController);
        }

        // The region field is null until the first load. When the view is recreated after a load,
        // the kept region is bound directly instead of being reloaded.
        if (area == null && getArguments() != null) {
            String id = getArguments().getString("areaInfoId");
            // Observed with the view lifecycle owner, so the observer ends with the view, whose
            // binding onDestroyView also releases.
            controller.loadAreaById(id).observe(getViewLifecycleOwner(), area -> onAreaLoaded(area));
        } else {
            bindArea();
        }

        binding.backButton.setOnClickListener((v)-> onBackClicked(v));
        binding.actionButton.setOnClickListener((v)-> onDetailsClick(v));
    }

    /**
     * Bind controls to area information
     */
    public void bindArea() {
        // Showing the region marks it active through the data source.
        controller.activate(area);

        Bitmap image = area.getHeaderBitmap();
        if (image != null) {
            binding.previewImage.setImageBitmap(image);
        } else {
            // Without a header image, the preview is removed and the details card takes a 16 dp
            // top margin in its place.
            binding.previewImage.setVisibility(View.GONE);
            int margin = DisplayUtils.dpToPx(getContext(), 16f);
            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) binding.detailsCard.getLayoutParams());
            layoutParams.topMargin = margin;
        }

        binding.titleTextView.setText(area.getTitle());

        Drawable image2 = null;
        // This follows the same level rule as the list cards: level two shows the warning icon
        // even when level one is also set, and a region with neither level leaves the icon hidden.
        if (area.isLevelTwo()) {
            image2 = ContextCompat.getDrawable(getContext(), R.drawable.ic_warning);
        } else if (area.isLevelOne()) {
            image2 = ContextCompat.getDrawable(getContext(), R.drawable.ic_info_icon);
        }

        if (image2 != null) {
            image2.setBounds(0, 0, image2.getIntrinsicWidth(), image2.getIntrinsicHeight());
        }
        binding.warningIcon.setImageDrawable(image2);

        if (image2 == null) {
            binding.warningIcon.setVisibility(View.GONE);
        } else {
            binding.warningIcon.setVisibility(View.VISIBLE);
        }

        // A missing start date or an empty short description hides that line instead of showing
        // blank text.
        if (area.getStartDate() == null) {
            binding.subtitleTextView.setVisibility(View.GONE);
        } else {
            binding.subtitleTextView.setText(UnitFormatter.formatDateShort(area.getStartDate()));
        }

        if (StringUtils.isNullOrEmpty(area.getShortDescription())) {
            binding.descriptionTextView.setVisibility(View.GONE);
        } else {
            binding.descriptionTextView.setText(area.getShortDescription());
        }

        // The HTML body is rendered as UTF-8 text with no base URL and no history URL.
        binding.infoWebView.loadDataWithBaseURL(null, area.getHtmlText(), "text/html; charset=utf-8", "UTF-8", null);

        // The action button, which opens the related waypoint, appears only when the region has a
        // visible color.
        if (area.getVisibleColor() != null) {
            binding.actionButton.setVisibility(View.VISIBLE);
        } else {
            binding.actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Set fragment arguments
     */
    public void setAreaArgument(MapRegion area) {
        // Only the object id is stored, and bindViews reloads the full region from it.
        Bundle args = new Bundle();
        // This key is read back in bindViews.
        args.putString("areaInfoId", area.getObjectId());

        setArguments(args);
    }

    /**
     * Set information controller
     */
    public void setController(AreaController controller) {
        this.controller = controller;
    }
}
