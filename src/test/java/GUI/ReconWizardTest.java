/*
 * Tests the reconstruction wizard on a virtual disk selected in the logical view. Drives are
 * picked in the selection step and moved down with the arrow button, and Next leads to the
 * parameters step, where a RAID level is chosen before Finish. The tests check the resulting
 * disk's level and drives, which free drives the wizard offers, and the levels
 * ReconEngine.allowedRaidLevels allows for each change in drive count.
 */
package GUI;

import static org.junit.Assert.*;

import GUIHelper.LogicalDriveHelper;
import SASKernel.SASLogical.SASLogicalDrive;
import Wizard.ReconWizard.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The reconstruction wizard from the main window, its free-drive rules and the RAID levels it offers. */
public class ReconWizardTest {

	static { System.setProperty("standin.tick", "5"); }

	/**
	 * The wizard is run twice on virtual disk 3: the first run adds drive 16 at RAID 5, giving
	 * drives 12, 13 and 16, and the second removes drive 12 at RAID 0, leaving 13 and 16.
	 */
	@Test
	public void addingThenRemovingADriveReconstructsTheVirtualDisk() throws Exception {
		Gui.reset(null);
		MainFrame m = Gui.logIn("alpha");
		SASLogicalDrive vd = wizard(m, 3);
		pick(16);
		finish(5);
		Gui.await(() -> vd.getRAIDLevel() == 5 && rows(vd).equals("12,13,16"));

		wizard(m, 3);
		// The second radio button switches the drive step from adding drives to removing them.
		Gui.now(() -> Gui.all(Gui.find(ReconDriveSelWizardDialog.class), JRadioButton.class).get(1).doClick());
		pick(12);
		finish(0);
		Gui.await(() -> vd.getRAIDLevel() == 0 && rows(vd).equals("13,16"));
	}

	/**
	 * One controller allows up to 4 drives per array and RAID levels 0, 1, 5 and 6. Its virtual
	 * disk 0 is a RAID 1 on drives 0 and 1. Drive 2's block count, 71687372, is exactly half of
	 * model b's 143374744.
	 */
	static final String DATA = "<standin><model name='b' type='SAS' blocks='143374744'/>"
			+ "<host name='h' address='127.0.0.1'><plugin major='0' minor='2'/><plugin major='1' minor='0'/><user name='admin' password='admin' admin='true'/>"
			+ "<controller maxPDsPerArray='4' raidLevels='0 1 5 6'><drive id='0' model='b'/><drive id='1' model='b'/>"
			+ "<drive id='2' type='SAS' blocks='71687372'/><drive id='3' type='SATA' blocks='488397168'/>"
			+ "<drive id='4' model='b' state='unconfigured-bad'/><drive id='5' model='b'/><drive id='6' model='b'/><drive id='7' model='b'/>"
			+ "<array ref='0' drives='0 1'/><vd target='0' raid='1' span='0:0:100000000'/></controller></host></standin>";

	@Test
	public void freeDrivesAreGoodOfTheTypeAndLargeEnough() throws Exception {
		File f = File.createTempFile("recon", ".xml");
		Files.writeString(f.toPath(), DATA);
		Gui.reset(f.getPath());
		wizard(Gui.logIn("h"), 0);
		SelectPhysicalDrivesPanel p = Gui.find(SelectPhysicalDrivesPanel.class);
		JTable free = Gui.all(p, PhysicalDrivesJTable.class).get(0);
		JButton add = button(p);
		// 2: too small, 3: SATA, 4: unconfigured bad, 0 and 1: members
		assertEquals("5,6,7", IntStream.range(0, free.getRowCount()).mapToObj(r -> "" + free.getValueAt(r, 0)).collect(Collectors.joining(",")));
		// Choosing all three free drives enables the arrow button.
		Gui.now(() -> free.setRowSelectionInterval(0, 2));
		assertTrue(add.isEnabled());
	}

