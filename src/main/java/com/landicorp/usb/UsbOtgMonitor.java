package com.landicorp.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.landicorp.log.Logger;
import com.landicorp.system.SystemInfo;

import java.io.File;

/**
 *@ClassName UsbOtgMonitor
 *@Description 监视 Usb 存储设备的连接
 */
public class UsbOtgMonitor {
	// 日志标记
	private final static String TAG = "landi_tag_AndComLib_UDISKOTG";
	// 广播监听器
	UsbOtgEventReceiver receiver = null;
	// 上下文对象
	Context context;
	// 存储设备挂接路径
	String mountPath;

	// 记录挂接路径和状态（U盘是否已加载）
	private String mountedPath = null;
	/**
	 * The receiver sets mediaAction and mountedPath from matching media broadcasts for the OTG
	 * mount point only.
	 */
	private String mediaAction = null;
	private String status = null;

	public UsbOtgMonitor(Context context) {
		this.context = context;
		// The mount point depends on the OS release, and 4.2.2 uses /mnt/usbdisk.
		if ("4.2.2".equals(SystemInfo.getReleaseVersion())) {
			this.mountPath = "/mnt/usbdisk";
		} else {
			this.mountPath = "/mnt/udiskotg";
		}
	}

	/**
	 * @method register()
	 * @Description 注册 USB Host（OTG）存储设备广播监听器
	 */
	public void register() {
		Logger.log(TAG, "registerUDiskOtgBroadcastReceiver...");
		// Repeated register calls do nothing. unregister clears the field so that register can run
		// again.
		if (receiver == null) {
			receiver = new UsbOtgEventReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
			intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			intentFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
			intentFilter.addAction(EJECT_ACTION);
			intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
			// Media broadcasts carry a file: URI, and without a data scheme the filter would not
			// match them.
			intentFilter.addDataScheme("file");

			context.registerReceiver(receiver, intentFilter);
		}
	}

	/**
	 * @method unregister()
	 * @Description 取消注册 USB Host（OTG）存储设备广播监听器
	 */
	public void unregister() {
		Logger.log(TAG, "unRegisterUDiskOtgBroadcastReceiver...");
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * @method resolveStatus()
	 * @Description 获取 USB Host（OTG）存储设备状态
	 * @return String
	 */
	private String resolveStatus() {
		// Only the first call probes the filesystem. After that, status changes only through
		// broadcasts.
		if (status == null) {
			if (probeMount())
				status = Intent.ACTION_MEDIA_MOUNTED;
			else
				status = Intent.ACTION_MEDIA_UNMOUNTED;
		} else {
			if (mediaAction == null)
				Logger.log(TAG, "udiskOtgAction = null");
			else {
				// Broadcasts for other volumes leave status unchanged.
				if (mountedPath.equals(mountPath))
					status = mediaAction;
			}
		}
		return status;
	}

	/**
	 * @method isMounted()
	 * @Description USB Host（OTG）存储设备是否已挂接
	 * @return boolean
	 */
	public boolean isMounted() {
		return resolveStatus().equals(Intent.ACTION_MEDIA_MOUNTED);
	}

	/**
	 * @method getRootPath()
	 * @Description 获取 USB Host（OTG）存储设备根路径
	 * @return String
	 */
	public String getRootPath() {
		return isMounted() ? mountedPath + File.separator : null;
	}

	/**
	 * @method probeMount()
	 * @Description 创建目录以便判断设备是否已挂接
	 * @return boolean
	 */
	private boolean probeMount() {
		boolean mounted = false;

		File mountedFileDir = new File(mountPath + File.separator);
		// The device counts as mounted when a test directory can be created inside the mount
		// point. Any leftover test entry is deleted first so that mkdir can succeed.
		if (mountedFileDir.exists()) {
			File file = new File(mountPath + File.separator
					+ "landicorp_uDiskMount_test");

			// 如果文件或目录存在
			if (file.exists()) {
				Logger.log(TAG, "delete otg file : " + file.delete());
			}

			// 创建目录,创建成功，说明可以成功挂载
			if (file.mkdir()) {
				mounted = true;
				// Recording the path lets getRootPath work before any broadcast arrives.
				mountedPath = mountPath;

				Logger.log(TAG, "delete otg file : " + file.delete());
			}
		}

		return mounted;
	}

	/**
	 * @ClassName UsbOtgEventReceiver
	 * @Description OTG接上和拨出的广播监听器
	 */
	class UsbOtgEventReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String path = intent.getData().getPath();

			Logger.log(TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@@usb broadcast action:"
					+ action);
			Logger.log(TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@usb broadcast path:"
					+ path);
			if (mountPath.equals(path)) {
				mediaAction = action;
				mountedPath = path;
			}
		}
	}

	// 存储设备弹出的广播
	private static final String EJECT_ACTION = "android.intent.action.MEDIA_EJECT";
}
