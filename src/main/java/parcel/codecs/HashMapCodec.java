/*
 * Supplies an empty HashMap for MapCodec to fill; decoded entry order is not kept.
 */
package parcel.codecs;

import java.util.HashMap;

public abstract class HashMapCodec<K, V> extends MapCodec<K, V, HashMap<K, V>>
{
    @Override
    public HashMap<K, V> newMap()
    {
        return new HashMap<K, V>();
    }
}
