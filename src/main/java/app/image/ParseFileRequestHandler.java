/*
 * Picasso request handler that turns a parse: URI into image bytes. It reads the file path from
 * the URI path and the name and URL from query parameters, asks the backend for a ParseFile,
 * writes its bytes to that path and hands the same bytes back to Picasso. It returns null when the
 * backend result is not completed or a ParseException occurs.
 */
package app.image;

import android.net.Uri;

import app.account.TypedResult;
import logging.AppLog;
import com.telrerix.internals.backend.BackendManager;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ParseFileRequestHandler extends RequestHandler
{
   private BackendManager backend;

   public ParseFileRequestHandler(BackendManager backend)
   {
      this.backend = backend;
   }

   /**
    * Counterpart of the parsing in load: the file path becomes the URI path, and name and url
    * become query parameters.
    */
   static Uri buildUri(String dataName, String dataUrl, String filePath)
   {
      Uri.Builder builder = new Uri.Builder();
      builder.scheme("parse")
         .appendPath(filePath)
         .appendQueryParameter("name", dataName)
         .appendQueryParameter("url", dataUrl);

      return builder.build();
   }

   @Override
   public boolean canHandleRequest(Request request)
   {
      // Accepts every request given to the Picasso instance it is added to.
      return true;
   }

   @Override
   public RequestHandler.Result load(Request request, int networkPolicy) throws IOException
   {
      Uri uri = request.uri;
      String filePath = uri.getPath();
      String dataName = uri.getQueryParameter("name");
      String dataUrl = uri.getQueryParameter("url");
      TypedResult<ParseFile> fileResult = backend.createParseFile(dataName, dataUrl);
      if (!fileResult.isCompleted())
         return null;

      try
      {
         byte[] data = fileResult.getTypedData().getData();

         File file = new File(filePath);
         File parentDir = file.getParentFile();
         // Creates missing parent folders so the first write into guides/<guideId>/ succeeds.
         if (!parentDir.exists())
            parentDir.mkdirs();

         FileOutputStream out = new FileOutputStream(file);
         try
         {
            out.write(data);
         }
         finally
         {
            // Closed in finally so a failed write does not leak the stream; the IOException still
            // propagates to Picasso.
            out.close();
         }

         ByteArrayInputStream bias = new ByteArrayInputStream(data);
         return new RequestHandler.Result(bias, Picasso.LoadedFrom.MEMORY);
      }
      catch(ParseException px)
      {
         AppLog.printException(px);
         return null;
      }
   }
}
