/*
 * Bundles the identifying and build details of an app install into one object. Its nine public
 * final fields are set only by the constructor, so they cannot be reassigned on an existing
 * instance.
 */
package app.info;

import com.google.firebase.crashlytics.internal.common.DeliveryMechanism;

public class AppInfo {

    public final String appIdentifier;
    public final String versionCode;
    public final String versionName;
    public final String installUuid;
    public final DeliveryMechanism deliveryMechanism;
    public final String developmentPlatform;
    public final String developmentPlatformVersion;
    public final String buildId;
    public final int platformCode;

    /**
     * Copies each argument into the field of the same name without checks, so null strings and any
     * platformCode value are stored as given. Several adjacent parameters are Strings, so callers
     * must keep the argument order exactly.
     */
    public AppInfo(String appIdentifier, String versionCode, String versionName, String installUuid,
                   DeliveryMechanism deliveryMechanism, String developmentPlatform, String developmentPlatformVersion,
                   String buildId, int platformCode) {
        this.appIdentifier = appIdentifier;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.installUuid = installUuid;
        this.deliveryMechanism = deliveryMechanism;
        this.developmentPlatform = developmentPlatform;
        this.developmentPlatformVersion = developmentPlatformVersion;
        this.buildId = buildId;
        this.platformCode = platformCode;
    }
}
