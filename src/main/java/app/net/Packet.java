package app.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message: a type byte and its payload. An outgoing message is written through out(), a
 * received one is read through input (also input() and getInput()); release() closes the streams.
 */
public final class Packet {
	public byte type;
	public DataInputStream input;
	private ByteArrayOutputStream bytes;
	private DataOutputStream output;

	public Packet(byte type) {
		this.type = type;
		this.bytes = new ByteArrayOutputStream();
		this.output = new DataOutputStream(this.bytes);
	}

	public Packet(byte type, byte[] data) {
		this.type = type;
		this.input = new DataInputStream(new ByteArrayInputStream(data));
	}

	public DataOutputStream out() {
		return this.output;
	}

	public DataInputStream input() {
		return this.input;
	}

	public DataInputStream getInput() {
		return this.input;
	}

	/** The payload written so far; still readable after release(). */
	public byte[] toByteArray() {
		return this.bytes.toByteArray();
	}

	public void release() {
		try {
			if (this.output != null) {
				this.output.close();
			}
			if (this.input != null) {
				this.input.close();
			}
		} catch (IOException e) {
		}
	}
}
