/*
 * Supplies an empty ArrayList for CollectionCodec to fill when decoding, so element order is kept.
 */
package parcel.codecs;

import java.util.ArrayList;

public abstract class ArrayListCodec<T> extends CollectionCodec<T, ArrayList<T>>
{
    @Override
    public ArrayList<T> newCollection()
    {
        return new ArrayList<T>();
    }
}
