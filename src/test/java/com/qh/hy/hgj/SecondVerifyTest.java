package com.qh.hy.hgj;

import android.app.Activity;
import android.widget.TextView;

import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.ui.secondVerify.MerchantLimitAct;
import com.qh.hy.hgj.ui.secondVerify.SecondVerifyDisplayAct;
import com.qh.hy.server.ServerState.Merchant;
import com.qh.hy.server.VerifyPaths.Verify;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** Merchant verification (home tile 商户): status screen, identity, settlement card, store, certificates, limits. */
public class SecondVerifyTest extends AppTest {

    /** A merchant that has verified nothing yet, logged in as its admin. */
    static Merchant newcomer() {
        Merchant m = LoginTest.newMerchant();
        m.isAuthCert = "N";
        m.isUpCard = "N";
        m.isSettled = "N";
        m.settledStage = "FS";
        LoginTest.logInToMain(m);
        return m;
    }

    static Verify verify(Merchant m) {
        return server.verify.of(m.custId);
    }

    static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) {
        DoubleClickedUtils.clearViewOnClickedTimes();
        a.findViewById(id).performClick();
    }

    @Test
    public void statusScreenShowsTheServersRecordsAsTheyChange() {
        Merchant m = newcomer();
        ActivityController<SecondVerifyDisplayAct> c = Robolectric.buildActivity(SecondVerifyDisplayAct.class).setup();
        SecondVerifyDisplayAct status = c.get();
        waitFor("the onboarding state", () -> "未提交".equals(shown(status, R.id.tv_merchant_status)));
        assertEquals(m.busrId.substring(0, 3) + "****" + m.busrId.substring(m.busrId.length() - 4), shown(status, R.id.tv_business_id));
        assertEquals("未认证", shown(status, R.id.tv_identity_status));
        assertEquals("未认证", shown(status, R.id.tv_bank_card_status));

        // photos in review, certificates all sent and in review
        Verify v = verify(m);
        v.photoStat = "P";
        v.settled = "33333333333".toCharArray();
        v.reviewStat = "I";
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
        assertEquals("审核中", shown(status, R.id.tv_merchant_status));

        v.settled = "01000000000".toCharArray();
        c.pause().resume();
        waitFor("the returned certificates", () -> "认证失败".equals(shown(status, R.id.tv_merchant_status)));
        v.reviewStat = "S";
        c.pause().resume();
        waitFor("the passed review", () -> "已认证".equals(shown(status, R.id.tv_merchant_status)));
    }

    @Test
    public void limitsLinkShowsTheMerchantsLimits() {
        Merchant m = newcomer();
        verify(m).posDay = "300000";
        SecondVerifyDisplayAct status = start(SecondVerifyDisplayAct.class);
        tap(status, R.id.tv_mer_limit);
        Activity limits = follow(status);
        assertEquals(MerchantLimitAct.class, limits.getClass());
        waitFor("the limits", () -> "300000元".equals(shown(limits, R.id.tv_pos_day_limit)));
        assertEquals("50000元", shown(limits, R.id.tv_dc_one_limit));
        assertEquals("200000元", shown(limits, R.id.tv_dc_day_limit));
        assertEquals("20000元", shown(limits, R.id.tv_fc_one_limit));
        assertEquals("100000元", shown(limits, R.id.tv_fc_day_limit));
        assertEquals("50000元", shown(limits, R.id.tv_pos_one_limit));
    }
}
