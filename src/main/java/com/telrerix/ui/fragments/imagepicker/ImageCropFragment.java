/*
 * Shows a picked image in a crop view and lets the user reset, rotate, flip and change the crop
 * ratio before saving a cropped copy. bindViews reads the source URI and the builder from the
 * arguments written by newInstance, then sets the crop shape and starting ratio from the builder.
 * The ratio choices exist only when the builder allows a free ratio; each one marks its menu entry
 * and sets the view's ratio. Done saves the crop asynchronously to a cache file, and
 * onCropComplete closes the flow and hands the URI, or an abort, to the shared
 * ImagePickerViewModel.
 */
package com.telrerix.ui.fragments.imagepicker;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import base.BaseFragment;
import app.databinding.ImagePickerCropperBinding;
import app.di.AppContainer;
import app.util.FileUtils;

import com.telrerix.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import org.parceler.Parcels;

public class ImageCropFragment extends BaseFragment
{
    private ImagePickerCropperBinding binding;
    private ImagePickerViewModel viewModel;
    private boolean fixedRatio;
    private SubMenu ratioMenu;
    private Uri sourceUri;
    private ImagePickerBuilder builder;

    public ImageCropFragment()
    {
        setLayoutResource(R.layout.fragment_image_picker_cropper);
    }

    /**
     * Called when the cropped image has been saved
     */
    private void onCropComplete(CropImageView view, CropImageView.CropResult result)
    {
        // Pops this screen and then the picker screen that pushed it, so the user leaves the whole
        // flow before the result reaches the view model's observers.
        getNavigator().goBack();
        getNavigator().goBack();

        // Any failed or empty crop ends the flow as aborted rather than delivering a URI.
        if (result.isSuccessful())
        {
            viewModel.deliverUri(result.getUri());
        }
        else
        {
            viewModel.abort();
        }
    }

    /**
     * Creates a new instance of ImageCropFragment
     */
    public static ImageCropFragment newInstance(Uri imageUri, ImagePickerBuilder builder)
    {
        ImageCropFragment frag = new ImageCropFragment();
        Bundle args = new Bundle();
        // The keys "IMAGE_URI" and "builder" must match the ones read back in bindViews.
        args.putParcelable("IMAGE_URI", imageUri);
        args.putParcelable("builder", Parcels.wrap(builder));
        frag.setArguments(args);
        return frag;
    }

    /**
     * Apply landscape fixed ratio to selection crop area
     */
    private void applyLandscapeRatio()
    {
        // ratioMenu is only created when a free ratio is allowed, and this method runs only from
        // items in that submenu, so it is non-null here. Landscape uses 4:3.
        ratioMenu.findItem(ID_RATIO_LANDSCAPE).setChecked(true);
        binding.cropImageView.setFixedAspectRatio(true);
        binding.cropImageView.setAspectRatio(4, 3);
        fixedRatio = true;
    }

    /**
     * Apply portrait fixed ratio to selection crop area
     */
    private void applyPortraitRatio()
    {
        // Portrait uses 3:4, the landscape ratio turned on its side.
        ratioMenu.findItem(ID_RATIO_PORTRAIT).setChecked(true);
        binding.cropImageView.setFixedAspectRatio(true);
        binding.cropImageView.setAspectRatio(3, 4);
        fixedRatio = true;
    }

    /**
     * Apply square fixed ratio to selection crop area
     */
    private void applySquareRatio()
    {
        // Square locks the crop box to 1:1.
        ratioMenu.findItem(ID_RATIO_SQUARE).setChecked(true);
        binding.cropImageView.setFixedAspectRatio(true);
        binding.cropImageView.setAspectRatio(1, 1);
        fixedRatio = true;
    }

    /**
     * Apply custom ratio to selection crop area
     */
    private void applyCustomRatio()
    {
        // Lets the crop box take any shape; fixedRatio becomes false so a repeated Custom tap does
        // nothing.
        ratioMenu.findItem(ID_RATIO_CUSTOM).setChecked(true);
        binding.cropImageView.setFixedAspectRatio(false);
        fixedRatio = false;
    }

