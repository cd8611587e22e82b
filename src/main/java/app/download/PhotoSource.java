/*
 * Contract for counting a waypoint's photos and loading the one at an index into an ImageView.
 */
package app.download;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telrerix.internals.model.WaypointBase;

public interface PhotoSource {

    void load(String routeKey, WaypointBase waypoint, ImageView imageView, int index, Drawable placeholder);
    int count(String routeKey, WaypointBase waypoint);
}
