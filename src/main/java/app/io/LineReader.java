/*
 * Reads text lines from an InputStream through an 8192-byte buffer, decoding each line with the
 * given charset and dropping the trailing "\n" or "\r\n". readLine first looks for a newline in
 * the bytes already buffered, and only when none is there does it copy chunks into a growing byte
 * stream, refilling until a newline turns up. readLine and close both lock on the stream, and
 * close nulls the buffer, which a later readLine reports as an IOException. End of stream surfaces
 * as EOFException from fillBuffer, so a final line with no newline is never returned.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
  public final InputStream stream;
  public final Charset charset;

  /*
   * The buffer field is nulled when the reader is closed.
   */
  public byte[] buffer;
  public int pos;
  public int end;

  public LineReader(InputStream stream, Charset charset) {
    if (charset == null) {
      // throw null raises a NullPointerException.
      throw null;
    }
    if (!charset.equals(IoUtils.DEFAULT_CHARSET)) {
      throw new IllegalArgumentException("Unsupported encoding");
    }
    this.stream = stream;
    this.charset = charset;
    buffer = new byte[8192];
  }

  /**
   * InputStream.read on a non-empty array blocks until it returns at least one byte or -1, so end
   * is always at least 1 after a successful refill.
   */
  public final void fillBuffer() throws IOException {
    int result = stream.read(buffer, 0, buffer.length);
    if (result == -1) {
      throw new EOFException();
    }
    pos = 0;
    end = result;
  }

  @Override
  public void close() throws IOException {
    synchronized(stream) {
      if (buffer != null) {
        buffer = null;
        stream.close();
      }
    }
  }

  public String readLine() throws IOException {
    synchronized(stream) {
      if (buffer == null) {
        throw new IOException("LineReader is closed");
      }

      if (pos >= end) {
        fillBuffer();
      }

      for (int i = pos; i != end; ++i) {
        if (buffer[i] == '\n') {
          // The check i != pos keeps an empty line from reading the byte before pos; for "ab\r\n"
          // at pos 0, i is 3, lineEnd is 2, the line is "ab" and pos becomes 4.
          int lineEnd = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
          String res = new String(buffer, pos, lineEnd - pos, charset.name());
          pos = i + 1;
          return res;
        }
      }

      // toString drops one trailing '\r' because the '\r' of a "\r\n" pair can end one chunk while
      // its '\n' starts the next.
      ByteArrayOutputStream out = new ByteArrayOutputStream((end - pos) + 80) {
        @Override public String toString() {
          int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
          try {
            return new String(buf, 0, length, charset.name());
          } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
          }
        }
      };

      loop: while (true) {
        out.write(buffer, pos, end - pos);
        // Marking the buffer empty first means that if fillBuffer throws EOFException, the bytes
        // already copied are not handed out again by the next call.
        end = -1;
        fillBuffer();
        for (int i = pos; i != end; ++i) {
          if (buffer[i] == '\n') {
            if (i != pos) {
              out.write(buffer, pos, i - pos);
            }
            pos = i + 1;
            break loop;
          }
        }
      }
      return out.toString();
    }
  }
}
