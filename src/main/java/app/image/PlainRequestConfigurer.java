/*
 * Scales the request to fit its target view and center-crops it.
 */
package app.image;

import com.squareup.picasso.RequestCreator;

public class PlainRequestConfigurer implements ImageLoader.RequestConfigurer
{
   @Override
   public void configure(RequestCreator requestCreator)
   {
      requestCreator.fit().centerCrop();
   }
}
