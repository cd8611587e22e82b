/*
 * Loads guide icons and preview images into ImageViews. It prefers a copy in a per-guide cache
 * folder and falls back to a second Picasso instance, which fetches by a parse: URI carrying the
 * data name, URL and target file path. The public load methods pick the path and a
 * RequestConfigurer, then loadCached cancels earlier requests on the view, shows the placeholder
 * and tries the file before loadImage goes to the network. A successful network load runs a
 * callback that syncs the guide's local date for that image. The constructor also folds legacy
 * regions and routes folders into guides when the stored previous version is below 8300.
 */
package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.di.AppContainer;
import logging.AppLog;
import app.prefs.AppPreferences;
import app.util.FileUtils;
import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;

import java.io.File;

public class ImageLoader
{
   /**
    * Root of the image cache; every guide image lives at <cacheDir>/guides/<guideId>/<name>.jpeg.
    */
   private File cacheDir;
   private Picasso picasso;
   /**
    * Built with the container's image request handler and used only for the parse: URIs made in
    * loadImage, while the shared picasso instance serves local files, so cancelling a view must
    * touch both.
    */
   private Picasso networkPicasso;
   private Drawable placeholder;
   /**
    * Stateless configurers shared by every load; the rounded one serves icons and previews, the
    * plain one only loadPreviewPlain.
    */
   private RequestConfigurer roundedConfig = new RoundedRequestConfigurer();
   private RequestConfigurer plainConfig = new PlainRequestConfigurer();

   /**
    * Applies sizing and transforms to a request before applyOptions and into run.
    */
   public interface RequestConfigurer
   {
      void configure(RequestCreator requestCreator);
   }

   public ImageLoader(Context context, AppPreferences prefs)
   {
      cacheDir = FileUtils.getFilesSubdir(context, "resources");
      picasso = Picasso.with(context);
      networkPicasso = new Picasso.Builder(context)
         .addRequestHandler(AppContainer.getInstance().getImageRequestHandler())
         .build();

      Resources resources = context.getResources();
      placeholder = resources.getDrawable(R.drawable.ic_map_gray_36px);

      // Runs on every construction while the stored previous version is below 8300.
      if (prefs.getPreviousVersion() < 8300)
         migrateCache();
   }

   /**
    * Example: a cacheDir of "<files>/resources" and guide id 42 give
    * "<files>/resources/guides/42/preview.jpeg"; iconPath differs only in the file name.
    */
   private String previewPath(Guide guide)
   {
      StringBuilder sb = new StringBuilder();

      sb.append(cacheDir.getAbsolutePath())
         .append(File.separator)
         .append("guides")
         .append(File.separator)
         .append(guide.getGuideId())
         .append(File.separator)
         .append("preview.jpeg");

      return sb.toString();
   }

   private String iconPath(Guide guide)
   {
      StringBuilder sb = new StringBuilder();

      sb.append(cacheDir.getAbsolutePath())
         .append(File.separator)
         .append("guides")
         .append(File.separator)
         .append(guide.getGuideId())
         .append(File.separator)
         .append("icon.jpeg");

      return sb.toString();
   }

   /**
    * guides is created first so the moves have a target, and the source folders are deleted only
    * after their contents have moved; doing it in the other order would lose cached images.
    */
   private void migrateCache()
   {
      // Move all files from regions and routes dir to guides dir.
      File guidesDir = new File(cacheDir.getAbsolutePath()
                                 + File.separator
                                 + "guides" + File.separator);
      File regionsDir = new File(cacheDir.getAbsolutePath()
                                 + File.separator
                                 + "regions" + File.separator);
      File routesDir = new File(cacheDir.getAbsolutePath()
                                 + File.separator
                                 + "routes" + File.separator);
      guidesDir.mkdirs();
      FileUtils.moveContentsRecursive(regionsDir, guidesDir);
      FileUtils.moveContentsRecursive(routesDir, guidesDir);
      FileUtils.deleteRecursive(regionsDir);
      FileUtils.deleteRecursive(routesDir);
   }

   /**
    * A false fitCenter sets NO_CACHE, which skips the memory-cache lookup; loadCached passes true
    * for file loads and loadImage passes false for network loads. A null placeholder leaves
    * Picasso's default.
    */
   private void applyOptions(RequestCreator requestCreator,
                             boolean fitCenter,
                             Drawable placeholder)
   {
      if (!fitCenter)
         requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);

