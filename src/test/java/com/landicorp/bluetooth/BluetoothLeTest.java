/*
 * Checks BluetoothLe's GATT link on Robolectric's Bluetooth shadows. The test connects to a peer,
 * discovers a service holding a write characteristic and a notify characteristic, writes a frame
 * and then receives a notified value. Each step needs the one before it to have succeeded, and the
 * peer's notification is produced by calling the shadow GATT's callback directly.
 */
package com.landicorp.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the BLE serial link to a peer with the transparent UART service. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLeTest {

    @Test
    public void linkDiscoversTheUartWritesAndReceivesNotifiedValues() {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        adapter.enable();
        List<byte[]> received = new ArrayList<>();
        // onValueReceived is overridden only to collect what the link delivers.
        BluetoothLe le = new BluetoothLe(app) {
            @Override
            public void onValueReceived(byte[] data) {
                received.add(data);
            }
        };
        BluetoothDevice peer = adapter.getRemoteDevice("00:00:5E:00:53:02");
        BluetoothGatt gatt = le.connectGatt(peer, false);
        assertTrue(le.connect(gatt));
        // Reports the connection as established, as the stack would after connectGatt.
        shadowOf(peer).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        BluetoothGattService uart = new BluetoothGattService(BluetoothLeBase.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BluetoothLeBase.writeCharacteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        // The notify characteristic carries descriptor 0x2902, the client configuration descriptor
        // from the Bluetooth standard, which turning on notifications relies on.
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        uart.addCharacteristic(write);
        uart.addCharacteristic(notify);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        // Discovery finds the service only once the shadow GATT offers it.
        shadowGatt.addDiscoverableService(uart);
        assertTrue(le.discoverServicesAndWait(gatt));

        // Writes report success, so writeBytesAndWait gets its acknowledgement.
        shadowGatt.setWriteCharacteristicResult(BluetoothGatt.GATT_SUCCESS);
        assertTrue(le.writeBytesAndWait(gatt, new byte[]{0x02, 0x10, 0x03}, true));
        assertArrayEquals(new byte[]{0x02, 0x10, 0x03}, shadowGatt.getLatestWrittenBytes());

        assertTrue(le.enableNotification(gatt));
        notify.setValue(new byte[]{0x06});
        // Calls the registered callback directly, so delivery is synchronous and the list can be
        // checked at once.
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, notify); // the peer notifies

        assertEquals(1, received.size());
        assertArrayEquals(new byte[]{0x06}, received.get(0));
    }
}
