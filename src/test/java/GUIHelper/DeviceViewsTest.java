/*
 * Opens the main window for the demo host alpha and checks its two device trees: which helper
 * kinds appear, how they nest, the property table that follows a selection, and a tree rebuild
 * after a drive event. The static helpers nodes, node and parent walk a tree's nodes in preorder
 * from the root, and table searches the window's components depth first. Each test logs in through
 * Alpha.login, and the @After method logs the window out and disposes of it.
 */
package GUIHelper;

import static org.junit.Assert.*;

import GUI.JLogger;
import GUI.MainFrame;
import GUI.VivaldiStartupDialog;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASServer;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

/** The main window's physical and logical views of the logged-in host, and the property table. */
public class DeviceViewsTest {

	@After
	public void logOut() throws Exception {
		// Runs only when a test opened a main window. Clearing mainScreen afterwards keeps
		// Alpha.login from logging out a disposed window at the next test.
		if (VivaldiStartupDialog.mainScreen != null) {
			VivaldiStartupDialog.mainScreen.logOut();
			SwingUtilities.invokeAndWait(VivaldiStartupDialog.mainScreen::dispose);
			VivaldiStartupDialog.mainScreen = null;
		}
	}

	@Test
	public void treesShowTheHostsDevicesAndSelectionShowsProperties() throws Exception {
		SASServer alpha = Alpha.login();
		// Sets a title only when none is set yet, and leaves any title set elsewhere unchanged.
		if (VivaldiStartupDialog.FRAME_TITLE == null) VivaldiStartupDialog.FRAME_TITLE = "Storage Manager";
		// invokeAndWait builds the window on the event thread and returns only when it exists, so
		// the next line sees it.
		SwingUtilities.invokeAndWait(() -> VivaldiStartupDialog.mainScreen = new MainFrame(alpha, (byte) 0));
		MainFrame m = VivaldiStartupDialog.mainScreen;
		assertTrue(m.isShowing());

		// Both lists hold user objects in preorder with the root first, which is why
		// physical.get(0) is the server helper further down.
		List<Object> physical = nodes(m.getPhysicalTree()), logical = nodes(m.getLogicalTree());
		// Each of these helper kinds must occur at least once in the physical view; the loop below
		// does the same for the logical view.
		for (Class<?> k : new Class<?>[] {ServerObjectHelper.class, AdapterHelper.class, EnclosureHelper.class,
				PhysicalDriveHelper.class, CDROMHelper.class, TapeHelper.class})
			assertTrue(k.getSimpleName(), physical.stream().anyMatch(k::isInstance));
		for (Class<?> k : new Class<?>[] {AdapterHelper.class, ArrayHelper.class, LogicalDriveHelper.class,
				PhysicalDriveHelper.class, BBUHelper.class})
			assertTrue(k.getSimpleName(), logical.stream().anyMatch(k::isInstance));
		// alpha has two controllers, and each must show once.
		assertEquals(2, physical.stream().filter(AdapterHelper.class::isInstance).count());
		// Virtual disks hang under their array, the battery under its controller, and the CD-ROM
		// under an enclosure.
		assertTrue(parent(m.getLogicalTree(), LogicalDriveHelper.class) instanceof ArrayHelper);
		assertTrue(parent(m.getLogicalTree(), BBUHelper.class) instanceof AdapterHelper);
		assertTrue(parent(m.getPhysicalTree(), CDROMHelper.class) instanceof EnclosureHelper);
		// every drive of every controller shows in the physical view
		ServerObjectHelper server = (ServerObjectHelper) physical.get(0);
		// Alpha.drives gathers the drives of every adapter, so a drive missing from the tree under
		// any controller fails here with its text.
		for (PhysicalDriveHelper d : Alpha.drives(server)) assertTrue(d.getText(), physical.contains(d));

		JTree tree = m.getPhysicalTree();
		// node returns the first match in preorder. A null result would fail at getPath.
		DefaultMutableTreeNode drive = node(tree, PhysicalDriveHelper.class);
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(drive.getPath())));
		// The table is looked up after the selection, so it must already show the selected drive's
		// rows.
		JTable table = table(m.getContentPane());
		assertEquals(((GUIHelperInterface) drive.getUserObject()).getPropertyList().size(), table.getRowCount());
		// Row 6 of a drive's table is its state, and its value must equal the helper's own state
		// text.
		assertEquals("Physical Drive State", table.getValueAt(6, 0));
		assertEquals(((PhysicalDriveHelper) drive.getUserObject()).getState(), table.getValueAt(6, 1));

		// an enclosure has no operations; its properties show in a full-access login
		DefaultMutableTreeNode enclosure = node(tree, EnclosureHelper.class);
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(enclosure.getPath())));
		// The row count switches to the enclosure's property count, so the table follows each
		// selection.
		assertEquals(((GUIHelperInterface) enclosure.getUserObject()).getPropertyList().size(), table.getRowCount());
		// The drive is selected again before the event, so the kept selection can be checked
		// against it.
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(drive.getPath())));

		// a drive event rebuilds the trees and keeps the selection
		Object root = tree.getModel().getRoot();
		SASAdapter adapter = (SASAdapter) server.getAdapterHelpers()[0].getDeviceObject();
		SwingUtilities.invokeAndWait(() -> adapter.deviceEvent(2, adapter.getPhysicalDrives()[0].getID(), 114, null));
		// A different root object shows that the tree model was rebuilt rather than updated in
		// place.
		assertNotSame(root, tree.getModel().getRoot());
		// The selection survives the rebuild when the new selected node carries the same helper
		// object as before.
		assertSame(drive.getUserObject(), ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).getUserObject());
	}

	static List<Object> nodes(JTree t) {
		List<Object> l = new ArrayList<>();
		for (Object n : Collections.list(((DefaultMutableTreeNode) t.getModel().getRoot()).preorderEnumeration()))
			l.add(((DefaultMutableTreeNode) n).getUserObject());
		return l;
	}

	static DefaultMutableTreeNode node(JTree t, Class<?> k) {
		for (Object n : Collections.list(((DefaultMutableTreeNode) t.getModel().getRoot()).preorderEnumeration()))
			if (k.isInstance(((DefaultMutableTreeNode) n).getUserObject())) return (DefaultMutableTreeNode) n;
		return null;
	}

	static Object parent(JTree t, Class<?> k) {
		// Throws NullPointerException when no node has the class, or when the match is the root,
		// which has no parent.
		return ((DefaultMutableTreeNode) node(t, k).getParent()).getUserObject();
	}

	static JTable table(Container c) {
		for (Component x : c.getComponents()) {
			// JLogger is also a JTable, so it is skipped; otherwise the log could be found before
			// the property table.
			if (x instanceof JTable && !(x instanceof JLogger)) return (JTable) x;
			// Swing components are Containers, so the search goes down through every nested panel
			// and returns the first hit.
			JTable t = x instanceof Container ? table((Container) x) : null;
			if (t != null) return t;
		}
		return null;
	}
}
