package com.landicorp.android.deviceservice;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import com.landicorp.android.deviceservice.api.DeviceServiceInterface;
import com.landicorp.android.deviceservice.api.PBOCTransactionInterface;
import com.landicorp.android.deviceservice.api.listener.OnBinderListenner;
import com.landicorp.android.deviceservice.implement.DeviceServiceImplement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Landi device service bound in the app, each service run from its client wrapper over the A8 stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {
    static final String ACTION = "com.landicorp.android.device_service";

    /**
     * The host's part of binding (Robolectric binds no service itself): the service that the manifest
     * declares for the action is created and its onBind answer handed to the binds of that intent.
     */
    public static Intent host() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ACTION).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        try {
            Service service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent)
                    .create().get();
            serve(intent, service.onBind(intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return intent;
    }

    static void serve(Intent intent, IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app.getPackageName(), DeviceService.class.getName()), binder);
    }

    static int[] connect(Object wrapper, Intent intent) {
        int[] outcome = new int[2];
        OnBinderListenner l = new OnBinderListenner() {
            @Override
            public void onServiceConnected() {
                outcome[0]++;
            }

            @Override
            public void onError() {
                outcome[1]++;
            }
        };
        if (wrapper instanceof DeviceServiceInterface) {
            ((DeviceServiceInterface) wrapper).bind(RuntimeEnvironment.getApplication(), intent, l);
        } else {
            ((PBOCTransactionInterface) wrapper).bind(RuntimeEnvironment.getApplication(), intent, l);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return outcome;
    }

    @Test
    public void bothWrappersConnectLogInAndOut() throws Exception {
        Intent intent = host();
        DeviceServiceInterface device = new DeviceServiceInterface();
        assertEquals(1, connect(device, intent)[0]);
        assertTrue(device.checkBinder());
        assertEquals(0, device.login());
        device.logout();

        PBOCTransactionInterface pboc = new PBOCTransactionInterface();
        assertEquals(1, connect(pboc, intent)[0]);
        assertTrue(pboc.checkBinder());
        assertEquals(0, pboc.login());
        pboc.logout();
        pboc.unbind(RuntimeEnvironment.getApplication());
        assertFalse(pboc.checkBinder());
    }

    @Test
    public void aServiceOfAnotherVersionIsRefused() {
        Intent intent = new Intent(ACTION).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        serve(intent, new DeviceServiceImplement(RuntimeEnvironment.getApplication(), intent) {
            @Override
            public String getVersion() {
                return "2.0.0";
            }
        });
        DeviceServiceInterface device = new DeviceServiceInterface();
        assertEquals(1, connect(device, intent)[1]);
        assertFalse(device.checkBinder());
        PBOCTransactionInterface pboc = new PBOCTransactionInterface();
        assertEquals(1, connect(pboc, intent)[1]);
        assertFalse(pboc.checkBinder());
    }
}
