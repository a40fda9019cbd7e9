// Apache Commons Net's FTPClientConfig under the obfuscated names that the bundled Landi library uses.
package b.a.a.a.g;

import org.apache.commons.net.ftp.FTPClientConfig;

public class d extends FTPClientConfig {
    public d() {
    }

    public d(String systemKey) {
        super(systemKey);
    }

    public void c(String timeZoneId) { setServerTimeZoneId(timeZoneId); }
    public void e(String languageCode) { setServerLanguageCode(languageCode); }
}
