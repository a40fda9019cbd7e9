/*
 * Reads and writes certification-authority public key rows in the capk table of a caller-supplied
 * SQLite database, mapping each row to a Capk. Query methods store their cursor in a shared field,
 * and readCapk copies the current row of that cursor, so it only works between a query and the
 * cursor's close. loadCapks is the bulk reader and insertCapk the single writer. seedDefaultCapks
 * feeds a fixed list of keys through insertCapk, and countCapks reports how many rows the table
 * holds.
 */
package com.brarovik.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CapkDao {
	/**
	 * Supplied by the caller; nothing in this class opens or closes the database itself.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Shared by every query method and overwritten on each query, so two queries must not
	 * interleave on one instance.
	 */
	private Cursor cursor = null;

	public CapkDao(SQLiteDatabase db) {
		this.database = db;
	}

	/**
	 * Copies columns by position, so the indexes must match the select list in loadCapks: _id,
	 * rid, capki, hashIndex, arithIndex, modul, exponent, checkSum, expiry. Small integer columns
	 * are read as short and narrowed to byte. A value stored from a byte, such as -112, fits a
	 * short and comes back unchanged. closeCursor lets a looping caller keep the cursor open
	 * between rows.
	 */
	private void readCapk(Capk capk, boolean closeCursor) {
		capk.setRowId(cursor.getInt(0));
		capk.setRid(cursor.getString(1));
		capk.setCapki((byte) cursor.getShort(2));
		capk.setHashIndex((byte) cursor.getShort(3));
		capk.setArithIndex((byte) cursor.getShort(4));
		capk.setModulus(cursor.getString(5));
		capk.setExponent(cursor.getString(6));
		capk.setCheckSum(cursor.getString(7));
		capk.setExpiry(cursor.getString(8));
		if (closeCursor) {
			cursor.close();
		}
	}

	public long countCapks() {
		long value = 0;
		// count(*) always returns exactly one row, so moveToFirst needs no check before column 0
		// is read.
		cursor = database.rawQuery("select count(*) from capk", null);
		cursor.moveToFirst();
		value = cursor.getLong(0);
		cursor.close();
		return value;
	}

	public void insertCapk(Capk capk) {
		// Binds the eight values in placeholder order; rowId is not written, and the modulus goes
		// to the column named modul. The values are read from the getters at call time, which lets
		// a caller reuse and change one Capk between inserts.
		database.execSQL(
				"insert into capk(rid,capki,hashIndex,arithIndex,modul,exponent,checkSum,expiry) values(?,?,?,?,?, ?,?,?)",
				new Object[] { capk.getRid(), capk.getCapki(), capk.getHashIndex(), capk.getArithIndex(),
						capk.getModulus(), capk.getExponent(), capk.getCheckSum(), capk.getExpiry() });
	}

	/**
	 * Returns null, not an empty array, when the query yields no rows, so callers must check
	 * before indexing.
	 */
	public Capk[] loadCapks() {
		Capk[] capks = null;

		cursor = database
				.rawQuery("select _id,rid,capki,hashIndex,arithIndex,modul,exponent,checkSum,expiry from capk", null);
		if (cursor != null && cursor.getCount() > 0) {
			capks = new Capk[cursor.getCount()];

			cursor.moveToFirst();
			int i = 0;
			// The index check stops the loop at the array size taken from getCount.
			while (!cursor.isAfterLast() && i < capks.length) {
				capks[i] = new Capk();
				// false keeps the cursor open so moveToNext can follow; it is closed once after
				// the loop.
				readCapk(capks[i], false);
				cursor.moveToNext();
				i++;
			}
		}
		// This single close covers both the empty and the filled result.
		if (cursor != null) {
			cursor.close();
		}
		return capks;
	}

	/**
	 * Inserts the built-in set of CA public keys.
	 */
	public void seedDefaultCapks() {
		// One Capk is reused for all seven inserts. hashIndex and arithIndex are set once here and
		// carry into every row, while each block below sets rid, capki, expiry, exponent, modulus
		// and checksum again, so no other value from an earlier row carries over. Nothing checks
		// for existing rows, so each call adds seven more.
		Capk capk = new Capk();
		capk.setArithIndex((byte) 0x01);
		capk.setHashIndex((byte) 0x01);
		
		capk.setRid("A000000333");
		capk.setCapki((byte) 0x01);
		capk.setExpiry("20091231");   
		capk.setExponent("03");
		capk.setModulus("BBE9066D2517511D239C7BFA77884144AE20C7372F515147E8CE" +
				"6537C54C0A6A4D45F8CA4D290870CDA59F1344EF71D17D3F35D92" +
				"F3F06778D0D511EC2A7DC4FFEADF4FB1253CE37A7B2B5A374122" +
				"7BEF72524DA7A2B7B1CB426BEE27BC513B0CB11AB99BC1BC61DF" +
				"5AC6CC4D831D0848788CD74F6D543AD37C5A2B4C5D5A93B");
		capk.setCheckSum("E881E390675D44C2DD81234DCE29C3F5AB2297A0");
		// insertCapk runs the statement now with the current values, so changing the object
		// afterwards does not alter this row.
		insertCapk(capk);

		// Same RID as the previous block, told apart by a different capki value.
		capk.setRid("A000000333");
		capk.setCapki((byte) 0x02);
		capk.setExpiry("20141231");
		capk.setExponent("03");
		capk.setModulus("A3767ABD1B6AA69D7F3FBF28C092DE9ED1E658BA5F0909AF7A1C" +
				"CD907373B7210FDEB16287BA8E78E1529F443976FD27F991EC67D" +
				"95E5F4E96B127CAB2396A94D6E45CDA44CA4C4867570D6B07542F" +
				"8D4BF9FF97975DB9891515E66F525D2B3CBEB6D662BFB6C3F338E" +
				"93B02142BFC44173A3764C56AADD202075B26DC2F9F7D7AE74BD7" +
				"D00FD05EE430032663D27A57");
		capk.setCheckSum("03BB335A8549A03B87AB089D006F60852E4B8060");
		insertCapk(capk);

		capk.setRid("A000000333");
		capk.setCapki((byte) 0x03);
		capk.setExpiry("20171231");
		capk.setExponent("03");
		capk.setModulus("B0627DEE87864F9C18C13B9A1F025448BF13C58380C91F4CEBA" +
				"9F9BCB214FF8414E9B59D6ABA10F941C7331768F47B2127907D85" +
				"7FA39AAF8CE02045DD01619D689EE731C551159BE7EB2D51A372F" +
				"F56B556E5CB2FDE36E23073A44CA215D6C26CA68847B388E39520" +
				"E0026E62294B557D6470440CA0AEFC9438C923AEC9B2098D6D3A1" +
				"AF5E8B1DE36F4B53040109D89B77CAFAF70C26C601ABDF59EEC" +
				"0FDC8A99089140CD2E817E335175B03B7AA33D");
		capk.setCheckSum("87F0CD7C0E86F38F89A66F8C47071A8B88586F26");
		insertCapk(capk);

		capk.setRid("A000000333");
		capk.setCapki((byte) 0x04);
		capk.setExpiry("20171231");
		capk.setExponent("03");
		capk.setModulus("BC853E6B5365E89E7EE9317C94B02D0ABB0DBD91C05A224A2554" +
				"AA29ED9FCB9D86EB9CCBB322A57811F86188AAC7351C72BD9EF19" +
				"6C5A01ACEF7A4EB0D2AD63D9E6AC2E7836547CB1595C68BCBAFD0" +
				"F6728760F3A7CA7B97301B7E0220184EFC4F653008D93CE098C0D" +
				"93B45201096D1ADFF4CF1F9FC02AF759DA27CD6DFD6D789B099F16F" +
				"378B6100334E63F3D35F3251A5EC78693731F5233519CDB380F5AB8C0F" +
				"02728E91D469ABD0EAE0D93B1CC66CE127B29C7D77441A49D09FCA5D6D9762FC74C31BB" +
				"506C8BAE3C79AD6C2578775B95956B5370D1D0519E37906B384736233251" +
				"E8F09AD79DFBE2C6ABFADAC8E4D8624318C27DAF1");
		capk.setCheckSum("F527081CF371DD7E1FD4FA414A665036E0F5E6E5");
		insertCapk(capk);
		
		// From here each block uses its own RID, still with the shared hash and arithmetic
		// indexes.
		capk.setRid("A000000003");
		capk.setCapki((byte) 0x09);
		capk.setExpiry("20161231");
		capk.setExponent("03");
		capk.setModulus(
				"9D912248DE0A4E39C1A7DDE3F6D2588992C1A4095AFBD1824D1BA74847F2BC49"
				+ "26D2EFD904B4B54954CD189A54C5D1179654F8F9B0D2AB5F0357EB64"
				+ "2FEDA95D3912C6576945FAB897E7062CAA44A4AA06B8FE6E3DBA18AF"
				+ "6AE3738E30429EE9BE03427C9D64F695FA8CAB4BFE376853EA34AD1D"
				+ "76BFCAD15908C077FFE6DC5521ECEF5D278A96E26F57359FFAEDA194"
				+ "34B937F1AD999DC5C41EB11935B44C18100E857F431A4A5A6BB65114"
				+ "F174C2D7B59FDF237D6BB1DD0916E644D709DED56481477C75D95CDD"
				+ "68254615F7740EC07F330AC5D67BCD75BF23D28A140826C026DBDE97"
				+ "1A37CD3EF9B8DF644AC385010501EFC6509D7A41");
		capk.setCheckSum("1FF80A40173F52D7D27E0F26A146A1C8CCB29046");
		insertCapk(capk);

		capk.setRid("A000000004");
		capk.setCapki((byte) 0x06);
		capk.setExpiry("20161231");
		capk.setExponent("03");
		capk.setModulus("CB26FC830B43785B2BCE37C81ED334622F9622F4C89AAE641046B"
						+"2353433883F307FB7C974162DA72F7A4EC75D9D657336865B8D30" 
						+"23D3D645667625C9A07A6B7A137CF0C64198AE38FC238006FB260" 
						+"3F41F4F3BB9DA1347270F2F5D8C606E420958C5F7D50A71DE3014" 
						+"2F70DE468889B5E3A08695B938A50FC980393A9CBCE44AD2D64F6" 
						+"30BB33AD3F5F5FD495D31F37818C1D94071342E07F1BEC2194F60" 
						+"35BA5DED3936500EB82DFDA6E8AFB655B1EF3D0D7EBF86B66DD9F" 
						+"29F6B1D324FE8B26CE38AB2013DD13F611E7A594D675C4432350E" 
						+"A244CC34F3873CBA06592987A1D7E852ADC22EF5A2EE28132031E" 
						+"48F74037E3B34AB747F");
		capk.setCheckSum("F910A1504D5FFB793D94F3B500765E1ABCAD72D9");
		insertCapk(capk);
		
		capk.setRid("A000000065");
		capk.setCapki((byte) 0x14);
		capk.setExpiry("20161231");
		capk.setExponent("03");
		capk.setModulus(
				"AEED55B9EE00E1ECEB045F61D2DA9A66AB637B43FB5CDBDB22A2FB"
				+ "B25BE061E937E38244EE5132F530144A3F268907D8FD648863" 
				+ "F5A96FED7E42089E93457ADC0E1BC89C58A0DB72675FBC47F" 
				+ "EE9FF33C16ADE6D341936B06B6A6F5EF6F66A4EDD981DF75D" 
				+ "A8399C3053F430ECA342437C23AF423A211AC9F58EAF09B0F" 
				+ "837DE9D86C7109DB1646561AA5AF0289AF5514AC64BC2D9D3" 
				+ "6A179BB8A7971E2BFA03A9E4B847FD3D63524D43A0E8003547" 
				+ "B94A8A75E519DF3177D0A60BC0B4BAB1EA59A2CBB4D2D62354" 
				+ "E926E9C7D3BE4181E81BA60F8285A896D17DA8C3242481B6C" 
				+ "405769A39D547C74ED9FF95A70A796046B5EFF36682DC29");
		capk.setCheckSum("C0D15F6CD957E491DB56DCDD1CA87A03EBE06B7B");
		insertCapk(capk);


	}
}
