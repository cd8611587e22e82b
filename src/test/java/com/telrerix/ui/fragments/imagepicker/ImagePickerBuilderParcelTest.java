package com.telrerix.ui.fragments.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.IdentityCollection;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

/**
 * The picker and cropper fragments get their options as Parcels.wrap(builder) in their arguments
 * and read them back with Parcels.unwrap.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerBuilderParcelTest {

    @Test
    public void optionsSurviveTheFragmentArguments() {
        ImagePickerBuilder builder = new ImagePickerBuilder().setPreviewAllowed(true)
                .setCropperAspectRationX(4).setCropperAspectRationY(3)
                .setSaveToGalleryFromCameraConfirmation(true);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(builder), 0);
        parcel.setDataPosition(0);
        Parcelable read = parcel.readParcelable(getClass().getClassLoader());
        ImagePickerBuilder copy = Parcels.unwrap(read);
        parcel.recycle();

        assertNotSame(builder, copy);
        assertTrue(copy.isPreviewAllowed());
        assertEquals(false, copy.isCropperCircleShape());
        assertEquals(4, copy.getCropperAspectRationX());
        assertEquals(3, copy.getCropperAspectRationY());
        assertEquals(false, copy.isCropperFreeRatioAllowed());
        assertTrue(copy.isSaveToGalleryFromCameraConfirmation());
    }

    @Test
    public void oneInstanceWrittenTwiceIsReadBackAsOne() {
        ImagePickerBuilder builder = new ImagePickerBuilder().setCropperCircleShape(true);
        IdentityCollection written = new IdentityCollection();
        Parcel parcel = Parcel.obtain();
        ImagePickerBuilder$$Parcelable.write(builder, parcel, 0, written);
        int afterFirst = parcel.dataPosition();
        ImagePickerBuilder$$Parcelable.write(builder, parcel, 0, written);
        // the second write is the identity alone
        assertEquals(afterFirst + 4, parcel.dataPosition());

        parcel.setDataPosition(0);
        IdentityCollection read = new IdentityCollection();
        ImagePickerBuilder first = ImagePickerBuilder$$Parcelable.read(parcel, read);
        ImagePickerBuilder second = ImagePickerBuilder$$Parcelable.read(parcel, read);
        parcel.recycle();

        assertSame(first, second);
        assertTrue(first.isCropperCircleShape());
    }
}
