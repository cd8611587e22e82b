/*
 * Callback that receives a photo whose removal the user confirmed.
 */
package app.waypoint.edit;

import app.comments.PhotoInfo;

public interface PhotoRemoveListener {
	void onPhotoRemove(PhotoInfo photo);
}
