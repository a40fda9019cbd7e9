// Stand-in for dom4j under the obfuscated names the Landi AndComLib build gave it (b.b.*). dom4j
// itself is served (org.dom4j:dom4j) but not under these names; this keeps the calls working over
// the platform XML parser.
package b.b.e;

/** dom4j OutputFormat: the indent and whether elements go on lines of their own. */
public class l {
    final String indent;
    final boolean newlines;

    public l() {
        this("", false);
    }

    public l(String indent, boolean newlines) {
        this.indent = indent;
        this.newlines = newlines;
    }

    /** createPrettyPrint */
    public static l n() {
        return new l("  ", true);
    }
}
