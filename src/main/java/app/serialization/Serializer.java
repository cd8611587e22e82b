/*
 * Converts an object to text, either writing it to a given Writer or returning it as a String.
 */
package app.serialization;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.Writer;

public interface Serializer
{
    void writeTo(@NonNull Object entry, @NonNull Writer writer) throws IOException;
    @NonNull String serialize(@NonNull Object entry);
}
