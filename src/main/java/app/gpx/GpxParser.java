/*
 * Pull-parses GPX XML into a GpxRoot one event at a time, keeping the open track, segment and
 * point values as local state. Start tags open a track, segment or point and clear the pending
 * text. Text events keep the last trimmed text, which end tags use for ele, time and the track
 * name. Points are collected only inside a segment inside a track. Namespace processing is off, so
 * tag names are compared as written, and a prefixed name such as gpx:trk would not match.
 */
package app.gpx;

import app.gpx.model.GpxRoot;
import app.gpx.model.GpxSegment;
import app.gpx.model.GpxTrack;
import app.gpx.model.GpxTrackPoint;

import org.joda.time.DateTime;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the tracks of a GPX file (trk, trkseg, trkpt with lat, lon, ele and time).
 */
public class GpxParser {

    public GpxRoot parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser detect it from the XML declaration or the leading bytes.
        parser.setInput(in, null);

        GpxRoot root = new GpxRoot();
        GpxTrack track = null;
        GpxSegment segment = null;
        double latitude = 0, longitude = 0, elevation = 0;
        DateTime time = null;
        // Lets ele and time be read only between a trkpt start tag and its end tag.
        boolean inPoint = false;
        // Cleared at every start and end tag, so an end tag sees only text written directly inside
        // that element.
        String text = null;

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
                text = null;
                if ("trk".equals(tag)) {
                    track = new GpxTrack();
                    root.getTracks().add(track);
                } else if ("trkseg".equals(tag) && track != null) {
                    segment = new GpxSegment();
                    track.getSegments().add(segment);
                } else if ("trkpt".equals(tag) && segment != null) {
                    inPoint = true;
                    // A missing or non-numeric lat or lon makes parseDouble throw, which ends the
                    // whole parse.
                    latitude = Double.parseDouble(parser.getAttributeValue(null, "lat"));
                    longitude = Double.parseDouble(parser.getAttributeValue(null, "lon"));
                    // Reset for each point so the previous point's values don't carry over; 0 and
                    // null stand for absent.
                    elevation = 0;
                    time = null;
                }
            } else if (eventType == XmlPullParser.TEXT) {
                text = parser.getText().trim();
            } else if (eventType == XmlPullParser.END_TAG) {
                if ("trkpt".equals(tag) && inPoint) {
                    segment.getPoints().add(new GpxTrackPoint(latitude, longitude, elevation, time));
                    inPoint = false;
                } else if ("ele".equals(tag) && inPoint && text != null) {
                    elevation = Double.parseDouble(text);
                } else if ("time".equals(tag) && inPoint && text != null) {
                    // DateTime.parse expects ISO 8601 text.
                    time = DateTime.parse(text);
                } else if ("name".equals(tag) && track != null && segment == null && !inPoint) {
                    track.setName(text);
                } else if ("trk".equals(tag)) {
                    track = null;
                    segment = null;
                }
                text = null;
            }
            eventType = parser.next();
        }
        return root;
    }
}
