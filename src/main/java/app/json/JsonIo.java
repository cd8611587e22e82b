/*
 * Passes an h6.a_2 input to n_2.X.b and passes an l_2 value plus an h6.c_2 output to n_2.X.d. It
 * also provides an adapter that lets any Appendable be used as a Writer. read treats an end of
 * input hit during the first b0() call differently from one hit inside b, and turns the other
 * failures it catches into t_2 or m_2 exceptions. The adapter hands char arrays to the target
 * through one reusable CharSequence view instead of building a new wrapper for each write.
 */
package app.json;

import com.google.gson.l_2;
import com.google.gson.m_2;
import com.google.gson.t_2;

import d6.n_2;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

public final class JsonIo {
	public static l_2 read(h6.a_2 inputReader) {
		// Stays true only while b0() runs. An EOFException thrown there returns
		// com.google.gson.n_2.a, while one thrown after the flag is cleared, inside n_2.X.b, is
		// wrapped in t_2.
		boolean mapped = true;
		try {
            l_2 result = null;
            inputReader.b0();
            mapped = false;
            result = n_2.X.b(inputReader);
            return result;
		}
		catch(EOFException eofException) {
			// An empty document reads as the JSON null element.
			if(!mapped) {
				throw new t_2(eofException);
			}
			else {
				return com.google.gson.n_2.a;
			}
		}
		catch(h6.d_2 e) {
			throw new t_2(e);
		}
		catch(IOException e) {
			// EOFException is an IOException, so its handler must stay above this one; any other
			// I/O failure becomes m_2.
			throw new m_2(e);
		}
		catch(NumberFormatException e) {
			throw new t_2(e);
		}
	}

	public static void write2(l_2 elementToWrite, h6.c_2 outputWriter) {
		n_2.X.d(outputWriter, elementToWrite);
	}

    /**
     * Converts a non-null appendable to a non-null writer.
     */
    public static Writer asWriter(Appendable appendable) {
        // A Writer is returned as is; any other Appendable is wrapped, so every write goes
        // straight through to it.
        return appendable instanceof Writer
                ? (Writer) appendable
                : new AppendableWriter(appendable);
    }

    /**
     * Adapts an appendable to the writer interface.
     */
    private static final class AppendableWriter extends Writer {
        private final Appendable target;
        /**
         * One view is shared by every write(char[]) call and is repointed at the caller's array
         * each time.
         */
        private final CharSequenceBuffer buffer = new CharSequenceBuffer();

        AppendableWriter(Appendable target) {
            this.target = target;
        }

        @Override public void write(char[] cbuf, int off, int len) throws IOException {
            CharSequenceBuffer  buf = buffer;
            buf.chars = cbuf;
            // append takes an end index rather than a length, so off 2 and len 3 pass the range 2
            // to 5 of the whole array, which length() and charAt index directly.
            target.append(buf, off, len + off);
        }

        @Override public void write(int c) throws IOException {
            // The int is cast to char, so only its low 16 bits are kept.
            target.append((char) c);
        }

        /**
         * Flush and close do nothing and never reach the wrapped Appendable.
         */
        @Override public void flush() {}

        @Override public void close() {}

        /**
         * A reusable, mutable {@code CharSequence}.
         */
        static class CharSequenceBuffer implements CharSequence {
            char[] chars;

            @Override public int length() {
                return chars.length;
            }

            @Override public char charAt(int i) {
                return chars[i];
            }

            @Override public CharSequence subSequence(int start, int end) {
                return new String(chars, start, end - start);
            }
        }
    }
}
