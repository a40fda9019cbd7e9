// Stand-in for dom4j under the obfuscated names the Landi AndComLib build gave it (b.b.*). dom4j
// itself is served (org.dom4j:dom4j) but not under these names; this keeps the calls working over
// the platform XML parser.
package b.b;

/** dom4j DocumentHelper. */
public class i_2 {

    /** createDocument */
    public static f_2 a() {
        return new f_2();
    }

    /** createDocument(root) */
    public static f_2 a(k_2 root) {
        f_2 document = new f_2();
        document.c(root);
        return document;
    }

    /** createElement */
    public static k_2 a(String name) {
        return new k_2(name);
    }
}
