/*
 * Wraps one map shape, either a polygon or a polyline depending on which constructor was used, and
 * forwards hide, color and point changes to whichever one is set. On a polygon, setColor changes
 * only the stroke.
 */
package app.map;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class MapOverlay
{
    private Polygon polygon;
    private Polyline polyline;

    public MapOverlay(Polygon polygon)
    {
        this.polygon = polygon;
    }

    public MapOverlay(Polyline polyline)
    {
        this.polyline = polyline;
    }
    
    public Polygon getShape()
    {
        // Returns null for an overlay built from a polyline.
        return polygon;
    }

    public void hide()
    {
        if (polygon != null)
        {
            polygon.remove();
        }
        else
        {
            polyline.remove();
        }
    }

    public void setColor(int color)
    {
        if (polygon != null)
        {
            polygon.setStrokeColor(color);
        }
        else
        {
            polyline.setColor(color);
        }
    }

    public void setPoints(List<LatLng> points)
    {
        if (polygon != null)
        {
            polygon.setPoints(points);
        }
        else
        {
            polyline.setPoints(points);
        }
    }
}
