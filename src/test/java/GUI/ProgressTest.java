/*
 * Tests the progress bars and the group operations on host alpha's controllers. Progress bars are
 * counted in the main window and in the tabs of the group progress dialog.
 * AdapterShowProgressTab.update is fed device events directly to check when a bar appears or
 * disappears. Group consistency check and group initialize are started from their dialogs' tabs,
 * and the test reads the virtual disk's progress text afterwards.
 */
package GUI;

import static org.junit.Assert.*;

import GUIHelper.*;
import KernelServices.NotifyObject;

import org.junit.Before;
import org.junit.Test;

/** Progress, group consistency check and group initialize on alpha: controller 0 rebuilds drive 2 and patrols drive 3; controller 1's mirror VD 0 is idle. */
public class ProgressTest {

	MainFrame m;

	@Before
	public void logIn() throws Exception {
		Gui.reset(null);
		m = Gui.logIn("alpha");
	}

	/**
	 * Counts the progress bars anywhere under the container.
	 */
	static int bars(java.awt.Container c) {
		return Gui.all(c, OperationProgressBar.class).size();
	}

	LogicalDriveHelper vd(int c, int id) {
		return Gui.helper(m, Gui.dev(LogicalDriveHelper.class, c, id));
	}

	@Test
	public void barsOfTheControllerAndGroupShowProgressAbortAll() throws Exception {
		Gui.select(m.getPhysicalTree(), Gui.dev(AdapterHelper.class, 0, 0));
		// Controller 0 shows two bars, one for the rebuild and one for the patrol read.
		assertEquals(2, bars(m));
		Gui.menu(m, "Group Show Progress...");
		GroupShowProgressDialog d = Gui.await(GroupShowProgressDialog.class);
		AdapterShowProgressTab tab = Gui.all(d, AdapterShowProgressTab.class).get(0);
		assertEquals(2, bars(tab));
		// Abort All (confirmed) stops the rebuild; the patrol read has no abort
		Gui.click(tab, "Abort All");
		assertTrue(Gui.msg().contains("abort all"));
		// After the confirmed abort, only the patrol read's bar remains in the tab and in the main
		// window, and drive 2 is in state 16.
		Gui.await(() -> bars(tab) == 1 && bars(m) == 1);
		assertEquals(16, Gui.adapter(m, 0).getPhysicalDrive((short) 2).getState());
		Gui.click(tab, "Close");
		Gui.await(() -> !d.isDisplayable());
	}

	@Test
	public void barsComeWithStartEventsAndGoWithEndEvents() throws Exception {
		AdapterHelper a = Gui.helper(m, Gui.dev(AdapterHelper.class, 0, 0));
		PhysicalDriveHelper rebuilding = Gui.helper(m, Gui.dev(PhysicalDriveHelper.class, 0, 2)),
				idle = Gui.helper(m, Gui.dev(PhysicalDriveHelper.class, 0, 0));
		AdapterShowProgressTab[] tab = new AdapterShowProgressTab[1];
		Gui.now(() -> tab[0] = new AdapterShowProgressTab(a, null));
		assertEquals(2, bars(tab[0]));
		// {helper 0 rebuilding / 1 idle, event, bars after}: an end event removes the bar, a start event
		// adds one (once) for a helper with progress, others change nothing
		int[][] steps = { {0, 100, 1}, {0, 100, 1}, {0, 114, 1}, {0, 105, 2}, {0, 105, 2}, {1, 105, 2} };
		for (int[] s : steps) {
			PhysicalDriveHelper h = s[0] == 0 ? rebuilding : idle;
			Gui.now(() -> tab[0].update(h, new NotifyObject(NotifyObject.DEVICE_EVENT + s[1], null)));
			assertEquals("event " + s[1], s[2], bars(tab[0]));
		}
	}

	@Test
	public void groupConsistencyCheckStartsOnTheChosenVirtualDisks() throws Exception {
		Gui.menu(m, "Group Consistency Check...");
		GroupConsistencyCheckDialog d = Gui.await(GroupConsistencyCheckDialog.class);
		// Index 1 is the tab for controller 1, which lists its single virtual disk.
		AdapterCCTab tab = Gui.all(d, AdapterCCTab.class).get(1);
		assertEquals(1, tab.getList().getListCount());
		Gui.click(tab, "Select All");
		Gui.click(tab, "Start Consistency Check");
		Gui.await(() -> tab.getStatus().getText().startsWith("Started on 1 of 1"));
		assertEquals("Consistency Check", vd(1, 0).getProgressInfo().text);
	}

	@Test
	public void groupInitializeInitializesTheChosenVirtualDisks() throws Exception {
		Gui.menu(m, "Group Initialize...");
		GroupInitializeDialog d = Gui.await(GroupInitializeDialog.class);
		AdapterInitTab tab = Gui.all(d, AdapterInitTab.class).get(1);
		Gui.click(tab, "Select All");
		Gui.click(tab, "Start Initialization");
		// Group initialize asks for confirmation with a data-loss warning before starting.
		assertTrue(Gui.msg().contains("destroy all data"));
		Gui.await(() -> tab.getStatus().getText().startsWith("Started on 1 of 1"));
		assertEquals("Initialization", vd(1, 0).getProgressInfo().text);
	}
}
