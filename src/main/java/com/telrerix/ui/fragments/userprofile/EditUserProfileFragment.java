/*
 * Lets the signed-in user edit their display name, first and last name, bio, public flag, cover
 * image and profile photo. bindViews loads the stored account profile into the fields and keeps
 * copies of the original values. saveProfile compares the fields with those copies and, if
 * anything changed, writes every field to profileController and calls updateAccount. Image picks
 * go through ImagePickerFragment and a shared ImagePickerViewModel. The view model's request code
 * records whether the cover (0) or the photo (1) was asked for, so the result can be routed
 * correctly even after the view is rebuilt.
 */
package com.telrerix.ui.fragments.userprofile;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.telrerix.R;
import com.telrerix.internals.model.User;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.fragments.imagepicker.ImagePickerBuilder;
import com.telrerix.ui.fragments.imagepicker.ImagePickerFragment;
import com.telrerix.ui.fragments.imagepicker.ImagePickerViewModel;

import app.account.StatusResult;
import app.account.TypedResult;
import app.command.UserProfileHelper;
import app.databinding.ProfileEditBinding;
import app.di.AppContainer;
import app.dialog.DialogUtils;
import app.dialog.MessageDialog;
import app.util.KeyboardUtils;
import logging.AppLog;

public class EditUserProfileFragment extends ProfileBaseFragment {

    /**
     * Set in onCreateContentView and cleared in onDestroyView, so it can only be used while the
     * view exists.
     */
    private ProfileEditBinding binding;

    /**
     * Filled by populateFields; these are the baseline that detectChanges compares against.
     */
    private String displayName;
    private String firstName;
    private String lastName;
    private String bio;
    private boolean publicProfile;

    private ImagePickerViewModel imagePickerViewModel;
    /**
     * Set true by a completed image pick or by detectChanges, and reset only after a successful
     * save. It decides whether back asks for confirmation and whether saving goes ahead.
     */
    private boolean hasChanges;

    // 0 = cover image, 1 = profile photo
    private int imageTarget;

    public EditUserProfileFragment() {
        AppLog.debug("FragmentAccountEditUserProfile", "FragmentAccountEditUserProfile()");
        setLayoutResource(R.layout.fragment_profile_edit_user_profile);
    }

    /**
     * The target is read back from the view model because the picker may finish after this view
     * was rebuilt, when the field would hold its default again. The observer is removed so that a
     * later observe does not receive the same finished result, because LiveData hands its latest
     * value to new observers. Cancelled or failed picks only stop loading.
     */
    private void onImageResult(TypedResult result) {
        if (result != null && result.isFinished()) {
            imageTarget = imagePickerViewModel.getRequestCode();
            imagePickerViewModel.getResult().removeObservers(getViewLifecycleOwner());
            if (result.isCompleted()) {
                hasChanges = true;
                loadPickedImage((Uri) result.getTypedData());
            }
            imagePickerViewModel.stopLoading();
        }
    }

    /**
     * hasChanges reflects image picks and earlier detectChanges runs, so text typed since the last
     * save attempt is not checked here. With no changes the working profile is cleared and the
     * screen closes; otherwise a yes/no dialog leads to onDiscardConfirmed.
     */
    private void confirmDiscard() {
        if (hasChanges == false) {
            profileController.clearProfile();
            getNavigator().goBack();
        } else {
            MessageDialog dlg = MessageDialog.newInstanceFromResources(0, R.string.cancel_confirm, R.string.yes, R.string.no);
            dlg.setPositiveListener(this::onDiscardConfirmed);
            dlg.show(getFragmentManager(), "dlg");
        }
    }

    private void clearErrors() {
    }

