/*
 * Lets an ImagePickerBuilder travel in a Bundle as a Parcelable by writing and reading its six
 * fields by hand. write and read share an IdentityCollection, so an instance already seen in the
 * same parcel is stored as an id only. The two methods must keep the same field order, because the
 * parcel holds bare ints with no field names.
 */
package com.telrerix.ui.fragments.imagepicker;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ImagePickerBuilder$$Parcelable
    implements Parcelable, ParcelWrapper<ImagePickerBuilder> {

  private ImagePickerBuilder imagePickerBuilder$$2;

  /**
   * Each parcel is read with a fresh IdentityCollection, so instances are only shared within a
   * single parcel.
   */
  public static final Parcelable.Creator<ImagePickerBuilder$$Parcelable> CREATOR = new Parcelable.Creator<ImagePickerBuilder$$Parcelable>() {
    @Override
    public ImagePickerBuilder$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new ImagePickerBuilder$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public ImagePickerBuilder$$Parcelable[] newArray(int size) {
      return new ImagePickerBuilder$$Parcelable[size];
    }
  };

  public ImagePickerBuilder$$Parcelable(ImagePickerBuilder imagePickerBuilder$$2) {
    this.imagePickerBuilder$$2 = imagePickerBuilder$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(imagePickerBuilder$$2, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(ImagePickerBuilder imagePickerBuilder$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // getKey returns -1 for an instance not yet written; a known instance is written as its id
    // alone.
    int identity$$0 = identityMap$$0.getKey(imagePickerBuilder$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // The new id goes first, then the fields as ints in a fixed order, with booleans as 1 or 0.
      // Example: preview true, circle false, Y 3, free ratio false, X 4, save true gives
      // 1,0,3,0,4,1 after the id.
      parcel$$1.writeInt(identityMap$$0.put(imagePickerBuilder$$1));
      parcel$$1.writeInt(imagePickerBuilder$$1.isPreviewAllowed ? 1 : 0);
      parcel$$1.writeInt(imagePickerBuilder$$1.isCropperCircleShape ? 1 : 0);
      parcel$$1.writeInt(imagePickerBuilder$$1.cropperAspectRationY);
      parcel$$1.writeInt(imagePickerBuilder$$1.isCropperFreeRatioAllowed ? 1 : 0);
      parcel$$1.writeInt(imagePickerBuilder$$1.cropperAspectRationX);
      parcel$$1.writeInt(imagePickerBuilder$$1.saveToGalleryFromCameraConfirmation ? 1 : 0);
    }
  }

  public static ImagePickerBuilder read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$2 = parcel$$2.readInt();
    // A known id either returns the instance already built or, if that id is still reserved
    // mid-build, fails to avoid an endless loop.
    if (identityMap$$1.containsKey(identity$$2)) {
      if (identityMap$$1.isReserved(identity$$2)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ImagePickerBuilder) identityMap$$1.get(identity$$2);
    }
    // A reserved token and a placeholder builder are put in the map before the fields are read, so
    // a nested reference resolves instead of recursing.
    int token$$0 = identityMap$$1.reserve();
    ImagePickerBuilder imagePickerBuilder$$0 = new ImagePickerBuilder();
    identityMap$$1.put(token$$0, imagePickerBuilder$$0);
    // Any value other than 1 reads back as false.
    boolean isPreviewAllowed$$0 = parcel$$2.readInt() == 1;
    imagePickerBuilder$$0.isPreviewAllowed = isPreviewAllowed$$0;
    boolean isCropperCircleShape$$0 = parcel$$2.readInt() == 1;
    imagePickerBuilder$$0.isCropperCircleShape = isCropperCircleShape$$0;
    int cropperAspectRationY$$0 = parcel$$2.readInt();
    imagePickerBuilder$$0.cropperAspectRationY = cropperAspectRationY$$0;
    boolean isCropperFreeRatioAllowed$$0 = parcel$$2.readInt() == 1;
    imagePickerBuilder$$0.isCropperFreeRatioAllowed = isCropperFreeRatioAllowed$$0;
    int cropperAspectRationX$$0 = parcel$$2.readInt();
    imagePickerBuilder$$0.cropperAspectRationX = cropperAspectRationX$$0;
    boolean saveToGalleryFromCameraConfirmation$$0 = parcel$$2.readInt() == 1;
    imagePickerBuilder$$0.saveToGalleryFromCameraConfirmation = saveToGalleryFromCameraConfirmation$$0;
    // Also records the builder under the id taken from the parcel, so later references to that id
    // return it.
    identityMap$$1.put(identity$$2, imagePickerBuilder$$0);
    return imagePickerBuilder$$0;
  }

  @Override
  public int describeContents() {
    // The wrapper holds no file descriptors, so it reports no special contents.
    return 0;
  }

  @Override
  public ImagePickerBuilder getParcel() {
    // Returns the builder given to the constructor or rebuilt by CREATOR.
    return imagePickerBuilder$$2;
  }
}
