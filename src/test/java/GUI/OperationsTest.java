/*
 * Tests the operations offered for a selected tree node. For each case, the test selects the node
 * in the physical or logical view, picks the operation by name, fills fields in the parameter
 * panel and presses Go. It then reads the result back from the host's adapter objects or from its
 * log. Message boxes are read with Gui.msg or answered with Gui.confirm, and the parameter checks
 * are tested to refuse bad input before anything changes. logIn must run first, because it sets m
 * and c0, which the other helpers use.
 */
package GUI;

import static org.junit.Assert.*;

import GUIHelper.*;
import SASKernel.LibraryAPI.StoreLib.MR_PR_PROPERTIES;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import StandIn.FrameworkHost;
import Utils.MultiSelectList;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;

/** The selected node's operations, their parameter panel (and its checks) and Go; the stand-in's state shows the effect. */
public class OperationsTest {

	/**
	 * Set by logIn: the logged-in main window and its adapter for controller 0.
	 */
	MainFrame m;
	SASAdapter c0;

	/**
	 * A null data argument keeps the default host data; otherwise it is the path of a data file
	 * written by the test.
	 */
	void logIn(String data, String host) throws Exception {
		Gui.reset(data);
		m = Gui.logIn(host);
		c0 = Gui.adapter(m, 0);
	}

	/** Selects the node (physical view, else logical) and the operation; returns its parameter panel. */
	OperationDetailPanel op(Predicate<Object> node, String name) throws Exception {
		// A node that is found in the physical tree selects tab 0; any other node is looked for in
		// the logical view on tab 1.
		boolean physical = Gui.nodes(m.getPhysicalTree()).stream().anyMatch(node);
		JTabbedPane views = Gui.field(m, "viewTabs");
		Gui.now(() -> views.setSelectedIndex(physical ? 0 : 1));
		Gui.select(physical ? m.getPhysicalTree() : m.getLogicalTree(), node);
		JList<?> ops = Gui.field(m, "operationList");
		Gui.now(() -> {
			// The operation is matched by its display text. If nothing matches, the selection is
			// unchanged and the assertion below fails.
			for (int i = 0; i < ops.getModel().getSize(); i++)
				if (ops.getModel().getElementAt(i).toString().equals(name)) ops.setSelectedIndex(i);
		});
		assertEquals(name, String.valueOf(ops.getSelectedValue()));
		return Gui.field(m, "detailPanel");
	}

	/** Go; returns when it is done or shows a message box. */
	void go() throws Exception {
		Gui.click(m, "Go");
		Gui.flush();
	}

	static Predicate<Object> pd(int c, int id) {
		return Gui.dev(PhysicalDriveHelper.class, c, id);
	}

	static Predicate<Object> vd(int c, int id) {
		return Gui.dev(LogicalDriveHelper.class, c, id);
	}

	/**
	 * Controller 0 and its battery, each matched with device ID 0.
	 */
	static final Predicate<Object> CONTROLLER = Gui.dev(AdapterHelper.class, 0, 0), BATTERY = Gui.dev(BBUHelper.class, 0, 0);

	/** Types into the panel's text field, or sets its spinner. */
	static void put(Object panel, String field, Object value) throws Exception {
		Object f = Gui.field(panel, field);
		// A spinner takes the value as given, while a text field needs a String; any other value
		// type ends in a ClassCastException.
		Gui.now(() -> { if (f instanceof JSpinner) ((JSpinner) f).setValue(value); else ((JTextField) f).setText((String) value); });
	}

	@Test
	public void controllerRatesFirmwareAndPatrolRead() throws Exception {
		logIn(null, "alpha");
		OperationDetailPanel rates = op(CONTROLLER, "Set Adapter Properties");
		put(rates, "rebuildRate", 55);
		// a device event redraws the trees but keeps the half-filled panel
		Gui.now(() -> c0.deviceEvent(2, (short) 4, 114, null));
		assertSame(rates, Gui.field(m, "detailPanel"));
		go();
		assertEquals(55, c0.getProperties().getrebuildRate());

		// The image's content is the version string itself, and after the flash is confirmed the
		// controller reports that version.
		File image = File.createTempFile("firmware", ".rom");
		Files.writeString(image.toPath(), "2.00.00-0001\n");
		put(op(CONTROLLER, "Flash Firmware"), "fwFileName", image.getPath());
		go();
		assertTrue(Gui.msg().contains("flash new firmware"));
		// The flash only happens after the confirmation read above.
		Gui.flush();
		assertEquals("2.00.00-0001", c0.getInformation().getfwVersion());

		OperationDetailPanel p = op(CONTROLLER, "Patrol Read Properties");
		Gui.pick(p, "Manual");
		put(p, "freqHour", 1);
		go();
		// Reading patrol-read properties back with operation 15 shows the manual mode and the
		// frequency in seconds: 1 hour is 3600.
		OperationDetails read = new OperationDetails(15, null);
		c0.fireOperation(read);
		assertEquals(1, ((MR_PR_PROPERTIES) read.getParam()).getopMode());
		assertEquals(3600, ((MR_PR_PROPERTIES) read.getParam()).getexecFreq());
		op(CONTROLLER, "Set Adapter Properties");
		// After switching to another operation and back, the rebuilt panel shows the stored 1
		// hour.
		assertEquals(1, ((JSpinner) Gui.field(op(CONTROLLER, "Patrol Read Properties"), "freqHour")).getValue());
	}

