/*
 * Connects a card transaction engine (PBOCTransactionImpl) to a client listener. It keeps the
 * engine's terminal parameter stores of AID entries and public keys filled, starts contact,
 * contactless or quick contactless flows, and passes each engine callback on to the
 * OnPBOCTransactionListener. When the engine needs input (a PIN, an application choice, card or
 * certificate confirmation, an amount), it hands over a handler object that this class keeps in a
 * field. The client's later call, such as confirmPin or selectApplication, completes that handler.
 * The current engine lives in the pboc field: start replaces it, abortProcessInner sets it to null
 * under a lock on the context, and the final outcomes go through confirmTransaction, which aborts
 * the engine and deletes the pbocData file.
 */
package com.landicorp.android.deviceservice.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.landicorp.android.deviceservice.aidl.InputPBOCOnlineData;
import com.landicorp.android.deviceservice.aidl.OutputCardInfoData;
import com.landicorp.android.deviceservice.aidl.OutputECBalance;
import com.landicorp.android.deviceservice.aidl.OutputOfflineRecord;
import com.landicorp.android.deviceservice.aidl.OutputPBOCAAData;
import com.landicorp.android.deviceservice.aidl.OutputPBOCResult;
import com.landicorp.android.deviceservice.aidl.OutputQPBOCResult;
import com.landicorp.android.deviceservice.device.listener.OnPBOCTransactionListener;
import com.landicorp.android.deviceservice.implement.InnerPBOCInitData;
import com.landicorp.android.deviceservice.para.outputcode.PBOCTransactionResult;
import com.landicorp.android.deviceservice.pboc.AidParameter;
import com.landicorp.android.deviceservice.pboc.AidParameterManager;
import com.landicorp.android.deviceservice.pboc.ECRecordReader;
import com.landicorp.android.deviceservice.pboc.PBOCTransaction.AmountInputHandler;
import com.landicorp.android.deviceservice.pboc.PBOCTransaction.ApplicationSelectionHandler;
import com.landicorp.android.deviceservice.pboc.PBOCTransaction.CardInfoConfirmHandler;
import com.landicorp.android.deviceservice.pboc.PBOCTransaction.CertInfoConfirmHandler;
import com.landicorp.android.deviceservice.pboc.PBOCTransaction.DialogInterface;
import com.landicorp.android.deviceservice.pboc.PBOCTransaction.PBOCTransactionHandler;
import com.landicorp.android.deviceservice.pboc.PBOCTransaction.PinConfirmHandler;
import com.landicorp.android.deviceservice.pboc.PBOCTransactionImpl;
import com.landicorp.android.deviceservice.pboc.PublicKeyParameterManager;
import com.landicorp.android.deviceservice.utils.StringUtils;
import com.landicorp.android.deviceservice.utils.TLVData;
import com.landicorp.android.deviceservice.utils.TLVDataList;
import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;
import com.landicorp.android.eptapi.emv.data.PublicKeyInfo;
import com.landicorp.android.eptapi.utils.BytesUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the engine's callback interface, so one instance is both the API the client calls and
 * the handler that start registers through pboc.setTransactionHandler(this).
 */
public class EMVHandler implements PBOCTransactionHandler{
	private static final String TAG = "EMVHandler";
	private static final String PBOC_DATA_FILENAME = "pbocData";
	/**
	 * Error category passed as the first argument of every onError call made from this class.
	 */
	private static String TRANSACTION_ERROR_TYPE = "PBOC";

	private PBOCTransactionImpl pboc;
	private OnPBOCTransactionListener listenerOfPBOC;
	private PinConfirmHandler pinConfirmHandler;
	private ApplicationSelectionHandler appSelHandler;
	private CardInfoConfirmHandler cardInfoConfirmHandler;
	private CertInfoConfirmHandler certInfoConfirmHandler;
	private AmountInputHandler amountInputHandler;
	/**
	 * Set by start and passed to the listener by the first onSelectApplication callback, which
	 * then clears it, so later selection prompts in the same transaction are reported as not
	 * first.
	 */
	private boolean isFirstTimeSelect;
	/**
	 * start compares the card type only with CARD_TYPE_RF_CARD, so any other value, not just 0,
	 * takes the contact path.
	 */
	public static final int CARD_TYPE_IC_CARD = 0;
	public static final int CARD_TYPE_RF_CARD = 1;
	private Context context;
	/**
	 * The merchant and terminal values are copied into each new engine by start, so the setters
	 * affect only transactions started after they are called.
	 */
	private String merchantName;
	private String merchantId;
	private String terminalId;
	
	/**
	 * Built-in hex TLV records for the AID store, each parsed by addAidParameter when the store is
	 * empty at construction.
	 */
	private static  List<String> sAidList = Arrays.asList(new String[]{
		"9F0608A000000333010106DF0101009F08020020DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400000001DF150400000000DF160199DF170199DF14039F3704DF1801019F7B06000000100000DF1906000000100000DF2006000999999999DF2106000000100000",
		"9F0608A000000333010103DF0101009F08020020DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400000001DF150400000000DF160199DF170199DF14039F3704DF1801019F7B06000000100000DF1906000000100000DF2006000999999999DF2106000000100000",
		"9F0608A000000333010102DF0101009F08020020DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400000001DF150400000000DF160199DF170199DF14039F3704DF1801019F7B06000000100000DF1906000000100000DF2006000999999999DF2106000000100000",
		"9F0608A000000333010101DF0101009F08020020DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400000001DF150400000000DF160199DF170199DF14039F3704DF1801019F7B06000000100000DF1906000000100000DF2006000999999999DF2106000000100000",
		"9F0607A0000000651010DF0101009F08020200DF1105FC6024A800DF1205FC60ACF800DF130500100000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF180100DF2006000999999999",
		"9F0607A0000000043060DF0101009F08020002DF1105FC5058A000DF1205F85058F800DF130504000000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF180101DF2006000999999999",
		"9F0607A0000000041010DF0101009F08020002DF1105FC5080A000DF1205F85080F800DF130504000000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF180101DF2006000999999999",
		"9F0607A0000000033010DF0101009F08020140DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF180100DF2006000999999999",
		"9F0607A0000000032010DF0101009F08020140DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF180100DF2006000999999999",
		"9F0607A0000000031010DF0101009F08020140DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF180101DF2006000999999999",
	});

