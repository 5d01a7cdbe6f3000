/*
 * STAND-IN, not the program's own code: a plain in-process replacement for the framework server
 * that runs on each managed host and for the storage controllers behind it, which cannot be had
 * here. It loads the hosts it serves from a plain XML data file: the system property
 * standin.data names the file, and the demo file StandIn/demo-hosts.xml (beside this file) is the
 * default. The kernel reaches it only through open(address), where a network client would open
 * the framework connection; an address that no host of the data file serves fails as an
 * unreachable framework. Each host's storage controllers are StandIn.Controller objects, built
 * from the host's controller elements.
 */
package StandIn;

import KernelExceptions.VKOperationFailedException;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One managed host with its framework: its description and plugins, its users, its log and its
 * controllers. Observers get each new log record as its XML text.
 */
public class FrameworkHost extends Observable {

	/** A plugin the framework has loaded: major group 1 is storage, major 0 minor 2 network. */
	public static class Plugin {
		public int major, minor;
		public String description;
	}

	private static HashMap hosts;
	private static ArrayList order = new ArrayList();

	private String name, address, os, reports, fullAccessAddress;
	private byte systemType;
	private Object fullAccessSession;
	private ArrayList plugins = new ArrayList();
	private HashMap passwords = new HashMap();
	private HashMap admins = new HashMap();
	private ArrayList log = new ArrayList();
	private ArrayList controllers = new ArrayList();

	/**
	 * Opens the framework at the address. Fails as an unreachable framework when no host of the
	 * data file serves it.
	 */
	public static synchronized FrameworkHost open(String address) throws ConnectException {
		if (hosts == null) {
			load(System.getProperty("standin.data"));
		}
		FrameworkHost host = (FrameworkHost) hosts.get(address == null ? "" : address.trim());
		if (host == null) {
			throw new ConnectException("No framework at " + address);
		}
		return host;
	}

	/**
	 * Loads the hosts from the data file, or from the demo file when the name is null. Any state
	 * of earlier hosts is dropped.
	 */
	public static synchronized void load(String file) {
		for (int i = 0; i < order.size(); i++) {
			List old = ((FrameworkHost) order.get(i)).controllers;
			for (int c = 0; c < old.size(); c++) {
				((Controller) old.get(c)).stop();
			}
		}
		hosts = new HashMap();
		order.clear();
		try {
			InputStream in = file == null ? FrameworkHost.class.getResourceAsStream("demo-hosts.xml") : new java.io.FileInputStream(new File(file));
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			in.close();
			NodeList list = root.getElementsByTagName("host");
			for (int i = 0; i < list.getLength(); i++) {
				FrameworkHost host = new FrameworkHost((Element) list.item(i));
				hosts.put(host.address, host);
				order.add(host);
			}
		} catch (Exception ex) {
			throw new IllegalStateException("Stand-in data file cannot be read: " + ex);
		}
	}

	private FrameworkHost(Element e) {
		name = e.getAttribute("name");
		address = e.getAttribute("address");
		os = e.getAttribute("os");
		reports = e.getAttribute("reports");
		systemType = Byte.parseByte("0" + e.getAttribute("systemType"));
		if (e.getAttribute("fullAccessHeldBy").length() > 0) {
			fullAccessAddress = e.getAttribute("fullAccessHeldBy");
			fullAccessSession = fullAccessAddress;
		}
		NodeList list = e.getElementsByTagName("plugin");
		for (int i = 0; i < list.getLength(); i++) {
			Element p = (Element) list.item(i);
			Plugin plugin = new Plugin();
			plugin.major = Integer.parseInt(p.getAttribute("major"));
			plugin.minor = Integer.parseInt(p.getAttribute("minor"));
			plugin.description = p.getAttribute("description");
			plugins.add(plugin);
		}
		list = e.getElementsByTagName("user");
		for (int i = 0; i < list.getLength(); i++) {
			Element u = (Element) list.item(i);
			passwords.put(u.getAttribute("name"), u.getAttribute("password"));
			admins.put(u.getAttribute("name"), Boolean.valueOf(u.getAttribute("admin")));
		}
		list = e.getElementsByTagName("log");
		for (int i = 0; i < list.getLength(); i++) {
			Element l = (Element) list.item(i);
			log.add(0, record(Integer.parseInt(l.getAttribute("class")), l.getAttribute("time"), l.getTextContent().trim()));
		}
		list = e.getElementsByTagName("controller");
		for (int i = 0; i < list.getLength(); i++) {
			controllers.add(new Controller(this, i, (Element) list.item(i)));
		}
	}

