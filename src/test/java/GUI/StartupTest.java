/*
 * Checks the startup dialog as main opens it: which hosts it lists, which arguments main refuses,
 * the sort choices, the remote framework option and the address checks. Each test starts from
 * Gui.reset(null) and reads the dialog only through its fields and Gui's helpers. Tests that need
 * other host data reset again with Gui.DATA before they start the dialog.
 */
package GUI;

import static org.junit.Assert.*;

import Utils.ConfigRepository;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Test;

/** Start, sort and remote framework: the startup dialog as main opens it. */
public class StartupTest {

	@Before
	public void reset() throws Exception {
		// Runs before each test, so no dialog, message or stored setting carries over from the
		// previous test.
		Gui.reset(null);
	}

	@Test
	public void startListsTheHostsWithAStoragePlugin() throws Exception {
		VivaldiStartupDialog d = Gui.start(Gui.OEM);
		// The list reads as comma-joined host names in the dialog's order. Only hosts with a
		// storage plugin appear here.
		assertEquals("alpha,bravo", Gui.names(d));
		assertTrue(d.isStartupScreen);
	}

	@Test
	public void wrongOrMissingOemArgumentIsRefused() throws Exception {
		// Neither argument list begins with Gui.OEM: the first is a key=value text and the second
		// only an address. Both must get the same message.
		for (String[] args : new String[][] {{"ajsgyqkj=7"}, {"127.0.0.1"}}) {
			Gui.later(() -> VivaldiStartupDialog.main(args));
			assertEquals("Invalid input parameter", Gui.msg());
		}
		// Both refusals must leave no startup dialog open.
		assertNull(Gui.find(VivaldiStartupDialog.class));
	}

	@Test
	public void standAloneAndNoStoragePluginBranches() throws Exception {
		Gui.reset(Gui.DATA);
		// With the DATA hosts and an address as second argument, main goes to the login dialog for
		// that address instead of opening the startup dialog. The address must show on one of its
		// labels.
		Gui.later(() -> VivaldiStartupDialog.main(new String[] {Gui.OEM, "127.0.0.7"}));
		AuthenticationDialog a = Gui.await(AuthenticationDialog.class);
		assertTrue(Gui.all(a, JLabel.class).stream().anyMatch(l -> "127.0.0.7".equals(l.getText())));
		assertNull(Gui.find(VivaldiStartupDialog.class));
		Gui.reset(Gui.DATA); // disposes the login dialog, whose Cancel would exit here
		// A second start, with another address, opens the dialog but reports no storage controller
		// and lists no host.
		VivaldiStartupDialog d = Gui.start(Gui.OEM, "127.0.0.8");
		assertEquals("No Storage Controller Found !", Gui.status(d));
		assertEquals("", Gui.names(d));
	}

	@Test
	public void sortByNameOsAndIpAddress() throws Exception {
		Gui.reset(Gui.DATA);
		VivaldiStartupDialog d = Gui.start(Gui.OEM);
		// The first order, a,c,b, differs from the order of index 0 (a,b,c).
		assertEquals("a,c,b", Gui.names(d));
		JComboBox sort = Gui.all(d, JComboBox.class).get(0);
		String[] orders = {"a,b,c", "b,c,a", "c,b,a"};
		// Indexes 1, 2, 0 are taken in that order, so the last step checks that going back to
		// index 0 sorts by name rather than restoring the first order. Each expected text is
		// picked from orders by the same index.
		for (int i : new int[] {1, 2, 0}) {
			Gui.now(() -> sort.setSelectedIndex(i));
			assertEquals(orders[i], Gui.names(d));
		}
	}

	@Test
	public void remoteFrameworkIsListedAndTriedAtTheNextStart() throws Exception {
		VivaldiStartupDialog d = Gui.start(Gui.OEM);
		JCheckBox remote = Gui.all(d, JCheckBox.class).get(0);
		// All three steps run in one call: tick remote, type the framework address, press update.
		// The list then comes from that framework, and the address is stored under the key pair
		// checked below.
		Gui.now(() -> { remote.doClick(); d.frameworkIP.setText("127.0.0.2"); d.updateButton.doClick(); });
		assertEquals("bravo,charlie", Gui.names(d));
		assertEquals("127.0.0.2", ConfigRepository.get("71244", "PERSISTENT_REM_FW_IP"));
		// Unticking puts the local address back and locks the field, but the stored address
		// checked above stays.
		Gui.now(remote::doClick);
		assertEquals("127.0.0.1", d.frameworkIP.getText());
		assertFalse(d.frameworkIP.isEnabled());
		// next start: echo's framework finds no storage host, so the stored address is asked
		String settings = System.getProperty("config.dir");
		Gui.reset(null);
		// config.dir is read before the reset and set again after it, so the next start finds the
		// address stored above.
		System.setProperty("config.dir", settings);
		assertEquals("bravo,charlie", Gui.names(Gui.start(Gui.OEM, "127.0.0.4")));
	}

	@Test
	public void addressChecks() throws Exception {
		VivaldiStartupDialog d = Gui.start(Gui.OEM);
		// One valid address, then four rejects: only three parts, a part above 255, a negative
		// part, a part that is not a number.
		assertTrue(d.isValidIPAddress("10.0.0.255"));
		for (String ip : new String[] {"10.0.0", "10.0.0.256", "10.0.0.-1", "10.x.0.1"})
			assertFalse(ip, d.isValidIPAddress(ip));
		// Takes the field's FrameworkIPFocusListener from among its focus listeners; get() throws
		// if the field has none.
		FocusListener f = Arrays.stream(d.frameworkIP.getFocusListeners()).filter(l -> l instanceof FrameworkIPFocusListener).findFirst().get();
		FocusEvent e = new FocusEvent(d.frameworkIP, FocusEvent.FOCUS_GAINED);
		// focusGained must run before the text changes, so that focusLost compares against the
		// text held on entry.
		Gui.now(() -> { f.focusGained(e); d.frameworkIP.setText("300.1.1.1"); });
		Gui.later(() -> f.focusLost(e));
		// An out-of-range address on focus loss gives the message, and the field goes back to
		// 127.0.0.1.
		assertEquals("Invalid IP Address !", Gui.msg());
		assertEquals("127.0.0.1", d.frameworkIP.getText());
		// A well-formed address where no framework answers ends in the fatal status and an empty
		// list.
		Gui.now(() -> { d.frameworkIP.setText("127.0.0.99"); d.updateButton.doClick(); });
		assertEquals("Fatal Error : Cannot connect to Framework !", Gui.status(d));
		assertEquals("", Gui.names(d));
	}
}