    /**
     * Steps run in a fixed order: validate, detect changes, check that the device is online, then
     * write the fields and call updateAccount. With no changes it shows a toast and closes without
     * sending anything. detectChanges never resets hasChanges, so an earlier image pick on its own
     * is enough to save. If ensureOnline returns false, the screen stays open.
     */
    private void saveProfile() {
        if (!validateForm()) {
            return;
        }
        AppLog.debug("FragmentAccountEditUserProfile", "checkForChanges()");
        detectChanges();
        if (!hasChanges) {
            Toast.makeText(getContext(), R.string.no_changes, Toast.LENGTH_SHORT).show();
            getNavigator().goBack();
            return;
        }
        if (UserProfileHelper.ensureOnline(getContext())) {
            profileController.setDisplayName(binding.displayName.getText().toString());
            profileController.setFirstName(binding.firstName.getText().toString());
            profileController.setLastName(binding.lastName.getText().toString());
            profileController.setBio(binding.bio.getText().toString());
            profileController.setPrivacyIsPublic(binding.publicSwitcher.isChecked());
            showProgress();
            // Progress stays visible until onSaveResult receives a finished result.
            profileController.updateAccount().observe(this, this::onSaveResult);
        }
    }

    /**
     * Cover and photo have separate async loaders, and onImageLoaded checks imageTarget again to
     * decide which view gets the bitmap.
     */
    private void loadPickedImage(Uri uri) {
        LiveData<Bitmap> result;
        if (imageTarget == 0) {
            result = profileController.loadCoverAsync(uri);
        } else {
            result = profileController.loadPhotoAsync(uri);
        }
        showProgress();
        result.observe(getViewLifecycleOwner(), this::onImageLoaded);
    }

    /**
     * The crop shape depends on the target: cover images use a 3:2 rectangle and profile photos a
     * circle. Preview is off in both cases.
     */
    private void launchImagePicker(int target) {
        imageTarget = target;
        ImagePickerBuilder builder = new ImagePickerBuilder();

        if (imageTarget == 0) {
            builder.setPreviewAllowed(false);
            builder.setCropperAspectRationX(3);
            builder.setCropperAspectRationY(2);
        } else {
            builder.setPreviewAllowed(false);
            builder.setCropperCircleShape(true);
        }

        // Stored before the picker is pushed, so that onImageResult can recover the target from
        // the view model.
        imagePickerViewModel.setRequestCode(imageTarget);
        ImagePickerFragment imagePicker = ImagePickerFragment.newInstance(builder);
        getNavigator().push(imagePicker);
        observePickerResult();
    }

    /**
     * If there is no stored account profile, it returns early and leaves the fields empty.
     */
    private void populateFields() {
        UserProfilePrivate upp = profileController.getAccountManager().getUserProfile();
        if (upp == null) {
            return;
        }
        this.displayName = upp.getDisplayName();
        this.firstName = upp.getFirstName();
        this.lastName = upp.getLastName();
        this.bio = upp.getBio();
        this.publicProfile = upp.getPrivacyIsPublic();

        binding.displayName.setText(this.displayName);
        binding.firstName.setText(this.firstName);
        binding.lastName.setText(this.lastName);
        binding.bio.setText(this.bio);
        binding.publicSwitcher.setChecked(this.publicProfile);

        // The controller's working profile holds images that were picked but not yet saved, so it
        // takes precedence. The stored account profile is used when the working profile has no
        // cover or photo.
        User profile = profileController.getProfile();
        if (profile.getCover() == null) {
            UserProfileHelper.setCoverImage(binding.coverImageView, upp);
        } else {
            UserProfileHelper.setCoverImage(binding.coverImageView, profile);
        }

        if (profile.getPhoto() == null) {
            UserProfileHelper.setProfileImage(getContext(), binding.avatarImageView, upp);
        } else {
            binding.avatarImageView.setImageBitmap(profile.getPhotoBitmap());
        }
    }

    private boolean validateForm() {
        boolean valid = true;

        clearErrors();

        return valid;
    }

    /**
     * Removing first keeps a single observer, since both bindViews and launchImagePicker call
     * this. Each method reference is a new object, so a second observe would add a second
     * callback.
     */
    private void observePickerResult() {
        imagePickerViewModel.getResult().removeObservers(getViewLifecycleOwner());
        imagePickerViewModel.getResult().observe(getViewLifecycleOwner(), this::onImageResult);
    }

