package GUIHelper;

import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PROGRESS;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import SASKernel.LibraryAPI.StoreLib.MR_PROGRESS;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASLogical.SASLogicalDrive;

import Services.KernelConstants;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Wraps a virtual disk (SASLogicalDrive); its events go on to this helper's observers (the
 * progress bars).
 */
public class LogicalDriveHelper extends Observable implements GUIHelperInterface {

	private SASLogicalDrive ldDevice;
	private AdapterHelper parent;

	public LogicalDriveHelper(SASLogicalDrive ld, AdapterHelper parentObject) {
		ldDevice = ld;
		parent = parentObject;
		ld.addObserver(this);
	}

	public ISASObject getDeviceObject() {
		return ldDevice;
	}

	/** For example "Virtual Disk 1 (Data) : RAID 5 : 136.00 GB". */
	public String getText() {
		String name = ldDevice.getName();
		return Resource.getString("LOGICALDRIVE_TEXT", "Virtual Disk") + " " + ldDevice.getID()
				+ (name == null ? "" : " (" + name + ")") + " : " + getRAIDLevelText(ldDevice.getRAIDLevel())
				+ " : " + KernelConstants.MBtoGB(KernelConstants.BLK2MB(ldDevice.getSize()));
	}

	public String toString() {
		return getText();
	}

	public String getDescription() {
		return "<html>" + getText() + "<br>" + Resource.getString("LABEL_STATE_TEXT", "State : ") + getState() + "</html>";
	}

	public byte getType() {
		return 3;
	}

	public String getIcon() {
		return Resource.getString("LOGICALDRIVE_IMAGE", "logicaldrive.jpg");
	}

	public String getStatusIcon() {
		return getStatusIcon(ldDevice.getState());
	}

	/** The status image of a virtual disk state; also used for the worst state of a group. */
	static String getStatusIcon(int state) {
		switch (state) {
		case 0:
			return Resource.getString("FAILED_IMAGE", "failed.jpg");
		case 1:
		case 2:
			return Resource.getString("DEGRADED_IMAGE", "degraded.jpg");
		default:
			return Resource.getString("OPTIMAL_IMAGE", "optimal.jpg");
		}
	}

	/** The worst state of the virtual disks: 0 offline before 1 and 2 degraded before 3 optimal. */
	static int worstState(LogicalDriveHelper[] lds) {
		int worst = 3;
		for (int i = 0; i < lds.length; i++) {
			int state = lds[i].getStatus();
			if (state == 0)
				return 0;
			if (state == 1 || state == 2)
				worst = 2;
		}
		return worst;
	}

	public int getStatus() {
		return ldDevice.getState();
	}

	public void setStatus(int stat) {
	}

	private String getState() {
		switch (ldDevice.getState()) {
		case 0:
			return Resource.getString("LD_STATE_OFFLINE", "Offline");
		case 1:
			return Resource.getString("LD_STATE_PARTIALLY_DEGRADED", "Partially Degraded");
		case 2:
			return Resource.getString("LD_STATE_DEGRADED", "Degraded");
		case 3:
			return Resource.getString("LD_STATE_OPTIMAL", "Optimal");
		default:
			return Resource.getString("LD_STATE_UNKNOWN", "Unknown");
		}
	}

	static String getRAIDLevelText(int level) {
		switch (level) {
		case 17:
			return "RAID 1E";
		case 64:
			return "RAID 00";
		case 65:
			return "RAID 10";
		case 69:
			return "RAID 50";
		case 70:
			return "RAID 60";
		default:
			return "RAID " + level;
		}
	}

	/** Stripe size codes: 0 is 512 bytes, 1 to 10 are 2^(n-1) KB, from 11 on 2^(n-11) MB. */
	static String getStripeSizeText(int code) {
		if (code == 0)
			return "512 B";
		if (code <= 10)
			return (1 << (code - 1)) + " KB";
		return (1 << (code - 11)) + " MB";
	}

	public ArrayList getOperationList() {
		return new ArrayList();
	}

	public boolean isOperationAllowed(int opId) {
		return true;
	}

	public void issueOperation(OperationDetails op) {
	}

