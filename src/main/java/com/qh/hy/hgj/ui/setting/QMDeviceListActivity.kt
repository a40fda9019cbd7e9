/*
 * Lists the terminals bound to the logged-in customer and lets the operator open the bind screen.
 * init builds an empty list and hands it to the adapter. Each onResume sends a query, and the
 * reply arrives on the main thread as a QMDevList_QueryEvent. There the parsed list refills the
 * adapter, the operator's serial numbers are saved to preferences and the add button is shown or
 * hidden. The query and the handler both dereference loginBean with !!, so it must already be set
 * by init.
 */
package com.qh.hy.hgj.ui.setting

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.qh.hy.hgj.R
import com.qh.hy.hgj.adapter.QMDevListAdapter
import com.qh.hy.hgj.base.BaseActivity
import com.qh.hy.hgj.base.BaseEvent
import com.qh.hy.hgj.event.QMDevList_QueryEvent
import com.qh.hy.hgj.net.NetResult
import com.qh.hy.hgj.net.NetUtils
import com.qh.hy.hgj.net.RequestParam
import com.qh.hy.hgj.tools.UserHelper
import com.qh.hy.hgj.ui.login.bean.LoginBean
import com.qh.hy.hgj.ui.setting.bean.QMDevice
import com.qh.hy.lib.base.Cons4sp
import com.qh.hy.lib.utils.LogUtils
import com.qh.hy.lib.utils.StringUtil

import kotlinx.android.synthetic.main.activity_qmdev_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class QMDeviceListActivity : BaseActivity() {
    override fun getHeaderConfig(): HeaderConfig {
        val headerConfig = HeaderConfig()
        headerConfig.title = "终端列表"
        headerConfig.back = true
        headerConfig.eventBus = true
        headerConfig.statusBar = true
        headerConfig.lightStatusBar = false
        headerConfig.statusBarColor = resources.getColor(R.color.blue)
        return headerConfig
    }
    var loginBean: LoginBean? = null
    /**
     * This is replaced by a new parsed list on every successful reply, so after the first reply it
     * is no longer the object the adapter holds.
     */
    var qmDevices: ArrayList<QMDevice>? = null
    var  qmListAdapter: QMDevListAdapter?=null
    override fun getLayout(): Int {
        return R.layout.activity_qmdev_list
    }

    override fun onResume() {
        super.onResume()
        queryDevLit()
    }
    override fun init() {
        loginBean = UserHelper.getUser()
        qmDevices= ArrayList()
        qmListAdapter= QMDevListAdapter(this,qmDevices!!)

        rv_qmdev_list.adapter=qmListAdapter
        rv_qmdev_list.layoutManager = LinearLayoutManager(this)
        // The row layout is reused as the header, so the header lines up with the rows as a column
        // title row.
        qmListAdapter!!.setHeaderView(R.layout.item_qmdev_list,rv_qmdev_list)
        btn_add_device.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@QMDeviceListActivity, BindQMDeviceActivity::class.java)
                startActivity(intent)

            }

        })

        super.init()
    }

    // Hides the bind button once the logged-in operator already has a device, and shows it when not
private fun showBindButton(){
    val loginOperid=loginBean!!.getOPERID()
    // Resets the button to visible before the scan, so a hide from an earlier reply does not last
    // once the operator's device is gone. For example, with operator "A" and device OPERIDs "B"
    // and "A", the second match hides the button.
    btn_add_device.visibility=View.VISIBLE
    for (qmDevice in qmDevices!!){
        val tabOperid=qmDevice.OPERID
        print(tabOperid)
        if(loginOperid.equals(qmDevice.OPERID)){
            btn_add_device.visibility=View.GONE
        }
    }
}
    /**
     * Sends CUSTID both at the top level and inside FORWARDREQUEST, together with OPERSEQID. The
     * reply comes back through the event passed here.
     */
    private fun queryDevLit() {
        val param = RequestParam()
        val forwardRequest = HashMap<String, String>()

        forwardRequest.put("CUSTID",loginBean!!.getCUSTID())
        forwardRequest.put("OPERSEQID",loginBean!!.getOPERSEQID())
        param.put("CUSTID",loginBean!!.getCUSTID())
        param.put("FORWARDREQUEST", JSONObject(forwardRequest as Map<*, *>))
        NetUtils.requestDataWithSession(param,"/ctp/mer/queryOperTermBind" ,QMDevList_QueryEvent() as BaseEvent?)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onEventMainThread(event: QMDevList_QueryEvent?) {
        // When showError gives null, the handler stops and nothing on screen changes.
        val result = NetUtils.showError(this, event) ?: return
        if (!TextUtils.isEmpty(result.content)) {
            val content = StringUtil.dealResponseResult(result.content)
            LogUtils.d(content)
            val response = JSONObject(content)
            // A list is shown only when both the outer RESPCODE and the RESPCODE inside
            // FORWARDRESPONSE are "000". Each failure sends its own JSON object to getCtpErrMsg.
            if ("000" == response.optString("RESPCODE")) {
                val FORWARDRESPONSE = response.getJSONObject("FORWARDRESPONSE")
                if ("000" == FORWARDRESPONSE.optString("RESPCODE")) {
                   qmDevices =
                        JSON.parseArray(FORWARDRESPONSE.optJSONArray("TOERMBINDINFODTOS").toString(),QMDevice::class.java) as ArrayList<QMDevice>
                    // setData copies the new list into the adapter's own list, so the adapter and
                    // qmDevices end up with the same contents in two different list objects.
                    qmListAdapter!!.setData(qmDevices!!)
                    // 当前操作员绑定的签购器串号，连接刷卡器时据此校验设备归属
                    spUtils.put(Cons4sp.SP_SN_LIST, qmDevices!!.filter { it.OPERID == loginBean!!.getOPERID() }.joinToString(",") { it.MACHINENO ?: "" })

                    // This must run after qmDevices is reassigned, because it scans that field and
                    // not the adapter's list.
                    showBindButton()

                } else {
                    StringUtil.getCtpErrMsg(this, FORWARDRESPONSE)
                }

            } else {
                StringUtil.getCtpErrMsg(this, response)
            }

        }
    }

}
