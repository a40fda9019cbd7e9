/*
 * Holds the server endpoint paths and the static helpers that send requests to them through the
 * OkUtils singleton. getUrl joins paths beginning with /mtp or /mps to Config.MTP_BASEURL or
 * Config.MPSBASEURL, and every other path to Config.CTPBASEURL; several helpers join a fixed base
 * themselves. Each helper turns a RequestParam into a body with requestPost, requestPostNoDate or
 * requestPost(files). It hands that body on with either a BaseEvent subclass or a raw okhttp
 * Callback, choosing the OkUtils variant that carries a session where needed. When an event
 * arrives, showError converts it into a NetResult for the caller or reports the error to the user.
 */
package com.qh.hy.hgj.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseEvent;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.event.NetLoginEvent;
import com.qh.hy.hgj.event.QueryCashListEvent;
import com.qh.hy.hgj.event.QueryInfoEvent;
import com.qh.hy.hgj.event.QueryNoticeEvent;
import com.qh.hy.hgj.event.QueryOrderListEvent;
import com.qh.hy.hgj.event.QueryStatisticsEvent;
import com.qh.hy.hgj.event.QueryVersionEvent;
import com.qh.hy.hgj.event.RegistEvent;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.lib.utils.DialogUtils;

import java.io.File;
import java.util.Map;

import okhttp3.Callback;

import org.json.JSONObject;

public class NetUtils {

    /**
     * Starts with /mtp, so getUrl sends it to the MTP base URL.
     */
    public static final String NET_CHANGE_PHONE ="/mtp/cloud/changePhoneNumber.do";
    /**
     * Has no /mtp or /mps prefix; getVersion joins it to the CTP base directly.
     */
    private static final String NET_QueryInfo="/cloud/queryPersonMsg.do";


    /**
     * These three are complete web addresses rather than paths, so they must not go through
     * getUrl, which would prepend the CTP base to anything not starting with /mtp or /mps.
     */
    public static final String NET_SUPPORT_BANK_LIST = "https://merchant.example/msoft/static/notices/BankList.htm"; // 支持银行列表
    public static final String URL_PROTOCOL = "https://merchant.example/msoft/static/notices/hzg_mini/hzg_agreement.htm"; // 用户注册协议
    public static final String URL_VIP = "https://merchant.example/msoft/static/notices/member.htm";               // 会员详情及续费

    /**
     * Both names hold the same path, so either one reaches the same endpoint; queryVersion uses
     * this one.
     */
    public static final String NET_QUERYAPPVERSION = "/mtp/cloud/queryAppVersion.do";//查询信息是否有更新
    public static final String NET_QueryAppVersion = "/mtp/cloud/queryAppVersion.do";//更新包

    /**
     * The /mtp and /ctp auth-code paths differ in prefix, so getUrl sends them to different base
     * URLs.
     */
    public static final String URL_MTP_AUTHCODE_MESSAGE = "/mtp/cloud/getAuthCode.do";// 获得确认码
    public static final String URL_AUTHCODE_MESSAGE = "/ctp/register/getAuthCode.do";               // 获取并发送验证码
    public static final String URL_VALIDATE = "/ctp/register/registValidate.do";                           // 简单密码验证
    public static final String URL_ADD_QMDEV = "/ctp/mer/addTermBindInfo";                           // 添加签购器

