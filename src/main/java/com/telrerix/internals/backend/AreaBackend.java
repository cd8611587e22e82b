/*
 * Downloads published AreaInfo records changed after a given date and turns each one into a
 * MapRegion. fetchAreasUpdatedAfter runs one blocking query and maps every row through
 * toAreaModel. toAreaModel copies the scalar fields, parses the color string, casts the border and
 * dates, and downloads the header image bytes. A query failure is reported and returned as an
 * error ValueResult rather than thrown.
 */
package com.telrerix.internals.backend;

import android.graphics.Color;

import com.telrerix.internals.model.MapRegion;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParsePolygon;
import com.parse.ParseQuery;

import app.util.StringUtils;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Area backend API.
 */
public class AreaBackend {

    /**
     * Fetches areas updated after given date.
     */
    public static ValueResult<List<MapRegion>> fetchAreasUpdatedAfter(Date newerThan) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("AreaInfo");

        query.whereGreaterThan("updatedAt", newerThan);
        query.whereEqualTo("published", true);
        // At most 1000 rows come back in one call; further matching areas are not returned by this
        // query.
        query.setLimit(1000);

        try {
            List<ParseObject> result = query.find();

            List<MapRegion> list = new ArrayList<>();
            for (ParseObject o : result) {
                MapRegion area = toAreaModel(o);
                list.add(area);
            }

            return new ValueResult<>(list);
        } catch (ParseException e) {
            AppLog.reportException(e);
            // The exception is reported and then converted by ResponseHandler.errorResult, so
            // callers check the result instead of catching.
            return new ValueResult<>(ResponseHandler.errorResult("AreaInfo", e));
        }
    }

    private static MapRegion toAreaModel(ParseObject o) {
        MapRegion a = new MapRegion();
        a.setObjectId(o.getObjectId());

        a.setTitle((String) o.get("title"));
        a.setShortDescription((String) o.get("shortDescription"));
        a.setHtmlText((String) o.get("htmlText"));
        a.setPublished(BackendHelper.toBoolean(o.get("published")));

        String colString = (String) o.get("visibleColor");
        if(!StringUtils.isNullOrEmpty(colString)) {
            try {
                a.setVisibleColor(Color.parseColor(colString));
            } catch (IllegalArgumentException e) {
                // Unrecognised color string: keep the default.
            }
        }

        a.setNeLatitude(BackendHelper.toDouble(o.get("neLatitude")));
        a.setNeLongitude(BackendHelper.toDouble(o.get("neLongitude")));

        a.setSwLatitude(BackendHelper.toDouble(o.get("swLatitude")));
        a.setSwLongitude(BackendHelper.toDouble(o.get("swLongitude")));

        a.setLevel(BackendHelper.toInt(o.get("level")));
        a.setShouldEmphasize(BackendHelper.toBoolean(o.get("shouldEmphasize")));
        a.setSignificantUpdate((Date) o.get("significantUpdate"));
        a.setStartDate((Date) o.get("startDate"));
        a.setEndDate((Date) o.get("endDate"));
        a.setArea(BackendHelper.toDouble(o.get("area")));
        a.setBorder((ParsePolygon) o.get("border"));

        a.setAssociatedTrails(BackendHelper.getParseStringList(o, "associatedTrails"));

        ParseFile file = (ParseFile) o.get("headerImage");
        if (file != null) {
            try {
                // getData fetches the file's bytes synchronously. The image date is set only after
                // the bytes arrive, so a failed download leaves both the image and its date unset
                // while the rest of the area is still returned.
                a.setHeaderImage(file.getData());
                a.setHeaderImageDate((Date) o.get("headerImageDate"));
            } catch (ParseException e) {
                AppLog.printException(e);
            }
        }

        a.setCreatedAt(o.getCreatedAt());
        a.setUpdatedAt(o.getUpdatedAt());
        return a;
    }

}
