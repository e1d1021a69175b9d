/*
 * Keeps one MQTT 3.1.1 subscription open and turns each received message into a notification.
 * initPushAccess claims the static channel and starts a thread. That thread sends CONNECT, checks
 * CONNACK, sends SUBSCRIBE and then reads packets until an IOException. writeString and
 * writePacket build the wire format, and showNotification posts each payload. On failure the
 * thread closes the socket and clears channel under the class lock, so the next initPushAccess
 * call connects again.
 */
package com.lorrirex.client;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.ibm.mqtt.midp.MqttMidpSocket;
import com.lorrirex.utils.UrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 推送：经 MqttMidpSocket 连接 MQTT 服务器 (3.1.1)，订阅 UrlUtils.pushTopic，收到的每条消息显示为通知
 */
public class PushUtils {

	/** 已打开的推送通道；为 null 时才会新建 */
	static MqttMidpSocket channel;

	public static synchronized void initPushAccess(Context context) {
		// channel is set before the thread starts, so a call made while the first one is still
		// connecting also returns here.
		if (channel != null) {
			return;
		}
		final Context appContext = context.getApplicationContext();
		final MqttMidpSocket socket = new MqttMidpSocket();
		channel = socket;
		new Thread() {
			@Override
			public void run() {
				try {
					socket.setConnection(UrlUtils.pushBroker, 1883);
					OutputStream out = socket.getOutputStream();
					DataInputStream in = new DataInputStream(socket.getInputStream());
					String clientId = Settings.Secure.getString(
							appContext.getContentResolver(),
							Settings.Secure.ANDROID_ID);

					// CONNECT: protocol MQTT level 4, clean session, keep-alive 0
					ByteArrayOutputStream connect = new ByteArrayOutputStream();
					writeString(connect, "MQTT");
					// Protocol level 4, connect flags 0x02 (clean session), then a two-byte
					// keep-alive of 0, which turns keep-alive off.
					connect.write(new byte[] { 4, 0x02, 0, 0 });
					writeString(connect, clientId == null ? "" : clientId);
					writePacket(out, 0x10, connect);
					// CONNACK: 0x20 0x02 flags returnCode
					byte[] connack = new byte[4];
					// CONNACK is 4 bytes: type 0x20, remaining length 2, acknowledge flags, return
					// code. Only the first and last bytes are checked.
					in.readFully(connack);
					if (connack[0] != 0x20 || connack[3] != 0) {
						throw new IOException("connection refused: " + connack[3]);
					}

					// SUBSCRIBE: packet id 1, one topic at QoS 0
					ByteArrayOutputStream subscribe = new ByteArrayOutputStream();
					subscribe.write(new byte[] { 0, 1 });
					writeString(subscribe, UrlUtils.pushTopic);
					subscribe.write(0);
					// 0x82 is SUBSCRIBE with the reserved flag bits 0010 that the protocol
					// requires.
					writePacket(out, 0x82, subscribe);

					// The loop ends only through an IOException, including the EOFException thrown
					// when the server closes the stream.
					while (true) {
						int header = in.readUnsignedByte();
						int length = 0;
						// Remaining length uses 7 bits per byte, low group first, with the high
						// bit meaning more bytes follow. Bytes 0xC1 0x02 give 65 + (2 << 7) = 321.
						for (int shift = 0;; shift += 7) {
							int b = in.readUnsignedByte();
							length |= (b & 0x7F) << shift;
							if ((b & 0x80) == 0)
								break;
						}
						byte[] body = new byte[length];
						in.readFully(body);
						// Every other packet type, such as SUBACK, is read in full and dropped.
						if ((header >> 4) == 3) { // PUBLISH
							int topicLength = ((body[0] & 0xFF) << 8) | (body[1] & 0xFF);
							// The payload starts after the two-byte topic length, the topic itself
							// and, for QoS 1 or 2, a two-byte packet id. A 4-byte topic at QoS 0
							// gives start 6.
							int start = 2 + topicLength + (((header >> 1) & 3) > 0 ? 2 : 0);
							showNotification(appContext, new String(body, start, length - start, "UTF-8"));
						}
					}
				} catch (IOException e) {
					try {
						socket.close();
					} catch (IOException ignored) {
					}
					synchronized (PushUtils.class) {
						channel = null;
					}
				}
			}
		}.start();
	}

	private static void writeString(ByteArrayOutputStream out, String s) throws IOException {
		byte[] bytes = s.getBytes("UTF-8");
		// Writes a big-endian two-byte length, then the UTF-8 bytes: "MQTT" becomes 00 04 followed
		// by its four bytes.
		out.write(bytes.length >> 8);
		out.write(bytes.length & 0xFF);
		out.write(bytes);
	}

	private static void writePacket(OutputStream out, int type, ByteArrayOutputStream body)
			throws IOException {
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		packet.write(type);
		int length = body.size();
		// Encodes the remaining length the same way it is read. For 321: 321 % 128 = 65 is sent as
		// 0xC1 because more follows, then 2 is sent as is.
		do {
			int b = length % 128;
			length /= 128;
			packet.write(length > 0 ? b | 0x80 : b);
		} while (length > 0);
		body.writeTo(packet);
		out.write(packet.toByteArray());
		out.flush();
	}

	private static void showNotification(Context context, String message) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel with an id that already exists does not add a second one, so calling
		// this for every message leaves a single push channel.
		manager.createNotificationChannel(new NotificationChannel("push", context
				.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		Intent intent = new Intent(context, NewsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(context, "push")
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, intent,
						PendingIntent.FLAG_IMMUTABLE)).build();
		// The notification id is the text's hash, so an identical message replaces its earlier
		// notification instead of adding a new one.
		manager.notify(message.hashCode(), notification);
	}
}
