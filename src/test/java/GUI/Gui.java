package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASKernel;
import StandIn.FrameworkHost;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** Drives the program's windows from the test thread; modal work is started with later(). */
class Gui {

	static final String OEM = "ajsgyqkj=71244";
	static final String DATA = Gui.class.getResource("/hosts.xml").getPath();

	/** No windows, session or kernel; the data file (null: demo data); empty settings. */
	static void reset(String data) throws Exception {
		now(() -> { for (Window w : Window.getWindows()) w.dispose(); });
		if (VivaldiStartupDialog.mainScreen != null) VivaldiStartupDialog.mainScreen.logOut();
		VivaldiStartupDialog.mainScreen = null;
		VivaldiStartupDialog.cmdLine = null;
		try { SASKernel.getInstance("127.0.0.1").destroyKernel(); } catch (Exception e) { }
		FrameworkHost.load(data);
		System.setProperty("config.dir", Files.createTempDirectory("cfg").toString());
	}

	static void now(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	static void later(Runnable r) { SwingUtilities.invokeLater(r); }

	static void await(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 150 && !c.getAsBoolean(); i++) Thread.sleep(100);
		if (!c.getAsBoolean()) throw new AssertionError("timed out");
	}

	/** The first showing window of the class, or component of the class in a showing window. */
	static <T> T find(Class<T> k) {
		for (Window w : Window.getWindows()) {
			if (!w.isShowing()) continue;
			if (k.isInstance(w)) return k.cast(w);
			List<T> l = all(w, k);
			if (!l.isEmpty()) return l.get(0);
		}
		return null;
	}

	static <T> T await(Class<T> k) throws Exception { await(() -> find(k) != null); return find(k); }

	/** The window of the class that replaces the old one. */
	static <T> T awaitNew(Class<T> k, T old) throws Exception { await(() -> find(k) != null && find(k) != old); return find(k); }

	static <T> List<T> all(Container c, Class<T> k) {
		List<T> l = new ArrayList<>();
		for (Component x : c.getComponents()) {
			if (k.isInstance(x)) l.add(k.cast(x));
			if (x instanceof Container) l.addAll(all((Container) x, k));
		}
		return l;
	}

	static VivaldiStartupDialog start(String... args) throws Exception {
		later(() -> VivaldiStartupDialog.main(args));
		return await(VivaldiStartupDialog.class);
	}

	/**
	 * Answers the message box that shows (or will) with Yes, as a click does, and returns its
	 * text. The box hides; the thread that showed it disposes it.
	 */
	static String msg() throws Exception {
		JOptionPane p = await(JOptionPane.class);
		String text = String.valueOf(p.getMessage());
		now(() -> p.setValue(JOptionPane.YES_OPTION));
		return text;
	}

	/** The host names the dialog lists, in order. */
	static String names(VivaldiStartupDialog d) {
		return all(d, HostView.class).stream().map(HostView::getHostName).collect(Collectors.joining(","));
	}

	static String status(VivaldiStartupDialog d) throws Exception {
		Field f = VivaldiStartupDialog.class.getDeclaredField("msgLevel");
		f.setAccessible(true);
		return ((JLabel) f.get(d)).getText();
	}

	/** Clicks the host, presses Connect and returns the login dialog. */
	static AuthenticationDialog connect(VivaldiStartupDialog d, String host) throws Exception {
		for (HostView h : all(d, HostView.class))
			if (h.getHostName().equals(host))
				now(() -> h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
		later(d.connectButton::doClick);
		return await(AuthenticationDialog.class);
	}

	/** Fills the login dialog (mode 0 full access, 1 view only) and presses Login. */
	static void login(AuthenticationDialog a, String user, String password, int mode) throws Exception {
		now(() -> {
			List<JTextField> f = all(a, JTextField.class);
			f.get(0).setText(user);
			f.get(1).setText(password);
			all(a, JComboBox.class).get(0).setSelectedIndex(mode);
		});
		later(a.loginButton::doClick);
	}

	/** Starts the program and logs in to the host as admin with full access. */
	static MainFrame logIn(String host) throws Exception {
		login(connect(start(OEM), host), "admin", "admin", 0);
		await(() -> VivaldiStartupDialog.mainScreen != null && VivaldiStartupDialog.mainScreen.isShowing());
		return VivaldiStartupDialog.mainScreen;
	}

	/** The newest record of the host's log. */
	static String log(String ip) throws Exception {
		return (String) FrameworkHost.open(ip).getLog().get(0);
	}

	static void menu(JFrame f, String text) {
		for (MenuElement m : f.getJMenuBar().getSubElements())
			for (Component c : ((JMenu) m).getMenuComponents())
				if (((JMenuItem) c).getText().equals(text)) { later(((JMenuItem) c)::doClick); return; }
		throw new AssertionError("no menu item " + text);
	}

	static void choose(File file) throws Exception {
		JFileChooser c = await(JFileChooser.class);
		now(() -> { c.setSelectedFile(file); c.approveSelection(); });
	}

	static void flush() throws Exception { now(() -> { }); }

	/** A private field, e.g. a dialog's control. */
	static <T> T field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try { Field f = c.getDeclaredField(name); f.setAccessible(true); return (T) f.get(o); } catch (NoSuchFieldException e) { }
		throw new AssertionError("no field " + name);
	}

