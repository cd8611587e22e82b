package parcel.codecs;

import java.util.TreeSet;

/**
 * Supplies an empty TreeSet, so decoded elements are ordered by their natural ordering.
 */
public abstract class TreeSetCodec<T> extends CollectionCodec<T, TreeSet<T>>
{
    @Override
    public TreeSet<T> newCollection()
    {
        return new TreeSet<T>();
    }
}
