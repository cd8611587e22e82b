package app.core;

import android.media.MediaCodecList;
import android.media.MediaFormat;

/**
 * What the device can do that some screens depend on.
 */
public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /**
     * Whether the device has a decoder for the onboarding video (H.264).
     */
    public static boolean supportsVideo() {
        MediaCodecList codecs = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        return codecs.findDecoderForFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720)) != null;
    }
}
