package GUI;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Checks the framework address typed in the startup dialog when the field loses the focus; an
 * address that is not valid is refused and the last valid one restored.
 */
class FrameworkIPFocusListener implements FocusListener {

	private VivaldiStartupDialog dialog;
	private String lastValid;

	FrameworkIPFocusListener(VivaldiStartupDialog dialog) {
		this.dialog = dialog;
	}

	public void focusGained(FocusEvent e) {
		lastValid = dialog.frameworkIP.getText();
		dialog.frameworkIP.selectAll();
	}

	public void focusLost(FocusEvent e) {
		if (dialog.isValidIPAddress(dialog.frameworkIP.getText().trim()) == false) {
			dialog.frameworkIP.setText(lastValid);
			new CustomMsgBox(dialog, Resource.getString("MSG_INVALID_IP", "Invalid IP Address !"));
		}
	}
}