	@Test
	public void raidLevelsKeepTheCapacityAndFitTheControllerAndTheDriveCount() {
		int[] all = {0, 1, 5, 6};
		// Arguments in order are level, rows, after, controller levels and max. For example,
		// levels(0, 2, 3, ...) grows a two-drive RAID 0 to three drives and allows 0 and 5, but
		// not 1 or 6.
		assertEquals("[0, 5]", levels(0, 2, 3, all, 32));
		assertEquals("[6, 0, 5]", levels(6, 4, 5, all, 32));
		assertEquals("[0]", levels(1, 2, 1, all, 32)); // remove a mirror half
		assertEquals("[0]", levels(1, 2, 2, all, 32)); // level only
		assertEquals("[0]", levels(5, 3, 2, all, 32));
		assertEquals("[]", levels(0, 2, 1, all, 32)); // would lose data
		assertEquals("[0]", levels(1, 2, 4, new int[] {0, 1}, 32));
		// Five drives exceed a maximum of 4, so no level is allowed.
		assertEquals("[]", levels(0, 2, 5, all, 4));
	}

	static String levels(int level, int rows, int after, int[] ctrl, int max) {
		return Arrays.toString(ReconEngine.allowedRaidLevels(level, rows, after, ctrl, max));
	}

	/** Selects the virtual disk in the logical view, starts the wizard as the menu does and returns the disk. */
	static SASLogicalDrive wizard(MainFrame m, int id) throws Exception {
		JTree t = m.getLogicalTree();
		// A one-element array, because the lambda below cannot assign a local variable.
		SASLogicalDrive[] vd = {null};
		Gui.now(() -> {
			// The tabbed pane holding the logical tree switches to index 1, and the node whose
			// helper has the given device ID is selected.
			for (JTabbedPane p : Gui.all(m, JTabbedPane.class)) if (SwingUtilities.isDescendingFrom(t, p)) p.setSelectedIndex(1);
			for (Object n : Collections.list(((DefaultMutableTreeNode) t.getModel().getRoot()).preorderEnumeration())) {
				Object o = ((DefaultMutableTreeNode) n).getUserObject();
				if (o instanceof LogicalDriveHelper && ((LogicalDriveHelper) o).getDeviceObject().getID() == id) {
					vd[0] = (SASLogicalDrive) ((LogicalDriveHelper) o).getDeviceObject();
					t.setSelectionPath(new TreePath(((DefaultMutableTreeNode) n).getPath()));
				}
			}
		});
		Gui.later(m::startReconWizard);
		// Returns only once the wizard's drive selection panel is found.
		Gui.await(SelectPhysicalDrivesPanel.class);
		return vd[0];
	}

	/** Moves the drives down to the picked drives, then Next. */
	static void pick(int... ids) throws Exception {
		Gui.now(() -> {
			SelectPhysicalDrivesPanel p = Gui.find(SelectPhysicalDrivesPanel.class);
			JTable t = Gui.all(p, PhysicalDrivesJTable.class).get(0);
			// Selection is cleared first so that only the rows whose column 0 matches one of the
			// IDs are moved down by the arrow button.
			t.clearSelection();
			for (int r = 0; r < t.getRowCount(); r++)
				for (int id : ids) if (t.getValueAt(r, 0).equals("" + id)) t.addRowSelectionInterval(r, r);
			button(p).doClick();
		});
		// The dialog's default button is Next.
		Gui.later(Gui.find(ReconDriveSelWizardDialog.class).getRootPane().getDefaultButton()::doClick);
	}

	/** Chooses the level in step 2 and presses Finish. */
	static void finish(int level) throws Exception {
		SelectReconstParametersPanel p = Gui.await(SelectReconstParametersPanel.class);
		// The level is chosen by its display string, and the assertion confirms that the panel
		// reads it back as that level.
		Gui.now(() -> Gui.all(p, JComboBox.class).get(0).setSelectedItem(p.getRaidLevelAsString((byte) level)));
		assertEquals(level, p.getSelectedRAIDLevel());
		Gui.later(Gui.find(ReconFinishWizardDialog.class).getRootPane().getDefaultButton()::doClick);
		// Finish is the default button; the test waits until the dialog is gone.
		Gui.await(() -> Gui.find(ReconFinishWizardDialog.class) == null);
	}

	/** The arrow button that moves the selected drives down (not a scroll bar's). */
	static JButton button(SelectPhysicalDrivesPanel p) {
		// Only the arrow button among the panel's buttons has an icon.
		return Gui.all(p, JButton.class).stream().filter(b -> b.getIcon() != null).findFirst().get();
	}

	static String rows(SASLogicalDrive vd) {
		// The IDs of the first array's drives, joined with commas as in "12,13,16".
		return Arrays.stream(vd.getArrayList()[0].getPhysicalDriveList()).map(d -> "" + d.getID()).collect(Collectors.joining(","));
	}
}