    /**
     * getUrl routes on the leading segment alone and never inspects a .do suffix, so these /ctp
     * paths resolve against the CTP base like the others.
     */
    public static final String URL_DOWN_FUNC_AUTH = "/ctp/market/downFuncAuth";    // 营销服务功能下载
    public static final String URL_SIMPLE_REGIST = "/ctp/register/simpleReg";                              // 简单注册请求
    public static final String URL_MER_LIMIT = "/ctp/mer/queryWbMerInfoByPK";                              // 查询商户终端限制
    public static final String URL_LOGIN = "/ctp/login/login.do";                                          // 登录
    public static final String URL_LOGOUT = "/ctp/login/logout.do";                                     // 注销（登出）
    public static final String URL_OPRQ = "/ctp/order/oprq";                                               // 拉去操作员列表
    public static final String URL_CTP_QUERY_ODINFOTOTAL = "/ctp/order/orderInfoTotal";                    // 查询订单信息总览
    public static final String URL_CTP_QUERY_TRANSLIST = "/ctp/order/odiq";                                //查询流水列表
    public static final String URL_CTP_QUERY_MERSTORE_INFO = "/ctp/reg/queryMerStoreInfo";                // 查询报备信息
    public static final String URL_CTP_UPDATE_MERSTORE_INFO = "/ctp/reg/updateMerStoreInfo";        // 更新报备信息
    public static final String URL_ORDER_PAY = "/ctp/order/ooap";// 下单
    public static final String URL_ONLINE_ORDER_SUBMIT = "/ctp/order/onos";      // 订单提交至服务器
    public static final String URL_OPERATEOR_SIGN = "/ctp/mer/mosi";    // 操作员签名
    public static final String URL_CTP_QUERY_MERJINJIAN_INFO = "/ctp/mer/queryMerJinJianInfoWS";    // 查询商户进件信息
    public static final String URL_CTP_UPDATE_MERJINJIAN_INFO = "/ctp/mer/updateMerJinJianInfoWS";    // 更新商户进件信息

    public static final String NET_CTP_URL_UPDATE_PWD = "/ctp/mer/updatePwd";                                  // 修改密码（重置密码）
    public static final String NET_FORGET_PWD_RESSET_PWD = "/ctp/register/resetMerPwd";
    public static final String URL_CTP_QUERY_JINJIAN_PHOTOS = "/ctp/reg/queryMerPhoto";                // 获取进件商户照片
    public static final String URL_QUER_QMLIST = "/ctp/mer/queryOperTermBind";                             // 查询操作员绑定列表
    public static final String URL_UPDATE_IDENTITY_INFO = "/ctp/mer/updateUsrInfoWS";                            // 更新身份信息
    public static final String URL_AUTH_MACHINE_ADD = "/ctp/register/mer/addWbDevInfo";                 // 无盘机器录入
    public static final String URL_AUTH_MACHINE_AUTHOR = "/ctp/register/mer/addWbTermInfo";           // 无盘机器授权
    public static final String URL_AUTH_MACHINE_QUERY = "/ctp/register/mer/queryWbDevInfo";           // 查询未授权机器
    /**
     * Paths with the /mps prefix are the only ones getUrl joins to Config.MPSBASEURL.
     */
    public static final String NET_COLLECT_REVENUE_BOOKS  ="/mps/cloud/collectRevenueAcctLog.do";      //查询商户商铺分类记录（饼状图）
    public static final String NET_INPUT_REVENUE  ="/mps/cloud/inputRevenueAcctLog.do";                // 记账和取消记账
    public static final String NET_QUERY_REVENUE_BOOKS  ="/mps/cloud/queryRevenueAcctLog.do";         // 查询分类记录
    public static final String NET_QUERY_MODE_BY_ITEM = "/mps/cloud/queryModeByItem.do";              //查询模式
    public static final String URL_SHOW_RECV_CODE = "/mps/regist/registCode";                             //手机号注册
    public static final String NET_CTP_SEND_DEBIT_CARD_INFO  ="/ctp/reg/addCardInfo";                 // 添加借记卡信息（选择银行）
    public static final String NET_CTP_UPDATE_DEBIT_CARD_INFO ="/ctp/reg/updateCardInfo";                // 更新借记卡信息（选择银行）
    public static final String NET_CTP_SUBMIT_CERTIFICATE_PHOTO  ="/ctp/reg/settlePhotoReg";          // 提交结算照片（身份证、营业执照、门头照片 照片）
    public static final String NET_CTP_SUBMIT_MERJINJIAN_INFO  ="/ctp/reg/settleInfoReg";           // 提交积键信息
    public static final String URL_QUERY_DEBIT_CARD_AUTO_BINDING  ="/ctp/mer/queryAutoLiqBindingWS";   // 借记卡自动清偿查询
    public static final String NET_DEBIT_CARD_BIND_AUTO_LIQUIDATION  ="/ctp/mer/autoLiqBindingWS";    // 借记卡自动清偿
    public static final String URL_GET_BANK_INFO  ="/ctp/register/getBranchBank.do";                   // 根据省市查询银行支行信息

