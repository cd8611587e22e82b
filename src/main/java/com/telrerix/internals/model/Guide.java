package com.telrerix.internals.model;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import app.di.AppContainer;
import app.util.StringUtils;

/**
 * Room entity describing a guide together with the purchase information (skuType, price, etc) for that guide.
 */
@Entity
public class Guide {
    /**
     * Room builds each row through this no-argument constructor and then fills the column fields.
     */
    public Guide() {
    }

    public String getParentGuideId() {
        return parentGuideId;
    }

    public void setParentGuideId(String parentGuideId) {
        this.parentGuideId = parentGuideId;
    }

    /**
     * A null or empty id both count as no parent here, while hasNoParent treats only null as no
     * parent, so "" passes both checks.
     */
    public boolean hasParentGuideId() {
        return !StringUtils.isNullOrEmpty(parentGuideId);
    }

    // ----
    // Field: databaseId
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    protected Long databaseId;  // Auto-generated row id in the guide database

    public Long getDatabaseId() { return this.databaseId; }

    public void setDatabaseId(Long databaseId) {
        this.databaseId = databaseId;
    }

    // ----
    // Field: guideId
    @SuppressWarnings("unused")
    @ColumnInfo(name = "guide_id", index = true)
    protected String guideId; // Guide id

    public String getGuideId() {
        return guideId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    // ----
    // Field: parentGuideId
    @ColumnInfo(name = "parent_guide_id")
    protected String parentGuideId;  // Guide id of the parent guide

    // ----
    // Field: objectId
    @ColumnInfo(name = "object_id", index = true)
    private String objectId;    // Object id on the server

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    // ----
    // Field: androidGuideId
    @ColumnInfo(name = "android_guide_id")
    private String androidGuideId;  // Used to build the package id

    public String getAndroidGuideId() {
        return androidGuideId;
    }

    public void setAndroidGuideId(String androidGuideId) {
        this.androidGuideId = androidGuideId;
    }

    // ----
    // Field: displayName
    @ColumnInfo(name = "display_name")
    protected String displayName;

    public String getDisplayName() {
        return displayName;
    }

    @SuppressWarnings("unused")
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    // ----
    // Field: description
    /**
     * User-friendly brief description of the guide.
     */
    @ColumnInfo(name = "description")
    protected String description;

    /**
     * Never returns null: a missing description reads as "", so callers can use the result without
     * a check.
     */
    public String getDescription() {
        return description == null
                ? ""
                : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // ----
    // Field: sectionQuantity
    @ColumnInfo(name = "section_quantity")
    protected int sectionQuantity;

    public int getSectionQuantity() {
        return sectionQuantity;
    }

    public void setSectionQuantity(int sectionQuantity) {
        this.sectionQuantity = sectionQuantity;
    }

    // ----
    // Field: promoText
    /**
     * User-friendly end-user-seen promo description.
     */
    @ColumnInfo(name = "promo_text")
    private String promoText;

    public String getPromoText() {
        return promoText;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    // ----
    // Field: s3BucketName
    @SuppressWarnings("unused")
    @ColumnInfo(name = "s3_bucket_name")
    private String s3BucketName;
    public String getS3BucketName() {
        return s3BucketName;
    }
    public void setS3BucketName(String s3BucketName) {
        this.s3BucketName = s3BucketName;
    }

    // ----
    // Field: trackFileUrl
    @SuppressWarnings("unused")
    @ColumnInfo(name = "track_file_url")
    private String trackFileUrl; // Track file url, for downloading

    public String getTrackFileUrl() {
        return trackFileUrl;
    }

    public void setTrackFileUrl(String trackFileUrl) {
        this.trackFileUrl = trackFileUrl;
    }

    public boolean hasTrackFileUrl() {
        return !StringUtils.isNullOrEmpty(trackFileUrl);
    }

    // ----
    // Field: iconFileUrl
    @ColumnInfo(name = "icon_file_url")
    private String iconFileUrl; // Icon file url, for downloading

    public String getIconFileUrl() {
        return iconFileUrl;
    }

    public void setIconFileUrl(String iconFileUrl) {
        this.iconFileUrl = iconFileUrl;
    }

    // ----
    // Field: iconFileName
    @ColumnInfo(name = "icon_file_name")
    private String iconFileName; // Local name of icon file

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    // ----
    // Field: iconFileDate
    // The date of the icon file on the server.
    // The date of the downloaded icon file is kept in iconFileDateLocal.
    @ColumnInfo(name = "icon_file_date")
    private Date iconFileDate; // Last server update date of icon image

    public Date getIconFileDate() {
        return iconFileDate;
    }

    public void setIconFileDate(Date iconFileDate) {
        this.iconFileDate = iconFileDate;
    }

    // ----
    // Field: iconFileDateLocal
    @ColumnInfo(name = "icon_file_date_local")
    private Date iconFileDateLocal; // Last downloaded update date of icon image - is null if icon isn't downloaded.

    public Date getIconFileDateLocal() {
        return iconFileDateLocal;
    }

    /**
     * A null local date means the icon has not been downloaded.
     */
    public boolean hasIconFileDateLocal() {
        return iconFileDateLocal != null;
    }

    public void setIconFileDateLocal(Date iconFileDateLocal) {
        this.iconFileDateLocal = iconFileDateLocal;
    }

    /**
     * Marks the downloaded icon as current by copying the server date, then persists it. save()
     * writes nothing while databaseId is null, so on an unsaved guide only the in-memory value
     * changes.
     */
    public void syncIconFileDate() {
        iconFileDateLocal = iconFileDate;
        save();
    }

    // ----
    // Field: previewCoordinates
    @ColumnInfo(name = "preview_coordinates")
    private List<LatLng> previewCoordinates; // Simplified coordinates of guide for preview image

    public List<LatLng> getPreviewCoordinates() {
        return previewCoordinates;
    }

    public void setPreviewCoordinates(List<LatLng> previewCoordinates) {
        this.previewCoordinates = previewCoordinates;
    }

    // ----
    // Field: previewImageUrl
    @ColumnInfo(name = "preview_image_url")
    private String previewImageUrl; // Preview image file url, for downloading

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    // ----
    // Field: previewImageName
    @ColumnInfo(name = "preview_image_name")
    private String previewImageName; // Local name of preview image file

    public String getPreviewImageName() {
        return previewImageName;
    }

    public void setPreviewImageName(String previewImageName) {
        this.previewImageName = previewImageName;
    }

    // ----
    // Field: previewImageDate
    // The date of the preview image on the server.
    // The date of the downloaded preview image file is kept in previewImageDateLocal.
    @ColumnInfo(name = "preview_image_date")
    private Date previewImageDate; // Last server update date of preview image

    public Date getPreviewImageDate() {
        return previewImageDate;
    }

    public void setPreviewImageDate(Date previewImageDate) {
        this.previewImageDate = previewImageDate;
    }

    // ----
    // Field: previewImageDateLocal
    @ColumnInfo(name = "preview_image_date_local")
    private Date previewImageDateLocal; // Last downloaded update date of preview image - is null if preview image isn't downloaded.

    public Date getPreviewImageDateLocal() {
        return previewImageDateLocal;
    }

    /**
     * A null local date means the preview image has not been downloaded.
     */
    public boolean hasPreviewImageDateLocal() {
        return previewImageDateLocal != null;
    }

    public void setPreviewImageDateLocal(Date previewImageDateLocal) {
        this.previewImageDateLocal = previewImageDateLocal;
    }

    /**
     * Free, not marked empty and not yet on the device. When isDownloaded is true, the && stops
     * before isEmpty is read.
     */
    public boolean isFreeToDownload() {
        return !isDownloaded && !Boolean.TRUE.equals(isEmpty) && isFree;
    }

    /**
     * Marks the downloaded preview as current by copying the server date. Like syncIconFileDate,
     * it is persisted only when databaseId is set.
     */
    public void syncPreviewImageDate() {
        previewImageDateLocal = previewImageDate;
        save();
    }

    // ----
    // Field: trackFileName
    @ColumnInfo(name = "track_file_name")
    private String trackFileName; // Local name of track file

    public String getTrackFileName() {
        return trackFileName;
    }

    public void setTrackFileName(String trackFileName) {
        this.trackFileName = trackFileName;
    }

    // ----
    // Field: trackFileUpdateDate
    // The latest version of the track date found on the server
    @ColumnInfo(name = "track_file_update_date")
    private Date trackFileUpdateDate; // Server last update date of track file

    public Date getTrackFileUpdateDate() {
        return trackFileUpdateDate;
    }

    public void setTrackFileUpdateDate(Date trackFileUpdateDate) {
        this.trackFileUpdateDate = trackFileUpdateDate;
    }

    // ----
    // Field: iconThumbnail
    @ColumnInfo(name = "icon_thumbnail", typeAffinity = ColumnInfo.BLOB)
    private byte[] iconThumbnail; // Icon image data

    public byte[] getIconThumbnail() {
        return iconThumbnail;
    }

    public void setIconThumbnail(byte[] iconThumbnail) {
        this.iconThumbnail = iconThumbnail;
    }

    // ----
    // Field: previewThumbnail
    @ColumnInfo(name = "preview_thumbnail", typeAffinity = ColumnInfo.BLOB)
    private byte[] previewThumbnail; // Map preview image data

    public byte[] getPreviewThumbnail() {
        return previewThumbnail;
    }

    public void setPreviewThumbnail(byte[] previewThumbnail) {
        this.previewThumbnail = previewThumbnail;
    }

    // ----
    // Field: isDownloaded
    @ColumnInfo(name = "is_downloaded")
    private boolean isDownloaded; // Always set if downloaded to local storage

    public boolean isDownloaded() {
        return this.isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    // ----
    // Field: isFree
    @ColumnInfo(name = "is_free")
    private boolean isFree;

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    // ----
    // Field: isAllowed
    @SuppressWarnings("unused")
    @ColumnInfo(name = "is_allowed")
    private Boolean isAllowed; // If set, always allow download and viewing

    public void setAllowed(Boolean allowed) {
        isAllowed = allowed;
    }

    /**
     * Never returns null: an unset flag reads as false.
     */
    public Boolean getAllowed() {
        return isAllowed != null
                ? isAllowed
                : false;
    }

    // ----
    // Field: skuType
    @ColumnInfo(name = "sku_type")
    private String skuType; // "inapp" or "subs" (subscription)

    @SuppressWarnings("unused")
    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public String getSkuType() {
        return skuType;
    }

    // ----
    // Field: skuPrice
    @ColumnInfo(name = "sku_price")
    private String skuPrice; // Localized unit price -- used for display only

    public void setSkuPrice(String skuPrice) {
        this.skuPrice = skuPrice;
    }

    public String getSkuPrice() {
        return skuPrice;
    }

    // ----
    // Field: skuPriceAmountMicros
    @ColumnInfo(name = "sku_price_amount_micros")
    private int skuPriceAmountMicros; // Unit price in micro units, where 1,000,000 micro units equal one unit of the currency

    public void setSkuPriceAmountMicros(int skuPriceAmountMicros) {
        this.skuPriceAmountMicros = skuPriceAmountMicros;
    }

    public int getSkuPriceAmountMicros() {
        return skuPriceAmountMicros;
    }

    // ----
    // Field: skuPriceCurrencyCode
    @ColumnInfo(name = "sku_price_currency_code")
    private String skuPriceCurrencyCode; // ISO 4217 currency code for price

    @SuppressWarnings("unused")
    public void setSkuPriceCurrencyCode(String skuPriceCurrencyCode) {
        this.skuPriceCurrencyCode = skuPriceCurrencyCode;
    }

    @SuppressWarnings("unused")
    public String getSkuPriceCurrencyCode() {
        return skuPriceCurrencyCode;
    }

    // ----
    // Field: purchaseToken
    @ColumnInfo(name = "purchaseToken")
    private String purchaseToken = null;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    // ----
    // Field: purchased
    @SuppressWarnings("unused")
    @ColumnInfo(name = "purchased")
    private boolean purchased = false;  // Direct in-app purchase

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public boolean isPurchased() {
        return this.purchased;
    }

    // ----
    // Field: purchasedWithSubpurchases
    @ColumnInfo(name = "purchased_with_subpurchases")
    private boolean purchasedWithSubpurchases = false;

    public void setPurchasedWithSubpurchases(boolean purchasedWithSubpurchases) {
        this.purchasedWithSubpurchases = purchasedWithSubpurchases;
    }

    public boolean isPurchasedWithSubpurchases() {
        return this.purchasedWithSubpurchases;
    }

    // ----
    // Field: purchasedAsBundlePart
    @SuppressWarnings("unused")
    @ColumnInfo(name = "purchased_as_bundle_part")
    private boolean purchasedAsBundlePart = false; // If true, guide was purchased as part of a bundle

    public void setPurchasedAsBundlePart(boolean purchasedAsBundlePart) {
        this.purchasedAsBundlePart = purchasedAsBundlePart;
    }

    public boolean isPurchasedAsBundlePart() {
        return purchasedAsBundlePart;
    }

    // ----
    // Field: purchasedRestored
    @ColumnInfo(name = "purchased_restored")
    private boolean purchasedRestored = false; // If true a direct purchase that was restored

    public void setPurchasedRestored(boolean purchasedRestored) {
        this.purchasedRestored = purchasedRestored;
    }


    public boolean isPurchasedRestored() {
        return purchasedRestored;
    }

    // ----
    // Field: bundledGuideIds
    @ColumnInfo(name = "bundled_guide_ids")
    private List<String> bundledGuideIds; // If non-empty - this is a bundle and this contains the guide ids of each guide in the bundle

    public void setBundledGuideIds(List<String> bundledGuideIds) {
        this.bundledGuideIds = bundledGuideIds;
    }

    public List<String> getBundledGuideIds() {
        return bundledGuideIds;
    }

    /**
     * A null list and an empty list both mean this guide is not a bundle.
     */
    public boolean hasBundledGuideIds() {
        return (bundledGuideIds != null && bundledGuideIds.size() > 0);
    }

    // ----
    // Field: bundleOwnerIds
    @ColumnInfo(name = "bundle_owner_ids")
    private List<String> bundleOwnerIds; // If non-empty - contains the guide ids of bundles which contain this guide

    public void setBundleOwnerIds(List<String> bundleOwnerIds) {
        this.bundleOwnerIds = bundleOwnerIds;
    }

    public List<String> getBundleOwnerIds() {
        return bundleOwnerIds;
    }

    /**
     * A null list and an empty list both mean no bundle contains this guide.
     */
    public boolean hasBundleOwners() {
        return bundleOwnerIds != null && bundleOwnerIds.size() > 0;
    }

    // ----
    // Field: createdTime
    @ColumnInfo(name = "created_time")
    private Date createdTime;

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    // ----
    // Field: updatedTime
    @ColumnInfo(name = "updated_time")
    private Date updatedTime;

    public Date getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(Date updatedTime) {
        this.updatedTime = updatedTime;
    }

    // ----
    // Field: searchTags
    @ColumnInfo(name = "search_tags")
    private List<String> searchTags; // Tags used for searching, grouping etc in the guide list

    public List<String> getSearchTags() {
        return searchTags;
    }

    public void setSearchTags(List<String> searchTags) {
        this.searchTags = searchTags;
    }

    /**
     * Creates the list on first use. Duplicates are not filtered, so adding the same tag twice
     * stores it twice.
     */
    public void addSearchTag(String tag) {
        if (searchTags == null) {
            searchTags = new ArrayList<>();
        }
        searchTags.add(tag);
    }

    /**
     * With no stored tags, or an empty tags set, the answer is false. The match is an exact,
     * case-sensitive String.equals on each tag.
     */
    public boolean hasAnySearchTag(Set<String> tags) {
        if (searchTags == null)
            return false;
        for (String tag : tags) {
            if (searchTags.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    // ----
    // Field: tripLengthMeters
    @ColumnInfo(name = "tripLengthMeters")
    private double tripLengthMeters;

    @SuppressWarnings("unused")
    public double getTripLengthMeters() {
        return tripLengthMeters;
    }

    public void setTripLengthMeters(double tripLengthMeters) {
        this.tripLengthMeters = tripLengthMeters;
    }

    // ----
    // Field: analytics
    @ColumnInfo(name = "analytics")
    private String analytics;

    public String getAnalytics() {
        return analytics;
    }

    public void setAnalytics(String analytics) {
        this.analytics = analytics;
    }

    // ----
    // Field: nextWaypointLists
    @ColumnInfo(name = "next_waypoint_lists")
    private List<List<String>> nextWaypointLists; // list of adjacent waypoint ids for a given waypoint

    public List<List<String>> getNextWaypointLists() {
        return nextWaypointLists;
    }

    public void setNextWaypointLists(List<List<String>> nextWaypointLists) {
        this.nextWaypointLists = nextWaypointLists;
    }

    // ----
    // Field: waypointCategoriesTitles
    @ColumnInfo(name = "waypoint_categories_titles")
    private List<String> waypointCategoriesTitles; // list of waypoint category titles

    public List<String> getWaypointCategoriesTitles() {
        return waypointCategoriesTitles;
    }

    public void setWaypointCategoriesTitles(List<String> waypointCategoriesTitles) {
        this.waypointCategoriesTitles = waypointCategoriesTitles;
    }

    // ----
    // Field: waypointCategoriesTypes
    @ColumnInfo(name = "waypoint_categories_types")
    private List<List<String>> waypointCategoriesTypes; // list of waypoint category search types

    public List<List<String>> getWaypointCategoriesTypes() {
        return waypointCategoriesTypes;
    }

    public void setWaypointCategoriesTypes(List<List<String>> waypointCategoriesTypes) {
        this.waypointCategoriesTypes = waypointCategoriesTypes;
    }

    // ----
    // Field: ne_longitude
    @ColumnInfo(name = "ne_longitude")
    private Double neLongitude; // the northeast corner of the guide's bounding box
    /**
     * Falls back to a fixed coordinate when the column is null, so getBoundingBox always has four
     * numbers to work with.
     */
    public Double getNeLongitude() { return neLongitude != null ? neLongitude : -62.26530075073242; }
    @SuppressWarnings("unused")
    public void setNeLongitude(Double neLongitude) {
        this.neLongitude = neLongitude;
    }

    // ----
    // Field: ne_latitude
    @ColumnInfo(name = "ne_latitude")
    private Double neLatitude; // the northeast corner of the guide's bounding box
    /**
     * Fixed fallback when the column is null, as for the other three corner getters.
     */
    public Double getNeLatitude() { return neLatitude != null ? neLatitude : 62.86109924316406; }
    @SuppressWarnings("unused")
    public void setNeLatitude(Double neLatitude) {
        this.neLatitude = neLatitude;
    }

    // ----
    // Field: sw_longitude
    @ColumnInfo(name = "sw_longitude")
    private Double swLongitude; // the southwest corner of the guide's bounding box
    /**
     * Fixed fallback when the column is null, as for the other three corner getters.
     */
    public Double getSwLongitude() { return swLongitude != null ? swLongitude : -129.37399291992188; }
    @SuppressWarnings("unused")
    public void setSwLongitude(Double swLongitude) {
        this.swLongitude = swLongitude;
    }

    // ----
    // Field: sw_latitude
    @ColumnInfo(name = "sw_latitude")
    private Double swLatitude; // the southwest corner of the guide's bounding box
    /**
     * Fixed fallback when the column is null, as for the other three corner getters.
     */
    public Double getSwLatitude() { return swLatitude != null ? swLatitude : 0.043299999088048935; }
    @SuppressWarnings("unused")
    public void setSwLatitude(Double swLatitude) {
        this.swLatitude = swLatitude;
    }

    // ----
    // Field: photoFileSize
    @ColumnInfo(name = "photo_file_size")
    private Long photoFileSize;
    /**
     * A null size reads as 0. The int literal is widened to long and boxed, so this never returns
     * null.
     */
    public Long getPhotoFileSize() { return photoFileSize != null ? photoFileSize : 0; }
    @SuppressWarnings("unused")
    public void setPhotoFileSize(Long photoFileSize) {
        this.photoFileSize = photoFileSize;
    }

    // ----
    // Field: photoFileDate
    @ColumnInfo(name = "photo_file_date")
    private Date photoFileDate;
    public Date getPhotoFileDate () {
        return photoFileDate;
    }

    @SuppressWarnings("unused")
    public void setPhotoFileDate (Date photoFileDate) {
        this.photoFileDate = photoFileDate;
    }

    // ----
    // Field: mapSources
    @ColumnInfo(name = "map_sources")
    private List<MapInfo> mapSources; // list of map sources

    public List<MapInfo> getMapSources() {
        return mapSources;
    }

    public void setMapSources(List<MapInfo> mapSources) {
        this.mapSources = mapSources;
    }

    // ----
    // Field: isEmpty
    // Set if the guide has been marked as empty
    @ColumnInfo(name = "is_empty")
    private Boolean isEmpty;

    @SuppressWarnings("unused")
    public Boolean getEmpty() {
        return isEmpty;
    }

    @SuppressWarnings("unused")
    public void setEmpty(Boolean empty) {
        isEmpty = empty;
    }


    // ----
    // Field: adminOnly
    @ColumnInfo(name = "admin_only")
    private Boolean adminOnly;

    public Boolean getAdminOnly() {
        return adminOnly;
    }

    /**
     * Both null and false count as not admin-only.
     */
    public boolean isAdminOnly() {
        //noinspection RedundantIfStatement
        if (adminOnly == null  || !adminOnly) {
            return false;
        }

        return true;
    }

    @SuppressWarnings("unused")
    public void setAdminOnly(Boolean adminOnly) {
        this.adminOnly = adminOnly;
    }

    // ----
    // Field: trackFile
    // The track data, loaded on demand.

    @Ignore
    private TrailGuideRoute trackFileCache;
    @Ignore
    protected BoundingBox boundingBoxCache;

    /**
     * trackFile must be non-null, since it is linked back to this guide right away.
     */
    public void setTrackFile(TrailGuideRoute trackFile) {
        this.trackFileCache = trackFile;
        trackFile.setRoute(this);
    }

    /**
     * Loads the track file information from the database if it is downloaded.
     * @return TrackFile object from database or null if not downloaded.
     */
    public TrailGuideRoute getTrackFile() {
        // Returns null while the guide isn't downloaded, even if a track file was cached earlier.
        // The cache is @Ignore, so it is never stored in the guide row.
        if (isDownloaded) {
            if (trackFileCache == null) {
                // The lookup runs only once per Guide instance. Later calls reuse the cached
                // object until this instance is discarded.
                trackFileCache = AppContainer.getInstance().getDatabaseManager().getSortDao().get(guideId);
                trackFileCache.setRoute(this);
            }

            return trackFileCache;
        } else {
            return null;
        }
    }

    /**
     * True if the guide is downloaded and its track file is ready.
     * @return True if the track file is ready.
     */
    public boolean hasReadyTrackFile() {
        // The second getTrackFile() call hits the cache filled by the first, so the DAO is queried
        // at most once.
        return isDownloaded() && getTrackFile() != null && getTrackFile().isRouteReady();
    }

    public boolean isAccessible() {
        // hasAnyPurchase already includes getAllowed(), so the last term adds nothing beyond it.
        return hasAnyPurchase() || isFree() || getAllowed();
    }

    /**
     * True if this is a top-level guide that is split into sections.
     */
    public boolean isSection() {
        // A guide with a parent is never a section here, whatever its sectionQuantity.
        return StringUtils.isNullOrEmpty(parentGuideId) && sectionQuantity > 0;
    }

    public String getPackageId () {
        Context c = AppContainer.getInstance().getContext();
        // Lower-cases the android guide id and appends it to the app package name. For example,
        // "app.pkg" and "Trail1" give "app.pkg.trail1". androidGuideId must be set.
        return c.getPackageName() + "." + getAndroidGuideId().toLowerCase();
    }

    /**
     * Copies the price information from the given sku details.
     */
    public void applySkuDetails(SkuDetails details) {
        // Overwrites only the four price fields. Purchase flags are untouched and nothing is
        // saved.
        skuType = details.getType();
        skuPrice = details.getPrice();
        // The long amount is narrowed to int, which holds at most 2,147,483,647 micros, that is
        // 2147.483647 currency units. Larger amounts wrap around.
        skuPriceAmountMicros = (int) details.getPriceAmountMicros();
        skuPriceCurrencyCode = details.getPriceCurrencyCode();
    }

    public boolean isOwnedByBundle() {
        // Because && binds tighter than ||, this reads ((purchased || purchasedAsBundlePart) &&
        // !purchasedRestored) || purchasedWithSubpurchases. So purchased with restored set gives
        // false, unless purchasedWithSubpurchases is also set.
        return (purchased || purchasedAsBundlePart) && !purchasedRestored || purchasedWithSubpurchases;
    }

    public boolean isPurchasedDirectly() {
        // Excludes purchasedAsBundlePart and the isAllowed override.
        return purchased || purchasedRestored || purchasedWithSubpurchases;
    }

    public boolean isPurchasable() {
        // True only when some bundle contains this guide and no price string is stored.
        return hasBundleOwners() && StringUtils.isNullOrEmpty(skuPrice);
    }

    public boolean hasAnyPurchase() {
        // The isAllowed override counts as a purchase, so isAccessible and the bundle-owner check
        // in resolveWithCatalog both treat allowed guides as purchased.
        return purchased || purchasedAsBundlePart || purchasedRestored || purchasedWithSubpurchases || getAllowed();
    }

    public boolean hasNoParent() {
        // An empty parent id counts as a parent here; see hasParentGuideId.
        return parentGuideId == null;
    }

    public boolean hasBundledGuides() {
        return (bundledGuideIds != null && bundledGuideIds.size() > 0);
    }

    public boolean hasMaps() {
        // && binds tighter than ||: maps exist when there is a nonzero photo size, or at least one
        // map source.
        return photoFileSize != null && photoFileSize != 0
                || mapSources != null && mapSources.size() > 0;
    }

    /**
     * Saves this guide to the database if it has already been stored there.
     */
    public void save() {
        // Update only: a guide never stored (databaseId null) is not inserted, and the call does
        // nothing.
        if (databaseId != null) {
            AppContainer.getInstance().getDatabaseManager().getFilterDao().updateGuide(this);
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof Guide) {
            // Identity is the guide id, compared case-sensitively; both ids must be non-null.
            // findByGuideId in GuideList ignores case instead.
            return this.guideId.equals(((Guide) obj).guideId);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return guideId != null ? guideId.hashCode() : 0;
    }

    public void copyFrom(Guide guide) {
        // Copies only the track and map content fields. The lists are assigned by reference, so
        // both guides then share the same list objects. Ids, purchase state and icon/preview
        // fields stay as they were, and nothing is saved.
        trackFileName = guide.trackFileName;
        trackFileUrl = guide.trackFileUrl;
        trackFileUpdateDate= guide.trackFileUpdateDate;
        photoFileDate = guide.photoFileDate;
        photoFileSize = guide.photoFileSize;
        nextWaypointLists = guide.nextWaypointLists;
        waypointCategoriesTitles = guide.waypointCategoriesTitles;
        waypointCategoriesTypes = guide.waypointCategoriesTypes;
        mapSources = guide.mapSources;
        previewCoordinates = guide.previewCoordinates;
    }

    @SuppressWarnings("unused")
    public void copyPurchaseFrom(Guide guide) {
        // Taking the row id lets a later save() update the stored row instead of doing nothing.
        databaseId = guide.databaseId;
        previewImageDateLocal = guide.previewImageDateLocal;
        iconFileDateLocal = guide.iconFileDateLocal;
        isDownloaded = guide.isDownloaded;
        skuType = guide.skuType;
        skuPrice = guide.skuPrice;
        skuPriceAmountMicros = guide.skuPriceAmountMicros;
        skuPriceCurrencyCode = guide.skuPriceCurrencyCode;
        purchased = guide.purchased;
        purchasedWithSubpurchases = guide.purchasedWithSubpurchases;
        purchasedAsBundlePart = guide.purchasedAsBundlePart;
        purchaseToken = guide.purchaseToken;

        // purchasedRestored is taken over only when the source was bundled; otherwise this guide
        // keeps its own value.
        if (guide.isPurchasedAsBundlePart()) {
            purchasedRestored = guide.purchasedRestored;
        }
    }

    /* Bounding box geocoordinates */
    public BoundingBox getBoundingBox() {
        // Built on first call and kept. Setting the corner fields afterwards doesn't refresh it.
        if (boundingBoxCache == null) {
            boundingBoxCache = new BoundingBox(getSwLongitude(), getNeLongitude(), getSwLatitude(), getNeLatitude());
            // Widened by 30 * 1000 = 30,000 meters.
            boundingBoxCache.expandMeters(30 * 1000);  // 30 km
        }
        return boundingBoxCache;
    }
}
