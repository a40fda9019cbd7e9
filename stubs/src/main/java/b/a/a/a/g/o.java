// Apache Commons Net's FTPReply under the obfuscated names that the bundled Landi library uses.
package b.a.a.a.g;

import org.apache.commons.net.ftp.FTPReply;

public class o {
    public static boolean b(int reply) { return FTPReply.isPositiveCompletion(reply); }
}
