// Apache Commons Net's FTPFile under the obfuscated names that the bundled Landi library uses.
package b.a.a.a.g;

import org.apache.commons.net.ftp.FTPFile;

public class h {
    private final FTPFile file;

    h(FTPFile file) {
        this.file = file;
    }

    public String g() { return file.getName(); }
}