	/**
	 * Built-in hex TLV records for the public key store, each parsed by addPublicKeyParameter when
	 * that store is empty at construction.
	 */
	private static  List<String> sRidList = Arrays.asList(new String[]{
		"9F0605A0000000049F220106DF05083230313631323331DF060101DF070101DF0281F8CB26FC830B43785B2BCE37C81ED334622F9622F4C89AAE641046B2353433883F307FB7C974162DA72F7A4EC75D9D657336865B8D3023D3D645667625C9A07A6B7A137CF0C64198AE38FC238006FB2603F41F4F3BB9DA1347270F2F5D8C606E420958C5F7D50A71DE30142F70DE468889B5E3A08695B938A50FC980393A9CBCE44AD2D64F630BB33AD3F5F5FD495D31F37818C1D94071342E07F1BEC2194F6035BA5DED3936500EB82DFDA6E8AFB655B1EF3D0D7EBF86B66DD9F29F6B1D324FE8B26CE38AB2013DD13F611E7A594D675C4432350EA244CC34F3873CBA06592987A1D7E852ADC22EF5A2EE28132031E48F74037E3B34AB747FDF040103DF0314F910A1504D5FFB793D94F3B500765E1ABCAD72D9",
		"9F0605A0000000049F220105DF05083230313431323331DF060101DF070101DF0281B0B8048ABC30C90D976336543E3FD7091C8FE4800DF820ED55E7E94813ED00555B573FECA3D84AF6131A651D66CFF4284FB13B635EDD0EE40176D8BF04B7FD1C7BACF9AC7327DFAA8AA72D10DB3B8E70B2DDD811CB4196525EA386ACC33C0D9D4575916469C4E4F53E8E1C912CC618CB22DDE7C3568E90022E6BBA770202E4522A2DD623D180E215BD1D1507FE3DC90CA310D27B3EFCCD8F83DE3052CAD1E48938C68D095AAC91B5F37E28BB49EC7ED597DF040103DF0314EBFA0D5D06D8CE702DA3EAE890701D45E274C845",
		"9F0605A0000000039F220109DF05083230313631323331DF060101DF070101DF0281F89D912248DE0A4E39C1A7DDE3F6D2588992C1A4095AFBD1824D1BA74847F2BC4926D2EFD904B4B54954CD189A54C5D1179654F8F9B0D2AB5F0357EB642FEDA95D3912C6576945FAB897E7062CAA44A4AA06B8FE6E3DBA18AF6AE3738E30429EE9BE03427C9D64F695FA8CAB4BFE376853EA34AD1D76BFCAD15908C077FFE6DC5521ECEF5D278A96E26F57359FFAEDA19434B937F1AD999DC5C41EB11935B44C18100E857F431A4A5A6BB65114F174C2D7B59FDF237D6BB1DD0916E644D709DED56481477C75D95CDD68254615F7740EC07F330AC5D67BCD75BF23D28A140826C026DBDE971A37CD3EF9B8DF644AC385010501EFC6509D7A41DF040103DF03141FF80A40173F52D7D27E0F26A146A1C8CCB29046",
		"9F0605A0000000049F220104DF05083230313231323331DF060101DF070101DF028190A6DA428387A502D7DDFB7A74D3F412BE762627197B25435B7A81716A700157DDD06F7CC99D6CA28C2470527E2C03616B9C59217357C2674F583B3BA5C7DCF2838692D023E3562420B4615C439CA97C44DC9A249CFCE7B3BFB22F68228C3AF13329AA4A613CF8DD853502373D62E49AB256D2BC17120E54AEDCED6D96A4287ACC5C04677D4A5A320DB8BEE2F775E5FEC5DF040103DF0314381A035DA58B482EE2AF75F4C3F2CA469BA4AA6C",
		"9F0605A0000000039F220108DF05083230313431323331DF060101DF070101DF0281B0D9FD6ED75D51D0E30664BD157023EAA1FFA871E4DA65672B863D255E81E137A51DE4F72BCC9E44ACE12127F87E263D3AF9DD9CF35CA4A7B01E907000BA85D24954C2FCA3074825DDD4C0C8F186CB020F683E02F2DEAD3969133F06F7845166ACEB57CA0FC2603445469811D293BFEFBAFAB57631B3DD91E796BF850A25012F1AE38F05AA5C4D6D03B1DC2E568612785938BBC9B3CD3A910C1DA55A5A9218ACE0F7A21287752682F15832A678D6E1ED0BDF040103DF031420D213126955DE205ADC2FD2822BD22DE21CF9A8",
		"9F0605A0000000049F220103DF05083230303931323331DF060101DF070101DF028180C2490747FE17EB0584C88D47B1602704150ADC88C5B998BD59CE043EDEBF0FFEE3093AC7956AD3B6AD4554C6DE19A178D6DA295BE15D5220645E3C8131666FA4BE5B84FE131EA44B039307638B9E74A8C42564F892A64DF1CB15712B736E3374F1BBB6819371602D8970E97B900793C7C2A89A4A1649A59BE680574DD0B60145DF040103DF03145ADDF21D09278661141179CBEFF272EA384B13BB",
		"9F0605A0000000039F220107DF05083230313231323331DF060101DF070101DF028190A89F25A56FA6DA258C8CA8B40427D927B4A1EB4D7EA326BBB12F97DED70AE5E4480FC9C5E8A972177110A1CC318D06D2F8F5C4844AC5FA79A4DC470BB11ED635699C17081B90F1B984F12E92C1C529276D8AF8EC7F28492097D8CD5BECEA16FE4088F6CFAB4A1B42328A1B996F9278B0B7E3311CA5EF856C2F888474B83612A82E4E00D0CD4069A6783140433D50725FDF040103DF0314B4BC56CC4E88324932CBC643D6898F6FE593B172",
		"9F0605A0000000039F220101DF05083230303931323331DF060101DF070101DF028180C696034213D7D8546984579D1D0F0EA519CFF8DEFFC429354CF3A871A6F7183F1228DA5C7470C055387100CB935A712C4E2864DF5D64BA93FE7E63E71F25B1E5F5298575EBE1C63AA617706917911DC2A75AC28B251C7EF40F2365912490B939BCA2124A30A28F54402C34AECA331AB67E1E79B285DD5771B5D9FF79EA630B75DF040103DF0314D34A6A776011C7E7CE3AEC5F03AD2F8CFC5503CC",

		"9F0605A0000003339F220104DF05083230313731323331DF060101DF070101DF0281F8BC853E6B5365E89E7EE9317C94B02D0ABB0DBD91C05A224A2554AA29ED9FCB9D86EB9CCBB322A57811F86188AAC7351C72BD9EF196C5A01ACEF7A4EB0D2AD63D9E6AC2E7836547CB1595C68BCBAFD0F6728760F3A7CA7B97301B7E0220184EFC4F653008D93CE098C0D93B45201096D1ADFF4CF1F9FC02AF759DA27CD6DFD6D789B099F16F378B6100334E63F3D35F3251A5EC78693731F5233519CDB380F5AB8C0F02728E91D469ABD0EAE0D93B1CC66CE127B29C7D77441A49D09FCA5D6D9762FC74C31BB506C8BAE3C79AD6C2578775B95956B5370D1D0519E37906B384736233251E8F09AD79DFBE2C6ABFADAC8E4D8624318C27DAF1DF040103DF0314F527081CF371DD7E1FD4FA414A665036E0F5E6E5",
		"9F0605A0000003339F220102DF05083230313431323331DF060101DF070101DF028190A3767ABD1B6AA69D7F3FBF28C092DE9ED1E658BA5F0909AF7A1CCD907373B7210FDEB16287BA8E78E1529F443976FD27F991EC67D95E5F4E96B127CAB2396A94D6E45CDA44CA4C4867570D6B07542F8D4BF9FF97975DB9891515E66F525D2B3CBEB6D662BFB6C3F338E93B02142BFC44173A3764C56AADD202075B26DC2F9F7D7AE74BD7D00FD05EE430032663D27A57DF040103DF031403BB335A8549A03B87AB089D006F60852E4B8060",
		"9F0605A0000003339F220101DF05083230303931323331DF060101DF070101DF028180BBE9066D2517511D239C7BFA77884144AE20C7372F515147E8CE6537C54C0A6A4D45F8CA4D290870CDA59F1344EF71D17D3F35D92F3F06778D0D511EC2A7DC4FFEADF4FB1253CE37A7B2B5A3741227BEF72524DA7A2B7B1CB426BEE27BC513B0CB11AB99BC1BC61DF5AC6CC4D831D0848788CD74F6D543AD37C5A2B4C5D5A93BDF040103DF0314E881E390675D44C2DD81234DCE29C3F5AB2297A0",
		
		"9F0605A0000000659F220114DF05083230313631323331DF060101DF070101DF0281F8AEED55B9EE00E1ECEB045F61D2DA9A66AB637B43FB5CDBDB22A2FBB25BE061E937E38244EE5132F530144A3F268907D8FD648863F5A96FED7E42089E93457ADC0E1BC89C58A0DB72675FBC47FEE9FF33C16ADE6D341936B06B6A6F5EF6F66A4EDD981DF75DA8399C3053F430ECA342437C23AF423A211AC9F58EAF09B0F837DE9D86C7109DB1646561AA5AF0289AF5514AC64BC2D9D36A179BB8A7971E2BFA03A9E4B847FD3D63524D43A0E8003547B94A8A75E519DF3177D0A60BC0B4BAB1EA59A2CBB4D2D62354E926E9C7D3BE4181E81BA60F8285A896D17DA8C3242481B6C405769A39D547C74ED9FF95A70A796046B5EFF36682DC29DF040103DF0314C0D15F6CD957E491DB56DCDD1CA87A03EBE06B7B",
		"9F0605A0000000659F220112DF05083230313431323331DF060101DF070101DF0281B0ADF05CD4C5B490B087C3467B0F3043750438848461288BFEFD6198DD576DC3AD7A7CFA07DBA128C247A8EAB30DC3A30B02FCD7F1C8167965463626FEFF8AB1AA61A4B9AEF09EE12B009842A1ABA01ADB4A2B170668781EC92B60F605FD12B2B2A6F1FE734BE510F60DC5D189E401451B62B4E06851EC20EBFF4522AACC2E9CDC89BC5D8CDE5D633CFD77220FF6BBD4A9B441473CC3C6FEFC8D13E57C3DE97E1269FA19F655215B23563ED1D1860D8681DF040103DF0314874B379B7F607DC1CAF87A19E400B6A9E25163E8",
		"9F0605A0000000659F220110DF05083230313231323331DF060101DF070101DF02819099B63464EE0B4957E4FD23BF923D12B61469B8FFF8814346B2ED6A780F8988EA9CF0433BC1E655F05EFA66D0C98098F25B659D7A25B8478A36E489760D071F54CDF7416948ED733D816349DA2AADDA227EE45936203CBF628CD033AABA5E5A6E4AE37FBACB4611B4113ED427529C636F6C3304F8ABDD6D9AD660516AE87F7F2DDF1D2FA44C164727E56BBC9BA23C0285DF040103DF0314C75E5210CBE6E8F0594A0F1911B07418CADB5BAB",
		"9F0605A0000000659F220109DF05083230303931323331DF060101DF070101DF028180B72A8FEF5B27F2B550398FDCC256F714BAD497FF56094B7408328CB626AA6F0E6A9DF8388EB9887BC930170BCC1213E90FC070D52C8DCD0FF9E10FAD36801FE93FC998A721705091F18BC7C98241CADC15A2B9DA7FB963142C0AB640D5D0135E77EBAE95AF1B4FEFADCF9C012366BDDA0455C1564A68810D7127676D493890BDDF040103DF03144410C6D51C2F83ADFD92528FA6E38A32DF048D0A"
		

	});

