package GUI;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Selects a host view of the startup dialog when it gets the focus, e.g. by the Tab key.
 */
class HostFocusListener extends FocusAdapter {

	private VivaldiStartupDialog dialog;

	HostFocusListener(VivaldiStartupDialog dialog) {
		this.dialog = dialog;
	}

	public void focusGained(FocusEvent e) {
		HostSelectionListener.select(dialog, (HostView) e.getComponent());
	}
}
