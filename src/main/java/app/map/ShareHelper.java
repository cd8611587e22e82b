/*
 * Builds a location share message and sends it by email or SMS. buildShareBody formats the current
 * time, a location label and a map link, as HTML paragraphs for "email" and as newline-separated
 * text otherwise. share picks the route: "email" takes a map snapshot and hands it to
 * saveAndShare, which writes it as a JPEG to the cache and starts an ACTION_SEND intent with the
 * body and the image attached. "text" opens an SMS chooser with the plain body.
 */
package app.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.content.FileProvider;

import app.di.AppContainer;
import app.util.UnitFormatter;
import com.telrerix.R;
import com.telrerix.internals.model.TrackPoint;
import com.google.android.gms.maps.GoogleMap;
import logging.AppLog;
import app.trail.CheckinDraft;
import app.trail.NavigationManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class ShareHelper {

    static String buildShareBody(Context context, TrackPoint mylocationPosition, String type) {
        // time format
        Calendar cal = Calendar.getInstance();
        // Uses the default locale and time zone: weekday, day, month name, year, 24-hour time and
        // numeric zone offset.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");

        // formatted time string
        String time = context.getString(R.string.time);
        time += ": ";

        time += sdf.format(cal.getTime());
        String body;

        // Exactly 0,0 counts as unset, so a real fix there is reported as not set. This body is
        // HTML only for type "email".
        if (mylocationPosition == null || (mylocationPosition.getLatitude() == 0 && mylocationPosition.getLongitude() == 0)) {
            // type is compared with equals, so it must be non-null.
            body = type.equals("email")
                    ? "<p>" + time + "</p><p></p><p>" + context.getString(R.string.my_location_has_not_been_set)
                    : time + "\n\n" + context.getString(R.string.my_location_has_not_been_set);
        } else {

            // The location label comes from the CheckinDraft returned by getLatLng.
            CheckinDraft checkin = mylocationPosition.getLatLng();

            String loc = context.getString(R.string.location);
            loc += ": ";
            loc += checkin.getLocationLabel();

            String link = context.getString(R.string.google_maps_link_to_my_location);

            // %2C is the URL-encoded comma between the two coordinates, each passed to roundTo
            // with 5 places.
            link += "http://maps.google.com/maps?z=14&t=m&q=" + UnitFormatter.roundTo(mylocationPosition.getLatitude(), 5) + "%2C" + UnitFormatter.roundTo(mylocationPosition.getLongitude(), 5);

            // The app_name_long string fills the format placeholder in the sent-from line.
            String appName = String.format(context.getResources().getString(R.string.email_sent_from_the_appname_app),
                    context.getResources().getString(R.string.app_name_long));
            if (type.equals("email")) {
                body = "<p>" + time + "</p><p></p>" +
                        "<p>" + loc + "</p><p></p>" +
                        "<p>" + link + "</p><p></p>" +
                        "<p>" + appName + "</p>";
            } else {
                body = time + "\n\n" +
                        loc + "\n\n" +
                        link + "\n\n" +
                        appName;
            }
        }
        return body;
    }

    private static void saveAndShare(Context c, TrackPoint mylocationPosition, Bitmap bitmap) {
        File file = null;
        try {

            // The path is fixed, so each share overwrites the previous screenshot; the parent
            // directory is only created when the file does not yet exist.
            String path = c.getCacheDir().getPath() + "/temp/screenshot.jpg";
            file = new File(path);
            if (file.exists()) {
                file.delete();
            } else {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compressed at quality 100 into memory, then written to the file in one call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            try (FileOutputStream fo = new FileOutputStream(file)) {
                fo.write(bytes.toByteArray());
                fo.flush();
                fo.close();
            }
        } catch (Throwable e) {
            // Failures are logged and sharing carries on; file stays set once constructed, so a
            // URI is still built for it.
            AppLog.printException(e);
        }

        Uri uri = null;
        if (file != null) {
            // Below Android N the raw file URI is used; from N on the file goes through
            // FileProvider as a content URI, since file URIs passed to other apps are refused
            // there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                //create uri of file
                uri = FileProvider.getUriForFile(c, "com.example.mapapp.fileProvider", file);
            }
        }
        String emailBody = ShareHelper.buildShareBody(c, mylocationPosition, "email");

        NavigationManager nm = AppContainer.getInstance().getNavigationManager();

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // Requires a current route; its name fills the subject template.
        String trailName = nm.getCurrentRoute().getName();
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(c.getResources().getString(R.string.greetings_from_the_trailname), trailName));

        // Html.fromHtml turns the paragraph markup into styled text for the mail body.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBody));
        //Adding Permissions to income intent
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (uri != null) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // For screenshot.jpg this guesses image/jpeg; with no URI the intent type is left
            // unset.
            String mimeType = URLConnection.guessContentTypeFromName(file.getName());
            emailIntent.setType(mimeType);
        }

        c.startActivity(emailIntent);
    }

    /**
     * "email" waits for the map.snapshot callback before sharing. "text" opens SMS. Any other method does
     * nothing.
     */
    static void share(Context c, GoogleMap map, TrackPoint mylocationPosition, String method) {
        if (method.equals("email")) {
            map.snapshot(bitmap ->
                    saveAndShare(c, mylocationPosition, bitmap));
        } else {
            if (method.equals("text")) {
                String smsBody = ShareHelper.buildShareBody(c, mylocationPosition, "text");

                Intent share = new Intent(Intent.ACTION_VIEW);
                // smsto: with the sms_body extra opens a messaging app with the text prefilled and
                // no recipient.
                share.setData(Uri.parse("smsto:"));
                share.putExtra("sms_body", smsBody);

                //create the share Intent chooser
                try {
                    // Launch failures, such as no matching app, are logged instead of thrown.
                    c.startActivity(Intent.createChooser(share, "Share File"));
                } catch (Exception e) {
                    AppLog.printException(e);
                }
            }
        }
    }
}
