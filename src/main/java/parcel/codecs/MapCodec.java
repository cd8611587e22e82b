/*
 * Encodes a map as its entry count followed by alternating key and value writes in entrySet order,
 * or -1 alone for null. Decoding reads a key then a value for each entry; e.g. {x=1, y=2} is
 * written as 2, x, 1, y, 2.
 */
package parcel.codecs;

import android.os.Parcel;

import org.parceler.TypeRangeParcelConverter;

import java.util.Map;

public abstract class MapCodec<K, V, M extends Map<K, V>> implements TypeRangeParcelConverter<Map<K, V>, M>
{
    @Override
    public M fromParcel(Parcel parcel)
    {
        M result = null;
        int size = parcel.readInt();
        if (size != -1)
        {
            result = newMap();
            for (int i = 0; i < size; i++)
            {
                // The key is read before the value, matching the write order; a repeated key
                // overwrites the earlier value, leaving fewer entries than the count.
                result.put(readKey(parcel), readValue(parcel));
            }
        }
        return result;
    }

    @Override
    public void toParcel(Map<K, V> input, Parcel parcel)
    {
        if (input == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(input.size());
            for (Map.Entry<K, V> entry : input.entrySet())
            {
                writeKey(entry.getKey(), parcel);
                writeValue(entry.getValue(), parcel);
            }
        }
    }

    public abstract M newMap();

    public abstract void writeKey(K key, Parcel parcel);
    public abstract K readKey(Parcel parcel);
    public abstract void writeValue(V value, Parcel parcel);
    public abstract V readValue(Parcel parcel);
}
