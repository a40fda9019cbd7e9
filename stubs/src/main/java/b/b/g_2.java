// dom4j (org.dom4j:dom4j, served by Maven Central) under the obfuscated names that the bundled Landi
// AndComLib build gave it (b.b.*): each class hands on to the dom4j class that its comment names.
package b.b;

/** dom4j DocumentException: a document could not be read. */
public class g_2 extends Exception {

    public g_2(Throwable cause) {
        super(cause);
    }
}
