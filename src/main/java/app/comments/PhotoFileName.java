/*
 * Parses and builds photo file names of the form number-variant[-deleted].jpg, where the number is
 * zero-padded to three digits and "photo" stands for no variant. For example,
 * "007-photo-deleted.jpg" parses to number 7, a null variant and deleted true, and number 12 with
 * variant "x" builds "012-x.jpg".
 */
package app.comments;

import android.annotation.SuppressLint;

public class PhotoFileName {
    private String fileName;
    private int photoNumber;
    private String variant;
    private boolean deleted;

    /**
     * Keeps the name exactly as given instead of rebuilding it. Integer.parseInt throws
     * NumberFormatException when the first dash-separated part is not a number.
     */
    PhotoFileName(String name) {
        this.fileName = name;

        name = name.replace(".jpg", "");
        String[] parts = name.split("-");

        photoNumber = Integer.parseInt(parts[0]);

        if (parts.length > 1 && !"photo".equals(parts[1])) {
            variant = parts[1];
        }
        if (parts.length > 2) {
            deleted = parts[2].equals("deleted");
        }
    }

    @SuppressLint("DefaultLocale")
    private void buildFileName() {
        // %03d pads only up to three digits: 5 becomes "005", while 1234 stays "1234".
        fileName = String.format("%03d", photoNumber) + "-";
        if (variant == null) {
            fileName += "photo";
        } else {
            fileName += variant;
        }
        if (deleted) {
            fileName += "-deleted";
        }
        fileName += ".jpg";
    }

    PhotoFileName(PhotoInfo info) {
        this.variant = info.getVariant();
        this.photoNumber = info.getPhotoNumber();
        this.deleted = info.isDeleted();

        buildFileName();
    }

    PhotoFileName(int number, String variant) {
        this.photoNumber = number;
        this.variant = variant;

        buildFileName();
    }

    PhotoFileName(int number) {
        this.photoNumber = number;
        this.variant = variant;

        buildFileName();
    }

    public static String getDeletedSuffix() {
        return "-deleted.jpg";
    }

    public static String getPhotoSuffix() {
        return "-photo.jpg";
    }

    public int getPhotoNumber() {
        return photoNumber;
    }

    public String getFileName() {
        return fileName;
    }

    public String getVariant() {
        return variant;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
