/*
 * Supplies an empty LinkedList for CollectionCodec to fill, so element order is kept.
 */
package parcel.codecs;

import java.util.LinkedList;

public abstract class LinkedListCodec<T> extends CollectionCodec<T, LinkedList<T>>
{
    @Override
    public LinkedList<T> newCollection()
    {
        return new LinkedList<T>();
    }
}
