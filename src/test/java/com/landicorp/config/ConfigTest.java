/*
 * Covers the XML test-parameter tools: XmlConfigManager reading and writing named cases and
 * building config objects from them, and XmlConfigWriter filling a case from an object's fields.
 * It also covers the two edit dialogs and CaseXmlParser's case list. Files are temp XML. Dialog
 * views are located by type and position with find, so the order of fields in ExchangeConfig
 * decides which box a test edits.
 */
package com.landicorp.config;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.dom4j.Document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J18: test parameters kept in XML, their dialogs, and the case list. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * Writes the text as UTF-8 into a new temp file and returns that file.
     */
    private static File temp(String text) throws Exception {
        File f = File.createTempFile("config", ".xml");
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /**
     * Depth-first with v itself first, so results follow view-tree order and callers can index by
     * position.
     */
    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    @Test
    public void casesAreWrittenReadAndTurnedIntoConfigObjects() throws Exception {
        // The file already has a Bt case with openTime 7, next to an unrelated element.
        File file = temp("<CaseConfig><note/><CaseConfig name=\"Bt\"><openTime>7</openTime></CaseConfig></CaseConfig>");
        XmlConfigManager xml = new XmlConfigManager();
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        values.put("openTime", 9);
        values.put("isDisBond", true);
        // Writing Bt over the existing case gives it the new values, as the read below shows 9;
        // Wifi is added as a second case.
        xml.writeXmlToFile(file.getPath(), "CaseConfig", "name", "Bt", values);
        xml.writeXmlToFile(file.getPath(), "CaseConfig", "name", "Wifi", values);

        LinkedHashMap<String, Object> read = new LinkedHashMap<>();
        assertTrue(xml.applyConfigFromFile(file.getPath(), "name", "Bt", read));
        // Read values keep the order of the elements in the case.
        assertEquals("{openTime=9, isDisBond=true}", read.toString());
        assertTrue(xml.applyConfigFromFile(file.getPath(), "name", "Wifi", new LinkedHashMap<>()));
        // A case name with no element gives false.
        assertFalse(xml.applyConfigFromFile(file.getPath(), "name", "Nfc", new LinkedHashMap<>()));
        File saved = File.createTempFile("written", ".xml");
        // Removed so writeXml has to create the file itself.
        assertTrue(saved.delete());
        xml.writeXml(saved.getPath(), "CaseConfig", "name", "Bt", values);
        xml.writeXml(saved.getPath(), "CaseConfig", "name", "Wifi", values);
        assertTrue("the first case is kept", xml.applyConfigFromFile(saved.getPath(), "name", "Bt", new LinkedHashMap<>()));

        // Fields missing from the map keep their defaults, such as exchangeDataTime at 50; an
        // unknown class name yields null.
        ExchangeConfig cfg = (ExchangeConfig) xml.createConfigObject(ExchangeConfig.class.getName(), read);
        assertEquals("9", cfg.openTime);
        assertEquals(50, cfg.exchangeDataTime);
        assertNull(xml.createConfigObject("com.landicorp.config.None", read));
    }

    @Test
    public void writerAddsOneElementPerFieldOfTheConfigObject() throws Exception {
        File file = File.createTempFile("cases", ".xml");
        XmlConfigWriter writer = new XmlConfigWriter();
        // Creates a file whose root is CaseConfig, with no cases yet.
        writer.saveConfigFile(file.getPath());
        XmlConfigManager xml = new XmlConfigManager();
        Document doc = xml.readDocumentFromFile(file.getPath());
        assertEquals("CaseConfig", xml.getRootElement(doc).getName());
        // Fills a Bt case in the in-memory document only.
        writer.fillConfigElement(xml.getRootElement(doc), "Bt", new ExchangeConfig());
        LinkedHashMap<String, Object> read = new LinkedHashMap<>();
        // Overriding readDocumentFromFile feeds that document back, so the filled case is read
        // without being saved.
        assertTrue(new XmlConfigManager() {
            @Override
            public Document readDocumentFromFile(String name) {
                return doc;
            }
        }.applyConfigFromFile(file.getPath(), "name", "Bt", read));
        // One element per field, each holding its default, in field order.
        assertEquals("{openTime=50, exchangeDataTime=50, exchangeDataLength=124, scanTime=2, exchangeDataTimeout=5000, isDisBond=false}", read.toString());
    }

    @Test
    public void xmlDialogEditsTheCaseAndHandsOnTheObject() throws Exception {
        // Bt starts with openTime 7 and isDisBond false.
        File file = temp("<CaseConfig><CaseConfig name=\"Bt\"><openTime>7</openTime><isDisBond>false</isDisBond></CaseConfig></CaseConfig>");
        Object[] confirmed = new Object[1];
        XmlConfigDialog dialog = new XmlConfigDialog(RuntimeEnvironment.getApplication(), file.getPath(), ExchangeConfig.class.getName(), "name", "Bt") {
            @Override
            public void onConfigLoaded(Object configObject) {
                confirmed[0] = configObject;
            }
        };
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        // The first edit box is openTime and the only check box is isDisBond.
        find(root, EditText.class, new ArrayList<>()).get(0).setText("12");
        find(root, CheckBox.class, new ArrayList<>()).get(0).setChecked(true);
        // OK is found by its text; clicking it passes the built object to onConfigLoaded.
        find(root, Button.class, new ArrayList<>()).stream().filter(b -> "OK".contentEquals(b.getText())).findFirst().get().performClick();
        ExchangeConfig cfg = (ExchangeConfig) confirmed[0];
        assertEquals(12, cfg.openTime);
        assertEquals(true, cfg.isDisBond);
    }

    @Test
    public void reflectDialogShowsABoxForABooleanField() {
        ExchangeConfig cfg = new ExchangeConfig();
        Object[] confirmed = new Object[1];
        ReflectConfigDialog dialog = new ReflectConfigDialog(RuntimeEnvironment.getApplication(), cfg) {
            @Override
            public void onConfirm(Object configObject) {
                confirmed[0] = configObject;
            }
        };
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        List<CheckBox> boxes = find(root, CheckBox.class, new ArrayList<>());
        // Only isDisBond is boolean, so there is one check box.
        assertEquals(1, boxes.size());
        boxes.get(0).setChecked(true);
        // Index 4 is exchangeDataTimeout, the fifth field after openTime, exchangeDataTime,
        // exchangeDataLength and scanTime.
        find(root, EditText.class, new ArrayList<>()).get(4).setText("300");
        find(root, Button.class, new ArrayList<>()).stream().filter(b -> "OK".contentEquals(b.getText())).findFirst().get().performClick();
        assertEquals(true, cfg.isDisBond);
        assertEquals(300, cfg.exchangeDataTimeout);
        // The dialog edits and hands back the very object it was given.
        assertEquals(cfg, confirmed[0]);
    }

    @Test
    public void caseListGivesEachCaseAndTheListName() throws Exception {
        // CaseName names the list, and each LTCase gives one TestCase with an id and a name.
        File file = temp("<LTCases><CaseName>Bluetooth</CaseName><LTCase><id>1</id><name>open</name></LTCase><LTCase><id>2</id><name>scan</name></LTCase></LTCases>");
        CaseXmlParser parser = new CaseXmlParser(file.getPath());
        List<TestCase> cases = parser.readCases();
        assertEquals(2, cases.size());
        assertEquals("2", cases.get(1).getId());
        assertEquals("scan", cases.get(1).getName());
        assertEquals("Bluetooth", parser.getCaseName());
    }
}