    /**
     * The key-related paths below all start with /mtp and so resolve against the MTP base.
     */
    public static final String NET_WORK_KEY ="/mtp/signin.do";  			//工作密钥申请指令
    public static final String NET_GETMAINKEY  ="/mtp/keyload.do";			//主密钥申请指令
    public static final String NET_GETMAINKEY_CONFIRM ="/mtp/keyloadnotify.do";//主密钥申请确认
    public static final String NET_MTP_IMAGE_PHOTO_INFO="/mtp/cloud/photoCollect.do";
    public static final String NET_POSSEQUENCE ="/mtp/cloud/getPRStepForWb.do";
    public static final String NET_MTP_SEND_CHANGE_CARD_INFO ="/mtp/cloud/changeCardInfo.do";
    public static final String NET_ZD_Bind  ="/mtp/termbind.do";            //终端绑定
    public static final String NET_PCOLLECT_TRANS_QUERY  ="/mtp/cloud/collectTrans.do";             //流水统计查询（按年度、月度、日期）
    public static final String NET_QUERY_TRANS ="/mtp/cloud/queryTrans.do";              //流水查询
    public static final String NET_QUERY_SIGN ="/mtp/cloud/getElecSign.do";              //提交签名查询
    public static final  String NET_VERIFY_IDENTITY = "/mtp/cloud/verifyIdentity.do"; // 校验身份
    public static final String NET_QUERY_FILCODE = "/mtp/cloud/getThreeFactors.do";//查询三个资料码
    public static final String NET_QUERY_ALL_MERINFO_BY_PHONE = "/ctp/register/getMerInfoByMp";
    public static final String URL_REGIST_MERMCCCODE = "/ctp/register/getMerMccCode";
    /**
     * Target of the unified business requests: postMtpUnitUrlWithFiles, postMtpUnitUrlWithSession
     * and queryNotice all join it to the MTP base.
     */
    public static final String NET_BUSSI_UNIFIED_URL ="/mtp/cloud/doBusi.do";

    /**
     * Used by uploadSign, which posts it with files through the session-carrying callback path.
     */
    public static final String URL_SIGNSENDT =  "/mtp/cloud/elecSignSend.do";                  // 商户合同文件提交(合同+身份证)
    public static final String URL_QUERY_SignSend = "/mtp/cloud/getSignSend.do";                     // 查询商户合同+身份证提交状态

    /**
     * Although the path contains a cloud segment, the leading /ctp makes getUrl route it to the
     * CTP base.
     */
    public static final String URL_ADD_MORE_POS_TERM =  "/ctp/register/cloud/addMorePosTerm.do";                // Pos 补充服务（添加瓢机）

    /**
     * queryTraddingList and queryCashList join these two to the MTP base themselves instead of
     * calling getUrl; only the cash list is sent with a session.
     */
    public static final String URL_QUERY_ORDER_LIST = "/mtp/cloud/queryCodePay.do";                              // 查询订单列表（钱包订单列表）
    public static final String URL_QUERY_CASH_LIST = "/mtp/cloud/queryCashLog.do";                              // 查询提现列表（钱包提现列表）

    /**
     * <p>描述：</p>
     * 本例为调用示例，具体需单独修改
     */
    public static void sample(String p1, String p2) {
        //1、根据需要生成格式参数
        RequestParam param = RequestParam.build();
        // Parameters are collected in a RequestParam and turned into a body by requestPost, and
        // the post call is given a null event.
        param.put("p1", p1);
        param.put("p2", p2);

        //2、调用请求框架的方法
        OkUtils.instance().post("http://url",param.requestPost(),null);
    }

