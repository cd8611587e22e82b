/*
 * Holds one photo's display data: its local id, the file name details copied from a PhotoFileName,
 * and a timestamp, plus a title, description and thumbnail that are set later. setDeleted and
 * setVariant change only these fields; fileName keeps the string copied at construction.
 */
package app.comments;

import android.graphics.Bitmap;

public class PhotoInfo {
    private Bitmap thumbnail;
    private String title;
    private String description;
    private String photoName;
    private String fileName;
    private int photoNumber;
    private String variant;
    private boolean deleted;
    private long timestamp;

    /**
     * All file name details are read from the given PhotoFileName here, so later changes to that
     * object are not seen.
     */
    PhotoInfo(String localPhotoId, PhotoFileName fileName, long timestamp) {
        this.photoName = localPhotoId;
        this.fileName = fileName.getFileName();
        photoNumber = fileName.getPhotoNumber();
        variant = fileName.getVariant();
        deleted = fileName.isDeleted();
        this.timestamp = timestamp;
    }

    public String getFileName() {
        return fileName;
    }

    public int getPhotoNumber() {
        return photoNumber;
    }

    public String getVariant() {
        return variant;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getTitle() {
        return title;
    }

    public long getTimestamp() {
        return timestamp;
    }


    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setTitleAndDescription(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
