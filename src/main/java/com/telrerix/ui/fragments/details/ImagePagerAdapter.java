/*
 * Pages through a waypoint's photos, one inflated page per photo. The page count is read once in
 * the constructor from storage for the guide id and the waypoint, so photos that change later are
 * not reflected until a new adapter is made. Each page is a layout whose ImageView storage fills
 * with the photo at that index. The page view itself is the key object that isViewFromObject
 * compares by identity and destroyItem removes.
 */
package com.telrerix.ui.fragments.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.telrerix.R;
import app.download.RoutesDataStorage;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.WaypointBase;

public class ImagePagerAdapter extends PagerAdapter {

    private Guide waypoint;

    private WaypointBase waypointItem;

    private LayoutInflater inflater;

    private RoutesDataStorage imageRepository;

    private int imageCount;

    ImagePagerAdapter(Context context, RoutesDataStorage imageRepository, Guide waypoint, WaypointBase item) {
        this.waypoint = waypoint;
        this.waypointItem = item;
        inflater = LayoutInflater.from(context);
        this.imageRepository = imageRepository;
        // The count is fixed here, and getCount returns this stored value on every call.
        imageCount = imageRepository.getWaypointPhotoCount(waypoint.getGuideId(), item);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() { return imageCount; }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.sliding_images_layout, view, false);

        ImageView imageView = imageLayout.findViewById(R.id.photo);
        // Loading is handed to storage with the page index as the photo index, so indices run from
        // 0 to imageCount - 1.
        imageRepository.loadWaypointPhoto(waypoint.getGuideId(), waypointItem, imageView, position);
        view.addView(imageLayout, 0);
        return imageLayout;
    }

}
