/*
 * Describes one storage volume by its path and flags, builds a localized label for it and lazily
 * wraps the path in a File.
 */
package app.storage;

import android.content.Context;

import com.telrerix.R;

import java.io.File;

public class StorageInfo
{
    public String path;
    public boolean internal;
    public int index;
    protected boolean emulated;
    public boolean primary;
    public Boolean readOnly;
    private File file;

    public StorageInfo(String path, boolean internal, boolean primary, Boolean readOnly, int index)
    {
        this.path = path;
        this.internal = internal;
        this.primary = primary;
        this.readOnly = readOnly;
        this.index = index;
    }

    public String getDisplayName(Context context)
    {
        StringBuilder res = new StringBuilder();
        if (internal)
        {
            res.append(context.getString(R.string.internal_storage));
        }
        else
        {
            res.append(context.getString(R.string.sdcard));
            // Only non-internal volumes with index above 1 get a number: index 2 appends " (2)",
            // while 0 or 1 add nothing.
            if (index > 1)
            {
                res.append(" (").append(index).append(")");
            }
        }

        // readOnly is a Boolean, so it must be non-null here or unboxing throws.
        if (readOnly)
        {
            res.append(" (").append(context.getString(R.string.read_only)).append(")");
        }
        return res.toString();
    }

    public File getFile()
    {
        if (file == null)
        {
            // Created on first call and reused, so later changes to path are not reflected.
            file = new File(path);
        }
        return file;
    }

    public String getName()
    {
        // Last path segment, e.g. /storage/1234-5678 gives 1234-5678. A path without a slash is
        // returned whole, and a trailing slash gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
