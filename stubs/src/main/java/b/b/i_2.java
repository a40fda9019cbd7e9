// dom4j (org.dom4j:dom4j, served by Maven Central) under the obfuscated names that the bundled Landi
// AndComLib build gave it (b.b.*): each class hands on to the dom4j class that its comment names.
package b.b;

import org.dom4j.DocumentHelper;

/** dom4j DocumentHelper. */
public class i_2 {

    /** createDocument */
    public static f_2 a() {
        return new f_2(DocumentHelper.createDocument());
    }

    /** createDocument(root) */
    public static f_2 a(k_2 root) {
        return new f_2(DocumentHelper.createDocument(root.element));
    }

    /** createElement */
    public static k_2 a(String name) {
        return new k_2(DocumentHelper.createElement(name));
    }
}
