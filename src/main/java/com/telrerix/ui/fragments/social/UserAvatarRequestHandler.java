/*
 * Lets Picasso load user avatars from bytes held by the social manager instead of over the
 * network. buildAvatarUri puts the user id in a "user_id" query parameter under the "parse"
 * scheme, and load reads it back to fetch the photo. canHandleRequest accepts every request, so a
 * Picasso instance with this handler routes all its loads here.
 */
package com.telrerix.ui.fragments.social;

import app.di.AppContainer;
import app.social.SocialManager;

import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.ByteArrayInputStream;

/**
 * Picasso handler for loading user image as resource with id passed as userId
 */
public class UserAvatarRequestHandler extends RequestHandler {
    private SocialManager repository;

    UserAvatarRequestHandler() {
        this.repository = AppContainer.getInstance().getSocialManager();
    }

    public static Uri buildAvatarUri(String userId) {
        Uri avatarUri = new Uri.Builder()
                .scheme("parse")
                .appendQueryParameter("user_id", userId)
                .build();
        return avatarUri;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return true;
    }


    @Override
    public RequestHandler.Result load(Request data, int networkPolicy) {
        String userId = data.uri.getQueryParameter("user_id");
        byte[] photoData = repository.getUserPhoto(userId);
        // With no stored photo, no result is returned.
        if (photoData == null)
            return null;

        ByteArrayInputStream is = new ByteArrayInputStream(photoData);
        // Wraps the bytes in a stream and reports the source as memory, since nothing is
        // downloaded.
        return new RequestHandler.Result(is, Picasso.LoadedFrom.MEMORY);
    }
}
