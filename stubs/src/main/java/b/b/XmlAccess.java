// Stand-in for dom4j under the obfuscated names the Landi AndComLib build gave it (b.b.*). dom4j
// itself is served (org.dom4j:dom4j) but not under these names; this keeps the calls working over
// the platform XML parser.
package b.b;

import java.util.List;
import java.util.Map;

/** Lets the reader and writer in b.b.e build and walk elements. */
public class XmlAccess {

    public static k_2 element(String name) {
        return new k_2(name);
    }

    public static Map<String, String> attributes(k_2 element) {
        return element.attributes();
    }

    public static List<k_2> children(k_2 element) {
        return element.children();
    }
}
