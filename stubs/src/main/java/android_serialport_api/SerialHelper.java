// Stand-in for the serial-port helper over android_serialport_api.SerialPort and its native serial
// library, which aren't available here. The device at the other end of a port is played by a run or a
// test: the setting serialport.<port path> (e.g. serialport./dev/ttyMT0) gives host:port of a TCP
// socket that stands for the wire; without it the port doesn't open.
package android_serialport_api;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.InvalidParameterException;
import java.util.Arrays;

public abstract class SerialHelper {
	private String port = "/dev/ttyS1";
	private int baudRate = 9600;
	private Socket wire;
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
		String peer = System.getProperty("serialport." + port, "");
		if (peer.lastIndexOf(':') < 0) throw new IOException("serial port " + port + " is not available");
		wire = new Socket(peer.substring(0, peer.lastIndexOf(':')), Integer.parseInt(peer.substring(peer.lastIndexOf(':') + 1)));
		wire.setSoTimeout(5000);
		_isOpen = true;
	}

	public void stopSend() {
	}

	public void close() {
		_isOpen = false;
		try {
			if (wire != null) wire.close();
		} catch (IOException ignored) {
		}
	}

	public boolean isOpen() {
		return _isOpen;
	}

	public void send(byte[] data) {
		try {
			wire.getOutputStream().write(data);
			wire.getOutputStream().flush();
		} catch (IOException e) {
			close();
		}
	}

	/**
	 * One received frame: EA EB, a two-byte length, then length + 1 bytes; other data as far as it
	 * has arrived. Empty when nothing comes within 5 s.
	 */
	public byte[] receive() {
		byte[] buf = new byte[512];
		try {
			InputStream in = wire.getInputStream();
			int n = in.read(buf, 0, 4);
			while (n > 0 && n < 4 && (buf[0] & 0xFF) == 0xEA) n += in.read(buf, n, 4 - n);
			int total = n == 4 && (buf[0] & 0xFF) == 0xEA && (buf[1] & 0xFF) == 0xEB ? Math.min(512, ((buf[2] & 0xFF) << 8 | (buf[3] & 0xFF)) + 5) : n;
			while (n > 0 && n < total) n += in.read(buf, n, total - n);
			return Arrays.copyOf(buf, Math.max(n, 0));
		} catch (SocketTimeoutException e) {
			return new byte[0];
		} catch (IOException e) {
			close();
			return new byte[0];
		}
	}

	protected abstract void onDataReceived(byte[] buffer);
}
