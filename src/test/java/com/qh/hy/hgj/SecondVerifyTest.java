/*
 * Drives the merchant-verification screens under Robolectric against the test server that AppTest
 * exposes as server. Each test builds a merchant with newcomer or identified, edits its
 * server-side Verify record or Shop directly, then starts screens, taps and types, and checks both
 * the labels shown and what the server record holds afterwards. A tap that opens another screen is
 * caught by next(), which builds that activity from the captured intent and keeps its controller.
 * photograph() uses that controller to pause, stop, restart and resume the screen around
 * HostCamera.takePhoto. tap() idles the main looper and clears the app's double-click record
 * first, so taps made in quick succession all register.
 */
package com.qh.hy.hgj;

import android.app.Activity;
import android.widget.TextView;

import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.regist.SelectProviceCityActivity;
import com.qh.hy.hgj.ui.secondVerify.ActMerchantVerifyProcess;
import com.qh.hy.hgj.ui.secondVerify.ActSelectMerMccCodeForJinjian;
import com.qh.hy.hgj.ui.secondVerify.ActWebView;
import com.qh.hy.hgj.ui.secondVerify.BankListActivity;
import com.qh.hy.hgj.ui.secondVerify.BindDebitCardInfoAct;
import com.qh.hy.hgj.ui.secondVerify.InputIdentityInfoAct;
import com.qh.hy.hgj.ui.secondVerify.SubmitDebitCardPhotoAct;
import com.qh.hy.hgj.ui.secondVerify.MerchantLimitAct;
import com.qh.hy.hgj.ui.secondVerify.SecondVerifyDisplayAct;
import com.qh.hy.hgj.ui.secondVerify.ShopInfoDisplayActivity;
import com.qh.hy.hgj.ui.secondVerify.SubmitCeritificatesPhotoNomalAct;
import com.qh.hy.hgj.ui.secondVerify.SubmitIdentityCardPhotoAct;
import com.qh.hy.lib.utils.CityUtils;
import com.qh.hy.server.RegisterPaths;
import com.qh.hy.server.ServerState.Merchant;
import com.qh.hy.server.VerifyPaths.Verify;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Merchant verification (home tile 商户): status screen, identity, settlement card, store, certificates, limits. */
public class SecondVerifyTest extends AppTest {

    /** The city database that the city screens read, copied as the app's first start does once the user consents. */
    @Before
    public void cityDatabase() {
        // Runs before every test because the province and city picks in several tests read this
        // database.
        CityUtils.initCityDb(RuntimeEnvironment.getApplication());
    }

    /** A merchant that has verified nothing yet, logged in as its admin. */
    static Merchant newcomer() {
        // An empty card id makes newcomer(String) record no uploaded card and an empty card
        // sequence.
        return newcomer("");
    }

    /**
     * The flags are set on the fresh merchant before logInToMain, so the login already sees an
     * unverified merchant. The card id alone decides the card fields: "" gives isUpCard "N" and
     * cardSeqId "", while "6222021234567890128" gives isUpCard "Y", that cardId and cardSeqId
     * "900".
     */
    static Merchant newcomer(String cardId) {
        Merchant m = LoginTest.newMerchant();
        m.isAuthCert = "N";
        m.isUpCard = cardId.isEmpty() ? "N" : "Y";
        m.cardId = cardId;
        m.cardSeqId = cardId.isEmpty() ? "" : "900";
        m.isSettled = "N";
        m.settledStage = "FS";
        LoginTest.logInToMain(m);
        return m;
    }

    /** A newcomer whose identity (its admin's) is in review. */
    static Merchant identified() {
        return identified("");
    }

    /**
     * Copies the admin operator's name and certificate id into the Verify record and sets
     * photoStat "P". The status screen shows that state as 审核中, which cardForm and the certificate
     * test wait for.
     */
    static Merchant identified(String cardId) {
        Merchant m = newcomer(cardId);
        Verify v = verify(m);
        v.staffName = m.operator("admin").name;
        v.certId = m.operator("admin").certId;
        v.photoStat = "P";
        return m;
    }