    @Override
    protected void setupToolbar()
    {
        setTitle(R.string.edit);
        // Modal toolbar and a disabled drawer keep the user inside the crop step; onDestroyView
        // restores both.
        getToolbarController().setModal(true);
        getToolbarController().setNavigationMode(2, false, false);
        getDrawerController().setEnabled(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        binding = ImagePickerCropperBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuItem item = menu.add(0, ID_RESET, 0, R.string.reset).setIcon(R.drawable.ic_refresh_white);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        // The ratio submenu and its four checkable entries are added only for builders that allow
        // a free ratio.
        if (builder.isCropperFreeRatioAllowed())
        {
            ratioMenu = menu.addSubMenu(0, ID_RATIO_MENU, 0, getText(R.string.ratio)).setIcon(R.drawable.ic_grid_white);
            item = ratioMenu.getItem();
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

            item = ratioMenu.add(0, ID_RATIO_LANDSCAPE, 0, R.string.landscape);
            // Landscape starts out checked.
            item.setCheckable(true).setChecked(true);
            item = ratioMenu.add(0, ID_RATIO_PORTRAIT, 1, R.string.portrait);
            item.setCheckable(true);
            item = ratioMenu.add(0, ID_RATIO_SQUARE, 1, R.string.square);
            item.setCheckable(true);
            item = ratioMenu.add(0, ID_RATIO_CUSTOM, 2, R.string.custom);
            item.setCheckable(true);
            // Makes group 0 exclusive, so checking one ratio unchecks the others, like radio
            // buttons.
            ratioMenu.setGroupCheckable(0, true, true);
        }

        item = menu.add(0, ID_ROTATE, 0, R.string.rotate).setIcon(R.drawable.ic_rotate_right_white);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        item = menu.add(0, ID_FLIP, 0, R.string.flip).setIcon(R.drawable.ic_flip);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        // Done finishes the crop through onOptionsItemSelected, which saves the image
        // asynchronously.
        item = menu.add(Menu.NONE, ID_DONE, Menu.NONE, R.string.done);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    /**
     * Menu item ids compared in onOptionsItemSelected; each must stay unique, or two actions would
     * share one branch.
     */
    private static final int ID_DONE = 1;
    private static final int ID_FLIP = 2;
    private static final int ID_ROTATE = 3;
    private static final int ID_RATIO_MENU = 4;
    private static final int ID_RATIO_LANDSCAPE = 5;
    private static final int ID_RATIO_PORTRAIT = 6;
    private static final int ID_RATIO_SQUARE = 7;
    private static final int ID_RATIO_CUSTOM = 8;
    private static final int ID_RESET = 9;

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == ID_DONE)
        {
            // The crop is written to a fixed cache path, and any earlier file there is deleted
            // first so the new save replaces it.
            File cacheFile = FileUtils.getCacheSubdir(getContext(), "temp/imagePickerCrop");
            if (cacheFile.exists())
            {
                //noinspection ResultOfMethodCallIgnored
                cacheFile.delete();
            }
            // The save runs asynchronously; its result reaches onCropComplete through the listener
            // set in bindViews.
            binding.cropImageView.saveCroppedImageAsync(Uri.fromFile(cacheFile));
            return true;
        }
        else if (item.getItemId() == ID_RESET)
        {
            binding.cropImageView.resetCropRect();
            return true;
        }
        else if (item.getItemId() == ID_FLIP)
        {
            binding.cropImageView.flipImageHorizontally();
            return true;
        }
        else if (item.getItemId() == ID_ROTATE)
        {
            // Each tap turns the image a further 90 degrees, so four taps bring it back to where
            // it started.
            binding.cropImageView.rotateImage(90);
            return true;
        }
        else if (item.getItemId() == ID_RATIO_LANDSCAPE)
        {
            applyLandscapeRatio();
            return true;
        }
        else if (item.getItemId() == ID_RATIO_PORTRAIT)
        {
            applyPortraitRatio();
            return true;
        }
        else if (item.getItemId() == ID_RATIO_SQUARE)
        {
            applySquareRatio();
            return true;
        }
        else if (item.getItemId() == ID_RATIO_CUSTOM)
        {
            // Free cropping is only switched on when a fixed ratio is active, so a repeated Custom
            // tap leaves the view unchanged.
            if (fixedRatio)
            {
                applyCustomRatio();
            }
            return true;
        }

        // Unknown ids return false so other handlers can process them.
        return false;
    }

    @Override
    public boolean onBackPressed()
    {
        // When the builder disallows preview, one extra screen is popped before the default back
        // handling, because the picker screen below has no preview to return to.
        if (!builder.isPreviewAllowed)
            getNavigator().goBack();

        return super.onBackPressed();
    }

    @Override
    protected void bindViews(ViewGroup contentView)
    {
        // Fetches the same ImagePickerViewModel instance that the picker screen uses, so results
        // delivered here reach its observers.
        viewModel = AppContainer.getInstance().getViewModels().get(ImagePickerViewModel.class);
        sourceUri = getArguments().getParcelable("IMAGE_URI");
        // Requires the arguments set by newInstance; without them getArguments() is null and this
        // line throws.
        builder = Parcels.unwrap(getArguments().getParcelable("builder"));

        binding.cropImageView.setGuidelines(CropImageView.Guidelines.ON);
        // Every crop starts with a fixed ratio, and fixedRatio is kept in step so the Custom item
        // can later switch it off.
        binding.cropImageView.setFixedAspectRatio(true);
        fixedRatio = true;
        // A circular crop always uses 1:1 and ignores the builder's X and Y ratio; a rectangle
        // uses them, for example 4 and 3 for a 4:3 box.
        if (builder.isCropperCircleShape())
        {
            binding.cropImageView.setCropShape(CropImageView.CropShape.OVAL);
            binding.cropImageView.setAspectRatio(1, 1);
        }
        else
        {
            binding.cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
            binding.cropImageView.setAspectRatio(builder.getCropperAspectRationX(), builder.getCropperAspectRationY());
        }
        binding.cropImageView.setImageUriAsync(sourceUri);
        // The listener is set after the async load starts and before any save, so the Done
        // action's result is always received.
        binding.cropImageView.setOnCropImageCompleteListener(this::onCropComplete);
    }

    @Override
    public void onDestroyView()
    {
        // Undoes the modal toolbar and disabled drawer from setupToolbar.
        getToolbarController().setModal(false);
        getDrawerController().setEnabled(true);
        super.onDestroyView();
        // The binding is dropped after super so the fragment does not hold destroyed views.
        binding = null;
    }
}
