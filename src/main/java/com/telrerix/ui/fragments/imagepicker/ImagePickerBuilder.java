/*
 * Holds the image picker's options as plain fields, with chained setters that each return the same
 * instance so several options can be set in one expression. Every field starts as false or 0 until
 * it is set. The fields are package-private, so code in this package can read them directly as
 * well as through the getters.
 */
package com.telrerix.ui.fragments.imagepicker;

/**
 * What the image picker and cropper allow: preview, circle or fixed-ratio crop, saving camera
 * shots to the gallery. Set with chained calls, handed to the fragments through Parcels.
 */
public class ImagePickerBuilder {
    boolean isPreviewAllowed;
    boolean isCropperCircleShape;
    /**
     * The crop ratio is held as two separate integers, X and Y; both start at 0, and the
     * free-ratio flag is a separate option that nothing here ties to them.
     */
    int cropperAspectRationY;
    boolean isCropperFreeRatioAllowed;
    int cropperAspectRationX;
    boolean saveToGalleryFromCameraConfirmation;

    /**
     * The public no-argument constructor leaves every option unset.
     */
    public ImagePickerBuilder() {
    }

    public boolean isPreviewAllowed() {
        return isPreviewAllowed;
    }

    /**
     * Because setters return this, new
     * ImagePickerBuilder().setPreviewAllowed(true).setCropperCircleShape(true) builds a whole
     * configuration in one chain.
     */
    public ImagePickerBuilder setPreviewAllowed(boolean previewAllowed) {
        isPreviewAllowed = previewAllowed;
        return this;
    }

    public boolean isCropperCircleShape() {
        return isCropperCircleShape;
    }

    public ImagePickerBuilder setCropperCircleShape(boolean circleShape) {
        isCropperCircleShape = circleShape;
        return this;
    }

    public int getCropperAspectRationX() {
        return cropperAspectRationX;
    }

    public ImagePickerBuilder setCropperAspectRationX(int ratioX) {
        cropperAspectRationX = ratioX;
        return this;
    }

    public int getCropperAspectRationY() {
        return cropperAspectRationY;
    }

    public ImagePickerBuilder setCropperAspectRationY(int ratioY) {
        cropperAspectRationY = ratioY;
        return this;
    }

    public boolean isCropperFreeRatioAllowed() {
        return isCropperFreeRatioAllowed;
    }

    public ImagePickerBuilder setCropperFreeRatioAllowed(boolean freeRatioAllowed) {
        isCropperFreeRatioAllowed = freeRatioAllowed;
        return this;
    }

    public boolean isSaveToGalleryFromCameraConfirmation() {
        return saveToGalleryFromCameraConfirmation;
    }

    public ImagePickerBuilder setSaveToGalleryFromCameraConfirmation(boolean saveToGallery) {
        saveToGalleryFromCameraConfirmation = saveToGallery;
        return this;
    }
}
