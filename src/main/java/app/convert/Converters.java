/*
 * Lets Room store values SQLite cannot hold directly. Lists, maps and ParsePolygon values become
 * JSON text through Gson and back, and Date values become epoch milliseconds. Each type has one
 * static method per direction, and the two must stay symmetric, since a row written with one is
 * read with the other.
 */
package app.convert;

import androidx.room.TypeConverter;

import com.telrerix.internals.model.MapInfo;
import com.telrerix.internals.model.WaypointTrailDistance;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.parse.ParsePolygon;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Converters
{
    // LatLng List <----> String

    public Converters() { }

    /**
     * Gson writes a null list as the text null, not as SQL NULL, and that text reads back as null.
     */
    @TypeConverter
    public static String latLngListToString(List<LatLng> latLngList) {
        return new Gson().toJson(latLngList);
    }

    @TypeConverter
    public static String nestedStringListToString(List<List<String>> nestedStringList) {
        return new Gson().toJson(nestedStringList);
    }

    @TypeConverter
    public static String stringListToString(List<String> stringList) {
        return new Gson().toJson(stringList);
    }

    @TypeConverter
    public static String mapInfoListToString(List<MapInfo> mapInfoList) {
        return new Gson().toJson(mapInfoList);
    }

    @TypeConverter
    public static String stringMapToString(Map<String,String> stringMap) {
        return new Gson().toJson(stringMap);
    }

    @TypeConverter
    public static String polygonToString(ParsePolygon parsePolygon) {
        return new Gson().toJson(parsePolygon);
    }

    @TypeConverter
    public static List<String> stringToStringList(String toStringList)
    {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, which Gson
        // needs to build String elements. For example, ["a","b"] reads back as a two-item
        // ArrayList, and null input yields null.
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        List<String> list = new Gson().fromJson(toStringList, listType);
        return list;
    }

    @TypeConverter
    public static List<LatLng> stringToLatLngList(String toLatLngList)
    {
        // Each element is rebuilt from the fields Gson wrote in latLngListToString.
        Type listType = new TypeToken<ArrayList<LatLng>>() {}.getType();
        List<LatLng> list = new Gson().fromJson(toLatLngList, listType);
        return list;
    }

    @TypeConverter
    public static List<List<String>> stringToNestedStringList(String toStringStringList)
    {
        // Reads what nestedStringListToString writes; for example, [["a","b"],["c"]] becomes a
        // list of two lists.
        Type listType = new TypeToken<ArrayList<List<String>>>() {}.getType();
        List<List<String>> list = new Gson().fromJson(toStringStringList, listType);
        return list;
    }

    @TypeConverter
    public static List<WaypointTrailDistance> stringToWaypointTrailDistanceList(String toWaypointTrailDistanceList)
    {
        Type listType = new TypeToken<ArrayList<WaypointTrailDistance>>(){}.getType();
        List<WaypointTrailDistance> list = new Gson().fromJson(toWaypointTrailDistanceList, listType);
        return list;
    }

    @TypeConverter
    public static List<MapInfo> stringToMapInfoList(String toMapInfoList)
    {
        // Declared as List rather than ArrayList; Gson still builds an ArrayList for the List
        // interface.
        Type listType = new TypeToken<List<MapInfo>>() {}.getType();
        List<MapInfo> list = new Gson().fromJson(toMapInfoList, listType);
        return list;
    }

    @TypeConverter
    public static ParsePolygon stringToPolygon(String toPolygon)
    {
        // Gson rebuilds the polygon by reflection from the fields polygonToString wrote.
        Type _thisType = new TypeToken<ParsePolygon>() {}.getType();
        ParsePolygon thisPolygon = new Gson().fromJson(toPolygon, _thisType);
        return thisPolygon;
    }

    @TypeConverter
    public static Map<String,String> stringToStringMap(String toStringMap)
    {
        Type listType = new TypeToken<Map<String,String>>() {}.getType();
        Map<String,String> list = new Gson().fromJson(toStringMap, listType);
        return list;
    }

    /**
     * Takes a boxed Long so a SQL NULL column maps to a null Date; for example, 1000 gives one
     * second after the epoch.
     */
    @TypeConverter
    public static Date longToDate(Long dateTime) {
        if (dateTime == null)
            return null;
        return new Date(dateTime);
    }

    /**
     * Inverse of longToDate: returns milliseconds since the epoch and passes null through as SQL
     * NULL.
     */
    @TypeConverter
    public static Long dateToLong(Date date) {
        return (date == null) ? null : date.getTime();
    }

    @TypeConverter
    public static String waypointTrailDistanceListToString(List<WaypointTrailDistance> waypointTrailDistanceList) {
        return new Gson().toJson(waypointTrailDistanceList);
    }
}
