package com.telrerix.ui.fragments.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.telrerix.R;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.account.TypedResult;
import app.di.AppContainer;
import app.prefs.AppPreferences;
import app.ui.main.MainFragment;

/**
 * The profile cover's image pick as the profile screen starts it (3:2 crop, no preview): the
 * picker opens the chooser, a gallery image comes back, the cropper shows it, and its done item
 * saves the crop and hands its Uri to the picker's view model, back on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCropFragmentTest {

    @Test
    public void donePassesTheThreeByTwoCropToTheViewModel() throws Exception {
        // the onboarding is done, as it leaves the flags
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        preferences.putBoolean("terms_accepted", true);
        preferences.putBoolean("trail_less_mode", true);
        preferences.putBoolean("is_sign_in", false);
        preferences.putBoolean("first_initialization", true);
        preferences.commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // a 300x100 image
        Bitmap picked = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            ImagePickerViewModel viewModel = AppContainer.getInstance().getViewModels().get(ImagePickerViewModel.class);
            // as EditUserProfileFragment.launchImagePicker pushes the cover's picker
            activity.getNavigator().push(ImagePickerFragment.newInstance(new ImagePickerBuilder()
                    .setPreviewAllowed(false).setCropperAspectRationX(3).setCropperAspectRationY(2)));
            shadowOf(Looper.getMainLooper()).idle();

            // the user picks the image in a gallery app the chooser offered
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            shadowOf(Looper.getMainLooper()).idle();
            ImageCropFragment cropper = activity.getNavigator().findFragment(ImageCropFragment.class);
            assertNotNull(cropper);

            // the user taps the cropper's done item in the toolbar
            MainScreen.tapToolbarItem(activity, R.string.done);

            TypedResult<Uri> result = viewModel.getResult().getValue();
            assertTrue(result.isCompleted());
            assertTrue(activity.getNavigator().isOnTop(MainFragment.class));
            Bitmap cropped = BitmapFactory.decodeFile(result.getTypedData().getPath());
            assertEquals(150, cropped.getWidth());
            assertEquals(100, cropped.getHeight());
        }
    }
}
