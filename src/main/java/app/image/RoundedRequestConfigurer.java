/*
 * Fits the request to its target view, center-crops it and rounds all four corners with radius 20
 * and no margin.
 */
package app.image;

import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class RoundedRequestConfigurer implements ImageLoader.RequestConfigurer
{
   @Override
   public void configure(RequestCreator requestCreator)
   {
      requestCreator.fit()
         .centerCrop()
         .transform(new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL));
   }
}
