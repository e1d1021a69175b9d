/*
 * Adapts a MIDP StreamConnection to the MqttAdapter interface. setConnection opens the connection,
 * and each stream getter opens its stream on the first call and hands back the cached one after
 * that. close shuts both streams and the connection, keeps the first IOException while still
 * trying the rest, clears every field and then rethrows that exception.
 */
package com.ibm.mqtt.midp;

import com.ibm.mqtt.MqttAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class MqttMidpSocket implements MqttAdapter {

	private StreamConnection sc = null;

	private InputStream is = null;

	private OutputStream os = null;

	public MqttMidpSocket() {

	}

	/**
	 * A failure in one close does not stop the others, and the fields are nulled even when
	 * something failed, so a later getInputStream or getOutputStream will not return a closed
	 * stream.
	 */
	public void close() throws IOException {
		IOException ioe = null;
		try {
			if (is != null)
				is.close();
		} catch (IOException e) {
			ioe = e;
		}
		try {
			if (os != null)
				os.close();
		} catch (IOException e) {
			if (ioe == null)
				ioe = e;
		}
		try {
			if (sc != null)
				sc.close();
		} catch (IOException e) {
			if (ioe == null)
				ioe = e;
		}
		is = null;
		os = null;
		sc = null;

		if (ioe != null)
			throw ioe;
	}

	public void closeInputStream() throws IOException {

		if (is != null) {
			is.close();
			is = null;
		}

	}

	public void closeOutputStream() throws IOException {

		if (os != null) {
			os.close();
			os = null;
		}

	}

	/**
	 * setConnection must have set sc first. Later calls return the same stream until
	 * closeInputStream or close clears it.
	 */
	public InputStream getInputStream() throws IOException {
		if (is == null)
			is = sc.openInputStream();

		return is;
	}

	public OutputStream getOutputStream() throws IOException {
		if (os == null)
			os = sc.openOutputStream();

		return os;
	}

	public void setConnection(String brokerHostName, int port)
			throws IOException {
		int sep = brokerHostName.lastIndexOf(':');
		if (sep < "tcp://".length()) // no ':' after the scheme: split at '@' instead
			sep = brokerHostName.indexOf('@');
		sc = (StreamConnection) Connector.open("socket://"
				+ brokerHostName.substring("tcp://".length(), sep) + ":"
				+ brokerHostName.substring(sep + 1));
	}

}