    /**
     * Returns the NetResult only for a delivered reply whose state is not 1. In every error case
     * it gives feedback to the user and returns null, so callers must null-check before reading
     * content.
     */
    public static NetResult showError(Context context,BaseEvent event){
        // 处理网络错误
        if (event.getStatus().equals(BaseEvent.EVENT_STATUS.EVENT_ERROR)) {
            // For transport errors the message is read as a String. An empty one shows the generic
            // service-error text; otherwise the failure text is prefixed to it and the message is
            // also logged.
            if (TextUtils.isEmpty((String) event.getMsg())) {
                ToastUtil.show(context.getString(R.string.network_connect_service_error));
            } else {
                ToastUtil.show(context.getString(R.string.network_connect_failure) + (String)event.getMsg());
                Log.e("NetResult", (String)event.getMsg());
            }
            return null;
        }

        //处理返回数据错误
        NetResult result = (NetResult)event.getMsg();
        // State 1 is what decodeResponse leaves for empty replies, unparseable JSON and any code
        // other than "000".
        if (result.getState() == 1){
            // These two error codes send the user back to the login screen after showing the
            // server's message; every other failure only gets a dialog.
            if ("80010002".equals(result.getErr_code()) || "80010003".equals(result.getErr_code())){
                 ToastUtil.show(result.getErr_msg());
                // The login screen is started by action name, and the intent is restricted to this
                // app's package so only this app resolves it.
                Intent intent = new Intent("com.qh.hy.user.ui.login.ActLogin");
                intent.setPackage(context.getPackageName());
                // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK drops the
                // existing task so Back cannot return to the page that failed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }else{
                // This branch casts the context to Activity, so callers reaching it must pass an
                // Activity. An empty server message falls back to a fixed network-error text.
                DialogUtils.showCustomTip((Activity)context,
                        TextUtils.isEmpty(result.getErr_msg())?"访问网络异常！":result.getErr_msg());
            }
            return null;
        }
        return result;
    }

    public static void getVersion(int code){
        // Posts an empty parameter set to the CTP base plus NET_QueryInfo, with the outcome
        // delivered as a QueryInfoEvent.
        RequestParam param=RequestParam.build();
        OkUtils.instance().post(Config.CTPBASEURL+NET_QueryInfo,param.requestPost(),new QueryInfoEvent());
    }

    public static void login(RequestParam params){
        // Uses the CTP base directly rather than getUrl, and the reply arrives as a NetLoginEvent.
        OkUtils.instance().postSample(Config.CTPBASEURL + URL_LOGIN, params.requestPost(), new NetLoginEvent());
    }

    public static void test(RequestParam params){
        // Same login endpoint and event as login, but sent through postByRetry with 3 as the retry
        // argument.
        OkUtils.instance().postByRetry(Config.CTPBASEURL + URL_LOGIN, params.requestPost(), new NetLoginEvent(),3);
    }

    public static void regist(RequestParam params){
        // Registration goes to the CTP base, and the reply is delivered as a RegistEvent.
        OkUtils.instance().postSample(Config.CTPBASEURL + URL_SIMPLE_REGIST, params.requestPost(), new RegistEvent());
    }

    /**
     *  统一post请求方法
     * @param param 请求的参数
     * @param serverName 接口路径
     * @param event  请求回调事件的Event，绝大情况下使用new BaseEvent()即可
     */
    public static void startBaseurlRequest(RequestParam param, String serverName, BaseEvent event){
        // Routing is by prefix: for example, "/mtp/cloud/queryTrans.do" becomes Config.MTP_BASEURL
        // followed by that path.
        String url = getUrl(serverName);
        OkUtils.instance().postSample(url,param.requestPost(), event);
    }
    /**
     *  统一post请求方法
     * @param param 请求的参数
     * @param serverName 接口路径
     * @param event  请求回调事件的Event，绝大情况下使用new BaseEvent()即可
     */
    public static void startBaseurlRequestNoDate(RequestParam param, String serverName, BaseEvent event){
        String url = getUrl(serverName);
        // Only the body builder differs from startBaseurlRequest: requestPostNoDate is used
        // instead of requestPost.
        OkUtils.instance().postSample(url,param.requestPostNoDate(), event);
    }

