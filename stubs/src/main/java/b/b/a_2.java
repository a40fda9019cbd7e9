// dom4j (org.dom4j:dom4j, served by Maven Central) under the obfuscated names that the bundled Landi
// AndComLib build gave it (b.b.*): each class hands on to the dom4j class that its comment names.
package b.b;

import org.dom4j.Attribute;

/** dom4j Attribute. */
public class a_2 {
    private final Attribute attribute;

    a_2(Attribute attribute) {
        this.attribute = attribute;
    }

    public String getName() {
        return attribute.getName();
    }

    public String getValue() {
        return attribute.getValue();
    }

    /** getText */
    public String l() {
        return attribute.getText();
    }
}