	@Test
	public void driveDedicatedSpareRemoveSpareAndRebuild() throws Exception {
		logIn(null, "alpha");
		// drive 16 serves array 0 (the first it fits) with affinity
		OperationDetailPanel p = op(pd(0, 16), "Make Dedicated Hotspare");
		MultiSelectList arrays = Gui.field(p, "listPanel");
		Gui.now(() -> arrays.setSelectedIndex(0, true));
		Gui.click(p, "With Affinity");
		go();
		assertEquals("1 1 [0]", Gui.spare(c0, 16));
		op(pd(0, 16), "Remove Hotspare");
		go();
		Gui.confirm();
		// Once removal is confirmed, drive 16 returns to state 0, the state it has as a free
		// drive.
		Gui.await(() -> c0.getPhysicalDrive((short) 16).getState() == 0);
		// the offline drive 4 rebuilds (its abort: ProgressTest.barsOfTheControllerAndGroupShowProgressAbortAll)
		op(pd(0, 4), "Rebuild");
		go();
		Gui.confirm();
		// The rebuild only starts after confirmation; the test then waits for drive 4 to reach
		// state 20.
		Gui.await(() -> c0.getPhysicalDrive((short) 4).getState() == 20);
		// the IR controller's dedicated spare serves the array picked
		p = op(pd(1, 2), "Make Dedicated Hotspare");
		MultiSelectList irArrays = Gui.field(p, "listPanel");
		Gui.now(() -> irArrays.setSelectedIndex(0, true));
		go();
		// This summary differs from drive 16's only in the middle value, and here no affinity
		// option was clicked.
		assertEquals("1 0 [0]", Gui.spare(Gui.adapter(m, 1), 2));
	}

	@Test
	public void virtualDiskPropertiesInitializeAndConsistencyCheck() throws Exception {
		logIn(null, "alpha");
		OperationDetailPanel p = op(vd(0, 3), "Set Virtual Disk Properties");
		put(p, "ldName", "Temp");
		Gui.pick(p, "Read Only");
		go();
		assertEquals("Temp", c0.getLogicalDrive((short) 3).getName());
		// Read Only is stored as access policy 2.
		assertEquals(2, c0.getLogicalDrive((short) 3).getInformation().getldConfig().getproperties().getaccessPolicy());
		op(vd(0, 3), "Initialize");
		go();
		// Initialize asks for confirmation with a warning about data loss before it runs.
		assertTrue(Gui.msg().contains("destroy all data"));
		Gui.flush();
		assertEquals("Initialization", ((LogicalDriveHelper) Gui.helper(m, vd(0, 3))).getProgressInfo().text);
		// where the locale has no name entry, Go keeps the name
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMAN);
		try {
			op(vd(0, 3), "Set Virtual Disk Properties");
		} finally {
			// The default locale is restored before Go, so only the building of the panel sees
			// German.
			Locale.setDefault(locale);
		}
		go();
		assertEquals("Temp", c0.getLogicalDrive((short) 3).getName());
		// the IR virtual disk's only row is its disk cache; without disk cache support Go keeps the rest
		for (String cache : new String[] { "Enabled", "Disabled" }) {
			Gui.pick(op(vd(1, 0), "Set Virtual Disk Properties"), cache);
			go();
			// Enabled logs disk cache 1 and Disabled logs 2; the trailing "<" pins where the value
			// ends.
			assertTrue(Gui.log("127.0.0.1").contains("Controller ID: 1 Properties set on virtual disk 0: , cache 0x0, access 0, disk cache " + (cache.equals("Enabled") ? 1 : 2) + "<"));
		}
		op(vd(1, 0), "Check Consistency");
		go();
		assertEquals("Consistency Check", ((LogicalDriveHelper) Gui.helper(m, vd(1, 0))).getProgressInfo().text);

