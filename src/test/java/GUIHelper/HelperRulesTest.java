/*
 * Checks, on the demo host alpha, the texts, icons and property rows that the helpers build from
 * the controller's device data, and how enclosures list their devices. One ServerObjectHelper is
 * built in @BeforeClass and shared by every test, and each test compares helper output with the
 * raw device structures behind it. Several tests also require the demo data to cover every case
 * they check, so a branch can't go untested.
 */
package GUIHelper;

import static org.junit.Assert.*;

import SASKernel.LibraryAPI.StoreLib.MR_PD_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASEnclosure;
import SASKernel.SASPhysical.SASPhysicalDevice;
import SASKernel.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that the helpers' texts, icons, properties and enclosure lists rest on, on the demo host alpha. */
public class HelperRulesTest {

	static ServerObjectHelper server;

	@BeforeClass
	public static void join() throws Exception {
		// Logs in once for the whole class; the tests only read from server.
		server = new ServerObjectHelper(Alpha.login());
	}

	static SASPhysicalDrive pd(PhysicalDriveHelper d) {
		return (SASPhysicalDrive) d.getDeviceObject();
	}

	@Test
	public void driveStateTextsAndIcons() {
		// Maps raw drive state codes to the helper's texts. Code 2, the hot spare, is left out
		// because its text depends on the spare type, which the next test checks.
		Map<Integer, String> text = Map.of(0, "Unconfigured & Good", 1, "Unconfigured & Bad", 16, "Offline",
				17, "Failed", 20, "Rebuild", 24, "Online");
		Set<Integer> seen = new HashSet<>();
		for (PhysicalDriveHelper d : Alpha.drives(server)) {
			int state = pd(d).getState();
			seen.add(state);
			// The hot spare text has a space on both sides of "Hot Spare", as in "Global Hot Spare
			// ".
			if (state == 2) assertTrue(d.getState(), d.getState().contains(" Hot Spare "));
			else assertEquals(text.get(state), d.getState());
			// Only unconfigured bad (1), offline (16) and failed (17) carry the failed status
			// icon; all other states have none.
			assertEquals(state == 1 || state == 16 || state == 17 ? "failed.jpg" : null, d.getStatusIcon());
			// Precedence: hot spare, then rebuild, then drive type (2 SAS, 3 SATA). Other drive
			// types are not checked.
			String icon = state == 2 ? "hotspare.jpg" : state == 20 ? "pdrebuild.jpg"
					: pd(d).getDriveType() == 2 ? "sasdrive.jpg" : pd(d).getDriveType() == 3 ? "satadrive.jpg" : null;
			if (icon != null) assertEquals(icon, d.getIcon());
		}
		// The demo data must hold a drive in each of the seven states, so every text and icon
		// branch above runs.
		assertEquals(Set.of(0, 1, 2, 16, 17, 20, 24), seen);
	}

	@Test
	public void hotSpareTypeAndAffinity() throws Exception {
		Set<String> texts = new HashSet<>();
		for (AdapterHelper a : server.getAdapterHelpers())
			for (MR_SPARE s : ((SASAdapter) a.getDeviceObject()).readSpareInfo()) {
				// Finds the helper of the spare's drive through the device id in the spare's
				// reference.
				PhysicalDriveHelper d = (PhysicalDriveHelper) a.getHelper(((SASAdapter) a.getDeviceObject()).getPhysicalDrive(s.getref().getdeviceId()));
				// Dedicated or Global, then " Hot Spare ", then "(Affinity)" when the affinity
				// flag is set. Without affinity the text keeps its trailing space.
				String expected = (s.getspareType_MR_SPARE1().getisDedicated() == 1 ? "Dedicated" : "Global") + " Hot Spare "
						+ (s.getspareType_MR_SPARE1().getisEnclAffinity() != 0 ? "(Affinity)" : "");
				assertEquals(expected, d.getState());
				texts.add(expected);
			}
		// The data must include both a global spare without affinity and a dedicated spare with
		// it.
		assertTrue(texts.toString(), texts.contains("Global Hot Spare ") && texts.contains("Dedicated Hot Spare (Affinity)"));
	}

