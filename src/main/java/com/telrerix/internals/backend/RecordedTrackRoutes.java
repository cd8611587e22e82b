/*
 * Reads and writes recorded GPS tracks in the Parse backend. Fetching calls the getRecordedTracks
 * cloud function and converts each returned map into a RecordedTrack. Saving creates a new
 * RecordedTrack object and stores its assigned id on the track; update and delete address that
 * existing id, and delete only sets a userDeleted flag. Colours travel as "r/g/b" strings of 0–1
 * fractions, converted by formatRgbColor and parseRgbColor.
 */
package com.telrerix.internals.backend;

import android.graphics.Color;

import com.telrerix.internals.model.BoundingBox;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import app.track.RecordedTrack;
import app.util.BitmapUtil;
import app.util.StringUtils;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RecordedTrackRoutes {

    /**
     * @param updateDate The date of the last update or null If fetching all.
     * @return The list of recorded tracks. Null if error occurred during fetch.
     */
    public static List<RecordedTrack> fetchRecordedTracks(Date updateDate) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            // Without lastUpdate the server is asked for all tracks.
            if (updateDate != null) {
                params.put("lastUpdate", updateDate);
            }
            Object object = ParseCloud.callFunction("getRecordedTracks", params);
            // A reply that is not a list falls through to null, the same result as a
            // ParseException; an empty list is returned as an empty list.
            if (object instanceof ArrayList) {
                ArrayList<HashMap<String, Object>> results = (ArrayList) object;
                List<RecordedTrack> recordedTracks = new ArrayList<>(results.size());
                for (HashMap<String, Object> recordedTrackMap : results) {
                    RecordedTrack recordedTrack = parseRecordedTrack(recordedTrackMap);
                    recordedTracks.add(recordedTrack);
                }
                return recordedTracks;
            }

        } catch (ParseException e) {
            // Failure is signalled by the null result below
        }
        return null;
    }

    public static boolean saveRecordedTrack(RecordedTrack recordedTrack) {
        try {
            ParseObject object = new ParseObject("RecordedTrack");

            // The blank name is replaced on the caller's track object as well, not only in the
            // saved data.
            if (StringUtils.isNullOrEmpty(recordedTrack.getTrackName())) {
                recordedTrack.setTrackName("");
            }
            object.put("name", recordedTrack.getTrackName());
            object.put("userId", recordedTrack.getUserId());
            // Example: pure red 0xFF0000 is stored as "1.0000/0.0000/0.0000".
            object.put("rgbColor", formatRgbColor(recordedTrack.getRgbColor()));

            // endDate is written only alongside startDate.
            if (recordedTrack.getStartDate() != null) {
                object.put("startDate", recordedTrack.getStartDate());
                object.put("endDate", recordedTrack.getEndDate());
            }
            if (recordedTrack.isImported()) {
                object.put("imported", Boolean.TRUE);
            }
            object.put("centerLocation", new ParseGeoPoint(
                    recordedTrack.getCenterLatitude(),
                    recordedTrack.getCenterLongitude()));
            object.put("byteSize", recordedTrack.getByteSize());
            object.put("lengthMeters", recordedTrack.getLengthMeters());
            object.put("duration", recordedTrack.getDurationMillis());
            object.put("hideFromAdmin", recordedTrack.isHideFromAdmin());
            // Bounds must be non-null; x values are stored as longitudes and y values as
            // latitudes.
            BoundingBox bounds = recordedTrack.getBounds();
            object.put("minLon", bounds.minX);
            object.put("maxLon", bounds.maxX);
            object.put("minLat", bounds.minY);
            object.put("maxLat", bounds.maxY);
            object.put("fileName", recordedTrack.getFileName());
            object.put("csvFile", recordedTrack.getParseFile());
            // save blocks until the server responds; only then does the object have the id stored
            // below, which update and delete need.
            object.save();
            recordedTrack.setParseId(object.getObjectId());
            return true;

        } catch (Exception e) {
            AppLog.reportException(e);
            return false;
        }
    }

    public static boolean updateRecordedTrack(RecordedTrack recordedTrack) {
        try {
            ParseObject object = new ParseObject("RecordedTrack");
            // Setting the id makes save update the existing row, sending only the three fields put
            // below.
            object.setObjectId(recordedTrack.getParseId());
            object.put("name", recordedTrack.getTrackName());
            object.put("rgbColor", formatRgbColor(recordedTrack.getRgbColor()));
            object.put("hideFromAdmin", recordedTrack.isHideFromAdmin());
            object.save();
            recordedTrack.setUpdatedAt(object.getUpdatedAt());
            return true;

        } catch (Exception e) {
            AppLog.reportException(e);
            return false;
        }
    }

    public static boolean deleteTrack(RecordedTrack recordedTrack) {
        try {
            ParseObject object = new ParseObject("RecordedTrack");
            object.setObjectId(recordedTrack.getParseId());
            // Deletion is a soft flag; fetched records carry it back through setUserDeleted in
            // parseRecordedTrack.
            object.put("userDeleted", Boolean.TRUE);
            object.save();
            return true;
        } catch (Exception e) {
            AppLog.reportException(e);
            return false;
        }
    }

    /**
     * Splits on "/" and needs exactly three float parts, otherwise returns 0. Example:
     * "1.0000/0.5020/0.0000" yields floats 1.0, 0.502 and 0.0. Null or non-numeric input throws,
     * is reported and also returns 0.
     */
    public static int parseRgbColor(String rgbColor) {
        try {
            String[] components = rgbColor.split("/");
            if (components.length == 3) {
                float r = Float.parseFloat(components[0]);
                float g = Float.parseFloat(components[1]);
                float b = Float.parseFloat(components[2]);
                return BitmapUtil.toRgbColor(r, g, b);
            }
        } catch (Exception e) {
            AppLog.reportException(e);
        }
        return 0;
    }

    private static RecordedTrack parseRecordedTrack(HashMap<String, Object> recordedTrackMap) {
        RecordedTrack recordedTrack = new RecordedTrack();
        recordedTrack.setParseId((String) recordedTrackMap.get("id"));
        recordedTrack.setUpdatedAt((Date) recordedTrackMap.get("updatedAt"));
        recordedTrack.setTrackName((String) recordedTrackMap.get("name"));
        recordedTrack.setUserId((String) recordedTrackMap.get("userId"));

        // A missing colour leaves the track's colour unchanged.
        String rgbColor = (String) recordedTrackMap.get("rgbColor");
        if (rgbColor != null) {
            recordedTrack.setRgbColor(parseRgbColor(rgbColor));
        }
        recordedTrack.setStartDate((Date) recordedTrackMap.get("startDate"));
        recordedTrack.setEndDate((Date) recordedTrackMap.get("endDate"));
        // centerLocation must be present; it is read without a null check.
        ParseGeoPoint centerLocation = (ParseGeoPoint) recordedTrackMap.get("centerLocation");
        recordedTrack.setCenterLatitude(centerLocation.getLatitude());
        recordedTrack.setCenterLongitude(centerLocation.getLongitude());
        // Missing numeric and boolean fields fall back to 0 and false.
        recordedTrack.setByteSize(BackendHelper.getInteger(recordedTrackMap, "byteSize", 0));
        recordedTrack.setLengthMeters(BackendHelper.getInteger(recordedTrackMap, "lengthMeters", 0));
        recordedTrack.setDurationMillis(BackendHelper.getInteger(recordedTrackMap, "duration", 0));
        recordedTrack.setUserDeleted(BackendHelper.getBoolean(recordedTrackMap, "userDeleted", Boolean.FALSE));
        recordedTrack.setHideFromAdmin(BackendHelper.getBoolean(recordedTrackMap, "hideFromAdmin", Boolean.FALSE));
        double maxLat = BackendHelper.getMapDouble(recordedTrackMap, "maxLat", 0d);
        double maxLon = BackendHelper.getMapDouble(recordedTrackMap, "maxLon", 0d);
        double minLat = BackendHelper.getMapDouble(recordedTrackMap, "minLat", 0d);
        double minLon = BackendHelper.getMapDouble(recordedTrackMap, "minLon", 0d);
        // Arguments follow the order min longitude, max longitude, min latitude, max latitude,
        // matching how saveRecordedTrack writes them.
        BoundingBox bounds = new BoundingBox(minLon, maxLon, minLat, maxLat);
        recordedTrack.setBounds(bounds);
        recordedTrack.setFileName((String) recordedTrackMap.get("fileName"));
        ParseFile parseFile = (ParseFile) recordedTrackMap.get("csvFile");
        if (parseFile != null) {
            recordedTrack.setParseFile(parseFile);
        }
        return recordedTrack;
    }

    /**
     * Each 0–255 channel is divided by 255 and written with four decimals; example: green 128
     * becomes "0.5020".
     */
    private static String formatRgbColor(int rgbColor) {
        String result = formatColorComponent(Color.red(rgbColor)) + "/"
                + formatColorComponent(Color.green(rgbColor)) + "/"
                + formatColorComponent(Color.blue(rgbColor));
        return result;
    }

    private static String formatColorComponent(int rgbComponent) {
        // Locale.US keeps "." as the decimal separator so that Float.parseFloat in parseRgbColor
        // can read the value back.
        return String.format(Locale.US, "%.4f", (rgbComponent / 255f));
    }

}
