package digest;

/**
 * MD5 (RFC 1321) over a resumable Md5State, so a download can go on hashing after a restart from
 * the state saved with it. A null state starts a new digest.
 */
public class Md5Hasher {
    private static final int[] SHIFTS = {7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21};
    private static final int[] SINES = new int[64];

    static {
        for (int i = 0; i < 64; i++) {
            SINES[i] = (int) (long) Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    private final Md5State state;

    public Md5Hasher(Md5State from) {
        this.state = from == null ? new Md5State() : new Md5State(from);
    }

    /**
     * A copy, so later updates do not change a state that was already handed out.
     */
    public Md5State getState() {
        return new Md5State(state);
    }

    public void update(byte[] data, int offset, int length) {
        update(state, data, offset, length);
    }

    /**
     * Lower-case hex of the digest. Padding goes into a copy, so hashing may go on afterwards.
     */
    public String digest() {
        Md5State last = new Md5State(state);
        long bitCount = last.byteCount << 3;
        int used = (int) (last.byteCount & 63);
        byte[] padding = new byte[(used < 56 ? 56 : 120) - used + 8];
        padding[0] = (byte) 0x80;
        for (int i = 0; i < 8; i++) {
            padding[padding.length - 8 + i] = (byte) (bitCount >>> (8 * i));
        }
        update(last, padding, 0, padding.length);

        StringBuilder hex = new StringBuilder(32);
        for (int word : last.state) {
            for (int i = 0; i < 4; i++) {
                hex.append(String.format("%02x", (word >>> (8 * i)) & 0xff));
            }
        }
        return hex.toString();
    }

    private static void update(Md5State s, byte[] data, int offset, int length) {
        for (int i = 0; i < length; i++) {
            int used = (int) (s.byteCount & 63);
            s.buffer[used] = data[offset + i];
            s.byteCount++;
            if (used == 63) {
                transform(s.state, s.buffer);
            }
        }
    }

    private static void transform(int[] state, byte[] block) {
        int[] x = new int[16];
        for (int i = 0; i < 16; i++) {
            x[i] = (block[4 * i] & 0xff) | (block[4 * i + 1] & 0xff) << 8
                    | (block[4 * i + 2] & 0xff) << 16 | (block[4 * i + 3] & 0xff) << 24;
        }
        int a = state[0], b = state[1], c = state[2], d = state[3];
        for (int i = 0; i < 64; i++) {
            int f, g;
            if (i < 16) {
                f = (b & c) | (~b & d);
                g = i;
            } else if (i < 32) {
                f = (b & d) | (c & ~d);
                g = (5 * i + 1) & 15;
            } else if (i < 48) {
                f = b ^ c ^ d;
                g = (3 * i + 5) & 15;
            } else {
                f = c ^ (b | ~d);
                g = (7 * i) & 15;
            }
            int next = d;
            d = c;
            c = b;
            b = b + Integer.rotateLeft(a + f + SINES[i] + x[g], SHIFTS[(i / 16) * 4 + (i & 3)]);
            a = next;
        }
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }
}