    /**
     * 不处理请求数据的返回，方法使用场景不大，慎用！！！
     * @param param 请求的参数
     * @param serverName 接口路径
     * @param event 请求回调事件的Event，绝大情况下使用new BaseEvent()即可
     */
    public static void requestDataNoDeal(RequestParam param, String serverName, BaseEvent event){
        String url = getUrl(serverName);
        // Differs from requestData only in calling OkUtils.postNotDeal instead of postSample.
        OkUtils.instance().postNotDeal(url,param.requestPost(), event);
    }
    /**
     * 不处理请求数据的返回，方法使用场景不大，慎用！！！
     * @param param 请求的参数
     * @param serverName 接口路径
     * @param callback 请求回调
     */
    public static void requestDataWithCallback(RequestParam param, String serverName, Callback callback){
        String url = getUrl(serverName);
        // The caller's okhttp Callback receives the outcome instead of a BaseEvent, so showError
        // is not part of this path.
        OkUtils.instance().postWithNoEvent(url,param.requestPost(), callback);
    }
    /**
     * 不处理请求数据的返回，方法使用场景不大，慎用！！！
     * @param param 请求的参数
     * @param serverName 接口路径
     * @param callback 请求回调
     */
    public static void requestDataWithCallbackSession(RequestParam param, String serverName, Callback callback){
        String url = getUrl(serverName);
        // Callback counterpart of startRequestWithSession, sent through postNoEventWithSession.
        OkUtils.instance().postNoEventWithSession(url,param.requestPost(), callback);
    }
    /**
     *  统一post请求方法，请求需要带cookie，请注意维护cookie
     * @param param 请求的参数
     * @param serverName 接口路径
     * @param event  请求回调事件的Event，绝大情况下使用new BaseEvent()即可
     */
    public static void startRequestWithSession(RequestParam param, String serverName, BaseEvent event){
        String url = getUrl(serverName);
        // Same routing as startBaseurlRequest, but posted through postSampleWithSession.
        OkUtils.instance().postSampleWithSession(url,param.requestPost(), event);
    }



    /**
     * 发送文件，文件是map格式
     * @param param 请求的参数
     * @param files 请求的参文件
     * @param serverName 接口路径
     * @param event  请求回调事件的Event，绝大情况下使用new BaseEvent()即可
     */
    public static void sendData(RequestParam param, Map<String,File> files, String serverName, BaseEvent event){
        String url = getUrl(serverName);
        // The file map is passed to requestPost, which builds one body from both the parameters
        // and the files.
        OkUtils.instance().postSample(url,param.requestPost(files), event);
    }

    /**
     * 发送文件，文件是map格式  请注意维护cookie
     * @param param 请求的参数
     * @param files 请求的参文件
     * @param serverName 接口路径
     * @param event  请求回调事件的Event，绝大情况下使用new BaseEvent()即可
     */
    public static void  sendDataWithSession(RequestParam param, Map<String,File> files, String serverName, BaseEvent event){
        String url = getUrl(serverName);
        // Session-carrying counterpart of sendData, with the same routing and body building.
        OkUtils.instance().postSampleWithSession(url,param.requestPost(files), event);
    }

    /**
     * 判断请求链接是mtp、mps还是ctp中的一个，并拼接完整的服务器url
     * @param serverName 接口路径
     */
    private static String getUrl(String serverName){
        // Matching is a plain prefix test. For example, "/mps/cloud/queryModeByItem.do" goes to
        // MPSBASEURL, and anything not starting with /mtp or /mps, including a full URL, is joined
        // to CTPBASEURL. serverName must be non-null.
        String baseUrl = Config.CTPBASEURL;
        if(serverName.startsWith("/mtp")){
            baseUrl = Config.MTP_BASEURL + serverName;
        }else if (serverName.startsWith("/mps")){
            baseUrl =  Config.MPSBASEURL + serverName;
        }else{
            baseUrl =  Config.CTPBASEURL + serverName;
        }
        return baseUrl;
    }

