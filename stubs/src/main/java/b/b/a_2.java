// Stand-in for dom4j under the obfuscated names the Landi AndComLib build gave it (b.b.*). dom4j
// itself is served (org.dom4j:dom4j) but not under these names; this keeps the calls working over
// the platform XML parser.
package b.b;

/** dom4j Attribute. */
public class a_2 {
    private final String name;
    private final String value;

    a_2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /** getText */
    public String l() {
        return value;
    }
}
