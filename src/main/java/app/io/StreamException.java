package app.io;

import java.io.IOException;

public class StreamException extends IOException {
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance of {@code StreamException}
     *
     * @param detailMessage a message with details of the exception.
     */
    public StreamException(String detailMessage, long pos, String errMsg) {
        // An IOException carrying a detail message; serialVersionUID is pinned for serialization.
        super(detailMessage);
    }
}
