// dom4j (org.dom4j:dom4j, served by Maven Central) under the obfuscated names that the bundled Landi
// AndComLib build gave it (b.b.*): each class hands on to the dom4j class that its comment names.
package b.b.e;

import org.dom4j.io.OutputFormat;

/** dom4j OutputFormat. */
public class l {
    final OutputFormat format;

    public l() {
        this(new OutputFormat());
    }

    public l(String indent, boolean newlines) {
        this(new OutputFormat(indent, newlines));
    }

    private l(OutputFormat format) {
        this.format = format;
    }

    /** createPrettyPrint */
    public static l n() {
        return new l(OutputFormat.createPrettyPrint());
    }
}
