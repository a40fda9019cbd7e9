// Apache Commons Net's CopyStreamListener under the obfuscated names that the bundled Landi library uses.
package b.a.a.a.i;

import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;

public interface e extends CopyStreamListener {
    void a(c event);

    void a(long totalBytes, int bytes, long streamSize);

    @Override
    default void bytesTransferred(CopyStreamEvent event) { a(new c(event)); }

    @Override
    default void bytesTransferred(long totalBytes, int bytes, long streamSize) { a(totalBytes, bytes, streamSize); }
}
