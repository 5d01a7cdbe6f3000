/*
 * Tests the startup dialog's login path against hosts from the default data. A successful login
 * opens a main window titled with the host's name and logs the logon on the host. Each kind of
 * refusal shows its own message and leaves the dialog open for another try. Logging off to another
 * host from the main window closes the first window and frees its full access.
 */
package GUI;

import static org.junit.Assert.*;

import StandIn.FrameworkHost;

import org.junit.Before;
import org.junit.Test;

/** Login and log off to another host. */
public class LoginTest {

	/**
	 * Every test starts from the default host data, which is what the null argument selects.
	 */
	@Before
	public void reset() throws Exception {
		Gui.reset(null);
	}

	@Test
	public void loginOpensTheMainWindowAndWritesLogon() throws Exception {
		MainFrame m = Gui.logIn("alpha");
		assertTrue(m.getTitle().endsWith(" - alpha"));
		assertTrue(Gui.log("127.0.0.1").contains("Successful log on to the server User: admin, Client: 127.0.0.1, Access Mode: Full Access"));
	}

	@Test
	public void loginFailures() throws Exception {
		VivaldiStartupDialog d = Gui.start(Gui.OEM);
		// With no host chosen, Connect is refused with a message.
		Gui.later(d.connectButton::doClick);
		assertEquals("Please selected a host from the list !", Gui.msg());
		// A wrong password and then a user without administrator rights are each refused, and the
		// authentication dialog comes back each time for the next attempt.
		Gui.login(Gui.connect(d, "alpha"), "admin", "guest", 0);
		assertEquals("Login failed : Invalid username or password !", Gui.msg());
		Gui.login(Gui.await(AuthenticationDialog.class), "guest", "guest", 0);
		assertEquals("This user does not have Administrator right for this system !", Gui.msg());
		Gui.later(Gui.await(AuthenticationDialog.class).cancelButton::doClick);
		Gui.await(() -> Gui.find(AuthenticationDialog.class) == null);
		// After the framework address changes and the list is updated, charlie can be found on the
		// host list.
		Gui.now(() -> { d.frameworkIP.setText("127.0.0.2"); d.updateButton.doClick(); });
		Gui.login(Gui.connect(d, "charlie"), "admin", "admin", 0);
		assertTrue(Gui.msg().endsWith("with full access from IP Address : 127.0.0.5"));
		Gui.await(AuthenticationDialog.class);
		assertTrue(Gui.log("127.0.0.3").contains("Full access denied on the server User: admin, Client: 127.0.0.1"));
		assertNull(VivaldiStartupDialog.mainScreen);
	}

	@Test
	public void otherHostFromTheMainWindowLogsOutOfTheFirst() throws Exception {
		MainFrame first = Gui.logIn("alpha");
		Gui.menu(first, "Log Off / Other Host...");
		VivaldiStartupDialog d = Gui.await(VivaldiStartupDialog.class);
		// When opened from the main window, the dialog is not the startup screen.
		assertFalse(d.isStartupScreen);
		Gui.login(Gui.connect(d, "bravo"), "admin", "admin", 0);
		// Waits for a new main window, distinct from the first one, before checking its title.
		Gui.await(() -> VivaldiStartupDialog.mainScreen != null && VivaldiStartupDialog.mainScreen != first);
		assertTrue(VivaldiStartupDialog.mainScreen.getTitle().endsWith(" - bravo"));
		assertFalse(first.isDisplayable());
		assertTrue(Gui.log("127.0.0.1").contains("Successful log out from the server User: admin"));
		// alpha's full access is free again
		FrameworkHost.open("127.0.0.1").login("admin", "admin", (byte) 0, "127.0.0.6:3071:0", this);
	}
}
