package app.io;

import java.io.IOException;

public class ChunkException extends IOException {
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance of {@code ChunkException}
     *
     * @param detailMessage a message with details of the exception.
     */
    public ChunkException(String detailMessage, long streamPos, String chunkName, int chunkLength) {
        // An IOException carrying a detail message; serialVersionUID is fixed so serialized forms
        // stay compatible.
        super(detailMessage);
    }
}
