/*
 * Checks that F1 opens the help page named by the active dialog's help context, and that Escape
 * and a window-closing event each dispose a dialog.
 */
package GUI;

import static org.junit.Assert.*;

import Utils.HelpContext;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JEditorPane;

import org.junit.Before;
import org.junit.Test;

/** Help for the active dialog, Escape and the window close box. */
public class DialogTest {

	@Before
	public void reset() throws Exception {
		Gui.reset(null);
	}

	@Test
	public void f1ShowsTheHelpPageOfTheActiveDialog() throws Exception {
		AuthenticationDialog a = Gui.connect(Gui.start(Gui.OEM), "alpha");
		assertEquals("authenticate.html", HelpContext.getActive().getHelpPage());
		// The key is posted to the event thread, so the help pane is awaited rather than read at
		// once.
		Gui.key(a.getRootPane(), KeyEvent.VK_F1);
		JEditorPane help = Gui.await(JEditorPane.class);
		Gui.await(() -> String.valueOf(help.getPage()).endsWith("/help/authenticate.html"));
	}

	@Test
	public void escapeAndCloseBoxCloseTheDialog() throws Exception {
		VivaldiStartupDialog first = Gui.start(Gui.OEM);
		AuthenticationDialog a = Gui.connect(first, "alpha");
		Gui.key(a.getRootPane(), KeyEvent.VK_ESCAPE);
		Gui.await(() -> !a.isDisplayable());
		Gui.now(first::dispose);
		Gui.later(() -> new VivaldiStartupDialog(false));
		VivaldiStartupDialog d = Gui.await(VivaldiStartupDialog.class);
		assertFalse(d.isStartupScreen);
		Gui.now(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		// Checked right after invokeAndWait returns, so the close handler must dispose the dialog
		// during that event, not later.
		assertFalse(d.isDisplayable());
	}
}