	@Test
	public void enclosuresListTheirDrivesCdromsAndTapes() {
		int drives = 0, cdroms = 0, tapes = 0;
		for (AdapterHelper a : server.getAdapterHelpers())
			for (EnclosureHelper e : a.getEnclosures()) {
				int id = ((SASEnclosure) e.getDeviceObject()).getDeviceId();
				// Each enclosure must list exactly the adapter's devices that carry its enclosure
				// id, in the adapter's order, since lists compare in order.
				assertEquals(members(a.getPhysicalDrives(), id), List.of(e.getPhysicalDrives()));
				assertEquals(members(a.getCDROMs(), id), List.of(e.getCDROMs()));
				assertEquals(members(a.getTapes(), id), List.of(e.getTapes()));
				drives += e.getPhysicalDrives().length;
				cdroms += e.getCDROMs().length;
				tapes += e.getTapes().length;
			}
		// demo data: drives 0-11 and 16-19 in enclosure 16, drives 12-13 and the CD-ROM in the virtual one, the tape on port 7
		assertEquals(18, drives);
		assertEquals(1, cdroms);
		assertEquals(0, tapes);
		// The tape is on controller 0 outside any enclosure, so it shows only in the adapter's
		// list.
		assertEquals(1, server.getAdapterHelpers()[0].getTapes().length);
	}

	static List<Object> members(GUIHelperInterface[] all, int enclosureId) {
		List<Object> l = new ArrayList<>();
		for (GUIHelperInterface h : all)
			if (((SASPhysicalDevice) h.getDeviceObject()).getInformation().getenclDeviceId() == enclosureId) l.add(h);
		return l;
	}

	@Test
	public void enclosurePositionOrSlotNumber() {
		boolean position = false, slot = false;
		for (AdapterHelper a : server.getAdapterHelpers())
			for (PhysicalDriveHelper d : a.getPhysicalDrives()) {
				MR_PD_INFO info = pd(d).getInformation();
				// A drive counts as in an enclosure only when the controller supports enclosure
				// enumeration and the drive's enclosure id is not 0xFFFF.
				boolean inEnclosure = a.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getsupportEnclEnumeration() != 0
						&& info.getenclDeviceId() != 0xFFFF;
				if (inEnclosure) {
					SASEnclosure e = ((SASAdapter) a.getDeviceObject()).getEnclosure((short) info.getenclDeviceId());
					// Position and connector index come from the enclosure's status, shown as
					// decimal text, and such a drive has no slot row.
					assertEquals("" + e.getStatusInformation().getenclPosition(), Alpha.prop(d, "Enclosure Position"));
					assertEquals("" + e.getStatusInformation().getenclConnectorIndex(), Alpha.prop(d, "Enclosure Connector Index"));
					assertNull(Alpha.prop(d, "Slot Number"));
					position = true;
				} else {
					assertNull(Alpha.prop(d, "Enclosure Position"));
					// Outside an enclosure, slot 0xFF means no slot row; any other slot is shown
					// in decimal, for example 3 as "3".
					assertEquals(info.getslotNumber() == 0xFF ? null : "" + (int) info.getslotNumber(), Alpha.prop(d, "Slot Number"));
					slot |= info.getslotNumber() != 0xFF;
				}
			}
		// The data must exercise both branches.
		assertTrue(position && slot);
	}

	@Test
	public void sasAddressesInUpperCaseHex() {
		int rows = 0;
		for (PhysicalDriveHelper d : Alpha.drives(server)) {
			long[] addr = pd(d).getInformation().getpathInfo_MR_PD_INFO1().getsasAddr();
			// One "SAS Address j" row for each path that the drive's path count reports, numbered
			// from 0.
			for (int j = 0; j < pd(d).getInformation().getpathInfo_MR_PD_INFO1().getcount(); j++, rows++) {
				String v = Alpha.prop(d, "SAS Address " + j);
				assertTrue(v, v.matches("0x[0-9A-F]+"));
				// Parsed as unsigned, so an address with its top bit set still equals the stored
				// long.
				assertEquals(addr[j], Long.parseUnsignedLong(v.substring(2), 16));
			}
		}
		assertTrue(rows > 0);
	}

	@Test
	public void virtualEnclosureRow() {
		int virtual = 0, real = 0;
		for (EnclosureHelper e : Alpha.enclosures(server)) {
			// Device type 31 marks a virtual enclosure; only virtual enclosures get the "Enclosure
			// Type" row, reading "Virtual".
			boolean v = ((SASEnclosure) e.getDeviceObject()).getInformation().getscsiDevType() == 31;
			assertEquals(v ? "Virtual" : null, Alpha.prop(e, "Enclosure Type"));
			if (v) virtual++; else real++;
		}
		// Both kinds of enclosure must be present in the data.
		assertTrue(virtual > 0 && real > 0);
	}
}
