// Apache Commons Net's FTPClient under the obfuscated names that the bundled Landi library uses; it holds
// the client rather than extending it, since the library's subclass has methods (quit) that FTP's would clash with.
package b.a.a.a.g;

import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.io.CopyStreamListener;

import java.io.IOException;
import java.io.InputStream;

public class c {
    private final FTPClient ftp = new FTPClient();

    public void a(ProtocolCommandListener l) { ftp.addProtocolCommandListener(l); }
    public void a(CopyStreamListener l) { ftp.setCopyStreamListener(l); }
    public void a(FTPClientConfig config) { ftp.configure(config); }
    public void a(String host, int port) throws IOException { ftp.connect(host, port); }
    public boolean a(String remote, InputStream in) throws IOException { return ftp.storeFile(remote, in); }
    public void f(String encoding) { ftp.setControlEncoding(encoding); }
    public void f(int timeout) { ftp.setConnectTimeout(timeout); }
    public void ai() { ftp.enterLocalPassiveMode(); }
    public void q(int size) { ftp.setBufferSize(size); }
    public void l(int timeout) { ftp.setDataTimeout(timeout); }
    public int H() { return ftp.getReplyCode(); }
    public void i() throws IOException { ftp.disconnect(); }
    public boolean j() { return ftp.isConnected(); }
    public boolean l(String user, String password) throws IOException { return ftp.login(user, password); }
    public boolean m(int type) throws IOException { return ftp.setFileType(type); }
    public boolean ae() throws IOException { return ftp.logout(); }
    public boolean H(String dir) throws IOException { return ftp.changeWorkingDirectory(dir); }
    public boolean ab(String dir) throws IOException { return ftp.makeDirectory(dir); }
    public InputStream Q(String remote) throws IOException { return ftp.retrieveFileStream(remote); }
    /** Reads the reply that ends the transfer Q started, once its stream is closed. */
    public boolean aB() throws IOException { return ftp.completePendingCommand(); }
    /** Aborts the transfer in progress. */
    public boolean au() throws IOException { return ftp.abort(); }

    public FTPFile[] aA() throws IOException { return ftp.listFiles(); }
}
