/*
 * Stands at the top of the helper tree for one host. It builds an AdapterHelper for each
 * controller the SASServer reports and gives each one itself as parent. It offers no operations
 * and no progress, and its only properties are host facts. Its status and status image are worked
 * out from the adapter helpers on each call.
 */
package GUIHelper;

import SASKernel.ISASObject;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASServer;
import SASKernel.SASServerInfo;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * The root of the trees: the logged-in host (SASServer) and the helpers of its controllers. The
 * host has no events of its own; the controllers' helpers pass on theirs.
 */
public class ServerObjectHelper extends Observable implements GUIHelperInterface {

	private SASServer server;
	private AdapterHelper[] adapters;

	public ServerObjectHelper(SASServer svr) {
		server = svr;
		SASAdapter[] list = svr.getAdapters();
		// The adapter list is read once, here; the helper array keeps that size and order
		// afterwards.
		adapters = new AdapterHelper[list.length];
		for (int i = 0; i < list.length; i++) {
			// Passing this makes each controller helper's getParent lead back to the host.
			adapters[i] = new AdapterHelper(list[i], this);
		}
	}

	public ISASObject getDeviceObject() {
		return server;
	}

	public AdapterHelper[] getAdapterHelpers() {
		return adapters;
	}

	/** For example "alpha (127.0.0.1)". */
	public String getText() {
		// Host name and address are read from the server on each call.
		SASServerInfo info = server.getInformation();
		return info.getHostName() + " (" + info.getIP() + ")";
	}

	public String toString() {
		return getText();
	}

	public String getDescription() {
		return "<html>" + getText() + "</html>";
	}

	/** The host is no device of a controller: type 0. */
	public byte getType() {
		return 0;
	}

	public String getIcon() {
		return Resource.getString("SERVER_IMAGE", "server.jpg");
	}

	/** The worst state of the controllers' virtual disks. */
	public int getStatus() {
		// Starts at 3 and keeps the lowest adapter status, so a host with no controllers gives 3,
		// and controllers at 3 and 2 give 2.
		int worst = 3;
		for (int i = 0; i < adapters.length; i++) {
			worst = Math.min(worst, adapters[i].getStatus());
		}
		return worst;
	}

	public void setStatus(int stat) {
	}

	public String getStatusIcon() {
		// The image is shown only when at least one controller has a virtual disk; otherwise null
		// means no status image.
		for (int i = 0; i < adapters.length; i++) {
			if (adapters[i].getLogicalDrives().length > 0)
				return LogicalDriveHelper.getStatusIcon(getStatus());
		}
		return null;
	}

	public ArrayList getOperationList() {
		return new ArrayList();
	}

	public boolean isOperationAllowed(int opId) {
		return true;
	}

	public void issueOperation(OperationDetails op) {
	}

	public ProgressInfo getProgressInfo() throws Exception {
		// Always throws, so a progress bar for the host always shows no activity.
		throw new Exception("No Progress");
	}

	public ArrayList getPropertyList() {
		ArrayList propList = new ArrayList();
		SASServerInfo info = server.getInformation();
		AdapterHelper.add(propList, "PROPERTY_HOSTNAME_TEXT", "Host Name", info.getHostName());
		AdapterHelper.add(propList, "PROPERTY_IPADDRESS_TEXT", "IP Address", info.getIP());
		AdapterHelper.add(propList, "PROPERTY_OS_TEXT", "Operating System", info.OperatingSystemName());
		// The count is the number of helpers built in the constructor.
		AdapterHelper.add(propList, "PROPERTY_NUMCONTROLLERS_TEXT", "Number of Controllers", "" + adapters.length);
		return propList;
	}

	public GUIHelperInterface getParent() {
		return null;
	}

	public void update(Observable o, Object arg) {
		// Relays what it observes to its own observers; setChanged must come first or
		// notifyObservers sends nothing.
		setChanged();
		notifyObservers(arg);
	}
}
