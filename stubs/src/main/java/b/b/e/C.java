// dom4j (org.dom4j:dom4j, served by Maven Central) under the obfuscated names that the bundled Landi
// AndComLib build gave it (b.b.*): each class hands on to the dom4j class that its comment names.
package b.b.e;

import b.b.f_2;

import org.dom4j.io.XMLWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/** dom4j XMLWriter. */
public class C {
    private final XMLWriter writer;

    public C(Writer out) {
        writer = new XMLWriter(out);
    }

    public C(Writer out, l format) {
        writer = new XMLWriter(out, format.format);
    }

    public C(OutputStream out, l format) throws UnsupportedEncodingException {
        writer = new XMLWriter(out, format.format);
    }

    /** write(Document) */
    public void a(f_2 document) throws IOException {
        writer.write(document.dom4j());
    }

    /** flush */
    public void f() throws IOException {
        writer.flush();
    }

    /** close */
    public void g() throws IOException {
        writer.close();
    }
}
