package com.zalnoren.utilities;

/**
 * Told when the button of a dialog from Utility.showDialog is pressed.
 */
public interface IDialogCallback {
	void buttonPress();
}
