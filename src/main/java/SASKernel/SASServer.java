package SASKernel;

import KernelExceptions.VKOperationFailedException;

import KernelServices.SimpleStatusNotification;

import Services.FrameworkUtilities;
import Services.LogXMLParser;

import StandIn.FrameworkHost;

import java.util.ArrayList;
import java.util.List;

/**
 * A managed host as its framework reports it. A client logs in to it, reads and writes its log
 * and works on its controllers.
 */
public class SASServer {

	private SASKernel_2 kernel;
	private FrameworkHost host;
	private byte[] usrName;

	SASServer(SASKernel_2 kernel, FrameworkHost host) {
		this.kernel = kernel;
		this.host = host;
	}

	public SASKernel_2 getKernel() {
		return kernel;
	}

	public SASServerInfo getInformation() {
		return new SASServerInfo(host.getName(), host.getAddress(), host.getOS(), host.getSystemType(), false, false);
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

	public void logout() {
		host.logout(this);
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
