package digest;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The resumable hash that DownloadTask keeps across a paused and resumed download. */
public class Md5HasherTest {

    @Test
    public void resumedFromSavedStateGivesTheOnePassDigest() {
        byte[] data = "The quick brown fox jumps over the lazy dog. ".repeat(5).getBytes(StandardCharsets.US_ASCII);
        Md5Hasher first = new Md5Hasher(null);
        first.update(data, 0, 100);
        Md5State saved = first.getState();
        // digest() and later updates must leave the saved state as it was
        first.digest();
        first.update(data, 100, 20);

        Md5Hasher resumed = new Md5Hasher(saved);
        resumed.update(data, 100, data.length - 100);
        Md5Hasher onePass = new Md5Hasher(null);
        onePass.update(data, 0, data.length);

        assertEquals(onePass.digest(), resumed.digest());
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", oneShot("The quick brown fox jumps over the lazy dog"));
    }

    private static String oneShot(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        Md5Hasher hasher = new Md5Hasher(null);
        hasher.update(bytes, 0, bytes.length);
        return hasher.digest();
    }
}
