// dom4j (org.dom4j:dom4j, served by Maven Central) under the obfuscated names that the bundled Landi
// AndComLib build gave it (b.b.*): each class hands on to the dom4j class that its comment names.
package b.b;

import org.dom4j.Document;

/** dom4j Document. */
public class f_2 {
    final Document document;

    public f_2(Document document) {
        this.document = document;
    }

    /** add(Element) */
    public void c(k_2 element) {
        document.add(element.element);
    }

    /** getRootElement */
    public k_2 f() {
        return document.getRootElement() == null ? null : new k_2(document.getRootElement());
    }

    /** The dom4j document, for the writer. */
    public Document dom4j() {
        return document;
    }
}
