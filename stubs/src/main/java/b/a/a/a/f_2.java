// Apache Commons Net's PrintCommandListener under the obfuscated name that the bundled Landi library uses.
package b.a.a.a;

import java.io.PrintWriter;

public class f_2 extends org.apache.commons.net.PrintCommandListener {
    public f_2(PrintWriter out) {
        super(out);
    }
}
