/*
 * Supplies an empty LinkedHashMap for MapCodec to fill, so entries keep the order they were
 * decoded in.
 */
package parcel.codecs;

import java.util.LinkedHashMap;

public abstract class LinkedHashMapCodec<K, V> extends MapCodec<K, V, LinkedHashMap<K, V>>
{
    @Override
    public LinkedHashMap<K, V> newMap()
    {
        return new LinkedHashMap<K, V>();
    }
}