	/**
	 * Reads the virtual disk's progress (opcode 7): consistency check, background
	 * initialization, initialization or reconstruction, in that order.
	 */
	public ProgressInfo getProgressInfo() throws Exception {
		OperationDetails op = new OperationDetails(7, null);
		ldDevice.fireOperation(op);
		MR_LD_PROGRESS prog = (MR_LD_PROGRESS) op.getParam();
		if (prog.getactiveCC() == 1)
			return progress(prog.getcc(), Resource.getString("OPERATION_CC_TEXT", "Consistency Check"), -1);
		if (prog.getactiveBGI() == 1)
			return progress(prog.getbgi(), Resource.getString("OPERATION_BGI_TEXT", "Background Initialization"), -1);
		if (prog.getactiveFGI() == 1)
			return progress(prog.getfgi(), Resource.getString("OPERATION_INIT_TEXT", "Initialization"), 9);
		if (prog.getactiveRecon() == 1)
			return progress(prog.getrecon(), Resource.getString("OPERATION_RECON_TEXT", "Reconstruction"), -1);
		throw new Exception("No Progress");
	}

	private ProgressInfo progress(MR_PROGRESS prog, String text, int opCode) {
		ProgressInfo info = new ProgressInfo();
		info.value = prog.getprogress();
		info.text = text;
		info.opCode = opCode;
		info.abortOpCode = -1;
		info.elapsedSecs = prog.getelapsedSecs();
		info.estimatedSecs = prog.getEstimatedSecs();
		return info;
	}

	public ArrayList getPropertyList() {
		ArrayList propList = new ArrayList();
		MR_LD_PROPERTIES prop = ldDevice.getInformation().getldConfig().getproperties();
		String name = ldDevice.getName();

		AdapterHelper.add(propList, "PROPERTY_RAIDLEVEL_TEXT", "RAID Level", getRAIDLevelText(ldDevice.getRAIDLevel()));
		AdapterHelper.add(propList, "PROPERTY_SIZE_TEXT", "Size", KernelConstants.MBtoGB(KernelConstants.BLK2MB(ldDevice.getSize())));
		AdapterHelper.add(propList, "PROPERTY_STRIPESIZE_TEXT", "Stripe Size", getStripeSizeText(ldDevice.getStripeSize()));
		AdapterHelper.add(propList, "PROPERTY_LDSTATE_TEXT", "Virtual Disk State", getState());

		String read;
		switch (ldDevice.getReadPolicy()) {
		case 4:
			read = Resource.getString("READ_POLICY_ALWAYS", "Always Read Ahead");
			break;
		case 12:
			read = Resource.getString("READ_POLICY_ADAPTIVE", "Adaptive Read Ahead");
			break;
		default:
			read = Resource.getString("READ_POLICY_NONE", "No Read Ahead");
		}
		AdapterHelper.add(propList, "PROPERTY_READPOLICY_TEXT", "Read Policy", read);

		String write;
		switch (ldDevice.getDefaultWritePolicy()) {
		case 1:
			write = Resource.getString("WRITE_POLICY_ALWAYS_WB", "Always Write Back");
			break;
		case 16:
			write = Resource.getString("WRITE_POLICY_WB", "Write Back");
			break;
		default:
			write = Resource.getString("WRITE_POLICY_WT", "Write Through");
		}
		AdapterHelper.add(propList, "PROPERTY_WRITEPOLICY_TEXT", "Write Policy", write);

		AdapterHelper.add(propList, "PROPERTY_IOPOLICY_TEXT", "IO Policy", ldDevice.getIOCachePolicy() == 96
				? Resource.getString("IO_POLICY_CACHED", "Cached IO") : Resource.getString("IO_POLICY_DIRECT", "Direct IO"));

		String access;
		switch (prop.getaccessPolicy()) {
		case 2:
			access = Resource.getString("ACCESS_POLICY_RO", "Read Only");
			break;
		case 3:
			access = Resource.getString("ACCESS_POLICY_BLOCKED", "Blocked");
			break;
		default:
			access = Resource.getString("ACCESS_POLICY_RW", "Read Write");
		}
		AdapterHelper.add(propList, "PROPERTY_ACCESSPOLICY_TEXT", "Access Policy", access);

		String diskCache;
		switch (prop.getdiskCachePolicy()) {
		case 1:
			diskCache = Resource.getString("ENABLED_TEXT", "Enabled");
			break;
		case 2:
			diskCache = Resource.getString("DISABLED_TEXT", "Disabled");
			break;
		default:
			diskCache = Resource.getString("DISK_CACHE_UNCHANGED", "Unchanged");
		}
		AdapterHelper.add(propList, "PROPERTY_DISKCACHE_TEXT", "Disk Cache Policy", diskCache);

		AdapterHelper.add(propList, "PROPERTY_NAME_TEXT", "Name", name == null ? "" : name);
		return propList;
	}

	public GUIHelperInterface getParent() {
		return parent;
	}

	public void update(Observable o, Object arg) {
		setChanged();
		notifyObservers(arg);
	}
}
