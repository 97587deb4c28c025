/*
 * The name under which the code calls play-services-basement's IOUtils (served): it forwards to
 * com.google.android.gms.common.util.IOUtils.
 */
package ioutil;

import com.google.android.gms.common.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {
    public static long copyStream(InputStream in, OutputStream out, boolean closeStreams, int bufferSize)
            throws IOException {
        return IOUtils.copyStream(in, out, closeStreams, bufferSize);
    }
}
