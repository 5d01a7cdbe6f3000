package GUI;

import static org.junit.Assert.*;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;
import SASKernel.ConfigurationHelpers.BaseConfigEngine;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASPhysical.SASPhysicalDrive;
import Wizard.ConfigWizard.*;

import java.util.Arrays;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.Before;
import org.junit.Test;

/**
 * The configuration wizard that the main window starts for alpha's selected controller (0: free drives 7
 * SATA, 16-19 SAS, VDs 0-4; 1, IR: free 2, 3, VD 0), through its buttons to a written configuration.
 */
public class ConfigWizardTest {

	MainFrame m;

	@Before
	public void logIn() throws Exception {
		Gui.reset(null);
		m = Gui.logIn("alpha");
	}

	/** Selects the controller and starts the wizard as the Configuration menu does. */
	void wizard(int controller) throws Exception {
		Gui.select(m.getPhysicalTree(), Gui.dev(AdapterHelper.class, controller, controller));
		Gui.later(m::startConfigWizard);
	}

	void mode(String radio) throws Exception {
		ModeSelectionDialog d = Gui.await(ModeSelectionDialog.class);
		Gui.click(d, radio);
		Gui.click(d, "Next");
	}

	static Predicate<Object> drives(Integer... ids) {
		return o -> o instanceof GUIData && ((GUIData) o).value instanceof SASPhysicalDrive
				&& Arrays.asList(ids).contains((int) ((SASPhysicalDrive) ((GUIData) o).value).getDeviceId());
	}

	/** Moves the drives into the new array with the right arrow and presses Accept. */
	static void newArray(ArraySelectionDialog s, Integer... ids) throws Exception {
		Gui.select(Gui.field(s, "pdTree"), drives(ids));
		Gui.later(((JButton) Gui.field(s, "rightArrow"))::doClick);
		Gui.click(s, "Accept");
	}

	/** "level[drives of the first span]" of the controller's virtual disks from the target id on, once written. */
	String written(int controller, int from, int count) throws Exception {
		SASAdapter c = Gui.adapter(m, controller);
		Gui.await(() -> c.getLogicalDrives().length == from + count);
		Gui.flush(); // Finish is done
		String s = "";
		for (SASLogicalDrive ld : c.getLogicalDrives())
			if (ld.getID() >= from) {
				s += " " + ld.getRAIDLevel() + Arrays.toString(Arrays.stream(ld.getArrayList()[0].getPhysicalDriveList()).mapToInt(SASPhysicalDrive::getDeviceId).toArray());
				// the views show it
				Gui.await(() -> Gui.nodes(m.getLogicalTree()).stream().anyMatch(Gui.dev(LogicalDriveHelper.class, controller, ld.getID())));
			}
		return s.trim();
	}

	@Test
	public void autoWritesTheProposalWithRedundancyAndInitialization() throws Exception {
		wizard(0);
		// the manual icon, then the auto radio: auto is taken
		ModeSelectionDialog d = Gui.await(ModeSelectionDialog.class);
		Gui.now(() -> Gui.all(d, JButton.class).stream().filter(b -> b.getIcon() != null).skip(1).findFirst().get().doClick());
		mode("Auto Configuration");
		AutoConfigWizardDialog a = Gui.await(AutoConfigWizardDialog.class);
		Gui.pick(a, "Full Initialization");
		Gui.pick(a, "With Redundancy");
		Gui.click(a, "Finish");
		assertEquals("0[7] 5[16, 17, 18, 19]", written(0, 5, 2));
		for (int id : new int[] {5, 6})
			assertEquals("Initialization", ((LogicalDriveHelper) Gui.helper(m, Gui.dev(LogicalDriveHelper.class, 0, id))).getProgressInfo().text);
	}

	@Test
	public void manualArrayDedicatedSpareAndVirtualDisk() throws Exception {
		wizard(0);
		mode("Manual Configuration");
		ArraySelectionDialog s = Gui.await(ArraySelectionDialog.class);
		newArray(s, 16, 17);
		// drive 19 becomes a dedicated spare of the new array 4, with enclosure affinity
		Gui.select(Gui.field(s, "pdTree"), drives(19));
		JComboBox<?> spareFor = Gui.field(s, "hspArray");
		Gui.await(() -> spareFor.getItemCount() == 2);
		Gui.later(() -> spareFor.setSelectedIndex(1));
		HotspareAffinitySelectionDialog h = Gui.await(HotspareAffinitySelectionDialog.class);
		Gui.click(h, "With enclosure affinity");
		Gui.click(h, "OK");
		Gui.await(() -> !h.isDisplayable());
		Gui.click(s, "Next");
		VirtualDiskCreationDialog v = Gui.await(VirtualDiskCreationDialog.class);
		// RAID 0 is refused on an array with a dedicated spare
		Gui.pick(v, "RAID 0");
		Gui.click(v, "Accept");
		assertEquals("This RAID level is not possible as there is dedicated hotspare for the specified arrays", Gui.msg());
		Gui.pick(v, "RAID 1");
		Gui.click(v, "Accept");
		Gui.click(v, "Next");
		Gui.click(Gui.await(FinishWizardDialog.class), "Finish");
		assertEquals("1[16, 17]", written(0, 5, 1));
		assertEquals("1 1 [4]", Gui.spare(Gui.adapter(m, 0), 19));
	}

	@Test
	public void guidedBackDiscardsThenFinishWrites() throws Exception {
		wizard(0);
		mode("Guided Configuration");
		GuidedConfigDialog g = Gui.await(GuidedConfigDialog.class);
		// redundancy when possible, one virtual disk wished for: RAID 0 on the SATA drive first
		JSpinner count = Gui.all(g, JSpinner.class).get(0);
		Gui.now(() -> count.setValue(1));
		Gui.click(g, "Next");
		GuidedFinishDialog f = Gui.await(GuidedFinishDialog.class);
		assertEquals(1, ((BaseConfigEngine) Gui.field(f, "engine")).getNewlyCreatedLDs().size());
		Gui.click(f, "Back");
		g = Gui.awaitNew(GuidedConfigDialog.class, g);
		Gui.click(g, "Redundancy Only");
		Gui.click(g, "Next");
		Gui.click(Gui.awaitNew(GuidedFinishDialog.class, f), "Finish");
		assertEquals("5[16, 17, 18, 19]", written(0, 5, 1));
		assertEquals(0, Gui.adapter(m, 0).getPhysicalDrive((short) 7).getState());
	}

	@Test
	public void irTwoDriveMinimumAndPrimaryDisk() throws Exception {
		wizard(1);
		ArraySelectionDialog s = Gui.await(ArraySelectionDialog.class);
		newArray(s, 2);
		assertEquals("Can not create new Array : At least 2 physical drives needed !", Gui.msg());
		newArray(s, 3);
		Gui.click(s, "Next");
		IRVirtualDiskCreationDialog v = Gui.await(IRVirtualDiskCreationDialog.class);
		Gui.click(v, "Accept");
		PrimaryDiskSelectionDialog p = Gui.await(PrimaryDiskSelectionDialog.class);
		Gui.click(p, "Physical Drive 3 ");
		Gui.click(p, "OK");
		Gui.click(v, "Next");
		Gui.click(Gui.await(FinishWizardDialog.class), "Finish");
		// RAID 1 with the primary disk as the first row
		assertEquals("1[3, 2]", written(1, 1, 1));
	}
}