	/**
	 * Seeds each parameter store only when it is empty, so a store that already has entries is
	 * left as it is. The context is assigned after loading, which does not use it;
	 * confirmTransaction and abortProcessInner need it later.
	 */
	public EMVHandler(Context context){
		pboc = null;
		listenerOfPBOC = null;
		this.pinConfirmHandler = null;
		this.appSelHandler = null;
		this.cardInfoConfirmHandler = null;
		this.certInfoConfirmHandler = null;
		this.amountInputHandler = null;
		isFirstTimeSelect = false;
		if(!isAidExist()){
			loadAidParameter();
		}
		if(!isPublicKeyExist()){
			loadPublicKeyParameter();
		}
		this.context = context;
	}
	
	public void setPBOCListener( OnPBOCTransactionListener listener ){
		this.listenerOfPBOC = listener;
	}
	
	public boolean isAidExist() {
		return !AidParameterManager.getInstance().isEmpty();
	}
	
	public boolean isPublicKeyExist() {
		return !PublicKeyParameterManager.getInstance().isEmpty();
	}
	
	/**
	 * Parses one hex TLV string into an AidParameter, stores it, re-sorts and syncs the store.
	 * Tags read directly are required. Only 9F7B, DF19, DF20 and DF21 are optional and are checked
	 * with contains first.
	 */
	public void addAidParameter(String aidData) throws NullPointerException {
		TLVDataList tlvList = TLVDataList.fromBinary(aidData);
		AidParameter par = new AidParameter();
		par.setAID( tlvList.getTLV("9F06").getBytesValue() );
		// The DF01 value is inverted: 0x00 stores a partial-select value of 1, and any other value
		// stores 0.
		par.setPartSelect((byte)(tlvList.getTLV("DF01").getByteValue() == 0x00 ? 1:0));
		// The version comes from the first entry that getTLVs returns for either tag 9F08 or tag
		// 9F09.
		par.setAppVerNo( tlvList.getTLVs("9F08","9F09").getTLV(0).getBytesValue());
		par.setTACDefault(tlvList.getTLV("DF11").getBytesValue());
		par.setTACOnline(tlvList.getTLV("DF12").getBytesValue());
		par.setTACDenial(tlvList.getTLV("DF13").getBytesValue());
		par.setFloorLmt(tlvList.getTLV("9F1B").getBytesValue());
		par.setLmt(tlvList.getTLV("DF15").getBytesValue());
		par.setMaxPercent(tlvList.getTLV("DF16").getBytesValue());
		par.setPercent(tlvList.getTLV("DF17").getBytesValue());
		par.setDDOL(tlvList.getTLV("DF14").getBytesValue());
		par.setTmCap(tlvList.getTLV("DF18").getBytesValue()); 
		// The four optional limits are read as GBK numeric values rather than raw bytes; a missing
		// tag leaves that field of the AidParameter unset.
		if(tlvList.contains("9F7B"))
			par.setEcLimt(tlvList.getTLV("9F7B").getGBKNumberValue());
		if(tlvList.contains("DF19"))
			par.setRfFloorLmt(tlvList.getTLV("DF19").getGBKNumberValue());
		if(tlvList.contains("DF20"))
			par.setRfLimt(tlvList.getTLV("DF20").getGBKNumberValue());
		if(tlvList.contains("DF21"))
			par.setRfCVMLimt(tlvList.getTLV("DF21").getGBKNumberValue());
		AidParameterManager.getInstance().add(par);
		// Longest AIDs first
		AidParameterManager.getInstance().sort(new Comparator<AidParameter>() {

			@Override
			public int compare(AidParameter lhs, AidParameter rhs) {
				// Subtracting lhs from rhs gives descending length order: an 8-byte lhs against a
				// 7-byte rhs yields 7 - 8 = -1, so the 8-byte AID sorts first. Array lengths are
				// never negative, so the subtraction cannot overflow.
				return rhs.getAID().length - lhs.getAID().length;
			}
		});
		// Sorting and syncing happen on every add, so loadAidParameter re-sorts and syncs once per
		// built-in record.
		AidParameterManager.getInstance().sync();
	}
	
