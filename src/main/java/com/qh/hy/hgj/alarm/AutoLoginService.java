/*
 * Runs as the alarm target that keeps the server session alive while the app is in use. Each start
 * checks whether the app's process is alive with a non-login activity on top. If so, it schedules
 * the next alarm and runs a two-step request chain; otherwise it cancels the alarm and stops. The
 * chain first calls NetUtils.autoLogout with the user's IDs, and only after a "000" response calls
 * login, which stores the new SESSIONID in shared preferences and UserHelper. Every callback
 * branch that completes ends in stopSelf, except the one handing off to login.
 */
package com.qh.hy.hgj.alarm;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.qh.hy.hgj.net.NetResponseSecrty;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.PreUtil;
import com.qh.hy.hgj.tools.StringUtil;
import com.qh.hy.hgj.tools.UserHelper;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该服务用于点击后，启动软件发送续登陆，防止长时间不登录成为未登录
 * 登录后会每隔23分钟就条续登录
 */
public class AutoLoginService extends Service {

    @Override
    public IBinder onBind(Intent arg0) {
        Log.d("AutoLoginService", "onBind");
        // The service is started through the alarm's PendingIntent and never bound, so no binder
        // is offered.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("AutoLoginService", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d("AutoLoginService", "onStart-------->");
        if (isCurAPPRunning(this)) {//定时任务，正常登录的时候对其进行是否登陆过期
            // reset runs before the network calls, so the next run is already scheduled even if
            // those calls fail or the process dies mid-request.
            AlarmService.reset(this);
            autoLogin();
        } else {
            // Stopping here ends the 23-minute cycle until invokeTimer is called again.
            AlarmService.cancleAlarmManager(this);
            stopSelf();
        }
        // START_STICKY asks the system to restart the service after it is killed, possibly with a
        // null intent. The intent is not read, so the same check simply runs again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("AutoLoginService", "onDesttroy-------->");
    }


    /**
     * Returns true only if some running process lists this app's package and the top activity's
     * class name does not contain "LoginActivity". The top-activity lookup repeats for each
     * matching package entry and gives the same answer each time. For example, the app open on a
     * main screen gives true, while the login screen on top makes every match fail and gives
     * false.
     */
    private boolean isCurAPPRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
                .getRunningAppProcesses();
        String packageName = getApplicationContext().getPackageName();
        Log.d("RunningAppProcessInfo", "packageName:  " + packageName);

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            for (String pkg : appProcess.pkgList) {
                Log.d("RunningAppProcessInfo", "processName:  " + appProcess.processName + " pkg: " + pkg);
                if (packageName.equals(pkg) && !getRunningActivityName(this).contains("LoginActivity")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 自动续登陆
     **/
    private void autoLogin() {
        // The three IDs come from the cached current user; autoLogout's response decides whether a
        // fresh login follows.
        RequestParam param = RequestParam.build();
        param.put("CUSTID", UserHelper.getUser().getCUSTID());
        param.put("CASHTERMID", UserHelper.getUser().getCASHTERMID());
        param.put("DEVSEQID", UserHelper.getUser().getDEVSEQID());
        NetUtils.autoLogout(param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                stopSelf();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null result from decodeResponseSimple, any RESPCODE other than "000", or a
                // JSON error all fall through to stopSelf.
                NetResult resultSimple = NetResponseSecrty.decodeResponseSimple(response.body().string());
                if (null != resultSimple) {
                    try {
                        JSONObject jsonMsg = new JSONObject(resultSimple.getContent());
                        if ("000".equals(jsonMsg.getString("RESPCODE"))) {
                            // The old session ID is cleared before login so it is not reused while
                            // the new one is requested. The return skips stopSelf because login's
                            // callbacks stop the service.
                            UserHelper.setSessionID("");
                            login();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                stopSelf();
            }
        });

    }


    /**
     * 续登录
     **/
    private void login() {
        RequestParam param = RequestParam.build();
        String login_name = PreUtil.getString("LOGIN_NAME", "");
        // Prefers the stored LOGIN_NAME; an empty or missing one falls back to
        // UserHelper.getBusrid().
        param.put("BUSRID", TextUtils.isEmpty(login_name) ? UserHelper.getBusrid() : login_name);
        param.put("OPERID", UserHelper.getUser().getOPERID());
        // The stored password is sent unchanged when UserHelper reports it as already encrypted;
        // otherwise it is first passed through StringUtil.getPassWord.
        if (UserHelper.isPwdEncrypted()) {
            param.put("LOGINPWD", UserHelper.getLOGINPWD());
        } else {
            param.put("LOGINPWD", StringUtil.getPassWord(UserHelper.getLOGINPWD(), 0));
        }
        param.put("LOGINTYPE", "Y");
        param.put("SOURCE", "A");
        param.put("APPVER", "2.0.1");
        param.put("MOBILETMINFO", Build.MODEL);
        param.put("MOBILEOSVER", Build.VERSION.RELEASE);
        NetUtils.autoLogin(param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                stopSelf();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                NetResult resultSimple = NetResponseSecrty.decodeResponseSimple(response.body().string());

                if (null != resultSimple) {
                    try {
                        JSONObject json = new JSONObject(resultSimple.getContent());
                        if ("000".equals(json.getString("RESPCODE"))) {
                            // The session ID goes both to the Cookies_Prefs store under
                            // MTPSESSIONID and to UserHelper, so the two hold the same value.
                            // optString yields an empty string if SESSIONID is absent.
                            SharedPreferences edit = PreUtil.getPre("Cookies_Prefs");

                            edit.edit().putString("MTPSESSIONID", json.optString("SESSIONID")).apply();
                            UserHelper.setSessionID(json.optString("SESSIONID"));

                            Log.d("AutoLoginService", "session id updated");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached after success, a non-"000" code, a null decode or a JSON error alike,
                // ending this run.
                stopSelf();
            }
        });
    }


    /**
     * Returns the class name of the top activity in the most recent task, or an empty string when
     * no task comes back. getRunningTasks(1) limits the result to one task.
     */
    private String getRunningActivityName(Context context) {
        String runningActivity = "";
        //获取ActivityManager
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获取当前的任务，该任务放置在栈中
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks != null && tasks.size() > 0) {
            //获取当前任务栈顶的Activity
            runningActivity = tasks.get(0).topActivity.getClassName();
        }
        Log.d("AlarmManager", "runningActivity:  " + runningActivity);
        return runningActivity;

    }

}
