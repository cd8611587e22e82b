/*
 * Encodes a SparseArray as its size followed by key and value pairs in index order, which is
 * ascending key order, or -1 alone for null. Decoding treats any negative size as null.
 */
package parcel.codecs;

import android.os.Parcel;
import android.util.SparseArray;

import org.parceler.TypeRangeParcelConverter;

public abstract class SparseArrayCodec<T> implements TypeRangeParcelConverter<SparseArray<T>, SparseArray<T>>
{

    @Override
    public void toParcel(SparseArray<T> input, Parcel parcel)
    {
        if (input == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(input.size());
            for (int i = 0; i < input.size(); i++)
            {
                parcel.writeInt(input.keyAt(i));
                writeElement(input.valueAt(i), parcel);
            }
        }
    }

    @Override
    public SparseArray<T> fromParcel(Parcel parcel)
    {
        SparseArray<T> result = null;
        int size = parcel.readInt();
        if (size >= 0)
        {
            result = new SparseArray<T>(size);
            for (int i = 0; i < size; i++)
            {
                int key = parcel.readInt();
                // append suits keys read in ascending order, as toParcel writes them.
                result.append(key, readElement(parcel));
            }
        }
        return result;
    }

    public abstract void writeElement(T value, Parcel parcel);
    public abstract T readElement(Parcel parcel);
}
