package GUI;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Gives the startup dialog's Connect button the focus when the dialog opens, so that Enter
 * connects to the selected host.
 */
class WindowCloseListener extends WindowAdapter {

	private VivaldiStartupDialog dialog;

	WindowCloseListener(VivaldiStartupDialog dialog) {
		this.dialog = dialog;
	}

	public void windowOpened(WindowEvent e) {
		dialog.connectButton.requestFocus();
	}
}
