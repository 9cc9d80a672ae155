/*
 * Receives raw byte packets that the protocol managers forward from notifyUI.
 */
package com.ixdelix.bleoperator.jni;

public interface ProtocalListener {
	public void onNotify(byte[] data);
}
