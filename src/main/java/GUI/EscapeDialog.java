package GUI;

import Utils.HelpContext;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * A dialog that closes on Escape, after asking warningDialog, and shows the help page of the
 * active dialog on F1.
 */
public class EscapeDialog extends JDialog {

	public EscapeDialog(Frame owner) {
		super(owner);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
		getRootPane().getActionMap().put("close", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				closeOpt();
			}
		});
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "help");
		getRootPane().getActionMap().put("help", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				HelpContext.showHelp();
			}
		});
	}

	/**
	 * Closes the dialog when warningDialog agrees.
	 */
	public void closeOpt() {
		if (warningDialog()) {
			dispose();
		}
	}

	/**
	 * Returns false to keep the dialog open; subclasses with unsaved work ask the user.
	 */
	public boolean warningDialog() {
		return true;
	}
}
