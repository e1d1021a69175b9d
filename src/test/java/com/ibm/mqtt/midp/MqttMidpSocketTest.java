package com.ibm.mqtt.midp;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class MqttMidpSocketTest {

	/** Connects by the given address form to an echo server, sends a byte, reads it back, closes. */
	private static void echo(String form) throws Exception {
		// Port 0 lets the system pick a free port, and binding to loopback keeps the server local.
		try (final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			Thread peer = new Thread(() -> {
				try (Socket s = server.accept()) {
					int b = s.getInputStream().read();
					// The peer answers with the byte plus one, so sending 41 and getting 42 back
					// shows a real round trip rather than the client's own byte.
					s.getOutputStream().write(b + 1);
					s.getOutputStream().flush();
					s.getInputStream().read(); // until the client closes
				} catch (Exception ignored) {
				}
			});
			peer.start();
			MqttMidpSocket socket = new MqttMidpSocket();
			socket.setConnection(String.format(form, server.getLocalPort()), server.getLocalPort());
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();
			out.write(41);
			out.flush();
			assertEquals(42, in.read());
			socket.close();
			// The peer ends only once its last read sees end of stream, so a finished thread after
			// join shows that close reached the server.
			peer.join(5000);
			assertEquals(false, peer.isAlive());
		}
	}

	@Test
	public void bothAddressFormsCarryBytesAndClose() throws Exception {
		echo("tcp://127.0.0.1:%d");
		echo("tcp://localhost@%d");
	}
}
