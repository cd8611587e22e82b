/*
 * Provides a random UUID per install, persists it in private SharedPreferences and caches it in a
 * volatile static after the first call.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.di.AppContainer;

import java.util.UUID;

public final class DeviceIdProvider {
    protected static volatile UUID deviceUuid = null;

    public static UUID getDeviceId(){
        // The unlocked null check skips the lock once the ID is cached. Inside the lock, the
        // stored value is read again, so a second waiting thread picks up the same persisted ID.
        if (deviceUuid == null){
            synchronized (DeviceIdProvider.class) {
                Context context = AppContainer.getInstance().getContext();
                try{
                    //read uuid
                    SharedPreferences sharedPref = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
                    String uuidString = sharedPref.getString("device_id", null);
                    // A stored string that fails UUID parsing is swallowed, and the null result
                    // leads to a fresh ID that overwrites it.
                    if (uuidString != null)
                        deviceUuid = UUID.fromString(uuidString);
                }catch(Exception e){
                    //do nothing
                }
                if(deviceUuid == null){
                    //create uuid
                    deviceUuid = UUID.randomUUID();
                    SharedPreferences sharedPref = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("device_id", deviceUuid.toString());
                    // commit writes synchronously, so the new ID is on disk before it is returned.
                    editor.commit();
                }
            }
        }
        return deviceUuid;
    }

    /**
     * Drops the hyphens, turning the 36-character form into 32 hex characters.
     */
    public static String toCompactString(UUID id){
        return id.toString().replace("-", "");
    }
}
