package SASKernel;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelServices.NotifyObject;
import KernelServices.SimpleStatusNotification;

import Services.LogCallBackPacket;

import StandIn.FrameworkHost;

import java.awt.EventQueue;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The client's kernel: one per process, connected to a default framework. It asks frameworks for
 * the hosts they know and passes the default framework's log records, and its own status
 * messages while splash notification is on, to its observers.
 */
public class SASKernel extends Observable implements Observer {

	private static SASKernel instance;
	private static int oemType;
	private static boolean splashNotification;
	private FrameworkHost defaultFramework;

	private SASKernel(FrameworkHost framework) {
		defaultFramework = framework;
		framework.addObserver(this);
	}

	/**
	 * The kernel, connected to the framework at the address when it is first made.
	 */
	public static synchronized SASKernel getInstance(String ip) throws VivaldiFrameworkProtocolErrorException, ConnectException {
		if (instance == null) {
			instance = new SASKernel(FrameworkHost.open(ip));
		}
		return instance;
	}

	public static void setOemType(int type) {
		oemType = type;
	}

	public static int getOemType() {
		return oemType;
	}

	public static void setSplashNotification(boolean on) {
		splashNotification = on;
	}

	/**
	 * The hosts that the framework named by the WWN ("ip:3071:0") reports.
	 */
	public ArrayList queryServerArrayList(String wwn) throws ConnectException {
		sendStatus(4097, this, wwn);
		List hosts = FrameworkHost.open(wwn.split(":")[0]).reportedHosts();
		ArrayList servers = new ArrayList();
		for (int i = 0; i < hosts.size(); i++) {
			servers.add(new SASServer(this, (FrameworkHost) hosts.get(i)));
		}
		return servers;
	}

	public String getDefaultFrameworkIP() {
		return defaultFramework == null ? null : defaultFramework.getAddress();
	}

	public synchronized void changeDefaultFramework(String ip) throws VivaldiFrameworkProtocolErrorException, ConnectException {
		FrameworkHost framework = FrameworkHost.open(ip);
		defaultFramework.deleteObserver(this);
		defaultFramework = framework;
		framework.addObserver(this);
	}

	public synchronized void destroyKernel() {
		defaultFramework.deleteObserver(this);
		deleteObservers();
		instance = null;
	}

	void sendStatus(int type, Object source, Object object) {
		if (splashNotification) {
			setChanged();
			notifyObservers(new NotifyObject(NotifyObject.STATUS_NOTIFICATION, new SimpleStatusNotification(type, source, object)));
		}
	}

	/**
	 * A new log record of the default framework's host reaches the observers, on the AWT event
	 * thread (records written by the host's own activity come from another thread).
	 */
	public void update(Observable o, Object arg) {
		if (o == defaultFramework && arg instanceof String) {
			final NotifyObject record = new NotifyObject(NotifyObject.LOG_RECORD, new LogCallBackPacket((String) arg));
			Runnable deliver = new Runnable() {
				public void run() {
					setChanged();
					notifyObservers(record);
				}
			};
			if (EventQueue.isDispatchThread()) {
				deliver.run();
			} else {
				EventQueue.invokeLater(deliver);
			}
		}
	}
}
