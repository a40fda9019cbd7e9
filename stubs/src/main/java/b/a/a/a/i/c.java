// Apache Commons Net's CopyStreamEvent under the obfuscated names that the bundled Landi library uses.
package b.a.a.a.i;

import org.apache.commons.net.io.CopyStreamEvent;

public class c extends CopyStreamEvent {
    public c(CopyStreamEvent event) {
        super(event.getSource(), event.getTotalBytesTransferred(), event.getBytesTransferred(), event.getStreamSize());
    }

    public long b() { return getTotalBytesTransferred(); }
    public int a() { return getBytesTransferred(); }
    public long c() { return getStreamSize(); }
}
