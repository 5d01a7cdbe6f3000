package GUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Selects the host view that is clicked in the startup dialog; a double click connects to it.
 */
class HostSelectionListener extends MouseAdapter {

	private VivaldiStartupDialog dialog;

	HostSelectionListener(VivaldiStartupDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseClicked(MouseEvent e) {
		HostView host = (HostView) e.getComponent();
		select(dialog, host);
		host.requestFocus();
		if (e.getClickCount() > 1) {
			dialog.tryToConnect(host);
		}
	}

	/**
	 * Makes the host the dialog's only selected host.
	 */
	static void select(VivaldiStartupDialog dialog, HostView host) {
		if (dialog.selectedHost != null && dialog.selectedHost != host) {
			dialog.selectedHost.setSelected(false);
		}
		host.setSelected(true);
		dialog.selectedHost = host;
	}
}
