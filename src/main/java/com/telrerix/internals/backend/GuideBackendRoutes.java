/*
 * Loads trail guides from the backend cloud function getTrailGuides and converts the returned map
 * into a GuideList, search tag categories and promos, bundled in a ListResult, and also submits
 * purchase receipts through processAndroidReceipts. Both public fetch methods funnel into
 * requestTrailGuides, which calls the parse helpers for each section and then runs
 * linkGuidesToGroups so each guide learns the tag values that list its id. Responses that are not
 * a map, and ParseExceptions, become ListResults built by ResponseHandler instead of parsed data.
 * All network calls block the calling thread.
 */
package com.telrerix.internals.backend;

import androidx.annotation.WorkerThread;

import com.telrerix.internals.model.SearchTagCategory;
import com.telrerix.internals.model.CategoryValue;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;
import com.telrerix.internals.model.MapInfo;
import com.telrerix.internals.model.Promo;
import com.telrerix.internals.model.PurchaseRecord;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;

import app.util.StringUtils;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideBackendRoutes {

    /**
     * Fetches the list of trail guides from the backend.
     *
     * @param includePurchase Whether to include the purchase of the selected guide.
     * @return The result of the fetch.
     */
    public static ListResult fetchTrailGuides(String selectedGuideId, boolean includePurchase) {
        // When includePurchase is true the list holds only selectedGuideId, even if that id is
        // null or empty; otherwise an empty list is still sent under the purchases key.
        List<String> purchases = new ArrayList<>();
        if (includePurchase) {
            purchases.add(selectedGuideId);
        }
        return requestTrailGuides(selectedGuideId, purchases);
    }

    /**
     * Shared by both public fetches: builds the request parameters, calls the cloud function
     * synchronously and parses each optional section of the reply.
     */
    private static ListResult requestTrailGuides(String selectedGuideId, List<String> purchases) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", "YOUR_APP_ID");
        params.put("os", "android");
        params.put("purchases", purchases);

        // fetchGuidesForPurchases passes null here, so its requests never carry selectedGuideId.
        if (!StringUtils.isNullOrEmpty(selectedGuideId)) {
            params.put("selectedGuideId", selectedGuideId);
        }
        try {
            Object object = ParseCloud.callFunction("getTrailGuides", params);
            // Only a HashMap counts as a parsed payload; any other reply type is handed to
            // ResponseHandler.parseResult to build the result.
            if (object instanceof HashMap) {
                HashMap map = (HashMap) object;
                // Missing keys leave these null, so the ListResult then holds null rather than an
                // empty list for that section.
                ArrayList guideResults = map.containsKey("guides") ? (ArrayList) map.get("guides") : null;
                ArrayList tagResults = map.containsKey("searchTags") ? (ArrayList) map.get("searchTags") : null;

                GuideList guideList = null;
                if (guideResults != null) {
                    guideList = new GuideList(guideResults.size());
                    // Each element is cast to a HashMap; a ClassCastException is not caught by the
                    // ParseException handler below and propagates to the caller.
                    for (Object resultObject : guideResults) {
                        HashMap<String, Object> resultMap = (HashMap) resultObject;
                        Guide guide = parseGuide(resultMap);
                        guideList.add(guide);
                    }
                }

                List<SearchTagCategory> groups = null;
                if (tagResults != null) {
                    groups = new ArrayList<>(tagResults.size());
                    for (Object tagResultObject : tagResults) {
                        HashMap tagResultMap = (HashMap) tagResultObject;
                        SearchTagCategory group = parseSearchTagGroup(tagResultMap);
                        // The category is added before its items are filled; the items go into the
                        // same object, so the list already sees them.
                        groups.add(group);
                        // Each category map is expected to carry a tags list; it is iterated
                        // without a null check.
                        ArrayList resultItems = (ArrayList) tagResultMap.get("tags");
                        for (Object tagObject : resultItems) {
                            HashMap tagMap = (HashMap) tagObject;
                            CategoryValue value = parseGuideTag(tagMap);
                            group.addItem(value);
                        }
                    }
                }
                if (groups != null) {
                    // Runs only after both lists are built, because it looks guides up by id in
                    // the parsed GuideList.
                    linkGuidesToGroups(groups, guideList);
                }

                List<Promo> promoList = null;
                // saleEvents is optional; when absent, promoList stays null.
                if (map.containsKey("saleEvents")) {
                    ArrayList saleEventResults = (ArrayList) map.get("saleEvents");
                    promoList = new ArrayList<>(saleEventResults.size());
                    for (Object saleEventObject : saleEventResults) {
                        HashMap<String, Object> saleEventMap = (HashMap<String, Object>) saleEventObject;
                        Promo promo = parseSaleEvent(saleEventMap);
                        promoList.add(promo);
                    }
                }

                return new ListResult(guideList, groups, promoList);

            } else {
                return new ListResult(ResponseHandler.parseResult("getTrailGuides", object));
            }

        } catch (ParseException e) {
            AppLog.printException(e);
            // Network and server failures are turned into an error result rather than rethrown.
            return new ListResult(ResponseHandler.errorResult("getTrailGuides", e));
        }
    }

    /**
     * No selected guide is sent, only the caller's purchase ids.
     */
    public static ListResult fetchGuidesForPurchases(List<String> purchases) {
        return requestTrailGuides(null, purchases);
    }

    /**
     * Tag values carry the ids of the guides they apply to; this copies each value's text onto
     * every matching guide. Example: value "Loop" listing ids a and b, where only a is in the
     * list, gives guide a the tag "Loop" and skips b.
     */
    private static void linkGuidesToGroups(List<SearchTagCategory> searchTagGroups, GuideList trailGuideList) {
        for (SearchTagCategory group : searchTagGroups) {
            for (CategoryValue value : group.getItems()) {
                if (value.guideList != null) {
                    for (String guideId : value.guideList) {
                        Guide guide = trailGuideList.findByGuideId(guideId);
                        if (guide != null) {
                            guide.addSearchTag(value.value);
                        }
                    }
                }
            }
        }
    }

    /**
     * The network call blocks, so this must run on a worker thread. It returns the isSuccess() flag
     * of the parsed response, or false when the call throws.
     */
    @WorkerThread
    public static boolean submitReceipts(List<PurchaseRecord> pendingRecordList) {
        try {
            List<HashMap> receiptList = new ArrayList<>();
            List<HashMap> legacyList = new ArrayList<>();
            // Imported records go into legacyReceipts and the rest into validReceipts; both keys
            // are sent even when a list is empty.
            for (PurchaseRecord record : pendingRecordList) {
                HashMap<String, Object> recordMap = new HashMap<>();
                recordMap.put("orderId", record.getOrderId());
                recordMap.put("productId", record.getProductId());
                recordMap.put("purchaseToken", record.getPurchaseToken());
                recordMap.put("purchaseTime", record.getPurchaseTime());
                if (record.isImported()) {
                    legacyList.add(recordMap);
                } else {
                    receiptList.add(recordMap);
                }
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("validReceipts", receiptList);
            params.put("legacyReceipts", legacyList);
            Object object = ParseCloud.callFunction("processAndroidReceipts", params);
            return ResponseHandler.parseResult("processAndroidReceipts", object).isSuccess();

        } catch (ParseException e) {
            AppLog.printException(e);
            // The result built here is not used; execution falls through to return false.
            ResponseHandler.errorResult("processAndroidReceipts", e);
        }
        return false;
    }

    private static Promo parseSaleEvent(HashMap<String, Object> saleEvent) {
        Promo promo = new Promo();
        promo.setObjectId((String) saleEvent.get("id"));
        promo.setPromoText((String) saleEvent.get("promoText"));
        promo.setStartDate((Date) saleEvent.get("startDate"));
        promo.setEndDate((Date) saleEvent.get("endDate"));
        promo.setGuideList(BackendHelper.getMapStringList(saleEvent, "guides"));
        promo.setSpecializedText((Map<String, String>) saleEvent.get("specializedText"));
        promo.setCreatedAt((Date) saleEvent.get("createdAt"));
        promo.setUpdatedAt((Date) saleEvent.get("updatedAt"));

        // getData downloads the file synchronously, adding a second network call per promo that
        // has a flyer.
        ParseFile imageFile = (ParseFile) saleEvent.get("flyerImage");
        if (imageFile != null) {
            try {
                promo.setFlyerImage(imageFile.getData());
                // Type becomes 1 only after the image download succeeds; on failure the promo is
                // still returned, without an image and with its type untouched.
                promo.setType(1);
            } catch (ParseException pe) {
                AppLog.printException(pe);
            }
        }

        return promo;
    }

    private static CategoryValue parseGuideTag(HashMap<String, Object> tagMap) {
        String name = (String) tagMap.get("value");
        // The guides list may be null; linkGuidesToGroups skips values without one.
        ArrayList<String> guideList = (ArrayList<String>) tagMap.get("guides");
        return new CategoryValue(name, guideList);
    }

    private static SearchTagCategory parseSearchTagGroup(HashMap<String, Object> groupMap) {
        SearchTagCategory category = new SearchTagCategory();
        category.setObjectId((String) groupMap.get("id"));
        category.setName((String) groupMap.get("name"));
        category.setSortOrder(BackendHelper.toInt(groupMap.get("sortOrder")));
        category.setSingleSelection(BackendHelper.toBoolean(groupMap.get("singleSelection")));
        return category;
    }

    /**
     * Copies the flat fields by direct cast, so a value of the wrong type throws
     * ClassCastException; the optional nested blocks below are read only when their keys are
     * present.
     */
    private static Guide parseGuide(HashMap<String, Object> resultGuide) {
        Guide guide = new Guide();
        guide.setObjectId((String) resultGuide.get("id"));
        guide.setGuideId((String) resultGuide.get("guideId"));
        guide.setParentGuideId((String) resultGuide.get("parentGuideId"));
        guide.setAndroidGuideId((String) resultGuide.get("androidGuideId"));
        guide.setDisplayName((String) resultGuide.get("displayName"));
        guide.setDescription((String) resultGuide.get("description"));
        guide.setPromoText((String) resultGuide.get("promoText"));
        guide.setFree(BackendHelper.toBoolean(resultGuide.get("isFree")));
        guide.setCreatedTime((Date) resultGuide.get("createdAt"));
        guide.setUpdatedTime((Date) resultGuide.get("updatedAt"));
        guide.setEmpty(BackendHelper.toBoolean(resultGuide.get("isEmpty")));
        guide.setAdminOnly(BackendHelper.toBoolean(resultGuide.get("adminOnly")));
        guide.setAllowed(BackendHelper.toBoolean(resultGuide.get("isAllowed")));
        guide.setPurchasedRestored(BackendHelper.toBoolean(resultGuide.get("restoredPurchase")));
        guide.setBundledGuideIds((List<String>) resultGuide.get("bundledGuideIds"));

        // The server sends longitude before latitude in each point map, while LatLng takes
        // latitude first. Any exception while reading points is reported and leaves the
        // coordinates unset, but the rest of the guide is still parsed.
        if (resultGuide.containsKey("previewCoordinates")) {
            ArrayList geoPoints = (ArrayList) resultGuide.get("previewCoordinates");
            try {
                List<LatLng> coordinates = new ArrayList<>(geoPoints.size());
                for (Object coord : geoPoints) {
                    HashMap<String, Object> parameters = (HashMap<String, Object>) coord;
                    double longitude = BackendHelper.toDouble(parameters.get("longitude"));
                    double latitude = BackendHelper.toDouble(parameters.get("latitude"));
                    coordinates.add(new LatLng(latitude, longitude));
                }
                guide.setPreviewCoordinates(coordinates);
            } catch (Exception e) {
                AppLog.reportException(e);
            }
        }

        // Only entries whose os equals "ANDROID" exactly are kept; if none match, an empty list is
        // still set.
        if (resultGuide.containsKey("mapTileSources")) {
            ArrayList mapSourceList = (ArrayList) resultGuide.get("mapTileSources");
            List<MapInfo> mapSources = new ArrayList<>();
            for (Object mapSource : mapSourceList) {
                HashMap<String, Object> mapInfoMap = (HashMap<String, Object>) mapSource;
                String os = (String) mapInfoMap.get("os");
                if ("ANDROID".equals(os)) {
                    String mapName = (String) mapInfoMap.get("mapName");
                    // The byte size is read as an int.
                    int mapSize = BackendHelper.toInt(mapInfoMap.get("mapSizeBytes"));
                    MapInfo info = new MapInfo(mapName, mapSize, "");
                    mapSources.add(info);
                }
            }
            guide.setMapSources(mapSources);
        }

        guide.setWaypointCategoriesTitles(BackendHelper.getMapStringList(resultGuide, "waypointListTitles"));
        guide.setWaypointCategoriesTypes(BackendHelper.getListOfStringLists(resultGuide, "waypointListTypes"));
        guide.setNextWaypointLists(BackendHelper.getListOfStringLists(resultGuide, "nextWaypointsList"));

        guide.setS3BucketName((String) resultGuide.get("s3BucketName"));
        guide.setAnalytics((String) resultGuide.get("analytics"));
        guide.setNeLatitude(BackendHelper.toDouble(resultGuide.get("neLatitude")));
        guide.setNeLongitude(BackendHelper.toDouble(resultGuide.get("neLongitude")));
        guide.setSwLatitude(BackendHelper.toDouble(resultGuide.get("swLatitude")));
        guide.setSwLongitude(BackendHelper.toDouble(resultGuide.get("swLongitude")));
        guide.setTripLengthMeters(BackendHelper.toDouble(resultGuide.get("tripLengthMeters")));

        guide.setPreviewImageDate((Date) resultGuide.get("previewImageDate"));
        // Name and URL come from the ParseFile; the preview date above is set whether or not a
        // file exists.
        if (resultGuide.get("previewImage") != null) {
            ParseFile previewFile = (ParseFile) resultGuide.get("previewImage");
            guide.setPreviewImageName(previewFile.getName());
            guide.setPreviewImageUrl(previewFile.getUrl());
        }

        guide.setIconFileDate((Date) resultGuide.get("iconFileDate"));
        if (resultGuide.get("iconFile") != null) {
            ParseFile iconFile = (ParseFile) resultGuide.get("iconFile");
            guide.setIconFileName(iconFile.getName());
            guide.setIconFileUrl(iconFile.getUrl());
        }

        // The nested map must hold a non-null trackFile, since its name and URL are read directly.
        if (resultGuide.containsKey("guideTrackFile")) {
            HashMap<String, Object> trackInfo = (HashMap) resultGuide.get("guideTrackFile");
            guide.setTrackFileUpdateDate((Date) trackInfo.get("updatedAt"));
            ParseFile trackFile = (ParseFile) trackInfo.get("trackFile");
            guide.setTrackFileName(trackFile.getName());
            guide.setTrackFileUrl(trackFile.getUrl());
            if (StringUtils.isNullOrEmpty(trackFile.getUrl())) {
                AppLog.error("BackendAdapterRoutes", "trackFile url is null!" + " guideId = " + guide.getGuideId());
            }
        } else if (guide.getAllowed() && !guide.getEmpty()) {
            AppLog.error("BackendAdapterRoutes", "guideTrackFile field is null," + " guideId = " + guide.getGuideId());
        }
        // Only the file size and the list date are taken from the photo bundle.
        if (resultGuide.containsKey("photoBundle")) {
            HashMap<String, Object> photoInfo = (HashMap) resultGuide.get("photoBundle");
            guide.setPhotoFileSize(BackendHelper.toLong(photoInfo.get("androidFileSize")));
            guide.setPhotoFileDate((Date) photoInfo.get("listFileDate"));
        }
        return guide;
    }

}
