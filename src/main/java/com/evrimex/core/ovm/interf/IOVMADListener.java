/*
 * An ad reports onAdShow, onAdClose, or onAdFail with a code such as Constants.ERR_CODE.
 */
package com.evrimex.core.ovm.interf;

/**
 * Outcome of one ad request, reported to the game.
 */
public interface IOVMADListener {

	void onAdShow();

	void onAdFail(int code, String msg);

	void onAdClose();

}
