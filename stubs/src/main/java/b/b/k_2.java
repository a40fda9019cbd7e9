// dom4j (org.dom4j:dom4j, served by Maven Central) under the obfuscated names that the bundled Landi
// AndComLib build gave it (b.b.*): each class hands on to the dom4j class that its comment names.
package b.b;

import org.dom4j.Attribute;
import org.dom4j.Element;

import java.util.Iterator;

/** dom4j Element. */
public class k_2 {
    final Element element;

    k_2(Element element) {
        this.element = element;
    }

    public String getName() {
        return element.getName();
    }

    /** addElement */
    public k_2 d(String childName) {
        return new k_2(element.addElement(childName));
    }

    /** addAttribute */
    public k_2 b(String attributeName, String value) {
        element.addAttribute(attributeName, value);
        return this;
    }

    /** attribute(name), or null */
    public a_2 m(String attributeName) {
        Attribute attribute = element.attribute(attributeName);
        return attribute == null ? null : new a_2(attribute);
    }

    /** elementIterator */
    public Iterator<k_2> t() {
        Iterator<Element> children = element.elementIterator();
        return new Iterator<k_2>() {
            public boolean hasNext() {
                return children.hasNext();
            }

            public k_2 next() {
                return new k_2(children.next());
            }
        };
    }

    /** getText */
    public String l() {
        return element.getText();
    }

    /** setText */
    public void v(String text) {
        element.setText(text);
    }
}