    /** Status screen → 结算卡: the card form, once the identity's state is known. */
    static ActivityController<BindDebitCardInfoAct> cardForm() {
        // Waiting for 审核中 ensures the status screen has loaded the identity state before the card
        // row is tapped, so this helper expects a merchant from identified(). The controller is
        // returned so a caller can pause and resume the form after returning from a picker screen.
        SecondVerifyDisplayAct status = start(SecondVerifyDisplayAct.class);
        waitFor("the identity state", () -> "审核中".equals(shown(status, R.id.tv_identity_status)));
        tap(status, R.id.ll_bank_card_status);
        return next(status, BindDebitCardInfoAct.class);
    }

    /** Whether the certificates screen shows this page (its fragment's tag). */
    static boolean page(SubmitCeritificatesPhotoNomalAct host, String tag) {
        // A missing tag gives null and so false, and a fragment that is added but not resumed also
        // counts as not showing.
        androidx.fragment.app.Fragment f = host.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isResumed();
    }

    static Verify verify(Merchant m) {
        // Tests change fields on this returned object to alter what the app receives the next time
        // it loads the record.
        return server.verify.of(m.custId);
    }

    static String shown(Activity a, int id) {
        // The id must name a TextView or a subclass of it, or the cast throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText goes straight to the view without key events, though TextWatchers attached to it
     * still run.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Builds the activity that this one started, keeping its controller (for the camera's round trip). */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // A one-element array lets the lambda keep the intent it polled, since a lambda can't
        // assign a local variable.
        android.content.Intent[] i = new android.content.Intent[1];
        // getNextStartedActivity removes the intent it returns from the shadow's list, so the
        // assignment inside the condition is the only place that intent can be kept.
        waitFor("the next screen", () -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails at once if the tap started a different screen from the one the caller expects.
        assertEquals(cls.getName(), i[0].getComponent().getClassName());
        // Building from the captured intent hands its extras to the new activity, and setup()
        // takes it through create, start and resume.
        return Robolectric.buildActivity(cls, i[0]).setup();
    }

    /** Taps a photo and lets the camera take the picture, the screen going away and coming back meanwhile. */
    static void photograph(ActivityController<?> c, int id) throws Exception {
        // The tap starts the camera request. Pausing and stopping mirrors the screen going to the
        // background while HostCamera delivers the photo to c.get(), and restart then resume
        // brings it back in device order. Tests call HostCamera.showCode with a "photo …" value
        // beforehand.
        tap(c.get(), id);
        c.pause().stop();
        HostCamera.takePhoto(c.get());
        c.restart().resume();
    }

    /** Taps like a user: after the app's double-tap guards (its own and ButterKnife's) are off again. */
    static void tap(Activity a, int id) {
        // Idling first runs main-thread work still pending from an earlier step, and clearing the
        // recorded click times lets the app's guard treat this click as a first tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DoubleClickedUtils.clearViewOnClickedTimes();
        a.findViewById(id).performClick();
    }

    /**
     * Builds the screen through a controller rather than start(), so the same instance can be
     * paused and resumed after each server change to make it load again; each waitFor polls until
     * the labels match.
     */
    @Test
    public void statusScreenShowsTheServersRecordsAsTheyChange() {
        Merchant m = newcomer();
        ActivityController<SecondVerifyDisplayAct> c = Robolectric.buildActivity(SecondVerifyDisplayAct.class).setup();
        SecondVerifyDisplayAct status = c.get();
        waitFor("the onboarding state", () -> "未提交".equals(shown(status, R.id.tv_merchant_status)));
        // Masks all but the first three and last four characters with four asterisks; for example,
        // a business id "123456789012" would appear as "123****9012".
        assertEquals(m.busrId.substring(0, 3) + "****" + m.busrId.substring(m.busrId.length() - 4), shown(status, R.id.tv_business_id));
        assertEquals("未认证", shown(status, R.id.tv_identity_status));
        assertEquals("未认证", shown(status, R.id.tv_bank_card_status));

        // photos in review, certificates all sent and in review
        Verify v = verify(m);
        v.photoStat = "P";
        v.settled = "33333333333".toCharArray();
        v.reviewStat = "I";
        // No save step is needed: the test edits the record object the server holds, and the pause
        // and resume make the screen load it again.
        c.pause().resume();
        waitFor("the identity review", () -> "审核中".equals(shown(status, R.id.tv_identity_status))
                && "审核中".equals(shown(status, R.id.tv_merchant_status)));

        // identity passed; certificates passed but the category returned
        v.photoStat = "S";
        v.settled = "00000000001".toCharArray();
        v.reviewStat = "R";
        c.pause().resume();
        waitFor("the review results", () -> "已认证".equals(shown(status, R.id.tv_identity_status))
                && "请修改类目".equals(shown(status, R.id.tv_merchant_info)));
        // Even with reviewStat "R", the merchant label stays 审核中; the return shows up as 请修改类目 in
        // the info field instead.
        assertEquals("审核中", shown(status, R.id.tv_merchant_status));

        // Moving the '1' to the second place turns the merchant label to 认证失败 while reviewStat is
        // still "R".
        v.settled = "01000000000".toCharArray();
        c.pause().resume();
        waitFor("the returned certificates", () -> "认证失败".equals(shown(status, R.id.tv_merchant_status)));
        // With settled still "01000000000", a reviewStat of "S" alone makes the label read 已认证.
        v.reviewStat = "S";
        c.pause().resume();
        waitFor("the passed review", () -> "已认证".equals(shown(status, R.id.tv_merchant_status)));
    }

    @Test
    public void limitsLinkShowsTheMerchantsLimits() {
        Merchant m = newcomer();
        // Only posDay is set on the server; the other five limits asserted below are the values
        // the screen shows when none are set here.
        verify(m).posDay = "300000";
        SecondVerifyDisplayAct status = start(SecondVerifyDisplayAct.class);
        tap(status, R.id.tv_mer_limit);
        Activity limits = follow(status);
        assertEquals(MerchantLimitAct.class, limits.getClass());
        // Waiting on the one field that was set means the other labels are checked only after the
        // limits have loaded.
        waitFor("the limits", () -> "300000元".equals(shown(limits, R.id.tv_pos_day_limit)));
        assertEquals("50000元", shown(limits, R.id.tv_dc_one_limit));
        assertEquals("200000元", shown(limits, R.id.tv_dc_day_limit));
        assertEquals("20000元", shown(limits, R.id.tv_fc_one_limit));
        assertEquals("100000元", shown(limits, R.id.tv_fc_day_limit));
        assertEquals("50000元", shown(limits, R.id.tv_pos_one_limit));
    }

    @Test
    public void identityIsEnteredAndItsPhotosGoToReview() throws Exception {
        Merchant m = newcomer();
        HostCamera.showCode("photo 3366cc");
        SecondVerifyDisplayAct status = start(SecondVerifyDisplayAct.class);
        // The app stores "N" as the identity status, so tapping the row opens the entry form; the
        // returned-identity test, with photoStat "R", lands straight on the photo screen instead.
        waitFor("the identity state", () -> "N".equals(UserHelper.getINDENTIFYSTATUS()));
        tap(status, R.id.ll_identity_status);
        InputIdentityInfoAct input = next(status, InputIdentityInfoAct.class).get();
        type(input, R.id.et_staff_name, "李四");
        type(input, R.id.et_identity_number, "11010519491231002x");
        tap(input, R.id.btn_next);

        // When the photo screen opens, the name is already on the server, and the id number is
        // stored upper-cased: "11010519491231002x" becomes "11010519491231002X".
        ActivityController<SubmitIdentityCardPhotoAct> c = next(input, SubmitIdentityCardPhotoAct.class);
        assertEquals("李四", verify(m).staffName);
        assertEquals("11010519491231002X", m.operator("admin").certId);
        photograph(c, R.id.iv_id_front);
        photograph(c, R.id.iv_id_back);
        tap(c.get(), R.id.ll_sumbit_card_photo);
        // Submitting without the hand-held photo prompts 请拍摄, and photoStat stays empty.
        waitFor("the missing photo", () -> dialogText().contains("请拍摄"));
        assertEquals("", verify(m).photoStat);
        dialog().dismiss();
        photograph(c, R.id.iv_hold_id_card);
        tap(c.get(), R.id.ll_sumbit_card_photo);
        waitFor("the upload", () -> dialogText().contains("身份证照片上传成功"));
        assertEquals("P", verify(m).photoStat);
        byte[] front = verify(m).photos.get("CERTPICPROS");
        // The front photo on the server matches the local 784.jpg byte for byte; that file is
        // deleted once the success dialog is confirmed.
        assertArrayEquals(front, java.nio.file.Files.readAllBytes(new File(Config.ImagePath, "784.jpg").toPath()));
        assertTrue(verify(m).photos.containsKey("CERTPICCONS") && verify(m).photos.containsKey("PERPHOTO"));
        tapInDialog("确定");
        assertTrue(c.get().isFinishing());
        assertFalse(new File(Config.ImagePath, "784.jpg").exists());

        // A freshly started status screen loads again and now reports the identity in review.
        SecondVerifyDisplayAct again = start(SecondVerifyDisplayAct.class);
        waitFor("the identity in review", () -> "审核中".equals(shown(again, R.id.tv_identity_status)));
    }

    @Test
    public void settlementCardIsAddedWithItsPhotoAndBoundForSettlement() throws Exception {
        Merchant m = identified();
        // The admin's phone is the key for reading the SMS code back from the server state.
        String phone = m.operator("admin").phone;
        HostCamera.showCode("photo cc9933");
        ActivityController<BindDebitCardInfoAct> fc = cardForm();
        BindDebitCardInfoAct form = fc.get();
        assertEquals("王店长", shown(form, R.id.tv_card_owner));
        tap(form, R.id.iv_bank_list);
        // The bank-list icon opens a web view, and the shadow's last loaded URL shows which page
        // it opened.
        ActWebView web = (ActWebView) follow(form);
        assertEquals("https://bank-notices.example/msoft/static/notices/BankList.htm",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.load_wv)).getLastLoadedUrl());
        type(form, R.id.et_card_number, "6222021234567890128");
        tap(form, R.id.tv_open_bank_address);
        SelectProviceCityActivity city = (SelectProviceCityActivity) follow(form);
        RegisterTest.pick(city.findViewById(R.id.lv_select), "浙江省");
        RegisterTest.pick(city.findViewById(R.id.lv_select), "杭州市");
        tapInDialog("确定");
        tap(form, R.id.btn_sendsms);
        // The toast only confirms the request; the code itself is read from the server by phone
        // and purpose "ADDCC", where changing a card uses "UPDATECC".
        waitFor("the SMS code", () -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        type(form, R.id.et_confirmNum, server.state().authCode(phone, "ADDCC"));
        fc.pause().resume();   // back from the city list
        assertEquals("浙江省杭州市", shown(form, R.id.tv_open_bank_address));
        tap(form, R.id.btn_next);

        ActivityController<SubmitDebitCardPhotoAct> c = next(form, SubmitDebitCardPhotoAct.class);
        photograph(c, R.id.iv_bank_card_front);
        tap(c.get(), R.id.ll_submit_bank_card_front);
        // After binding, the merchant holds the new card id, the city pick is stored as cardAreaId
        // "330100", and liqInfo1 equals the card sequence id.
        waitFor("the binding", () -> dialogText().contains("结算卡添加成功"));
        assertEquals("6222021234567890128", m.cardId);
        assertEquals("330100", verify(m).cardAreaId);
        assertEquals(m.cardSeqId, m.liqInfo1);
        assertTrue(verify(m).photos.containsKey("CLICCERTPHOTO1"));
        tapInDialog("确定");
        assertTrue(c.get().isFinishing());

        SecondVerifyDisplayAct status = start(SecondVerifyDisplayAct.class);
        // Only the last four digits appear: a card ending in 0128 shows 尾号0128.
        assertEquals("尾号0128", shown(status, R.id.tv_bank_card_status));
    }

    @Test
    public void cardNumberFailingItsCheckIsAskedAboutAndClearedOnCancel() {
        identified();
        BindDebitCardInfoAct form = cardForm().get();
        TextView card = form.findViewById(R.id.et_card_number);
        // Focus goes to the card field and then moves to the code field; the confirmation dialog
        // is expected once focus leaves.
        card.requestFocus();
        // Differs only in its last digit from the number the other tests accept.
        type(form, R.id.et_card_number, "6222021234567890125");
        form.findViewById(R.id.et_confirmNum).requestFocus();
        assertTrue(dialogText(), dialogText().contains("请确认输入的结算卡号是否正确"));
        tapInDialog("取消");
        // Cancel empties the field and leaves the error text 不是有效的银行卡号 on it.
        assertEquals("", card.getText().toString());
        assertEquals("不是有效的银行卡号", String.valueOf(card.getError()));
    }

    @Test
    public void storeInfoIsShownAndOnlyWhatChangedIsSaved() {
        Merchant m = newcomer();
        // The shop is edited on the server before the screen starts, so the display screen loads
        // these values.
        RegisterPaths.Shop shop = server.verify.shop(m.custId);
        shop.address = "人民路1号";
        shop.provId = "330000";
        shop.areaId = "330100";
        shop.mccCode = "5812";
        SecondVerifyDisplayAct status = start(SecondVerifyDisplayAct.class);
        tap(status, R.id.ll_merchant_info);
        ActivityController<ShopInfoDisplayActivity> c = next(status, ShopInfoDisplayActivity.class);
        ShopInfoDisplayActivity info = c.get();
        // Waiting on the city label, built from provId and areaId, makes sure the store info has
        // arrived before the other fields are checked.
        waitFor("the store info", () -> "浙江省杭州市".equals(shown(info, R.id.tv_shop_city)));
        // The stored category code "5812" shows as 正餐.
        assertEquals("正餐", shown(info, R.id.tv_choose_mermcc));
        assertEquals("人民路1号", shown(info, R.id.tv_detail_address));
        assertEquals(m.shortName, shown(info, R.id.tv_shop_short_name));

        tap(info, R.id.iv_rightButton);
        // An 11-character short name, one over the limit.
        type(info, R.id.et_shop_short_name, "王记家常菜馆连锁总店分");
        tap(info, R.id.btn_next);
        // The rejection reason is on the dialog's second line.
        assertEquals("商户简称不能超过10个字", dialogText().trim().split("\n")[1]);
        dialog().dismiss();
        type(info, R.id.et_shop_short_name, "王记菜馆");
        tap(info, R.id.tv_shop_city);
        SelectProviceCityActivity city = (SelectProviceCityActivity) follow(info);
        RegisterTest.pick(city.findViewById(R.id.lv_select), "广东省");
        RegisterTest.pick(city.findViewById(R.id.lv_select), "深圳市");
        tapInDialog("确定");
        c.pause().resume();
        m.usrName = "别处改过的名字";   // changed elsewhere meanwhile: the unchanged name isn't sent back
        tap(info, R.id.btn_next);
        waitFor("the saved store info", () -> dialogText().contains("商户信息修改成功"));
        // Only the edited fields are sent: the short name, and the Shenzhen pick as areaId
        // "440300" with provId "440000". The name changed meanwhile and the address are left as
        // the server has them.
        assertEquals("王记菜馆", m.shortName);
        assertEquals("440300", shop.areaId);
        assertEquals("440000", shop.provId);
        assertEquals("别处改过的名字", m.usrName);
        assertEquals("人民路1号", shop.address);
        tapInDialog("确定");
        assertTrue(info.isFinishing());
    }

    @Test
    public void certificatesAreStartedPhotographedNumberedAndTheCategoryChecked() throws Exception {
        // Both the identity in review and a bound card are set up, so the merchant row leads to
        // the certificate process screen.
        Merchant m = identified("6222021234567890128");
        RegisterPaths.Shop shop = server.verify.shop(m.custId);
        shop.mccCode = "5812";
        HostCamera.showCode("photo 66aa44");
        SecondVerifyDisplayAct status = start(SecondVerifyDisplayAct.class);
        waitFor("the states", () -> "审核中".equals(shown(status, R.id.tv_identity_status))
                && "未提交".equals(shown(status, R.id.tv_merchant_status)));
        tap(status, R.id.ll_merchant_status);
        ActMerchantVerifyProcess process = next(status, ActMerchantVerifyProcess.class).get();
        // Lets pending work of the process screen run before its start button is tapped.
        idleFor(1);
        tap(process, R.id.btn_start);
        ActivityController<SubmitCeritificatesPhotoNomalAct> c = next(process, SubmitCeritificatesPhotoNomalAct.class);
        // Starting writes "22222222223" into settled on the server before any photo is taken.
        assertEquals("22222222223", new String(verify(m).settled));
        SubmitCeritificatesPhotoNomalAct host = c.get();
        // Also waiting for no dialog means the page has finished loading its state before photos
        // are taken.
        waitFor("the shop door page and its state", () -> page(host, "shopDoor") && dialog() == null);

        // shop door: outside and inside
        photograph(c, R.id.fl_first_photo);
        photograph(c, R.id.fl_second_photo);
        tap(host, R.id.tv_submit);
        waitFor("the rental page and its state", () -> page(host, "rentalAgreenment") && dialog() == null);
        assertTrue(verify(m).photos.containsKey("PLACEOUTPHOTO") && verify(m).photos.containsKey("PLACEINNERPHOTO"));
        // rental agreement: first page and signatures
        photograph(c, R.id.iv_first_photo);
        photograph(c, R.id.iv_second_photo);
        tap(host, R.id.tv_next);
        waitFor("the licence page", () -> page(host, "businessLicence"));
        assertTrue(verify(m).photos.containsKey("MERDEALPHOTO1") && verify(m).photos.containsKey("MERDEALPHOTO2"));
        // After the door and rental pages, settled has gone from "22222222223" to "22222233333";
        // after the licence its first ten places read "3223223333".
        assertEquals("22222233333", new String(verify(m).settled));

        // licence, three in one: its number, then its photo (once)
        waitFor("the three-in-one question", () -> dialogText().contains("是否三证合一"));
        // 是 chooses the three-in-one licence, so only the first number field and first photo are
        // used.
        tapInDialog("是");
        type(host, R.id.et_first_photo_id, "91330100MA2XXXXX1A");
        photograph(c, R.id.iv_first_photo);
        tap(host, R.id.tv_submit_photo);
        waitFor("the category check", () -> dialogText().contains("经营类目确认"));
        assertEquals("91330100MA2XXXXX1A", verify(m).licenceNo);
        assertEquals("3223223333", new String(verify(m).settled, 0, 10));
        // Sending the licence sets reviewStat "I", and the category check dialog names the current
        // category, 正餐.
        assertEquals("I", verify(m).reviewStat);
        assertTrue(dialogText(), dialogText().contains("正餐"));

        // the category: a two-level pick, chosen again, then three levels
        tapInDialog("前去修改");
        ActSelectMerMccCodeForJinjian mcc = next(host, ActSelectMerMccCodeForJinjian.class).get();
        RegisterTest.pick(mcc.findViewById(R.id.lv_select), "餐饮");
        RegisterTest.pick(mcc.findViewById(R.id.lv_select), "饮品店");
        // A two-level pick is shown as "餐饮>饮品店" for confirmation, and 重新选择 lets the picker run
        // again.
        waitFor("the two-level choice", () -> dialogText().contains("餐饮>饮品店"));
        tapInDialog("重新选择");
        RegisterTest.pick(mcc.findViewById(R.id.lv_select), "中式餐饮");
        RegisterTest.pick(mcc.findViewById(R.id.lv_select), "快餐");
        waitFor("the three-level choice", () -> dialogText().contains("餐饮>中式餐饮>快餐"));
        tapInDialog("确定");
        waitFor("the saved category", () -> dialogText().contains("经营类目修改成功"));
        // Confirming the three-level pick saves category code "5814" on the shop.
        assertEquals("5814", shop.mccCode);
        tapInDialog("确定");
        // After the final confirmation, the picker returns to the status screen.
        assertEquals(SecondVerifyDisplayAct.class.getName(), shadowOf(mcc).getNextStartedActivity().getComponent().getClassName());

        // the photos sent come back from the server when this phone lacks them
        File licence = new File(Config.ImagePath, m.custId + "789.jpg");
        assertTrue(licence.delete());
        SubmitCeritificatesPhotoNomalAct again = Robolectric.buildActivity(SubmitCeritificatesPhotoNomalAct.class).setup().get();
        waitFor("the licence page", () -> page(again, "businessLicence"));
        waitFor("the licence photo", licence::exists);
        assertArrayEquals(verify(m).photos.get("BUSIREG"), java.nio.file.Files.readAllBytes(licence.toPath()));
    }

    @Test
    public void bankListShowsTheBranchesOfTheCardsBankInTheChosenCity() {
        newcomer("6222021234567890128");
        // Province and city go into the preferences that MainScreenTest.sp() returns, which the
        // bank list uses together with the card set by newcomer.
        MainScreenTest.sp().put("debitCard_proviceId", "330000");
        MainScreenTest.sp().put("debitCard_cityId", "330100");
        BankListActivity banks = start(BankListActivity.class);
        android.widget.ListView list = banks.findViewById(R.id.lv_bank);
        waitFor("the branches", () -> list.getAdapter().getCount() == 2);
        assertEquals("工商银行杭州市营业部", list.getAdapter().getItem(0));
        assertEquals("工商银行杭州市杭州分行", list.getAdapter().getItem(1));
        // Choosing the second branch and confirming stores its id "1023301001" under debitBankId.
        shadowOf(list).performItemClick(1);
        tapInDialog("确定");
        assertEquals("1023301001", MainScreenTest.sp().get("debitBankId", ""));
    }

    @Test
    public void settlementCardIsChangedAfterTheIdNumberAndItsPhotoFollows() throws Exception {
        Merchant m = identified("6222021234567890128");
        HostCamera.showCode("photo 993366");
        ActivityController<BindDebitCardInfoAct> fc = cardForm();
        BindDebitCardInfoAct form = fc.get();
        // Since a card is already bound, the form shows the identity-number row, and the change
        // uses SMS purpose "UPDATECC".
        assertEquals(android.view.View.VISIBLE, form.findViewById(R.id.ll_identity).getVisibility());
        type(form, R.id.et_card_number, "6228480402564890018");
        // The number entered is the admin's certificate id that identified() copied into the
        // record.
        type(form, R.id.et_identity_number, m.operator("admin").certId);
        tap(form, R.id.tv_open_bank_address);
        SelectProviceCityActivity city = (SelectProviceCityActivity) follow(form);
        RegisterTest.pick(city.findViewById(R.id.lv_select), "四川省");
        RegisterTest.pick(city.findViewById(R.id.lv_select), "成都市");
        tapInDialog("确定");
        fc.pause().resume();
        tap(form, R.id.btn_sendsms);
        // Polls the server for the code instead of waiting on a toast.
        waitFor("the SMS code", () -> server.state().authCode(m.operator("admin").phone, "UPDATECC") != null);
        type(form, R.id.et_confirmNum, server.state().authCode(m.operator("admin").phone, "UPDATECC"));
        tap(form, R.id.btn_next);

        ActivityController<SubmitDebitCardPhotoAct> c = next(form, SubmitDebitCardPhotoAct.class);
        photograph(c, R.id.iv_bank_card_front);
        tap(c.get(), R.id.ll_submit_bank_card_front);
        waitFor("the binding", () -> dialogText().contains("结算卡修改成功"));
        assertEquals("6228480402564890018", m.cardId);
        assertEquals("510100", verify(m).cardAreaId);
        assertEquals(m.cardSeqId, m.liqInfo1);
        assertTrue(verify(m).photos.containsKey("CLICCERTPHOTO1"));
        // The new card id is also stored locally through UserHelper.
        assertEquals("6228480402564890018", UserHelper.getDebitCardId());
    }

    @Test
    public void returnedIdentityAsksOnlyForThePhotosThatTheReviewNamed() throws Exception {
        Merchant m = identified();
        verify(m).photoStat = "R";
        // With this photoStat and mask, the screen hides the front and hand-held rows, so only the
        // back photo is taken.
        verify(m).imageBm = "01000";
        HostCamera.showCode("photo 222222");
        SecondVerifyDisplayAct status = start(SecondVerifyDisplayAct.class);
        waitFor("the returned identity", () -> "认证失败".equals(shown(status, R.id.tv_identity_status)));
        tap(status, R.id.ll_identity_status);
        ActivityController<SubmitIdentityCardPhotoAct> c = next(status, SubmitIdentityCardPhotoAct.class);
        assertEquals(android.view.View.GONE, c.get().findViewById(R.id.ll_front).getVisibility());
        assertEquals(android.view.View.GONE, c.get().findViewById(R.id.ll_hold).getVisibility());
        photograph(c, R.id.iv_id_back);
        tap(c.get(), R.id.ll_sumbit_card_photo);
        waitFor("the update", () -> dialogText().contains("身份证照片更新成功"));
        // The state returns to "P", the message reads 更新成功 instead of 上传成功, and only the back
        // photo is on the server.
        assertEquals("P", verify(m).photoStat);
        assertTrue(verify(m).photos.containsKey("CERTPICCONS"));
        assertFalse(verify(m).photos.containsKey("CERTPICPROS"));
    }

    @Test
    public void threeCertificatesAreEachSentOnceAndNothingIsLeftOnceTheyPassed() throws Exception {
        Merchant m = identified("6222021234567890128");
        verify(m).settled = "22222200003".toCharArray();   // shop door and rental agreement passed
        server.verify.shop(m.custId).mccCode = "5812";
        verify(m).reviewStat = "I";
        HostCamera.showCode("photo licence");
        ActMerchantVerifyProcess process = start(ActMerchantVerifyProcess.class);
        // The button reads 查看认证详情 once the process screen has found the existing record.
        waitFor("the existing record", () -> "查看认证详情".equals(shown(process, R.id.btn_start)));
        tap(process, R.id.btn_start);
        ActivityController<SubmitCeritificatesPhotoNomalAct> c = next(process, SubmitCeritificatesPhotoNomalAct.class);
        SubmitCeritificatesPhotoNomalAct host = c.get();
        // The passed pages are skipped, so the screen opens on the licence page and asks about
        // three-in-one.
        waitFor("the three-in-one question", () -> page(host, "businessLicence") && dialogText().contains("是否三证合一"));
        // 不是 means three separate certificates, each with its own number and photo.
        tapInDialog("不是");
        type(host, R.id.et_first_photo_id, "330100000012345");
        type(host, R.id.et_second_photo_id, "MA2B3C4D5");
        type(host, R.id.et_third_photo_id, "330100MA2B3C4D5");
        photograph(c, R.id.iv_first_photo);
        photograph(c, R.id.iv_second_photo);
        photograph(c, R.id.iv_third_photo);
        tap(host, R.id.tv_submit_photo);
        waitFor("the category check", () -> dialogText().contains("经营类目确认"));
        // Sending turns the first six places of settled from "222222" into "333333", leaving
        // "33333300003".
        assertEquals("33333300003", new String(verify(m).settled));
        assertEquals("MA2B3C4D5", verify(m).orgNo);
        assertEquals("330100MA2B3C4D5", verify(m).regCode);
        assertTrue(verify(m).photos.keySet().containsAll(java.util.List.of("BUSIREG", "INSTU", "TAXREG")));
        // 不需要 keeps the current category, after which the page shows the verifying state.
        tapInDialog("不需要");
        waitFor("the refreshed status", () -> host.getString(R.string.jinjian_verify_status_verifying).equals(shown(host, R.id.tv_business_verify_status)));

        // the licence passes its review: nothing on the page is left to send
        java.util.Arrays.fill(verify(m).settled, 0, 6, '0');
        // Pausing and resuming makes the page load the changed record.
        c.pause().resume();
        waitFor("the passed licence", () -> host.getString(R.string.jinjian_verify_status_success).equals(shown(host, R.id.tv_business_verify_status)));

        tap(host, R.id.tv_submit_photo);
        // A second submit only shows a toast, and settled stays "00000000003", so nothing was
        // sent.
        assertEquals("已提交完营业执照照片！", String.valueOf(ShadowToast.getTextOfLatestToast()));
        waitFor("the page's refresh", () -> dialog() == null);
        assertEquals("00000000003", new String(verify(m).settled));

        // a passed three-in-one licence: the organisation-code and tax entries, never sent, don't make it go again
        verify(m).settled = "02202200003".toCharArray();
        c.pause().resume();
        // The first label switches to the three-in-one wording once the record is loaded.
        waitFor("the three-in-one page", () -> host.getString(R.string.business_licence_label_3as1).equals(shown(host, R.id.tv_first_info_label)));
        tap(host, R.id.tv_submit_photo);
        // The toast shows the page is treated as having nothing left to send.
        assertEquals("当前页不需要提交！", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
