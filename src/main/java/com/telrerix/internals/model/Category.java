package com.telrerix.internals.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Абстрактный класс для реализации группировки элементов
 */
public abstract class Category implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The key is set at construction; setId replaces it, e.g. to make it unique among categories
     * that share a display name.
     */
    private String key;
    private String displayName;

    public Category() {
    }

    /**
     * Получение наименования категории
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Получение ключа категории
     */
    public String getKey() {
        return key;
    }

    public void setId(String id) {
        this.key = id;
    }

    /**
     * Установка наименования категории
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Write order must match the read order in Category(Parcel); subclasses append their fields
     * after these two.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.displayName);
    }

    protected Category(Parcel in) {
        this.key = in.readString();
        this.displayName = in.readString();
    }

    /**
     * With no separate name, the key doubles as the display name.
     */
    public Category(String key) {
        this.key = key;
        this.displayName = key;
    }

    public Category(String key, String displayName) {
        this.key = key;
        this.displayName = displayName;
    }

    public abstract Drawable getIcon(Context context);
}
