package SASKernel;

import KernelExceptions.VKOperationFailedException;

import SASKernel.LibraryAPI.StoreLib.MR_LD_INFO;
import SASKernel.SASAdapter.SASAdapter;

import Services.FrameworkUtilities;
import Services.LogXMLParser;

import StandIn.FrameworkHost;

import java.util.ArrayList;
import java.util.List;

/**
 * A managed host as its framework reports it. A client logs in to it, reads and writes its log
 * and works on its controllers. It is the root of its kernel objects (id 0, no parent).
 */
public class SASServer implements ISASObject {

	private SASKernel kernel;
	private FrameworkHost host;
	private byte[] usrName;
	private ArrayList adapters = new ArrayList();

	SASServer(SASKernel kernel, FrameworkHost host) {
		this.kernel = kernel;
		this.host = host;
	}

	public SASKernel getKernel() {
		return kernel;
	}

	public short getID() {
		return 0;
	}

	public ISASObject parent() {
		return null;
	}

	/**
	 * The host's description; failed / degraded tell whether any virtual disk of its controllers
	 * is offline (state 0) / degraded (state 1 or 2).
	 */
	public SASServerInfo getInformation() {
		boolean failed = false;
		boolean degraded = false;
		List controllers = host.getControllers();
		for (int i = 0; i < controllers.size(); i++) {
			ControllerLink link = (ControllerLink) controllers.get(i);
			short[] ids = link.getDeviceIds(ControllerLink.KIND_LOGICAL_DRIVE);
			for (int j = 0; j < ids.length; j++) {
				MR_LD_INFO info = link.getLDInfo(ids[j]);
				int state = info == null ? 3 : info.getstate();
				failed |= state == 0;
				degraded |= state == 1 || state == 2;
			}
		}
		return new SASServerInfo(host.getName(), host.getAddress(), host.getOS(), host.getSystemType(), failed, degraded);
	}

	/**
	 * The host's controllers, one SASAdapter per controller of the host (made once, id = its
	 * index).
	 */
	public synchronized SASAdapter[] getAdapters() {
		List controllers = host.getControllers();
		for (int i = adapters.size(); i < controllers.size(); i++) {
			adapters.add(new SASAdapter(this, (ControllerLink) controllers.get(i), (short) i));
		}
		return (SASAdapter[]) adapters.toArray(new SASAdapter[adapters.size()]);
	}

	public PluginInfo[] getPluginList() {
		List plugins = host.getPlugins();
		PluginInfo[] info = new PluginInfo[plugins.size()];
		for (int i = 0; i < info.length; i++) {
			FrameworkHost.Plugin p = (FrameworkHost.Plugin) plugins.get(i);
			info[i] = new PluginInfo(p.major, p.minor, p.description, getSvrWWN());
		}
		return info;
	}

	public String getSvrWWN() {
		return host.getAddress() + ":3071:0";
	}

	/**
	 * The user name of the last login, as UTF-16LE bytes, or null before any login.
	 */
	public byte[] getUsrName() {
		return usrName;
	}

	/**
	 * Logs in with user and password as UTF-16LE bytes; mode 0 is full access, 1 view only.
	 */
	public void login(byte[] user, byte[] password, byte mode) throws VKOperationFailedException, java.io.UnsupportedEncodingException {
		usrName = user;
		kernel.sendStatus(4100, this, new Byte(mode));
		host.login(new String(user, "UTF-16LE"), new String(password, "UTF-16LE"), mode, FrameworkUtilities.getLocalHostAddress() + ":3071:0", this);
		PluginInfo[] plugins = getPluginList();
		for (int i = 0; i < plugins.length; i++) {
			kernel.sendStatus(4098, this, plugins[i]);
		}
		kernel.sendStatus(8193, this, null);
	}

	public synchronized void logout() {
		host.logout(this);
		for (int i = 0; i < adapters.size(); i++) {
			((SASAdapter) adapters.get(i)).dispose();
		}
		adapters.clear();
	}

	public void writeLogRecord(byte[] record) {
		host.writeClientRecord(new String(record));
	}

	/**
	 * The host's log records, newest first.
	 */
	public ArrayList getLogRecords() {
		List log = host.getLog();
		ArrayList records = new ArrayList();
		for (int i = 0; i < log.size(); i++) {
			records.add(new LogXMLParser((String) log.get(i)));
		}
		return records;
	}

	public void clearLog() {
		host.clearLog();
	}
}