      if (placeholder != null)
         requestCreator.placeholder(placeholder);
   }

   /**
    * Network path: the configurer runs before applyOptions, and only a successful load runs the
    * callback, so on error the guide's date is not synced.
    */
   private void loadImage(final String dataName,
                          final String dataUrl,
                          final String filePath,
                          final ImageView imageView,
                          final Drawable placeholder,
                          final RequestConfigurer requestConfigurer,
                          final Runnable callback)
   {
      RequestCreator requestCreator = networkPicasso.load(
         ParseFileRequestHandler.buildUri(dataName, dataUrl, filePath));

      if (requestConfigurer != null)
         requestConfigurer.configure(requestCreator);

      applyOptions(requestCreator, false, placeholder);

      // callback must be non-null because onSuccess calls it unchecked; each caller here passes a
      // lambda.
      requestCreator.into(imageView, new Callback()
      {
         @Override
         public void onSuccess()
         {
            callback.run();
         }
         @Override
         public void onError() {}
      });
   }

   /**
    * hasCacheFile comes from the guide's local-date flag rather than from checking the file; if it
    * is set but the file is missing or fails to decode, onError falls through to loadImage and the
    * image is fetched from the network.
    */
   private void loadCached(final String dataName,
                           final String dataUrl,
                           final String filePath,
                           final ImageView imageView,
                           final boolean hasCacheFile,
                           final Drawable placeholder,
                           final RequestConfigurer requestConfigurer,
                           final Runnable callback)
   {
      try
      {
         // Cancels on both instances so a stale request from an earlier bind cannot later
         // overwrite this view.
         picasso.cancelRequest(imageView);
         networkPicasso.cancelRequest(imageView);
         // Shows the placeholder at once, before either request starts.
         imageView.setImageDrawable(placeholder);
         if (hasCacheFile)
         {
            RequestCreator requestCreator = picasso.load(new File(filePath));

            if (requestConfigurer != null)
               requestConfigurer.configure(requestCreator);

            applyOptions(requestCreator, true, placeholder);

            requestCreator.into(imageView, new Callback()
            {
               @Override
               public void onSuccess() {}

               @Override
               public void onError()
               {
                  loadImage(dataName, dataUrl, filePath, imageView, placeholder,
                     requestConfigurer, callback);
               }
            });
         }
         else
            loadImage(dataName, dataUrl, filePath, imageView, placeholder,
               requestConfigurer, callback);
      }
      catch(Exception ex)
      {
         // Failures are reported and swallowed rather than passed to the caller.
         AppLog.reportException(ex);
      }
   }

   /**
    * Cancels on both instances because either may hold a pending request for the view.
    */
   public void cancelLoad(ImageView imageView)
   {
      picasso.cancelRequest(imageView);
      networkPicasso.cancelRequest(imageView);
   }

   public void loadIcon(final Guide guide,
                        final ImageView imageView)
   {
      try
      {
         String guideFilePath = iconPath(guide);
         // Icons use the rounded configurer, and a network success syncs the icon's local date.
         loadCached(guide.getIconFileName(), guide.getIconFileUrl(),
                    guideFilePath, imageView, guide.hasIconFileDateLocal(),
                    placeholder, roundedConfig, () -> guide.syncIconFileDate());
      }
      catch(Exception ex)
      {
         AppLog.reportException(ex);
      }
   }

   public void loadPreview(final Guide guide,
                           final ImageView imageView)
   {
      try
      {
         String guideFilePath = previewPath(guide);
         loadCached(guide.getPreviewImageName(), guide.getPreviewImageUrl(),
                    guideFilePath, imageView, guide.hasPreviewImageDateLocal(),
                    placeholder, roundedConfig, () -> guide.syncPreviewImageDate());
      }
      catch(Exception ex)
      {
         AppLog.reportException(ex);
      }
   }

   public void loadPreviewPlain(final Guide guide,
                                final ImageView imageView)
   {
      try
      {
         String guideFilePath = previewPath(guide);
         // Same as loadPreview except for the plain configurer, so the corners stay square.
         loadCached(guide.getPreviewImageName(), guide.getPreviewImageUrl(),
                    guideFilePath, imageView, guide.hasPreviewImageDateLocal(),
                    placeholder, plainConfig, () -> guide.syncPreviewImageDate());
      }
      catch(Exception ex)
      {
         AppLog.reportException(ex);
      }
   }
}