	/** Clicks the button (radio button, check box) whose text starts so. */
	static void click(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (b.getText() != null && b.getText().startsWith(text)) { later(b::doClick); return; }
		throw new AssertionError("no button " + text);
	}

	/** Chooses the item with the text in the combo box that lists it. */
	static void pick(Container c, String item) {
		for (JComboBox<?> b : all(c, JComboBox.class))
			for (int i = 0; i < b.getItemCount(); i++)
				if (String.valueOf(b.getItemAt(i)).equals(item)) { int k = i; later(() -> b.setSelectedIndex(k)); return; }
		throw new AssertionError("no item " + item);
	}

	/** Ticks Confirm and presses Yes. */
	static void confirm() throws Exception {
		JOptionPane p = await(JOptionPane.class);
		now(() -> { all(p, JCheckBox.class).get(0).doClick(); click(p, "Yes"); });
	}

	static List<DefaultMutableTreeNode> treeNodes(JTree t) {
		return Collections.list(((DefaultMutableTreeNode) t.getModel().getRoot()).preorderEnumeration()).stream().map(n -> (DefaultMutableTreeNode) n).toList();
	}

	static List<Object> nodes(JTree t) {
		return treeNodes(t).stream().map(DefaultMutableTreeNode::getUserObject).toList();
	}

	/** Selects (only) the nodes whose user objects pass. */
	static void select(JTree t, Predicate<Object> p) throws Exception {
		now(() -> {
			TreePath[] l = treeNodes(t).stream().filter(n -> p.test(n.getUserObject())).map(n -> new TreePath(n.getPath())).toArray(TreePath[]::new);
			if (l.length == 0) throw new AssertionError("no node");
			t.setSelectionPaths(l);
		});
	}

	/** The helper of the class for the device id on the controller. */
	static Predicate<Object> dev(Class<?> k, int controller, int id) {
		return o -> {
			if (!k.isInstance(o)) return false;
			ISASObject d = (ISASObject) ((GUIHelperInterface) o).getDeviceObject(), a = d instanceof SASAdapter ? d : d.parent();
			return a.getID() == controller && d.getID() == id;
		};
	}

	/** The helper in the main window's views that passes. */
	static <T> T helper(MainFrame m, Predicate<Object> p) {
		List<Object> l = new ArrayList<>(nodes(m.getPhysicalTree()));
		l.addAll(nodes(m.getLogicalTree()));
		return (T) l.stream().filter(p).findFirst().orElseThrow();
	}

	static SASAdapter adapter(MainFrame m, int controller) {
		return (SASAdapter) ((GUIHelperInterface) helper(m, dev(AdapterHelper.class, controller, controller))).getDeviceObject();
	}

	/** "isDedicated isEnclAffinity [array refs]" of the drive's hot spare. */
	static String spare(SASAdapter c, int drive) throws Exception {
		MR_SPARE s = Arrays.stream(c.readSpareInfo()).filter(x -> x.getref().getdeviceId() == drive).findFirst().orElseThrow();
		return s.getspareType_MR_SPARE1().getisDedicated() + " " + s.getspareType_MR_SPARE1().getisEnclAffinity() + " "
				+ Arrays.toString(Arrays.copyOf(s.getarrayRef(), s.getarrayCount()));
	}

	static void key(Component c, int code) {
		later(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
	}
}
