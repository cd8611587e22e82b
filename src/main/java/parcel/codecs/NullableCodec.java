/*
 * Writes 1 before a present value or -1 alone for null, so subclasses only handle non-null values.
 * The reader checks the marker only against -1.
 */
package parcel.codecs;

import android.os.Parcel;

import org.parceler.TypeRangeParcelConverter;

public abstract class NullableCodec<T> implements TypeRangeParcelConverter<T, T>
{
    @Override
    public void toParcel(T input, Parcel parcel)
    {
        if (input == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(1);
            writeValue(input, parcel);
        }
    }

    @Override
    public T fromParcel(Parcel parcel)
    {
        T result = null;
        int size = parcel.readInt();
        if (size != -1)
        {
            result = readValue(parcel);
        }
        return result;
    }

    public abstract void writeValue(T value, Parcel parcel);
    public abstract T readValue(Parcel parcel);
}
