/*
 * Encodes a collection as its size followed by each element through writeElement, or -1 alone for
 * null. Decoding creates newCollection and calls readElement that many times, so subclass reads
 * must exactly mirror their writes; e.g. [a, b] is written as 2, a, b.
 */
package parcel.codecs;

import android.os.Parcel;

import org.parceler.TypeRangeParcelConverter;

import java.util.Collection;

public abstract class CollectionCodec<T, C extends Collection<T>> implements TypeRangeParcelConverter<Collection<T>, C>
{
    @Override
    public C fromParcel(Parcel parcel)
    {
        C result = null;
        int size = parcel.readInt();
        if (size != -1)
        {
            result = newCollection();
            for (int i = 0; i < size; i++)
            {
                // When the target is a set, equal elements collapse here, so the decoded set can
                // be smaller than the count read.
                result.add(readElement(parcel));
            }
        }
        return result;
    }

    @Override
    public void toParcel(Collection<T> input, Parcel parcel)
    {
        if (input == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(input.size());
            for (T element : input)
            {
                writeElement(element, parcel);
            }
        }
    }

    public abstract C newCollection();

    public abstract void writeElement(T value, Parcel parcel);
    public abstract T readElement(Parcel parcel);
}
