// Stand-in for dom4j under the obfuscated names the Landi AndComLib build gave it (b.b.*). dom4j
// itself is served (org.dom4j:dom4j) but not under these names; this keeps the calls working over
// the platform XML parser.
package b.b.e;

import b.b.XmlAccess;
import b.b.f_2;
import b.b.k_2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.List;
import java.util.Map;

/** dom4j XMLWriter. */
public class C {
    private final Writer out;
    private final l format;

    public C(Writer out) {
        this(out, new l());
    }

    public C(Writer out, l format) {
        this.out = out;
        this.format = format;
    }

    public C(OutputStream out, l format) throws UnsupportedEncodingException {
        this(new OutputStreamWriter(out, "UTF-8"), format);
    }

    /** write(Document) */
    public void a(f_2 document) throws IOException {
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        if (document.f() != null) {
            write(document.f(), 0);
        }
        if (format.newlines) {
            out.write("\n");
        }
    }

    /** flush */
    public void f() throws IOException {
        out.flush();
    }

    /** close */
    public void g() throws IOException {
        out.close();
    }

    private void write(k_2 element, int depth) throws IOException {
        if (format.newlines && depth > 0) {
            out.write("\n");
        }
        writeIndent(depth);
        out.write("<" + element.getName());
        for (Map.Entry<String, String> attr : XmlAccess.attributes(element).entrySet()) {
            out.write(" " + attr.getKey() + "=\"" + escape(attr.getValue()) + "\"");
        }
        List<k_2> children = XmlAccess.children(element);
        String text = format.newlines ? element.l().trim() : element.l();
        if (children.isEmpty() && text.isEmpty()) {
            out.write("/>");
            return;
        }
        out.write(">");
        out.write(escape(text));
        for (k_2 child : children) {
            write(child, depth + 1);
        }
        if (format.newlines && !children.isEmpty()) {
            out.write("\n");
            writeIndent(depth);
        }
        out.write("</" + element.getName() + ">");
    }

    private void writeIndent(int depth) throws IOException {
        if (format.newlines) {
            for (int i = 0; i < depth; i++) {
                out.write(format.indent);
            }
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
