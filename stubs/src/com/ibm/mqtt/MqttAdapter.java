/*
 * Stand-in for IBM's wmqtt MqttAdapter (not served): the transport interface that
 * com.ibm.mqtt.midp.MqttMidpSocket implements, with just its six methods.
 */
package com.ibm.mqtt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface MqttAdapter {

	void setConnection(String brokerHostName, int port) throws IOException;

	InputStream getInputStream() throws IOException;

	OutputStream getOutputStream() throws IOException;

	void closeInputStream() throws IOException;

	void closeOutputStream() throws IOException;

	void close() throws IOException;
}
