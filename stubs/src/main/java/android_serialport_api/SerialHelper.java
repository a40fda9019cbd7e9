// Stand-in for the serial-port helper over android_serialport_api.SerialPort and its native serial
// library, which aren't available here: opening the port fails, so callers see a closed port.
package android_serialport_api;

import java.io.IOException;
import java.security.InvalidParameterException;

public abstract class SerialHelper {
	private String port = "/dev/ttyS1";
	private int baudRate = 9600;
	public boolean _isOpen = false;

	public SerialHelper() {
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	public void open() throws SecurityException, IOException, InvalidParameterException {
		throw new IOException("serial port " + port + " is not available");
	}

	public void stopSend() {
	}

	public void close() {
		_isOpen = false;
	}

	public boolean isOpen() {
		return _isOpen;
	}

	public void send(byte[] data) {
	}

	/** One received frame; empty, nothing arrives on a closed port. */
	public byte[] receive() {
		return new byte[0];
	}

	protected abstract void onDataReceived(byte[] buffer);
}
