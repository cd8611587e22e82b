/*
 * Writes a char array as its length followed by the array, using -1 alone for null so that null
 * and empty arrays decode differently.
 */
package parcel.codecs;

import android.os.Parcel;

import org.parceler.TypeRangeParcelConverter;

public class CharArrayCodec implements TypeRangeParcelConverter<char[], char[]>
{
    @Override
    public void toParcel(char[] input, Parcel parcel)
    {
        if (input == null)
        {
            parcel.writeInt(-1);
        }
        else
        {
            parcel.writeInt(input.length);
            parcel.writeCharArray(input);
        }
    }

    @Override
    public char[] fromParcel(Parcel parcel)
    {
        int size = parcel.readInt();
        char[] result = null;
        if (size != -1)
        {
            // The array is pre-sized from the stored length because readCharArray fills an
            // existing array whose length must match the one written.
            result = new char[size];
            parcel.readCharArray(result);
        }
        return result;
    }
}
