package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.format.DateUtils;

import app.di.AppContainer;

import logging.AppLog;

import com.telrerix.R;
import com.telrerix.internals.model.TrailGuideRoute;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UnitFormatter {

    /**
     * Formats a ratio as meters per kilometer or feet per mile depending on
     * whether user prefers imperial or metric units, optionally followed by the percentage
     * @param nm ratio to format
     * @return ratio in appropriate units
     */
    public static String formatDistance(double nm, boolean emitGrade) {
        Context context = AppContainer.getInstance().getContext();

        String metersInKm = " " + context.getString(R.string.meters_per_kilometer_abbreviated);

        String distanceWithUnits;
        if(isImperial()) {
            String feetInMile = " " + context.getString(R.string.feet_per_mile_abbreviated);

            // Dividing by miles per meter and then by meters per foot turns the ratio into feet
            // per mile.
            distanceWithUnits = formatNumber(nm / .000621371 / .3048) + feetInMile;

        } else {
            distanceWithUnits = formatNumber(nm / 0.001) + metersInKm;
        }
        if (emitGrade)
            return distanceWithUnits + " (" + roundTo(nm * 100,1) + "%)";
        else
            return distanceWithUnits;
    }

    @SuppressLint("DefaultLocale")
    public static String formatDistanceNumber(double nm) {
        Context context = AppContainer.getInstance().getContext();

        if(isImperial()) {
            return context.getString(R.string.mile_number, formatNumber(nm * .000621371));
        }
        else {
            return context.getString(R.string.km_number, formatNumber(nm / 1000));
        }
    }

    public static String getDistanceUnitName() {
        if(isImperial()) {
            return AppContainer.getInstance().getContext().getResources().getString(R.string.miles);
        }
        else {
            return AppContainer.getInstance().getContext().getResources().getString(R.string.kilometers);
        }
    }

    public static String formatDateTime(long timeMs) {
        // Short date and time in the default locale and time zone.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

        return dateFormat.format(timeMs);
    }

    /**
     * Format relative date string according to given Date.
     *
     * Returns:
     *  - "not available" for 0
     *  - <time> for today
     *  - <time> (yesterday) for yesterday
     *  - short date and time otherwise
     *
     * @param dateMs Date in ms.
     * @return formatted date.
     */
    public static String formatRelativeDate(Context c, long dateMs) {
        boolean isToday      = DateUtils.isToday(dateMs);
        boolean isYesterday  = isYesterday(dateMs);
        String appendStr;

        // Zero means unset, so it never reaches the date formatting.
        if(dateMs == 0)
            return c.getString(R.string.not_available);

        if(isToday || isYesterday) {
            //We'll exclude the date, and append the time only
            DateFormat fmt = DateFormat.getTimeInstance();
            appendStr = fmt.format(dateMs);

            if(isYesterday)
                appendStr += " (" + c.getString(R.string.yesterday) + ")";
            return appendStr;
        }
        else {
            return formatDateTime(dateMs);
        }
    }

    public static String getDistanceUnitCapitalized() {
        if(isImperial()) {
            return StringUtils.capitalize(AppContainer.getInstance().getContext().getResources().getString(R.string.mile));
        }
        else {
            return StringUtils.capitalize(AppContainer.getInstance().getContext().getResources().getString(R.string.kilometer));
        }
    }

    /**
     * Formats a whole number without decimals, otherwise with one decimal
     */
    public static String formatNumber(double number) {
        // The cast truncates, so only exactly whole values print without decimals. Others get one
        // decimal in the default locale, e.g. 2.26 gives "2.3" and 2.96 gives "3.0".
        long floor = (long)number;

        return number == floor ? Long.toString(floor) : String.format("%.1f", number);
    }

    public static boolean isImperial() {
        // A missing preference means metric.
        return AppContainer.getInstance().getPreferences().getBoolean("PREF_UNITS_IMPERIAL", false);
    }

    /**
     * Compares with the calendar day one day before now in the default time zone; Calendar.add
     * handles month and year rollovers.
     */
    private static boolean isYesterday(long dateMs) {
        Calendar yesterday = Calendar.getInstance();
        Calendar mc = Calendar.getInstance();
        mc.setTimeInMillis(dateMs);

        yesterday.add(Calendar.DATE, -1);

        return (yesterday.get(Calendar.YEAR) == mc.get(Calendar.YEAR) &&
            yesterday.get(Calendar.MONTH) == mc.get(Calendar.MONTH) &&
            yesterday.get(Calendar.DATE) == mc.get(Calendar.DATE));
    }

    /*
     * Format file sizes to nearest appropriate units
     */
    public static String formatFileSize(long sizeInBytes) {
        String sFormat;
        final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };

        if(sizeInBytes <= 0)
            return "0";

        int digitGroups = (int) (Math.log10(sizeInBytes)/Math.log10(1024));
        sFormat = new DecimalFormat("#,##0.#").format(sizeInBytes/Math.pow(1024, digitGroups)) + " " + units[digitGroups];

        return sFormat;
    }

    /**
     * Math.round rounds halves up; roundTo(3.14159, 2) gives 3.14.
     */
    public static double roundTo(double value, int digits) {
        double power = Math.pow(10, digits);

        return Math.round(value * power) / power;
    }

    /**
     * Rounds a double to an integer using Math.round
     * @return the resulting rounded integer
     */
    private static Integer roundToInteger(Double value) {
        return (int) Math.round(value);
    }

    /**
     * Expects AABBGGRR or BBGGRR hex digits without a prefix
     * @return a signed int representing the color in ARGB format, or red if the input is invalid
     */
    public static int parseHexColor(String hex) {
        if(hex != null && (hex.length() == 8 || hex.length() == 6)) {
            String hexBlue, hexGreen, hexRed, hexAlpha = "FF", resolvedHex;

            if (hex.length() == 8) {
                hexAlpha = hex.substring(0,2);
                hex = hex.substring(2);
            }
            else if (hex.length() == 6) {
                // fine, hex color is correct
            }
            else {
                // hex color is invalid, no use parsing any further
                hex = null;
            }

            hexRed   = hex.substring(0,2);
            hexGreen = hex.substring(2,4);
            hexBlue  = hex.substring(4);

            resolvedHex = "#".concat(hexAlpha).concat(hexBlue).concat(hexGreen).concat(hexRed);

            return Color.parseColor(resolvedHex);
        }
        else {
            return Color.RED;
        }
    }

    /**
     * Formats a Date for GPX file output date element
     * @return a String value of the formatted date passed in
     */
    public static String formatIsoDate(Date gpxDate) {
        // something like: 2015-04-25T12:18:07.000-07:00
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

        return sdf.format(gpxDate);
    }

    /**
     * Null when the string does not parse.
     */
    public static String formatParsedDateTime(String dateStr) {
        Date date = parseIsoDate(dateStr);

        if(date != null) {
            DateFormat fmt = DateFormat.getDateTimeInstance();

            return fmt.format(date);
        }
        return null;
    }

    /**
     * @return the date in the default date and time format
     */
    public static String formatDateTimeLocal(Date theDate) {
        DateFormat fmt = DateFormat.getDateTimeInstance();
        return fmt.format(theDate);
    }

    public static String formatDateShort(Date date) {
        // Day and month names follow the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd, yyyy");
        return formatter.format(date);
    }

    /**
     * arg is already in the preferred units. "#.##" keeps up to two decimals and drops trailing
     * zeros, so 2.0 gives "2".
     */
    public static String formatDistanceAbbrev(Context context, double arg) {
        final DecimalFormat df = new DecimalFormat("#.##");
        String distStr = df.format(arg);

        if(UnitFormatter.isImperial())
            distStr += " " + context.getString(R.string.miles_abbreviated);
        else
            distStr += " " + context.getString(R.string.kilometers_abbreviated);

        return distStr;
    }

    public static String formatDistanceWithUnit(Context context, double arg) {
        final DecimalFormat df = new DecimalFormat("#.##");
        String distStr = df.format(arg);

        if(UnitFormatter.isImperial())
            distStr += " " + context.getString(R.string.miles);
        else
            distStr += " " + context.getString(R.string.kilometers);
        return distStr;
    }

    public static String formatCoordinates(double latitude, double longitude) {
        final StringBuilder latitudeBuilder = new StringBuilder();
        final StringBuilder longitudeBuilder = new StringBuilder();
        final String latitudeDegrees = Location.convert(latitude, Location.FORMAT_DEGREES);
        final String longitudeDegrees = Location.convert(longitude, Location.FORMAT_DEGREES);
        latitudeBuilder.append(latitudeDegrees);
        longitudeBuilder.append(longitudeDegrees);
        return latitudeBuilder.append(", ").append(longitudeBuilder).toString();
    }

    /**
     * Formats a speed value followed by the speed unit of the preferred units
     * @param context context
     * @param speed speed value to format
     * @return formatted speed string
     */
    public static String formatSpeed(Context context, double speed) {
        final DecimalFormat df = new DecimalFormat("#.##");
        String distStr = df.format(speed);

        if(UnitFormatter.isImperial()) {
            distStr += " " + context.getString(R.string.speed_ab_imperial);
        }
        else {
            distStr += " " + context.getString(R.string.speed_ab_metric);
        }
        return distStr;
    }

    public static String formatTimeAgo(Date lastUpdate) {

        Date now = new Date();
        // The absolute value makes future dates report elapsed time as well.
        long diff = Math.abs(now.getTime() - lastUpdate.getTime());

        String ago = formatElapsed(diff);

        return ago;
    }

    /**
     * Under a minute shows only seconds. Otherwise it shows days, hours and minutes, dropping the
     * seconds and skipping zero parts; 90061000 ms gives 1 day, 1 hour, 1 minute.
     */
    public static String formatDuration(Context context, long durationMillis) {
        String result = "";

        int seconds = (int)(durationMillis/1000);
        int minutes = (seconds/60) % 60;
        int hours = (seconds/3600);
        int days = hours/24;

        if(seconds < 60) {
            return context.getResources().getQuantityString(R.plurals.second, seconds, seconds);
        }
        else {
            if(days > 0) {
                hours = hours - days*24;
            }

            if(days > 0)
                result += context.getResources().getQuantityString(R.plurals.day, days, days);

            if(hours > 0) {
                if(result.length() > 0)
                    result += " ";
                result += context.getResources().getQuantityString(R.plurals.hour, hours, hours);
            }

            if(minutes > 0) {
                if(result.length() > 0)
                    result += " ";
                result += context.getResources().getQuantityString(R.plurals.minute, minutes, minutes);
            }
        }
        return result;
    }

    /**
     * Up to and including 60 seconds returns "1 m", and years are 365-day blocks. 90061000 ms
     * gives "1 d 1 h 1 m", and 7200000 ms gives "2 h".
     */
    public static String formatElapsed(long msElapsed) {
        String ago = "";

        long seconds = msElapsed / 1000;
        long minutes = (seconds / 60) % 60;
        long hours = (seconds / 3600);
        long days = hours / 24;
        long years = days / 365;

        if(seconds <= 60)
            return "1 m";

        if(days > 0) {
            hours = hours - days * 24;
        }

        if(years > 0) {
            days = days - years * 365;
        }

        if(years > 0)
            ago += Long.toString(years) + " y";

        if(days > 0) {
            if(ago.length() > 0) {
                ago += " ";
            }
            ago += Long.toString(days) + " d";
        }
        if(hours > 0) {
            if(ago.length() > 0)
                ago += " ";
            ago += Long.toString(hours) +" h";
        }

        if(minutes > 0) {
            if(ago.length() > 0)
                ago += " ";
            ago += Long.toString(minutes) +" m";
        }

        return ago;
    }

    /***
     * Return a Date object by parsing the string as local time,
     * or null if it cannot be parsed
     */
    public static Date parseIsoDate(String dateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

        Date result = null;

        try {
            result = simpleDateFormat.parse(dateStr);

        } catch (ParseException e) {
            AppLog.reportException(e);
        }
        return result;
    }

    /**
     * Converts a distance in meters to the user's preferred units.
     * When realign is set, the distance is measured from the other end
     * of the selected route if needed.
     * @param nm distance in meters
     * @param realign whether to realign the distance to the selected route
     * @return i.e. kilometers
     */
    public static double getDistanceInUnits(double nm, boolean realign,
        int roundDigits) {

        double result = 0;

        if(realign) {
            TrailGuideRoute route = AppContainer.getInstance().getNavigationManager().getCurrentRoute();

            if (route == null)
                return getDistanceInUnits(nm, false, roundDigits);

            boolean align = route.isRouteReady() && route.isRouteInfoActive(), naturalDirection = route.isDefaultDirection();

            if (align && !naturalDirection) {
                double routeDistance = route.getTrailLength();

                if (routeDistance != 0) {
                    nm = routeDistance - nm;
                }
            }
        }

        //See if metric or imperial is currently being used
        //Multiply by .001 for km & .000621371 for Miles
        if(isImperial()) {
            // 0.000621371 miles per meter.
            result = roundTo(nm * 0.000621371, roundDigits);
        }
        else {
            result = roundTo(nm * 0.001, roundDigits);
        }
        return result;
    }


    /**
     * getDistanceInUnits as text, whole values without decimals.
     */
    public static String getDistance(double nm, boolean realign, int roundDigits) {
        return formatNumber(getDistanceInUnits(nm, realign, roundDigits));
    }

    /**
     * The same conversion as getDistanceInUnits without realigning, rounded to one decimal.
     */
    public static double getDistanceRounded(double nm) {
        double result = 0;

        //See if metric or imperial is currently being used
        //Multiply by .001 for km & .000621371 for Miles
        if(isImperial()) {
            result = roundTo(nm * 0.000621371, 1);
        }
        else {
            result = roundTo(nm * 0.001, 1);
        }

        return result;
    }

    /**
     * Returns localized string abbreviated distance type mi or km based on units preference
     */
    public static String getDistanceUnitAbbrev() {
        Context mC = AppContainer.getInstance().getContext();

        if(isImperial()) {
            return mC.getResources().getString(R.string.miles_abbreviated);
        }
        else {
            return mC.getString(R.string.kilometers_abbreviated);
        }
    }

    public static Integer toElevationUnits(Double meters) {
        // -1 marks a missing elevation.
        if(meters == null)
            return -1;

        if(isImperial()) {
            return roundToInteger(meters/.3048);
        }
        else {
            return roundToInteger(meters);
        }
    }

    /**
     * Returns localized string elevation type ft or m based on units preference
     */
    public static String getElevationUnitName() {
        //See if metric or imperial is currently being used
        if(isImperial()) {
            return AppContainer.getInstance().getContext().getResources().getString(R.string.feet);
        }
        else {
            return AppContainer.getInstance().getContext().getResources().getString(R.string.meters);
        }
    }

    /**
     * Returns localized string abbreviated elevation type ft or m based on units preference
     */
    public static String getElevationUnitAbbrev() {
        String unitString;
        Context mC = AppContainer.getInstance().getContext();
        
        //See if metric or imperial is currently being used
        if(isImperial()) {
            unitString = mC.getResources().getString(R.string.feet_abbreviated);
        }
        else unitString = mC.getString(R.string.meters_abbreviation);

        return unitString;
    }

    public static String formatTotalAscent(double ascent_m) {
        return AppContainer.getInstance().getContext().getString(R.string.total_ascent) + formatElevation(ascent_m);
    }


    /**
     * distance must be non-zero for the grade ratios to be finite. The first line is the distance
     * itself; the grade lines pass ratios to formatDistance.
     */
    public static String formatElevationSummary(double total_gain, double total_loss,
                                                double distance) {
        String summaryStr = "";
        Context mC = AppContainer.getInstance().getContext();

        summaryStr += formatElevationWithUnit(distance); // total route distance

        summaryStr += "\n" + formatTotalAscent(total_gain);
        summaryStr += "\n" + formatTotalDescent(total_loss);

        summaryStr += "\n" + mC.getString(R.string.total_grade_plus) +
                formatDistance((total_gain + total_loss)/distance, false);
        summaryStr += "\n" +mC.getString(R.string.total_grade_minus) +
                formatDistance((total_gain - total_loss)/distance, true);

        return summaryStr;
    }

    public static String formatElevation(double elevation_m) {
        // Imperial uses a foot mark instead of a unit string.
        if(UnitFormatter.isImperial()) {
            // useful for formatting the elevation digits alone.
            return (int) roundTo(elevation_m / .3048,0) + "'";
        }
        Context mC = AppContainer.getInstance().getContext();
        return (int) roundTo(elevation_m,0) + " " + mC.getString(R.string.meters_abbreviation);
    }

    public static String formatTotalDescent(double descent_m) {
        return AppContainer.getInstance().getContext().getString(R.string.total_descent) + formatElevation(descent_m);
    }

    public static String formatElevationWithUnit(double elevation_m) {
        String elevStr = "";
        Context mC = AppContainer.getInstance().getContext();

        // Switches to the larger unit at 0.1 of it: 161 m is about 0.1 mile, and 100 m is 0.1 km.
        // In imperial, 150 m gives 492 with the feet unit.
        if(UnitFormatter.isImperial()) {
            if (elevation_m < 161) {
                elevStr = (int)roundTo(elevation_m/0.3048,0) + " " + mC.getString(R.string.feet);
            } else {
                elevStr = roundTo(elevation_m * 0.000621371, 1) + " " +
                        mC.getString(R.string.miles);

            }
        } else {
            if (elevation_m < 100) {
                elevStr = (int)roundTo(elevation_m,0) + " " + mC.getString(R.string.meters_abbreviation);
            } else {
                elevStr = roundTo((elevation_m / 1000), 1) + " " + mC.getString(R.string.kilometers_abbreviated);
            }
        }
        return elevStr;
    }

    public static String formatDistanceWhole(double elevation_m) {
        String elevStr = "";
        Context mC = AppContainer.getInstance().getContext();

        // Rounds to whole miles or kilometers, so 1600 m gives 2 km or 1 mile.
        if(UnitFormatter.isImperial()) {
            String distance_str = (int) roundTo(elevation_m * 0.000621371, 0) + " " + mC.getString(R.string.miles);
            return distance_str;
        }
        else {
            elevStr = (int) roundTo((elevation_m / 1000), 0) + " " +
                    mC.getString(R.string.kilometers_abbreviated);
        }
        return elevStr;
    }

}
