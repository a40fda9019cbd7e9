/*
 * Shows the current customer's messages in a list. init wires the adapter to mList and sends a
 * QUERYUSRMSGLOG request, and onEventMainThread handles the NewsEvent reply on the main thread. A
 * success reply is stored in the NEWS_RESULT table, and on every path the list is then reloaded
 * from that table, filtered by CUSTID and sorted by MSGDATE descending. So the displayed rows come
 * from the local store, which also covers failed or empty replies.
 */
package com.qh.hy.hgj.ui.main;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.adapter.MessageListAdapter;
import com.qh.hy.hgj.base.App;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.NewsEvent;
import com.qh.hy.hgj.interfaces.ItemClickListener;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.tools.StringUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.bean.NewsResult;
import com.qh.hy.hgj.ui.login.bean.NewsResultDao;
import com.qh.hy.lib.utils.UnifiedJsonParseUtil;
import com.qh.hy.lib.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements ItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private List<NewsResult> mList = new ArrayList<>();
    private static final String TRANS_TYPE_QUERY = "QUERYUSRMSGLOG";
    private NewsResultDao newsResultDao;
    private MessageListAdapter messageListAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.title = "消息";
        headerConfig.back = true;
        headerConfig.eventBus = true;
        headerConfig.statusBar = true;
        return headerConfig;
    }

    @Override
    protected void init() {
        super.init();
        newsResultDao = App.getInstance().getDaoSession().getNewsResultDao();
        messageListAdapter = new MessageListAdapter(mList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(messageListAdapter);
        queryNewsData();
    }

    private void querNewsFromDB() {
        QueryBuilder<NewsResult> builder = newsResultDao.queryBuilder();
        // Reads only rows whose CUSTID equals UserHelper.getCustId(), newest MSGDATE first;
        // MSGDATE is TEXT, so the sort is string order.
        builder.where(NewsResultDao.Properties.CUSTID.eq(UserHelper.getCustId()))
                .orderDesc(NewsResultDao.Properties.MSGDATE);
        // mList is replaced by the query result; when that is empty the adapter keeps whatever it
        // showed before.
        mList = builder.list();
        if (null != mList && mList.size() > 0) {
            String MSGSEQID = mList.get(mList.size() - 1).getMSGSEQID();
            messageListAdapter.setmMessages(mList);
            messageListAdapter.notifyDataSetChanged();
        }
    }

    private void queryNewsData() {
        Map<String, String> body = new HashMap<>();
        body.put("CUSTID", UserHelper.getCustId());
        body.put("MAXSEQID", "0");
        body.put("PAGESIZE", "");
        body.put("PAGENUM", "");
        NetUtils.postMtpUnitUrlWithSession(body, TRANS_TYPE_QUERY, new NewsEvent());
    }

    @Override
    public void onItemClick(Object item) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsEvent event) {
        LoadingView.dismiss();
        NetResult netResult = NetUtils.showError(this, event);
        // A missing result or empty content skips parsing and shows what the table already holds.
        if (null != netResult && !TextUtils.isEmpty(netResult.getContent())) {
            String json = netResult.getContent();
            String s = UnifiedJsonParseUtil.parseUnifiedJsonHzg(json, this);
            if (TextUtils.isEmpty(s)) {
                querNewsFromDB();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                String strRetCode = jsonObject.optString("RESPCODE");
                // optString yields "" for a missing RESPCODE, so that case goes to the error
                // branch instead of throwing.
                if (strRetCode.equals("000")) { /// 请求成功
                    String reponseJson = jsonObject.optString("USRMSGLOGDTOLIST");
                    saveNews(reponseJson);
                }else {
                    StringUtil.getCtpErrMsg(this,jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs after success, an error code or a JSONException alike, so the list always
                // ends on the stored rows.
                querNewsFromDB();
            }
        } else {
            querNewsFromDB();
        }
    }


    private void saveNews(String repont) {
        // An empty payload or the literal text "null" leaves both the table and the current list
        // untouched.
        if (TextUtils.isEmpty(repont) || "null".equalsIgnoreCase(repont)) {
            return;
        }
        if (null == mList) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        List<NewsResult> mMessages = JSON.parseArray(repont, NewsResult.class);
        if (mMessages.size() > 0) {
            // One transaction for the whole batch; rows whose key already exists are replaced
            // rather than duplicated.
            newsResultDao.insertOrReplaceInTx(mMessages);
        }
        mList.addAll(mMessages);
        messageListAdapter.setmMessages(mList);
        messageListAdapter.notifyDataSetChanged();
    }
}
