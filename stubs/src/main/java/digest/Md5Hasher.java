/*
 * Stand-in for Fast MD5's MD5 class (com.twmacinta:fast-md5, not served), whose saved state
 * (digest.Md5State, kept in the app) lets a download resume its digest where it stopped; the
 * JDK's MessageDigest cannot be restored from a saved state. MD5 as RFC 1321 gives it. Only the
 * members the app calls.
 */
package digest;

public class Md5Hasher
{
    private static final int[] SHIFTS = {
            7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21
    };
    private static final int[] K = new int[64];

    static
    {
        for (int i = 0; i < 64; i++)
        {
            K[i] = (int) (long) Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    private final Md5State state;

    /** Continues from the given state, or starts afresh when it is null. */
    public Md5Hasher(Md5State state)
    {
        this.state = state == null ? new Md5State() : new Md5State(state);
    }

    public void update(byte[] buffer, int offset, int length)
    {
        update(state, buffer, offset, length);
    }

    /** A copy of the running state, to be saved and resumed from later. */
    public Md5State getState()
    {
        return new Md5State(state);
    }

    /** The digest of all bytes so far, as lower-case hex; the running state is left as it is. */
    public String digest()
    {
        Md5State fin = new Md5State(state);
        long bitCount = fin.byteCount << 3;
        int used = (int) (fin.byteCount & 63);
        int padLength = used < 56 ? 56 - used : 120 - used;
        byte[] padding = new byte[padLength + 8];
        padding[0] = (byte) 0x80;
        for (int i = 0; i < 8; i++)
        {
            padding[padLength + i] = (byte) (bitCount >>> (8 * i));
        }
        update(fin, padding, 0, padding.length);

        StringBuilder hex = new StringBuilder(32);
        for (int word : fin.state)
        {
            for (int i = 0; i < 4; i++)
            {
                hex.append(String.format("%02x", (word >>> (8 * i)) & 0xff));
            }
        }
        return hex.toString();
    }

    private static void update(Md5State s, byte[] buffer, int offset, int length)
    {
        int used = (int) (s.byteCount & 63);
        s.byteCount += length;
        for (int i = 0; i < length; i++)
        {
            s.buffer[used++] = buffer[offset + i];
            if (used == 64)
            {
                transform(s.state, s.buffer);
                used = 0;
            }
        }
    }

    private static void transform(int[] h, byte[] block)
    {
        int[] m = new int[16];
        for (int i = 0; i < 16; i++)
        {
            m[i] = (block[i * 4] & 0xff) | (block[i * 4 + 1] & 0xff) << 8
                    | (block[i * 4 + 2] & 0xff) << 16 | (block[i * 4 + 3] & 0xff) << 24;
        }
        int a = h[0], b = h[1], c = h[2], d = h[3];
        for (int i = 0; i < 64; i++)
        {
            int f, g;
            if (i < 16)
            {
                f = (b & c) | (~b & d);
                g = i;
            }
            else if (i < 32)
            {
                f = (d & b) | (~d & c);
                g = (5 * i + 1) & 15;
            }
            else if (i < 48)
            {
                f = b ^ c ^ d;
                g = (3 * i + 5) & 15;
            }
            else
            {
                f = c ^ (b | ~d);
                g = (7 * i) & 15;
            }
            int rotated = a + f + K[i] + m[g];
            a = d;
            d = c;
            c = b;
            b += Integer.rotateLeft(rotated, SHIFTS[(i / 16) * 4 + (i & 3)]);
        }
        h[0] += a;
        h[1] += b;
        h[2] += c;
        h[3] += d;
    }
}