    private void detectChanges() {

        if (isFieldChanged(displayName, binding.displayName) ||
                isFieldChanged(firstName, binding.firstName) ||
                isFieldChanged(lastName, binding.lastName) ||
                isFieldChanged(bio, binding.bio) ||
                (publicProfile != binding.publicSwitcher.isChecked())) {
            hasChanges = true;
        }

    }

    /**
     * Only the field text is trimmed. Stored "Ann" and typed "Ann  " count as unchanged, while a
     * null stored value counts as changed for any text, including an empty field.
     */
    private boolean isFieldChanged(String oldValue, EditText field) {
        String newValue = field.getText().toString().trim();
        return !newValue.equals(oldValue);
    }

    private void onDiscardConfirmed(Bundle args) {
        profileController.clearProfile();
        getNavigator().goBack();
    }

    /**
     * Unfinished results are ignored, so progress stays visible. On success hasChanges is cleared
     * before leaving; on failure the error is shown and the form stays open for another try.
     */
    private void onSaveResult(StatusResult result) {
        if (result.isFinished()) {
            hideProgress();
            if (result.isCompleted()) {
                hasChanges = false;
                getNavigator().goBack();
            } else {
                UserProfileHelper.showLoginError(getContext(), result, profileController.getUsername(),
                        profileController.getEmail());
            }
        }
    }

    /**
     * A null bitmap only hides progress and keeps the previous image. For the cover, the view is
     * refreshed from the controller's profile rather than from bmp.
     */
    private void onImageLoaded(Bitmap bmp) {
        hideProgress();
        if (bmp != null) {
            if (imageTarget == 0) {
                UserProfileHelper.setCoverImage(binding.coverImageView, profileController.getProfile());
            } else {
                binding.avatarImageView.setImageBitmap(bmp);
            }
        }
    }


    @Override
    protected void setupToolbar() {
        setTitle(R.string.edit_user_profile);
        getToolbarController().setNavigationMode(2, false, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the save action that onMenuItemSelected matches.
        menu.add(0, 1, 0, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            saveProfile();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        confirmDiscard();
        return true;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ProfileEditBinding.inflate(getLayoutInflater());

        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup root) {
        // Taken from AppContainer rather than scoped to this fragment, so picker state outlives
        // this view.
        imagePickerViewModel = AppContainer.getInstance().getViewModels().get(ImagePickerViewModel.class);

        // load profile
        if (profileController.getProfile() == null) {
            // Creates the working profile only if none exists, so a profile holding picked images
            // survives the view being rebuilt.
            profileController.initProfile();
        }
        // With no stored account profile there is nothing to edit, so the screen closes before any
        // fields are filled or listeners attached.
        if (profileController.getAccountManager().getUserProfile() == null) {
            getNavigator().goBack();
            return;
        }
        populateFields();
        binding.scrollView.scrollTo(0, 0);

        // restore active image picker
        if (imagePickerViewModel.isLoading()) {
            observePickerResult();
        }

        binding.publicHelp.setOnClickListener(this::onPublicInfoClick);
        binding.changeCoverLink.setOnClickListener(this::onCoverClick);
        binding.changeAvatarLink.setOnClickListener(this::onPhotoClick);
    }

    @Override
    public void onDestroyView() {
        // This runs before super and before binding is cleared, because the bio field supplies the
        // window token.
        KeyboardUtils.hideKeyboard(binding.bio.getContext(), binding.bio.getWindowToken());
        super.onDestroyView();
        binding = null;
    }

    private void onPublicInfoClick(View view) {
        showPublicInfo();
    }

    private void onCoverClick(View view) {
        pickCover();
    }

    private void onPhotoClick(View view) {
        pickPhoto();
    }

    void pickPhoto() {
        launchImagePicker(1);
    }

    void pickCover() {
        launchImagePicker(0);
    }

    void showPublicInfo() {
        DialogUtils.showMessage(getHostActivity(), R.string.make_profile_public_info);
    }

}