	/**
	 * A null aid clears the whole store. Otherwise the hex string is turned into bytes and used as
	 * the id to delete, followed by a sync.
	 */
	public void removeAidParameter(String aid) {
		if(aid == null){
			clearAidParameter();
			return;
		}
		AidParameterManager.getInstance().deleteById(BytesUtil.hexString2Bytes(aid));
		AidParameterManager.getInstance().sync();
	}
	
	public void clearAidParameter(){
		AidParameterManager.getInstance().deleteAll();
		AidParameterManager.getInstance().sync();
	}
		
	/**
	 * Builds a PublicKeyInfo from tags 9F06, 9F22, DF05, DF02, DF04 and DF03, all of which are
	 * read without a presence check, then stores and syncs it. Unlike AIDs, keys are not sorted.
	 */
	public void addPublicKeyParameter(String publicKeyData) throws NullPointerException{
		TLVDataList tlvList = TLVDataList.fromBinary(publicKeyData);
		PublicKeyInfo key = new PublicKeyInfo();
		key.setRid( tlvList.getTLV("9F06").getBytesValue() );
		key.setIndex( tlvList.getTLV("9F22").getByteValue() );
		// The expiry date is read as BCD, the index as a single byte, and the other fields as raw
		// bytes.
		key.setExpiredDate(tlvList.getTLV("DF05").getBCDValue());
		key.setMod(tlvList.getTLV("DF02").getBytesValue());
		key.setExp(tlvList.getTLV("DF04").getBytesValue());
		key.setHash(tlvList.getTLV("DF03").getBytesValue());
		PublicKeyParameterManager.getInstance().add(key);
		PublicKeyParameterManager.getInstance().sync();
	}
	
	/**
	 * Has three modes: a null rid clears all keys, a negative rindex removes every key under that
	 * rid, and otherwise only the key with that rid and index is removed. rindex is masked to its
	 * low byte, so for example 260 becomes index 4.
	 */
	public void removePublickKeyParameter(int rindex,String rid){
		if(rid == null){
			clearPublicKeyParameter();
			return;
		}
		if(rindex < 0){
			PublicKeyParameterManager.getInstance().deleteByAID(BytesUtil.hexString2Bytes(rid));
		} else {
			PublicKeyParameterManager.getInstance().deleteById(PublicKeyParameterManager.makeParameterId(BytesUtil.hexString2Bytes(rid), (byte)(rindex & 0xFF)));
		}
		PublicKeyParameterManager.getInstance().sync();
	}
	
	public void clearPublicKeyParameter(){
		PublicKeyParameterManager.getInstance().deleteAll();
		PublicKeyParameterManager.getInstance().sync();
	}
	
	public void setOnlineDol(List<String> onlineDols) {
	}

	public void setOfflineDol(List<String> offlineDols) {
	}

	public void setResponseDol(List<String> rspDols) {
	}
	
	/**
	 * Reads the current engine's ARQC TLV hex text and converts it to bytes, so it only has data
	 * while a transaction started by start is still held in pboc.
	 */
	public byte[] getOnlineDolData() {
		return BytesUtil.hexString2Bytes(pboc.getARQCTLV());
	}

	/**
	 * The offline and response methods both return the engine's result TLV as bytes.
	 */
	public byte[] getOfflineDolData() {
		return BytesUtil.hexString2Bytes(pboc.getResultTLV());
	}