	/**
	 * The hosts that this framework reports: those named in its reports attribute, or itself.
	 */
	public List reportedHosts() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < order.size(); i++) {
			FrameworkHost host = (FrameworkHost) order.get(i);
			if (host == this || ("," + reports + ",").indexOf("," + host.name + ",") >= 0) {
				list.add(host);
			}
		}
		return list;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getOS() {
		return os;
	}

	public byte getSystemType() {
		return systemType;
	}

	public List getPlugins() {
		return plugins;
	}

	/**
	 * The host's controllers (StandIn.Controller, each a SASKernel.ControllerLink), in the order
	 * of the data file.
	 */
	public List getControllers() {
		return controllers;
	}

	/**
	 * Logs a client in. Mode 0 asks for full access, which needs administrator right (4096) and is
	 * held by one session at a time (4101, with the holder's address); a wrong user or password
	 * is 4122. The operation is 2 for full access and 3 for view only.
	 */
	public synchronized void login(String user, String password, byte mode, String clientAddress, Object session) throws VKOperationFailedException {
		int operation = mode == 0 ? 2 : 3;
		if (password.equals(passwords.get(user)) == false) {
			throw new VKOperationFailedException(4122, operation, user);
		}
		if (mode == 0) {
			if (Boolean.TRUE.equals(admins.get(user)) == false) {
				throw new VKOperationFailedException(4096, operation, user);
			}
			if (fullAccessSession != null && fullAccessSession != session) {
				throw new VKOperationFailedException(4101, operation, fullAccessAddress);
			}
			fullAccessSession = session;
			fullAccessAddress = clientAddress;
		}
	}

	/**
	 * Ends a session; a session holding full access gives it up.
	 */
	public synchronized void logout(Object session) {
		if (fullAccessSession == session) {
			fullAccessSession = null;
			fullAccessAddress = null;
		}
	}

	/**
	 * The log records, newest first, as XML texts.
	 */
	public synchronized List getLog() {
		return new ArrayList(log);
	}

	public synchronized void clearLog() {
		log.clear();
	}

	/**
	 * Takes a record that a client wrote (tags clientTime, id, class, param1..n) and keeps it with
	 * the host's time and its message text.
	 */
	public void writeClientRecord(String xml) {
		String text = (String) MESSAGES.get(tag(xml, "id"));
		if (text == null) {
			text = "Client event " + tag(xml, "id");
		}
		for (int i = 1; tag(xml, "param" + i) != null; i++) {
			text = text.replace("{" + i + "}", tag(xml, "param" + i));
		}
		String cls = tag(xml, "class");
		addRecord(record(cls == null ? 0 : Integer.parseInt(cls), null, text));
	}

	/**
	 * Adds a host event of the given level (0 information .. 4 dead) to the log.
	 */
	public void addEvent(int level, String text) {
		addRecord(record(level, null, text));
	}

	private void addRecord(String record) {
		synchronized (this) {
			log.add(0, record);
		}
		setChanged();
		notifyObservers(record);
	}

	private static final String[] TYPES = {"Information", "Warning", "Critical", "Fatal", "Dead"};
	private static final HashMap MESSAGES = new HashMap();
	static {
		MESSAGES.put("10000", "Successful log on to the server User: {1}, Client: {2}, Access Mode: {3}, Client Time: {4}");
		MESSAGES.put("10001", "Successful log out from the server User: {1}, Client: {2}, Client Time: {3}");
		MESSAGES.put("10002", "Full access denied on the server User: {1}, Client: {2}, Client Time: {3}");
		MESSAGES.put("10003", "Log cleared on the server User: {1}, Client: {2}, Client Time: {3}");
	}

	/**
	 * Builds a record with the tags that the client reads; time is "yyyy-MM-dd HH:mm:ss" or null
	 * for now.
	 */
	private static String record(int level, String time, String text) {
		if (time == null || time.length() == 0) {
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		}
		String[] t = time.split("[- :]");
		String[] names = {"yyyy", "month", "dd", "hh", "mm", "ss"};
		StringBuffer xml = new StringBuffer("<record>");
		for (int i = 0; i < names.length; i++) {
			xml.append("<").append(names[i]).append(">").append(t[i]).append("</").append(names[i]).append(">");
		}
		xml.append("<type>").append(TYPES[level]).append("</type><class>").append(level).append("</class>");
		xml.append("<localizedMessage>").append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</localizedMessage></record>");
		return xml.toString();
	}

	private static String tag(String xml, String tag) {
		int start = xml.indexOf("<" + tag + ">");
		int end = xml.indexOf("</" + tag + ">");
		if (start < 0 || end < start) {
			return null;
		}
		return xml.substring(start + tag.length() + 2, end).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