		File data = File.createTempFile("hosts", ".xml");
		// The same demo data without diskCache support; after logging in again, Go logs disk cache
		// 0.
		Files.writeString(data.toPath(), new String(FrameworkHost.class.getResourceAsStream("demo-hosts.xml").readAllBytes())
				.replace("\"globalSpares dedicatedSpares diskCache\"", "\"globalSpares dedicatedSpares\""));
		logIn(data.getPath(), "alpha");
		op(vd(1, 0), "Set Virtual Disk Properties");
		go();
		assertTrue(Gui.log("127.0.0.1").contains("Controller ID: 1 Properties set on virtual disk 0: , cache 0x0, access 0, disk cache 0<"));
	}

	@Test
	public void batteryLearnDelayAndMode() throws Exception {
		logIn(null, "alpha");
		OperationDetailPanel p = op(BATTERY, "Set Battery Properties");
		put(p, "postponeLearn", "48");
		Gui.pick(p, "Disabled");
		go();
		assertEquals(48, c0.getBBUObject().getInformation().getProperties().getLeanDelayInterval());
		assertEquals(1, c0.getBBUObject().getInformation().getProperties().getautoLearnMode());
	}

	@Test
	public void parameterChecksRefuseBeforeTheOperation() throws Exception {
		logIn(null, "alpha");
		String version = c0.getInformation().getfwVersion();
		for (String file : new String[] {"", "/no/such/firmware.rom"}) {
			put(op(CONTROLLER, "Flash Firmware"), "fwFileName", file);
			go();
			Gui.msg(); // flash confirmed
			// Both an empty path and a missing file pass the flash confirmation and then fail the
			// file check, so the firmware version stays unchanged.
			assertEquals("Please specify a valid firmware file !", Gui.msg());
		}
		assertEquals(version, c0.getInformation().getfwVersion());

		OperationDetailPanel p = op(CONTROLLER, "Patrol Read Properties");
		put(p, "freqHour", 0);
		go();
		// A zero-hour frequency is refused.
		assertEquals("Execution frequency can't be zero second!", Gui.msg());

		put(op(vd(0, 3), "Set Virtual Disk Properties"), "ldName", "sixteen-letters!");
		go();
		// "sixteen-letters!" is 16 characters long, which is too long, so the name stays
		// "Scratch".
		assertEquals("Virtual Disk Name is too big !", Gui.msg());
		assertEquals("Scratch", c0.getLogicalDrive((short) 3).getName());

		p = op(pd(0, 16), "Make Dedicated Hotspare");
		go();
		// Without an array the array check fails first; after an array is chosen, the affinity
		// check fails. Drive 16 stays free in both cases.
		assertEquals("Please specify an array !", Gui.msg());
		MultiSelectList arrays = Gui.field(p, "listPanel");
		Gui.now(() -> arrays.setSelectedIndex(0, true));
		go();
		assertEquals("Please select affinity option !", Gui.msg());
		assertEquals(0, c0.getPhysicalDrive((short) 16).getState());

		put(op(BATTERY, "Set Battery Properties"), "postponeLearn", "169");
		go();
		// 169 hours is one more than 7 days of 24 hours, which is 168.
		assertEquals("Postpone Learn Delay Interval must not be greater than 7 Days !", Gui.msg());
		for (String delay : new String[] {"x", "-1"}) {
			put(op(BATTERY, "Set Battery Properties"), "postponeLearn", delay);
			go();
			assertEquals("Invalid input specified !", Gui.msg());
		}
		// The non-numeric and negative inputs are refused, and the delay keeps its earlier value
		// of 24.
		assertEquals(24, c0.getBBUObject().getInformation().getProperties().getLeanDelayInterval());
	}

	@Test
	public void dedicatedSpareForMoreThan16ArraysIsRefused() throws Exception {
		// 17 one-drive arrays and a free drive 17
		String x = "<standin><model name='m' type='SAS' blocks='143374744'/><host name='h' address='127.0.0.1'><plugin major='0' minor='2'/>"
				+ "<plugin major='1' minor='0'/><user name='admin' password='admin' admin='true'/><controller supports='dedicatedSpares'>";
		for (int i = 0; i < 18; i++) x += "<drive id='" + i + "' model='m' ports='0'/>" + (i < 17 ? "<array ref='" + i + "' drives='" + i + "'/>" : "");
		File data = File.createTempFile("arrays", ".xml");
		Files.writeString(data.toPath(), x + "</controller></host></standin>");
		logIn(data.getPath(), "h");
		OperationDetailPanel p = op(pd(0, 17), "Make Dedicated Hotspare");
		MultiSelectList arrays = Gui.field(p, "listPanel");
		// All 17 arrays are chosen, one more than the limit of 16.
		Gui.now(() -> { for (int i = 0; i < 17; i++) arrays.setSelectedIndex(i, true); });
		Gui.click(p, "With Affinity");
		go();
		assertEquals("Dedicated Hotspare can't be created for more than 16 arrays !", Gui.msg());
		assertEquals(0, c0.getPhysicalDrive((short) 17).getState());
	}

	@Test
	public void viewOnlyOffersNoOperations() throws Exception {
		Gui.reset(null);
		// The final argument 1, where the other tests pass 0, logs in for viewing only.
		Gui.login(Gui.connect(Gui.start(Gui.OEM), "alpha"), "admin", "admin", 1);
		Gui.await(() -> (m = VivaldiStartupDialog.mainScreen) != null && m.isShowing());
		Gui.select(m.getPhysicalTree(), CONTROLLER);
		assertTrue(Gui.all(m, AbstractButton.class).stream().noneMatch(b -> "Go".equals(b.getText())));
		// The main menus' enabled states, in order: the third and fourth menus are disabled.
		assertEquals("[true, true, false, false, true]", Arrays.stream(m.getJMenuBar().getSubElements()).map(e -> ((JMenu) e).isEnabled()).toList().toString());
	}
}