    /**
     * 供开始开发时，做测试使用
     * @param param 请求的参数
     * @param files 请求的参文件
     * @param serverName 接口路径
     * @param event  请求回调事件的Event，绝大情况下使用new BaseEvent()即可
     */
    public static void testRequest(RequestParam param, Map<String,File> files, String serverName, BaseEvent event){
        // Bypasses getUrl and Config: the path is joined to a fixed development base, and the
        // request goes out with a session.
        String url= "http://192.168.32.86:7070";
        String baseUrl = url + serverName;
        OkUtils.instance().postSampleWithSession(baseUrl,param.requestPost(files), event);
    }

    /**
     * 供开始开发时，做测试使用
     * @param param 请求的参数
     * @param serverName 接口路径
     * @param event  请求回调事件的Event，绝大情况下使用new BaseEvent()即可
     */
    public static void testRequest(RequestParam param, String serverName, BaseEvent event){
        // Same fixed base as the file variant, but with no files and no session.
        String url= "http://192.168.32.86:7070";
        String baseUrl = url + serverName;
        OkUtils.instance().postSample(baseUrl,param.requestPost(), event);
    }

    /**
     * 简单的post请求
     * @param param 请求参数
     * @param serverName 接口路径
     * @param event 请求回调事件的Event，绝大情况下使用new BaseEvent()即可
     */
    public static void requestData(RequestParam param, String serverName, BaseEvent event){
        String url = getUrl(serverName);
        // Behaves exactly like startBaseurlRequest: getUrl routing, requestPost body, no session.
        OkUtils.instance().postSample(url,param.requestPost(), event);
    }

    /**
     * 请求需要带cookie的post请求，请注意维护cookie
     * @param param 请求参数
     * @param serverName 接口路径
     * @param event 请求回调事件的Event，绝大情况下使用new BaseEvent()即可
     */
    public static void requestDataWithSession(RequestParam param, String serverName, BaseEvent event){
        String url = getUrl(serverName);
        // Behaves exactly like startRequestWithSession.
        OkUtils.instance().postSampleWithSession(url,param.requestPost(), event);
    }


    /**
     * 向统一业务接口发送带文件的POST请求
     */
    public static void postMtpUnitUrlWithFiles(RequestParam requestParams, Map<String, File>  uploadFiles, BaseEvent event){
        // Always targets the unified business path on the MTP base, so no server name is taken; it
        // is posted without a session.
        OkUtils.instance().postSample(Config.MTP_BASEURL + NET_BUSSI_UNIFIED_URL,requestParams.requestPost(uploadFiles), event);
    }

    /**
     * 发送文件请求 请注意维护cookie
     * @param url 接口路径
     * @param requestParams 请求参数
     * @param uploadFiles 请求的文件列表
     * @param event 请求回调事件的Event，绝大情况下使用new BaseEvent()即可
     */
    public static void postFilesWithSession(String url, RequestParam requestParams, Map<String, File>  uploadFiles, BaseEvent event){
        // url here is a path routed by getUrl, not a full address.
        String baseUrl = getUrl(url);
        OkUtils.instance().postSampleWithSession(baseUrl,requestParams.requestPost(uploadFiles), event);
    }


    public static  void postMtpUnitUrlWithSession(Map<String, String> map, String serviceName, BaseEvent event){
        // Builds the unified request envelope: the customer id from UserHelper, the service name
        // as BUSITYPE, the caller's map under BUSIREQUEST, and a fixed VER value.
        RequestParam requestParams = RequestParam.build();
        requestParams.put("CUSTID", UserHelper.getCustId());
        requestParams.put("BUSITYPE", serviceName); //业务类型
        // The string map is wrapped in a JSONObject before being stored under BUSIREQUEST.
        JSONObject params = new JSONObject(map);
        requestParams.put("BUSIREQUEST", params);
        requestParams.put("VER", "66");

        // Posted with a session, unlike postMtpUnitUrlWithFiles, which targets the same path.
        OkUtils.instance().postSampleWithSession(Config.MTP_BASEURL+NET_BUSSI_UNIFIED_URL,requestParams.requestPost(), event);
    }

