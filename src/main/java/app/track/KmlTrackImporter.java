/*
 * Imports a KML file as a recorded track by walking it with an XML pull parser and tracking
 * nesting through boolean flags. Coordinates are read only from a coordinates element inside
 * LineString, Placemark and Document. Every matching block is appended to one list, so several
 * LineStrings merge into one track. A non-empty list goes to the inherited createTrack, which
 * reads it through getPointCount and getPoint. An empty list, or any parse or I/O error, produces
 * an error result.
 */
package app.track;

import com.telrerix.R;

import app.account.TypedResult;
import app.storage.StorageFile;
import app.task.TaskStatus;
import logging.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class KmlTrackImporter extends TrackImporter {
    /**
     * Created at START_DOCUMENT and filled by parseCoordinates. getPoint returns these same
     * instances, so createTrack sets track id and distance on them.
     */
    private List<TrackPoint> points;

    public KmlTrackImporter() {}

    /**
     * Splits on newlines and spaces, then keeps only tuples with exactly three comma-separated
     * numbers. For example "10.5,47.2,300 10.6,47.3" yields one point, because the second tuple
     * has no elevation. A tuple with an unparsable number is logged and skipped, and the rest
     * still load. No time is set, so each point keeps 0.
     */
    private void parseCoordinates(String coordList) {
        String[] pairs = coordList.split("[\n ]");
        for (String pair : pairs) {
            if (pair == null || pair.length() == 0) {
                continue;
            }
            String[] components = pair.split(",");
            if (components.length != 3) {
                continue;
            }
            try {
                double lon = Double.parseDouble(components[0]);
                double lat = Double.parseDouble(components[1]);
                double elevation = Double.parseDouble(components[2]);
                TrackPoint point = new TrackPoint();
                point.setLongitude(lon);
                point.setLatitude(lat);
                point.setElevation(elevation);
                points.add(point);
            } catch (Exception e) {
                AppLog.printException(e);
            }
        }
    }

    @Override
    TrackPoint getPoint(int pointIndex) {
        return points.get(pointIndex);
    }

    @Override
    int getPointCount() {
        return points.size();
    }

    @Override
    public TypedResult<RecordedTrack> importTrack(StorageFile file) {
        int eventType;
        boolean inDocument = false;
        boolean inPlacemark = false;
        boolean inLineString = false;
        boolean inCoordinates = false;
        // Defaults to the file name. Any non-blank name text seen after Document opens replaces
        // it, including names inside Placemarks.
        String trackName = file.getName();
        // name in effect when the last coordinates were read
        String importedName = "";
        // Holds the most recent start tag and is not cleared at end tags, so whitespace between
        // </name> and the next tag still reaches the name branch. The blank check there keeps that
        // whitespace from overwriting the name.
        String tagName = null;

        InputStream stream = null;

        try {
            stream = file.openInputStream();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser kmlParser = factory.newPullParser();
            // With namespace processing off, tag names are matched as written, so a prefixed name
            // such as kml:Placemark matches none of the cases.
            kmlParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            kmlParser.setInput(stream, null);
            eventType = kmlParser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_DOCUMENT) {
                    points = new ArrayList<TrackPoint>();
                } else if(eventType == XmlPullParser.START_TAG) {
                    tagName = kmlParser.getName();
                    switch(tagName) {
                        case "Document":
                            // Never reset at the Document end tag, so Placemarks nested in
                            // containers under Document still count.
                            inDocument = true;
                            break;
                        case "Placemark":
                            if (inDocument) {
                                inPlacemark = true;
                            }
                            break;
                        case "name":
                            break;
                        case "LineString":
                            if (inPlacemark) {
                                inLineString = true;
                            }
                            break;
                        case "coordinates":
                            // Coordinates of a Point or a polygon ring are skipped, because they
                            // are not inside a LineString.
                            if (inLineString) {
                                inCoordinates = true;
                            }
                            break;
                    }
                }

                else if(eventType == XmlPullParser.END_TAG) {
                    switch(kmlParser.getName()) {
                        case "Document":
                            break;
                        case "Placemark":
                            inPlacemark = false;
                            break;
                        case "name":
                            break;
                        case "LineString":
                            inLineString = false;
                            break;
                        case "coordinates":
                            inCoordinates = false;
                            break;
                    }
                }

                else if(eventType == XmlPullParser.TEXT) {
                    if (tagName.equals("name")) {
                        if (inDocument) {
                            String name = kmlParser.getText();
                            if (name != null && name.trim().length() > 0) {
                                trackName = kmlParser.getText();
                            }
                        }
                    }
                    if ("coordinates".equals(tagName)) {
                        if (inCoordinates) {
                            parseCoordinates(kmlParser.getText());
                            // Snapshots the current name, so the track takes the last name seen
                            // before its final coordinates block. For a Document named Trip
                            // holding a Placemark named Leg 2, the result is Leg 2. Names after
                            // the last coordinates are ignored.
                            importedName = trackName;
                        }
                    }
                }
                eventType = kmlParser.next();
            }

            // Imported valid track ?
            if (points != null && points.size() > 0) {
                // importedName is set whenever coordinates are parsed, so here it holds a name
                // read from the file or the file name.
                RecordedTrack track = createTrack(importedName);
                return new TypedResult<>(track);
            }
        } catch (XmlPullParserException | IOException e) {
            AppLog.printException(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    AppLog.printException(e);
                }
            }
        }

        return new TypedResult<>(TaskStatus.StatusUnknownError, getContext().getString(R.string.unable_to_read_track_info));
    }
}
