package GUIHelper;

import GUI.VivaldiStartupDialog;
import SASKernel.SASKernel;
import SASKernel.SASServer;
import StandIn.FrameworkHost;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/** The demo host alpha as the program joins it: kernel, host list, admin login with full access. */
class Alpha {

	/** Logs in to alpha; the demo data with each pair of texts replaced (the first by the second), if any. */
	static SASServer login(String... replace) throws Exception {
		SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
		if (VivaldiStartupDialog.mainScreen != null) VivaldiStartupDialog.mainScreen.logOut();
		VivaldiStartupDialog.mainScreen = null;
		try { SASKernel.getInstance("127.0.0.1").destroyKernel(); } catch (Exception e) { }
		String data = new String(FrameworkHost.class.getResourceAsStream("demo-hosts.xml").readAllBytes(), "UTF-8");
		for (int i = 0; i < replace.length; i += 2) data = data.replace(replace[i], replace[i + 1]);
		File file = File.createTempFile("hosts", ".xml");
		Files.writeString(file.toPath(), data);
		file.deleteOnExit();
		FrameworkHost.load(file.getPath());
		for (Object o : SASKernel.getInstance("127.0.0.1").queryServerArrayList("127.0.0.1:3071:0")) {
			SASServer s = (SASServer) o;
			if (s.getInformation().getHostName().equals("alpha")) {
				s.login("admin".getBytes("UTF-16LE"), "admin".getBytes("UTF-16LE"), (byte) 0);
				return s;
			}
		}
		throw new AssertionError("no host alpha");
	}

	static List<PhysicalDriveHelper> drives(ServerObjectHelper s) {
		List<PhysicalDriveHelper> l = new ArrayList<>();
		for (AdapterHelper a : s.getAdapterHelpers()) l.addAll(List.of(a.getPhysicalDrives()));
		return l;
	}

	static List<EnclosureHelper> enclosures(ServerObjectHelper s) {
		List<EnclosureHelper> l = new ArrayList<>();
		for (AdapterHelper a : s.getAdapterHelpers()) l.addAll(List.of(a.getEnclosures()));
		return l;
	}

	/** The value of the row with the name, or null. */
	static String prop(GUIHelperInterface h, String name) {
		for (Object o : h.getPropertyList()) if (((PropertyInfo) o).name.equals(name)) return ((PropertyInfo) o).value;
		return null;
	}
}
