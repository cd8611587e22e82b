/*
 * Supplies an empty HashSet to fill; decoded element order is not kept.
 */
package parcel.codecs;

import java.util.HashSet;

public abstract class HashSetCodec<T> extends CollectionCodec<T, HashSet<T>>
{
    @Override
    public HashSet<T> newCollection()
    {
        return new HashSet<T>();
    }
}
