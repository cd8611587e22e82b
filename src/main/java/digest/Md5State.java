/*
 * Holds a digest's running state: a 64-byte block buffer, four 32-bit state words and a count of
 * bytes processed.
 */
package digest;

public class Md5State {
    byte[] buffer;
    int[] state;
    long byteCount;
    public Md5State() {
        this.buffer = new byte[64];
        this.byteCount = 0;
        state = new int[4];

        this.state[0] = 0x67452301;
        this.state[1] = 0xefcdab89;
        this.state[2] = 0x98badcfe;
        this.state[3] = 0x10325476;
    }
    /**
     * Copies the buffer and state element by element, so the copy updates independently of the
     * source.
     */
    Md5State(Md5State from) {
        this();
        int i;

        for (i = 0; i < buffer.length; i++)
        {
            buffer[i] = from.buffer[i];
        }

        for (i = 0; i < state.length; i++)
        {
            state[i] = from.state[i];
        }

        byteCount = from.byteCount;
    }
}
