// Stand-in for dom4j under the obfuscated names the Landi AndComLib build gave it (b.b.*). dom4j
// itself is served (org.dom4j:dom4j) but not under these names; this keeps the calls working over
// the platform XML parser.
package b.b;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** dom4j Element: a name, attributes in order, the element's own text and child elements. */
public class k_2 {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final List<k_2> children = new ArrayList<k_2>();
    private String text = "";

    k_2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** addElement */
    public k_2 d(String childName) {
        k_2 child = new k_2(childName);
        children.add(child);
        return child;
    }

    /** addAttribute */
    public k_2 b(String attributeName, String value) {
        attributes.put(attributeName, value);
        return this;
    }

    /** attribute(name), or null */
    public a_2 m(String attributeName) {
        String value = attributes.get(attributeName);
        return value == null ? null : new a_2(attributeName, value);
    }

    /** elementIterator */
    public Iterator<k_2> t() {
        return children.iterator();
    }

    /** getText */
    public String l() {
        return text;
    }

    /** setText */
    public void v(String text) {
        this.text = text == null ? "" : text;
    }

    Map<String, String> attributes() {
        return attributes;
    }

    List<k_2> children() {
        return children;
    }
}
