// dom4j (org.dom4j:dom4j, served by Maven Central) under the obfuscated names that the bundled Landi
// AndComLib build gave it (b.b.*): each class hands on to the dom4j class that its comment names.
package b.b.e;

import b.b.f_2;
import b.b.g_2;

import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

import java.io.File;
import java.io.InputStream;

/** dom4j SAXReader. */
public class w {
    private final SAXReader reader = new SAXReader();

    /** read(InputStream) */
    public f_2 a(InputStream in) throws g_2 {
        try {
            return new f_2(reader.read(in));
        } catch (DocumentException e) {
            throw new g_2(e);
        }
    }

    /** read(File) */
    public f_2 a(File file) throws g_2 {
        try {
            return new f_2(reader.read(file));
        } catch (DocumentException e) {
            throw new g_2(e);
        }
    }
}
