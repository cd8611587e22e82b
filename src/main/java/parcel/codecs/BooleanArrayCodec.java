/*
 * Writes a boolean array as its length followed by the array, using -1 alone for null so that null
 * and empty arrays decode differently.
 */
package parcel.codecs;

import android.os.Parcel;

import org.parceler.TypeRangeParcelConverter;

public class BooleanArrayCodec implements TypeRangeParcelConverter<boolean[], boolean[]>
{
    @Override
    public void toParcel(boolean[] input, Parcel parcel)
    {
        if (input == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(input.length);
            parcel.writeBooleanArray(input);
        }
    }

    @Override
    public boolean[] fromParcel(Parcel parcel)
    {
        int size = parcel.readInt();
        boolean[] result = null;
        if (size != -1)
        {
            // The array is pre-sized from the stored length because readBooleanArray fills an
            // existing array whose length must match the one written.
            result = new boolean[size];
            parcel.readBooleanArray(result);
        }
        return result;
    }
}
