/*
 * Supplies an empty LinkedHashSet to fill, so elements keep the order they were decoded in.
 */
package parcel.codecs;

import java.util.LinkedHashSet;

public abstract class LinkedHashSetCodec<T> extends CollectionCodec<T, LinkedHashSet<T>>
{
    @Override
    public LinkedHashSet<T> newCollection()
    {
        return new LinkedHashSet<T>();
    }
}
