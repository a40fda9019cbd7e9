// Stand-in for dom4j under the obfuscated names the Landi AndComLib build gave it (b.b.*). dom4j
// itself is served (org.dom4j:dom4j) but not under these names; this keeps the calls working over
// the platform XML parser.
package b.b;

/** dom4j Document. */
public class f_2 {
    private k_2 root;

    /** add(Element): sets the root element */
    public void c(k_2 element) {
        root = element;
    }

    /** getRootElement */
    public k_2 f() {
        return root;
    }
}