	public byte[] getResponseDolData() {
		return BytesUtil.hexString2Bytes(pboc.getResultTLV());
	}
	
	/**
	 * Begins a new transaction on the card type taken from the intent. A running engine is first
	 * aborted and its listener gets onCancel. If that engine uses the inner quick flow, or its
	 * abort fails, the request is refused: false is returned and error 774 goes to the new
	 * listener, or 773 to the old one. Otherwise every pending handler is reset, a fresh engine is
	 * configured and started, and true is returned.
	 */
	public boolean start(Intent input,OnPBOCTransactionListener listener){

		InnerPBOCInitData data = new InnerPBOCInitData(input);
		if(pboc != null)
		{
			if(pboc.isUseInnerQPBOC()){
				listener.onError(TRANSACTION_ERROR_TYPE, 774 );
				return false;
			}
			if( !pboc.abort() ){
				listenerOfPBOC.onError(TRANSACTION_ERROR_TYPE, 773);
				return false;
			}
			listenerOfPBOC.onCancel();
		}
		this.listenerOfPBOC = listener;
		this.pinConfirmHandler = null;
		this.appSelHandler = null;
		this.cardInfoConfirmHandler = null;
		this.certInfoConfirmHandler = null;
		this.amountInputHandler = null;
		this.isFirstTimeSelect = false;
		int cardType = data.getCardType(0);
		String transactionTime = data.getTransactionTime();
		boolean isUseInsideQPboc = data.isECSupport();
		boolean isPbocFirst = data.isPBOCSupportFirst();
		// Set after the reset above so that the first selection prompt of this transaction is
		// flagged as first.
		this.isFirstTimeSelect = true;
		pboc = new PBOCTransactionImpl();
		pboc.setDebug(data.isDebug());
		// Registers this object for engine callbacks, which arrive at the @Override methods below.
		pboc.setTransactionHandler(this);
		pboc.setSupportEC(isUseInsideQPboc);
		pboc.setSupportPBOCFirst(isPbocFirst);
		// Merchant and terminal data come from this object's setters, not from the intent.
		pboc.setMerchantId( merchantId );
		pboc.setMerchantName( merchantName );
		pboc.setTerminalId( terminalId );
		pboc.setSupportSM(data.isSupportSM());
		int transType = data.getTransactionType();
		int amt = data.getAmount();
		String tradeCode = data.getProcCode();
		boolean isQPBOCing = data.isQPBOCSupport();
		pboc.setProcCode(tradeCode);
		pboc.setTransType(transType);  
		pboc.setTransAmount(amt);
		pboc.setTransactionTime(transactionTime);
		pboc.setQPBOCForceOnline(data.isQPBOCForceOnline());
		
		// Clears the extras of the intent wrapped by data once the transaction values have been
		// handed to the engine.
		Bundle bundle = data.getIntent().getExtras();
		bundle.clear();
		
		// Any card type other than RF uses the contact flow with the IC device name from the
		// intent. For RF with quick-flow support, transaction category 1 runs the background sale,
		// transaction type 12 runs the simple flow and any other type runs the query flow. Without
		// quick-flow support, the full flow runs on the RF card.
		if(cardType != CARD_TYPE_RF_CARD){
			pboc.setICDeviceName(data.getICDevice());
			pboc.start(cardType);
		} else {
			if(isQPBOCing){
				if(pboc.getTransCategory() == 1){
					pboc.startQPBOCSaleInBackground();
				} else if(transType == 12){
					pboc.startQPBOCSimple();
				} else {
					pboc.startQPBOCQuery();
				}
			} else {
				pboc.start(cardType);
			}
		}
		return true;
	}
	
	/**
	 * Stops the engine without telling the listener; returns true when no engine is active.
	 */
	public boolean abort(){
		return abortProcessInner();
	}
	
	/**
	 * Works like abort, but also sends onCancel to the current listener when one is set; the abort
	 * result is returned either way.
	 */
	public boolean cancelProcessByUser(){
		boolean ret = abortProcessInner();
		if(listenerOfPBOC != null){
			listenerOfPBOC.onCancel();
		}
		return ret;
	}
	
	/**
	 * Cancels a pending PIN request, or reports error 770 when none is pending. The handler is
	 * cleared in both cases, so each PIN request is answered at most once.
	 */
	public void cancelPin(){
		if(pinConfirmHandler != null){
			pinConfirmHandler.cancel();
		} else {
			listenerOfPBOC.onError(TRANSACTION_ERROR_TYPE, 770);
		}
		pinConfirmHandler = null;
	}
	
	/**
	 * Passes the PIN bytes to the handler stored by a cardHolderValidate callback, with the same
	 * single-use rule and 770 error as cancelPin.
	 */
	public void confirmPin(byte[] pin){
		if(pinConfirmHandler != null){
			pinConfirmHandler.confirm(pin);
		} else {
			listenerOfPBOC.onError(TRANSACTION_ERROR_TYPE, 770);
		}
		pinConfirmHandler = null;
	}
	
	/**
	 * Cancels the whole transaction as a user cancel and drops any pending PIN handler without
	 * answering it.
	 */
	public boolean pinpadAbort(){
		boolean ret = cancelProcessByUser();
		pinConfirmHandler = null;
		return ret;
	}
	
	/**
	 * Answers the pending selection prompt. A positive value is passed on unchanged, while zero or
	 * a negative value cancels the whole transaction. Error 771 is reported when no prompt is
	 * pending. The handler is cleared after use.
	 */
	public void selectApplication(int selected){
		if(appSelHandler == null){
			listenerOfPBOC.onError(TRANSACTION_ERROR_TYPE, 771);
			return;
		}
		if(selected > 0){
			appSelHandler.select(selected);
		} else {
			cancelProcessByUser();
		}
		appSelHandler = null;
	}
	
	/**
	 * Cancelling the application list ends the transaction as a user cancel.
	 */
	public void cancelSelectApplication() {
		cancelProcessByUser();
	}
	
	/**
	 * Confirms the pending card details, or reports 772 when none are pending. Unlike the PIN and
	 * selection answers, this handler is not cleared after confirm.
	 */
	public void confirmCardInfo(){
		if(cardInfoConfirmHandler == null){
			listenerOfPBOC.onError(TRANSACTION_ERROR_TYPE, 772);
			return;
		}
		cardInfoConfirmHandler.confirm();
	}
	