    /**
     * 获取流水列表
     */
    public static void queryTraddingList(RequestParam params){
        // Joined to the MTP base without getUrl, and the outcome comes back as a
        // QueryOrderListEvent.
        OkUtils.instance().postSample(Config.MTP_BASEURL + URL_QUERY_ORDER_LIST, params.requestPost(), new QueryOrderListEvent());
    }

    /**
     * 统计查询
     */
    public static void queryStatisticsData(RequestParam params){
        // Statistics replies are delivered as a QueryStatisticsEvent, with no session.
        OkUtils.instance().postSample(Config.MTP_BASEURL + NET_PCOLLECT_TRANS_QUERY, params.requestPost(), new QueryStatisticsEvent());
    }

    /**
     * 查询提现记录
     */
    public static void queryCashList(RequestParam params){
        // Among the fixed query helpers in this class, only this one is posted with a session.
        OkUtils.instance().postSampleWithSession(Config.MTP_BASEURL + URL_QUERY_CASH_LIST, params.requestPost(), new QueryCashListEvent());
    }

    /**
     * 自动登录
     * @param params
     * @param callback
     */
    public static void autoLogin(RequestParam params, Callback callback){
        // Same endpoint as login, but the outcome goes to the caller's Callback rather than a
        // NetLoginEvent.
        OkUtils.instance().postWithNoEvent(Config.CTPBASEURL + URL_LOGIN, params.requestPost(), callback);
    }

    /**
     * 自动登出
     * @param params
     * @param callback
     */
    public static void autoLogout(RequestParam params, Callback callback){
        // Logout uses the same callback path against the CTP base.
        OkUtils.instance().postWithNoEvent(Config.CTPBASEURL + URL_LOGOUT, params.requestPost(), callback);
    }

    /**
     * 签约上传  请注意维护cookie
     * @param params
     * @param files
     * @param callback
     */
    public static void uploadSign(RequestParam params, Map<String,File> files, Callback callback){
        // Parameters and files are posted to the contract endpoint with a session, and the result
        // is reported through the Callback.
        OkUtils.instance().postNoEventWithSession(Config.MTP_BASEURL + URL_SIGNSENDT, params.requestPost(files), callback);
    }

    /**
     * 下载图片
     * @param path
     * @param fileUrl
     * @param cb
     */
    public static void downLoadImage(final String path, final String fileUrl, String name, ReqProgressCallBack cb){
        // Delegates to OkUtils.downLoadFile: path, fileUrl and name are passed through unchanged,
        // and progress goes to cb.
        OkUtils.instance().downLoadFile(path, fileUrl, name, cb);
    }

    /**
     * 下载app
     * @param path
     * @param fileUrl
     * @param cb
     */
    public static void downLoadAPK(final String path, final String fileUrl, String name, ReqProgressCallBack cb){
        // Uses downLoadByHttps instead of downLoadFile, with otherwise the same arguments as
        // downLoadImage.
        OkUtils.instance().downLoadByHttps(path, fileUrl, name, cb);
    }

    /**
     * 查询通知信息
     */
    public static void queryNotice(RequestParam params){
        // Posted to the unified business path without a session. The caller builds the whole
        // parameter set, whereas postMtpUnitUrlWithSession assembles the envelope itself.
        OkUtils.instance().postSample(Config.MTP_BASEURL + NET_BUSSI_UNIFIED_URL, params.requestPost(), new QueryNoticeEvent());
    }

    /**
     * 查询版本信息
     */
    public static void queryVersion(RequestParam params){
        // Uses NET_QUERYAPPVERSION on the MTP base, and the reply arrives as a QueryVersionEvent.
        OkUtils.instance().postSample(Config.MTP_BASEURL + NET_QUERYAPPVERSION, params.requestPost(), new QueryVersionEvent());
    }
}
