package com.telrerix.ui.fragments.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import base.BaseFragment;
import app.databinding.ImagePickerBinding;
import app.di.AppContainer;
import app.util.FileUtils;

import com.telrerix.R;

import ui.ActivityResultHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

import org.parceler.Parcels;

/**
 * The Fragment that lets user pick (take from camera or select from gallery) an image
 * and edit it with built-in tools (adjust to square, rotate or flip to match the original).
 */
public class ImagePickerFragment extends BaseFragment
{
    /**
     * Both launchers are registered as field initializers, so registration happens while the
     * fragment is being constructed, before it starts.
     */
    private final ActivityResultHelper<Intent, ActivityResult> activityLauncher = ActivityResultHelper.registerForResult(this);
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            permission -> onPermissionsResult(permission));

    private ImagePickerViewModel viewModel;

    /**
     * Original image Uri to be edited.
     */
    private Uri sourceUri;

    /**
     * Local output file to save the preview image.
     */
    private File tempFile;

    /**
     * Local output uri - always points to {@link ImagePickerFragment#tempFile}.
     */
    private Uri outputUri;

    private ImagePickerBuilder builder;

    /**
     * Task that loads the preview image.
     */
    private WeakReference<ImageLoadTask> taskRef;

    /**
     * The intent returned by the picker; used to tell camera results apart.
     * See {@link ImagePickerUtils#handleCameraResult}.
     */
    private Intent resultIntent;

    private ImagePickerBinding binding;

    public ImagePickerFragment()
    {
        setLayoutResource(R.layout.fragment_image_picker);
    }

    /**
     * Finish whole ImagePicker Flow
     *
     * @param isSuccess - is new image successfully was picked or not
     */
    private void deliverResult(boolean isSuccess)
    {
        getNavigator().goBack();

        if (isSuccess)
            viewModel.deliverUri(outputUri);
        else
            viewModel.abort();
    }

    /**
     * Handles the result of the runtime permission request.
     */
    private void onPermissionsResult(Map<String, Boolean> perms)
    {
        // A single denied permission shows a message and aborts the whole flow.
        for (Boolean granted : perms.values())
        {
            if (!granted)
            {
                if (getContext() != null)
                    getMessenger().show(getContext(), R.string.no_permissions_message);
                deliverResult(false);
                return;
            }
        }

        // Permissions granted now continue flow
        if (sourceUri != null)
        {
            prepareCapture();
        }
        else
        {
            startPickerIntent();
        }
    }

    private void onActivityResult(ActivityResult result)
    {
        if (result.getResultCode() == Activity.RESULT_CANCELED)
        {
            deliverResult(false);
        }
        else if (result.getResultCode() == Activity.RESULT_OK)
        {
            resultIntent = result.getData();
            sourceUri = ImagePickerUtils.getImageUri(getContext(), result.getData());
            // Runs on a later handler turn instead of inside the result callback.
            getHandler().post(this::prepareCapture);
        }
    }

    /**
     * Creates a new instance of ImagePickerFragment
     */
    public static ImagePickerFragment newInstance(ImagePickerBuilder builder)
    {
        // Clears the loading flag so that bindViews of the new fragment opens the chooser
        // instead of taking the already-started branch.
        AppContainer.getInstance()
                .getViewModels()
                .get(ImagePickerViewModel.class)
                .clearLoading(); // Clear loading flag
        ImagePickerFragment frag = new ImagePickerFragment();
        Bundle args = new Bundle();
        args.putParcelable("builder", Parcels.wrap(builder));
        frag.setArguments(args);
        return frag;
    }

    /**
     * Finishes the flow with the current output image
     */
    private void deliverCapturedPhoto()
    {
        deliverResult(true);
    }

    /**
     * Prepares the output file and shows the picked image in the preview or the cropper.
     */
    private void prepareCapture()
    {
        // tempFile is the preview output. Only its parent directory is created here; ImageLoadTask
        // writes the file itself.
        tempFile = FileUtils.getCacheSubdir(getContext(), "temp/imagePicker");
        //noinspection ResultOfMethodCallIgnored
        tempFile.getParentFile().mkdirs();
        outputUri = Uri.fromFile(tempFile);

        // Allowed to edit captured photo
        if (builder.isPreviewAllowed())
        {
            loadPreview(sourceUri);
        }
        else
        {
            openCropper();
        }

        // Save to gallery if need
        if (builder.isSaveToGalleryFromCameraConfirmation())
        {
            // handleCameraResult offers the copy-to-gallery dialog only when the result counts as
            // a camera capture.
            ImagePickerUtils.handleCameraResult(getContext(), sourceUri, resultIntent);
        }
    }

    /**
     * Starts the external intents to capture/pick image.
     */
    private void startPickerIntent()
    {
        Context context = requireContext();
        boolean allow = true;
        // All three permissions must be granted. If any one is missing, all three are requested,
        // and the answer comes back to onPermissionsResult.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)
        {
            allow = false;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            allow = false;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            allow = false;
        }

        if (allow)
        {
            // Marks a pick as in progress. A recreated fragment then sees isLoading() and does not
            // launch the chooser a second time.
            viewModel.startLoading();
            Intent intent = ImagePickerUtils.createPickerChooser(context, context.getString(
                    R.string.select_photo), false, true);
            activityLauncher.launch(intent);
        }
        else
        {
            permissionLauncher.launch(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    private void openCropper()
    {
        if (sourceUri == null)
            return;

        // Stored in the arguments so that a recreated fragment reads it back in bindViews and
        // skips the picker. This requires arguments set by newInstance.
        getArguments().putParcelable("originUri", sourceUri);
        ImageCropFragment cropper = ImageCropFragment.newInstance(sourceUri, builder);
        getNavigator().push(cropper);
    }

    /**
     * Loads the preview image from the provided {@link Uri}, if there is one.
     */
    private void loadPreview(Uri source)
    {
        if (source != null)
        {
            // Any earlier preview task is cancelled first, so only the newest task sets the image.
            ImageLoadTask task = taskRef != null ? taskRef.get() : null;
            if (task != null)
                task.cancel(true);

            File cacheFile = FileUtils.getCacheSubdir(getContext(), "temp/imagePicker");
            outputUri = Uri.fromFile(cacheFile);

            // The task writes into the cache file, the same path that prepareCapture uses for tempFile.
            ImageLoadTask newTask = new ImageLoadTask(binding.imagePreview, source, cacheFile);
            taskRef = new WeakReference<>(newTask);
            // Uses the thread pool executor so the load does not queue behind other AsyncTasks on
            // the default serial executor.
            newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void setupToolbar()
    {
        setTitle(R.string.select_photo);
        getToolbarController().setModal(true);
        getToolbarController().setNavigationMode(2, false, false);
        getDrawerController().setEnabled(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        binding = ImagePickerBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Item ids 0 (edit) and 1 (done) must match the checks in onOptionsItemSelected.
        MenuItem item = menu.add(Menu.NONE, 0, Menu.NONE, R.string.edit);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        item = menu.add(Menu.NONE, 1, Menu.NONE, R.string.done);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == 1)
        {
            deliverCapturedPhoto();
            return true;
        }

        if (item.getItemId() == 0)
        {
            openCropper();
            return true;
        }

        return false;
    }

    @Override
    protected void bindViews(ViewGroup contentView)
    {
        viewModel = AppContainer.getInstance().getViewModels().get(ImagePickerViewModel.class);
        if (getArguments() != null)
        {
            sourceUri = getArguments().getParcelable("originUri");
            // builder is dereferenced below without a check, so arguments must come from
            // newInstance.
            builder = Parcels.unwrap(getArguments().getParcelable("builder"));
        }

        // A restored source or a pick already in progress skips the permission request and the
        // chooser. Without preview there is nothing to show here, so the screen is hidden.
        if (sourceUri != null || viewModel.isLoading())
        {
            // Skip request permissions because already was started
            if (builder.isPreviewAllowed())
                loadPreview(sourceUri);
            else
                getNavigator().goBack();
        }
        else
        {
            // Pickup new photo from external source
            startPickerIntent();
        }

        // Set on every view creation so results reach this instance's onActivityResult.
        activityLauncher.setCallback(this::onActivityResult);
    }

    @Override
    public void onDestroyView()
    {
        getToolbarController().setModal(false);
        getDrawerController().setEnabled(true);
        super.onDestroyView();

        // Cleared after super so the fragment does not hold views past onDestroyView.
        this.binding = null;
    }
}