	/**
	 * Maps result 1 to confirm, 2 to notmatch and 3 to cancel on the pending certificate handler.
	 * Any other value cancels the transaction through cancelProcessByUser. Error 775 is reported
	 * when no certificate prompt is pending.
	 */
	public void inputCertCheckResult(int result){
		if(certInfoConfirmHandler == null){
			listenerOfPBOC.onError(TRANSACTION_ERROR_TYPE, 775);
			return;
		}
		switch(result){
		case 1:certInfoConfirmHandler.confirm();break;
		case 2:certInfoConfirmHandler.notmatch();break;
		case 3:certInfoConfirmHandler.cancel();break;
		default:cancelProcessByUser();break;
		}
	}
	
	/**
	 * Rejecting the card details ends the transaction as a user cancel.
	 */
	public void cancelCardInfo(){
		cancelProcessByUser();
	}
	
	/**
	 * Feeds the host's online reply back into the engine as a TLV hex string and fills an
	 * OutputPBOCResult built on the caller's intent. Returns false only when no engine is active,
	 * and true whatever result code the engine gives.
	 */
	public boolean finishOnline(InputPBOCOnlineData onlineData){
		OutputPBOCResult pbocResult = new OutputPBOCResult( onlineData.getIntent() );
		if(pboc == null ){
			return false;
		}
		String responseCode = onlineData.getResponseCode();
		String authCode = onlineData.getAuthCode();
		StringBuilder out = new StringBuilder();
		try {
			if(!TextUtils.isEmpty(responseCode)){
				// Response codes A1, A3 and A7 are replaced by 05 before they reach the engine.
				String[] acceptSet = new String[]{"A1","A3","A7"};
				if(Arrays.asList(acceptSet).contains(responseCode)){
					responseCode = "05";
				}
				// The tag and length prefix is fixed at 8A02, followed by the hex of the code's
				// GBK bytes, so "00" becomes 8A023030.
				out.append( "8A02" + BytesUtil.bytes2HexString(responseCode.getBytes("GBK")) );
			}
			if(!TextUtils.isEmpty(authCode)){
				// The auth code is sent under the fixed prefix 8906, so "123456" becomes
				// 8906313233343536.
				out.append("8906" + BytesUtil.bytes2HexString(authCode.getBytes("GBK")) );
			}
		} catch (UnsupportedEncodingException e1) {}
		// IC data from the host is appended unchanged after the 8A and 89 entries.
		String icData = onlineData.getICData();
		if(!TextUtils.isEmpty(icData)){
			out.append(icData);
		}
		// The first byte is 0 when the host was reached and 1 otherwise. The second byte is always
		// 0, and the StringBuilder output is discarded.
		int pbocResultCode = pboc.onlineDataProcess((byte)(onlineData.isOnline() ? 0 : 1), 
				(byte) 0,out.toString(),new StringBuilder());
		// Script results are attached whatever the result code.
		if(pboc.hasScriptResult()) {
			pbocResult.setScriptData(pboc.getUploadScriptTLV());
		}
		pbocResult.setResult(pbocResultCode);
		// Results 0, 64769, 64771, 64772 and 64773 add the TC data and both balances. 64770 adds
		// reversal data as well. Result 1 adds reversal data only when the transaction category is
		// not 3 and the host answered 00; because of the mapping above, A1, A3 and A7 never count
		// as 00.
		switch( pbocResultCode ){
		case 0:
		case 64769:
		case 64771:
		case 64772:
		case 64773:
			pbocResult.setTCData( pboc.getResultTLV() );
			pbocResult.setECBalance(pboc.getTransData("CURRENCY"), pboc.getTransData("BALANCE"));
			pbocResult.setSecondECBalance(pboc.getTransData("SEC_CURRENCY"), pboc.getTransData("SEC_BALANCE"));
			break;
		case 64770:
			pbocResult.setReversalData( pboc.getReversalTLV() );
			pbocResult.setTCData( pboc.getResultTLV() );
			pbocResult.setECBalance(pboc.getTransData("CURRENCY"), pboc.getTransData("BALANCE"));
			pbocResult.setSecondECBalance(pboc.getTransData("SEC_CURRENCY"), pboc.getTransData("SEC_BALANCE"));
			break;
		case 1:
			if(pboc.getTransCategory() != 3){
				if("00".equals(responseCode)){
					pbocResult.setReversalData( pboc.getReversalTLV() );
				}
			}
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Ends the transaction: aborts the engine and deletes the pbocData file from the app's private
	 * storage. Returns whether a file was deleted.
	 */
	public boolean confirmTransaction(){
		abortProcessInner();
		return context.deleteFile(PBOC_DATA_FILENAME);
	}
	
	/**
	 * Copies pboc into a local first, so the null check and the abort use the same engine. The
	 * field is cleared before the abort inside a lock on the context. Returns true when there was
	 * nothing to abort.
	 */
	private boolean abortProcessInner(){
		PBOCTransactionImpl tpboc = pboc;
		if(tpboc == null){
			return true;
		}
		boolean ret = false;
		synchronized(context){
			pboc = null;
			ret = tpboc.abort();
		}
		return ret;
	}

	@Override
	public void cardHolderValidateOnlinePin(PinConfirmHandler handler) {
		pinConfirmHandler = handler;
		listenerOfPBOC.onRequestInputPIN(true, 0);
	}

	@Override
	public void cardHolderValidateOfflinePin(int remainCount,PinConfirmHandler handler) {
		pinConfirmHandler = handler;
		listenerOfPBOC.onRequestInputPIN(false, remainCount);
	}
	
	@Override
	public void onPBOCTransactionFinish(int result, String message) {
		switch( result ){
		case 0:
			confirmTransaction();
			listenerOfPBOC.onSimpleTransactionFinish();
			break;
		case PBOCTransactionResult.QPBOC_ARQC:
		case PBOCTransactionResult.QPBOC_AAC:
		case PBOCTransactionResult.QPBOC_TC:
		case 65293:
			notifyQPbocResult(result,message);
			confirmTransaction();
			break;
		default:
			listenerOfPBOC.onError(TRANSACTION_ERROR_TYPE, result);
			confirmTransaction();
			break;
		}
	}
	
	/**
	 * Collects card and transaction data from the engine into an OutputQPBOCResult and passes it,
	 * with the result code, to onQPBOCTransactionFinish. The three fixed results each get a fixed
	 * text reason, and 65293 keeps the engine's message. It must run while pboc is still set.
	 */
	private void notifyQPbocResult(int result,String message){
		String pan = pboc.getTransData("PAN");
		String cardSeqNum = pboc.getTransData("CARD_SN");
		String track = pboc.getTransData("TRACK2");
		String ecBalance = pboc.getTransData("BALANCE");
		String expiredDate = pboc.getTransData("EXPIRED_DATE");
		OutputQPBOCResult qpbocResult = new OutputQPBOCResult(new Intent());
		
		switch(result){
		case PBOCTransactionResult.QPBOC_ARQC:
			qpbocResult.setReason( result, "联机" );
			// Only the online result also carries the CVM value from the engine's 9F6C data.
			qpbocResult.setCVM(pboc.getData9F6C());
			break;
		case PBOCTransactionResult.QPBOC_AAC:
			qpbocResult.setReason( result, "拒绝" );
			break;
		case PBOCTransactionResult.QPBOC_TC:
			qpbocResult.setReason( result, "批准" );
			break;
		case 65293:
			qpbocResult.setReason( result , message);
			// reported to the listener as a decline
			result = PBOCTransactionResult.QPBOC_AAC;
			break;
		}
		
		qpbocResult.setECBalance(ecBalance);
		
		qpbocResult.setDate(pboc.getTransData("DATE"));
		qpbocResult.setTime(pboc.getTransData("TIME"));
		
		// A two-character card sequence number is left-padded to three characters, so 01 becomes
		// 001. Other lengths pass through unchanged.
		if( cardSeqNum != null ) {
			qpbocResult.setCardSeqNum( cardSeqNum.length() == 2 ? ( "0" + cardSeqNum ) : cardSeqNum );
		}
		if(pan != null) {
			qpbocResult.setPAN( pan );
			qpbocResult.setMaskedPAN(StringUtils.mask(pan, "xxxxxx*xxxx"));
		}
		if(track != null) {
			qpbocResult.setTrack( track );
		}
		if(expiredDate != null)
			qpbocResult.setExpiredDate(expiredDate);
		// ARQC_DATA is used when present; otherwise the engine's ARQC TLV is the fallback.
		String icData = pboc.getTransData("ARQC_DATA");
		if(icData == null)
			icData = pboc.getARQCTLV();
		// For an online result, a 9F34 entry of three zero bytes is added to the IC data. This
		// check uses result after the 65293 remap, which only ever becomes the decline code.
		if(PBOCTransactionResult.QPBOC_ARQC == result){
			TLVDataList tlvList = TLVDataList.fromBinary(icData);
			tlvList.addTLV(TLVData.fromData("9F34", new byte[3]));
			icData = tlvList.toString();
		}
		qpbocResult.setICData(icData);
		// TC data is attached only to an approved result.
		if(PBOCTransactionResult.QPBOC_TC == result) {
			qpbocResult.setTCData( pboc.getResultTLV() );
		}
		listenerOfPBOC.onQPBOCTransactionFinish(result,qpbocResult);
	}

	@Override
	public void onSelectApplication(List<CandidateAppInfo> items,
			ApplicationSelectionHandler handler) {
		String[] appNames = getAppNameList(items);
		this.appSelHandler = handler;
		ArrayList<String> appList = new ArrayList<>();
		appList.addAll(Arrays.asList(appNames));
		listenerOfPBOC.onSelectApplication(appList, isFirstTimeSelect);
		isFirstTimeSelect = false;
	}

	@Override
	public void confirmCertInfo(String certType, String certNo,CertInfoConfirmHandler handler) {
		certInfoConfirmHandler = handler;
		listenerOfPBOC.onConfirmCertInfo(certType, certNo);
	}

	@Override
	public void confirmCardInfo(String pan, String cardHolder,String expiredDate, CardInfoConfirmHandler handler) {
		cardInfoConfirmHandler = handler;
		String track = pboc.getTransData("TRACK2");
		String serviceCode = getServiceCode(track);
		OutputCardInfoData cardInfo = new OutputCardInfoData(new Intent());
		cardInfo.setPAN(pan);
		cardInfo.setMaskedPAN(StringUtils.mask(pan, "xxxxxx*xxxx"));
		cardInfo.setExpiredDate(expiredDate);
		cardInfo.setServiceCode(serviceCode);
		cardInfo.setCardSN(cardHolder != null && cardHolder.length() == 2 ? "0" + cardHolder : cardHolder );
		cardInfo.setTrack(track);
		// The hex form replaces each '=' with 'D', so 1234=5678 becomes 1234D5678.
		cardInfo.setTrackHexString(track.replace('=', 'D'));
		if(12 == pboc.getTransType()) {
			cardInfo.setICData(pboc.getARQCTLV());
		}
		listenerOfPBOC.onConfirmCardInfo(cardInfo);
	}
	
	// The service code follows the separator and the 4-digit expiry date
	private String getServiceCode(String track){
		// For track 1234=2512201, '=' is at index 4, so seed is 9 and the service code is 201.
		// With no '=', indexOf gives -1 and seed is 4.
		int seed = track.indexOf('=') + 5;
		// Returns null when fewer than three characters follow the separator and the four expiry
		// digits.
		if(seed + 3 > track.length()){
			return null;
		}
		return track.substring(seed, seed + 3);
	}

	@Override
	public void onActionAnalysisResult(int result, String onlineData) {
		// Uses a local copy so this callback keeps working with the same engine even if the field
		// is cleared meanwhile.
		PBOCTransactionImpl pboc = this.pboc;
		OutputPBOCAAData aaData = new OutputPBOCAAData(new Intent());
		// Without a listener, the engine is aborted and the field cleared, and nothing is
		// reported.
		if(listenerOfPBOC == null){
			Log.e(TAG, "listenerOfPBOC is null!!!tell me why!!!");
			pboc.abort();
			abortProcessInner();
			return;
		}
		OutputPBOCResult pbocResult = new OutputPBOCResult();
		pbocResult.setResult(result);
		switch( result ){
		case 0:
			pbocResult.setECBalance(pboc.getTransData("CURRENCY"), pboc.getTransData("BALANCE"));
			pbocResult.setSecondECBalance(pboc.getTransData("SEC_CURRENCY"), pboc.getTransData("SEC_BALANCE"));
			pbocResult.setTCData(pboc.getResultTLV());
			pbocResult.setResult(0);
			listenerOfPBOC.onAAApproval(pbocResult);
			break;
		case 1:
			listenerOfPBOC.onAARefuse( pbocResult );
			break;
		case 2:
			String cardSnData = pboc.getTransData("CARD_SN");
			String cardSeqNum = cardSnData != null && cardSnData.length() == 2 ? 
					"0" + cardSnData : cardSnData;
			TLVDataList tlvList = TLVDataList.fromBinary(pboc.getReversalTLV());
			// Only the 95, 9F1E and 9F10 entries of the reversal data are kept for the online
			// request.
			tlvList.retainAll(new String[]{"95","9F1E","9F10"});
			aaData.setCardSeqNum(cardSeqNum);
			aaData.setMaskedPAN(StringUtils.mask(pboc.getTransData("PAN"), "xxxxxx*xxxx"));
			aaData.setICData(onlineData);
			aaData.setReversalData( tlvList.toString() );
			listenerOfPBOC.onAARequestOnline(aaData);
			// the transaction stays open until the online result arrives
			return;
		default:
			listenerOfPBOC.onError(TRANSACTION_ERROR_TYPE, result );
			break;
		}
		confirmTransaction();
	}

	@Override
	public void requireAmount(AmountInputHandler handler) {
		amountInputHandler = handler;
		listenerOfPBOC.onRequestAmount();
	}
	
	/**
	 * Picks a name for each candidate in this order: the APN when it is non-empty, its first byte
	 * is not zero and the issuer code table flag is 1; otherwise the app label under the same
	 * non-empty, nonzero-first-byte rule; otherwise the AID as hex. Names are decoded as GBK, and
	 * an unsupported charset leaves that entry null. Positions follow the candidate list, so a
	 * selection index refers to the same candidate.
	 */
	private String[] getAppNameList(List<CandidateAppInfo> aidList){
		String[] appNames = new String[aidList.size()];
		for(int idx = 0; idx < aidList.size(); idx++){
			CandidateAppInfo appInfo = aidList.get(idx);
			try {
				if(appInfo.getAPN().length > 0 &&
						appInfo.getAPN()[0] != 0x00 &&
						appInfo.getIssCTIndexFlag() == 1){
					appNames[idx] = new String(appInfo.getAPN(), "GBK");
				} else if(appInfo.getAppLabel().length > 0 &&
						appInfo.getAppLabel()[0] != 0X00){
					appNames[idx] = new String(appInfo.getAppLabel(), "GBK");
				} else {
					appNames[idx] = BytesUtil.bytes2HexString(appInfo.getAID());
				}
			} catch (UnsupportedEncodingException e) {}
		}
		return appNames;
	}
	
	/**
	 * Clears the store, then adds each built-in record. Because addAidParameter re-sorts after
	 * every add, the final order is by AID length, not list order.
	 */
	private void loadAidParameter(){
		clearAidParameter();
		Iterator<String> it = sAidList.iterator();
		while(it.hasNext()){
			addAidParameter(it.next());
		}
	}
	
	/**
	 * Clears the key store, then adds and syncs each built-in key record in turn.
	 */
	private void loadPublicKeyParameter(){
		clearPublicKeyParameter();
		Iterator<String> it = sRidList.iterator();
		while(it.hasNext()){
			addPublicKeyParameter(it.next());
		}
	}

	@Override
	public void showDialog(String cardNo, String expireDate, String[] amount,
			int reason, int scope, DialogInterface dlg) {
	}

	/**
	 * Updates the engine's amount, or reports 775 when no engine is active. Then it finishes and
	 * clears any pending amount handler, even when there is no engine.
	 */
	public void setAmount(int amount){
		if(pboc != null){
			pboc.setTransAmount(amount);
		} else {
			listenerOfPBOC.onError(TRANSACTION_ERROR_TYPE, 775);
		}
		if(amountInputHandler != null){
			amountInputHandler.finish();
			amountInputHandler = null;
		}
	}

	@Override
	public void onReadECBalance(OutputECBalance ecBalance) {
		listenerOfPBOC.onComfirmECBalance(ecBalance);
		confirmTransaction();
		listenerOfPBOC.onSimpleTransactionFinish();
	}
	
	/**
	 * These setters only store values; start copies them into the next engine it creates.
	 */
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	/**
	 * Reads offline records from the card through an ECRecordReader, without creating a PBOC
	 * engine, and forwards its callbacks to the given listener. Only appSelHandler and
	 * listenerOfPBOC are shared with this object, so selectApplication can answer the reader's
	 * prompt; pboc is not touched by this read.
	 */
	public void readICPaymentInfo(Intent in,OnPBOCTransactionListener listener){
		InnerPBOCInitData data = new InnerPBOCInitData(in);
		appSelHandler = null;
		listenerOfPBOC = listener;
		new ECRecordReader(){
			@Override
			public void onSelectApplication(List<String> appNameList,ApplicationSelectionHandler handler) {
				EMVHandler.this.appSelHandler = handler;
				listener.onSelectApplication((ArrayList<String>)appNameList,true);
			}
			@Override
			protected void onServiceCrash() {
				listener.onError(TRANSACTION_ERROR_TYPE, 143);
			}
			@Override
			protected void onPrepared() {
				OutputOfflineRecord offlineRecord = new OutputOfflineRecord();
				int count = getRecordNum();
				offlineRecord.setRecordSize(count);
				for(int idx = 0; idx < count; idx++){
					TLVDataList why = getRecord(idx);
					if(why != null){
						offlineRecord.addRecord(idx, why.toString());
					}
				}
				listener.onReadOfflineRecord(offlineRecord);
				listener.onSimpleTransactionFinish();
			}
			@Override
			protected void onNoRecord() {
				// Reports error 65282 when the card holds no records.
				listener.onError(TRANSACTION_ERROR_TYPE, 65282);
			}
			@Override
			protected void onNoApplication() {
				// With no usable application, the listener receives an empty list flagged as the
				// first prompt.
				listener.onSelectApplication(new ArrayList<String>(), true);
			}
			@Override
			protected void onError(int result) {
				listener.onError(TRANSACTION_ERROR_TYPE, result);
			}
		}.start(data.getCardType(0));
	}

	/**
	 * Forwards the tag list to the active engine, so it only works between start and the point
	 * where the transaction is closed.
	 */
	public String getAppTLVList(String[] tags){
		return pboc.getAppTLVList(tags);
	}


}
