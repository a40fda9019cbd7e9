// Stand-in for dom4j under the obfuscated names the Landi AndComLib build gave it (b.b.*). dom4j
// itself is served (org.dom4j:dom4j) but not under these names; this keeps the calls working over
// the platform XML parser.
package b.b.e;

import b.b.XmlAccess;
import b.b.f_2;
import b.b.g_2;
import b.b.k_2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/** dom4j SAXReader. */
public class w {

    /** read(InputStream) */
    public f_2 a(InputStream in) throws g_2 {
        if (in == null) {
            throw new g_2("no input");
        }
        try {
            Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            f_2 document = new f_2();
            document.c(convert(dom.getDocumentElement()));
            return document;
        } catch (Exception e) {
            throw new g_2(e);
        }
    }

    /** read(File) */
    public f_2 a(File file) throws g_2 {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return a(in);
        } catch (IOException e) {
            throw new g_2(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static k_2 convert(Element dom) {
        k_2 element = XmlAccess.element(dom.getTagName());
        NamedNodeMap attrs = dom.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node attr = attrs.item(i);
            element.b(attr.getNodeName(), attr.getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        NodeList nodes = dom.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                XmlAccess.children(element).add(convert((Element) node));
            } else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(node.getNodeValue());
            }
        }
        element.v(text.toString());
        return element;
    }
}
