/*
 * The outbound channel the protocol managers use to write command bytes; it reports whether the
 * write succeeded.
 */
package com.ixdelix.bleoperator.jni;

public interface CmdDataSender {
	public boolean sendCmdData(byte[] data);
}
