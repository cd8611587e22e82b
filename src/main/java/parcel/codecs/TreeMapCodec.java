package parcel.codecs;

import java.util.TreeMap;

/**
 * Supplies an empty TreeMap, so decoded keys are ordered by their natural ordering.
 */
public abstract class TreeMapCodec<K, V> extends MapCodec<K, V, TreeMap<K, V>>
{
    @Override
    public TreeMap<K, V> newMap()
    {
        return new TreeMap<K, V>();
    }
}
