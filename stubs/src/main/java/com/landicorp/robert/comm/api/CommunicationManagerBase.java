// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.robert.comm.api;

public abstract class CommunicationManagerBase {

    public enum CommunicationMode {
        MODE_DUPLEX, MODE_MASTERSLAVE
    }

    public enum DeviceCommunicationChannel {
        AUDIOJACK, BLUETOOTH
    }

    public interface DeviceSearchListener {
        void discoverOneDevice(DeviceInfo deviceInfo);

        void discoverComplete();
    }
}
