/*
 * Presents one virtual disk to the trees, the property table, the operation panel and the progress
 * bars, reading every value from the wrapped SASLogicalDrive on each call instead of caching it.
 * Operations go out through AdapterHelper.issue. Progress is read by firing opcode 7 at the drive,
 * and whether an activity is running decides which operations getOperationList offers. The status
 * image, worst state, RAID level and stripe size mappings are static, and ServerObjectHelper
 * reuses getStatusIcon for the host's image.
 */
package GUIHelper;

import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PROGRESS;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import SASKernel.LibraryAPI.StoreLib.MR_PROGRESS;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASLogical.SASLogicalDrive;

import Services.KernelConstants;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Wraps a virtual disk (SASLogicalDrive); its events go on to this helper's observers (the
 * progress bars).
 */
public class LogicalDriveHelper extends Observable implements GUIHelperInterface {

	/**
	 * The kernel object this helper reflects; it is set only in the constructor.
	 */
	private SASLogicalDrive ldDevice;
	/**
	 * Returned by getParent so the trees can walk up from a virtual disk to its controller.
	 */
	private AdapterHelper parent;

	public LogicalDriveHelper(SASLogicalDrive ld, AdapterHelper parentObject) {
		ldDevice = ld;
		parent = parentObject;
		// This registration is what routes the drive's events into update, and from there to this
		// helper's own observers.
		ld.addObserver(this);
	}

	public ISASObject getDeviceObject() {
		return ldDevice;
	}

	/** For example "Virtual Disk 1 (Data) : RAID 5 : 136.00 GB". */
	public String getText() {
		// The name is read once so the null test and the text use the same value. A null name
		// leaves out the parentheses, so id 2 at RAID level 1 gives "Virtual Disk 2 : RAID 1 : "
		// followed by the size. The size in blocks is turned into MB and then into GB text by
		// KernelConstants.
		String name = ldDevice.getName();
		return Resource.getString("LOGICALDRIVE_TEXT", "Virtual Disk") + " " + ldDevice.getID()
				+ (name == null ? "" : " (" + name + ")") + " : " + getRAIDLevelText(ldDevice.getRAIDLevel())
				+ " : " + KernelConstants.MBtoGB(KernelConstants.BLK2MB(ldDevice.getSize()));
	}

	public String toString() {
		return getText();
	}

	public String getDescription() {
		// The html wrapper lets a Swing component render the br tag as a second line.
		return "<html>" + getText() + "<br>" + Resource.getString("LABEL_STATE_TEXT", "State : ") + getState() + "</html>";
	}

	public byte getType() {
		return 3;
	}

	public String getIcon() {
		return Resource.getString("LOGICALDRIVE_IMAGE", "logicaldrive.jpg");
	}

	public String getStatusIcon() {
		// Maps the drive's live state through the shared static table below.
		return getStatusIcon(ldDevice.getState());
	}

	/** The status image of a virtual disk state; also used for the worst state of a group. */
	static String getStatusIcon(int state) {
		// Any state other than 0, 1 or 2, including codes getState calls unknown, gets the optimal
		// image.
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
		// Starting at 3 makes an empty array count as optimal. The loop returns at the first
		// offline disk, and state 1 is reported as 2, so states {3, 1, 3} give 2. A state outside
		// 0 to 3 does not lower the result.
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
		// Only these five codes have a text that differs from the code itself; any other level
		// prints its number, so 5 gives "RAID 5".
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
		// Code 7 gives 1 << 6 = 64 KB, code 10 gives 512 KB, and code 11 gives 1 << 0 = 1 MB.
		if (code == 0)
			return "512 B";
		if (code <= 10)
			return (1 << (code - 1)) + " KB";
		return (1 << (code - 11)) + " MB";
	}

	/** Virtual disk opcodes (10 is started by the reconstruction wizard). */
	public static final int OP_SET_PROPERTIES = 2;
	/**
	 * Used only inside getProgressInfo to read progress. The abort codes below reach the drive
	 * when OperationProgressBar sends info.abortOpCode back through issueOperation.
	 */
	public static final int OP_PROGRESS = 7;
	public static final int OP_INITIALIZE = 9;
	public static final int OP_RECONSTRUCT = 10;
	public static final int OP_START_CC = 11;
	public static final int OP_ABORT_CC = 12;
	public static final int OP_ABORT_INIT = 13;
	public static final int OP_ABORT_BGI = 14;
	public static final int OP_ABORT_RECON = 15;

	/**
	 * Properties (2), initialize (9, fast or full; not on an offline virtual disk or one with a
	 * running activity) and consistency check (on an optimal virtual disk with redundancy and no
	 * running activity). (The reconstruction wizard is started from the main window.)
	 */
	public ArrayList getOperationList() {
		// The list is rebuilt on each call, so the offered operations follow the drive's current
		// state and activity. Properties are always offered first.
		ArrayList opList = new ArrayList();
		opList.add(new OperationDetails(OP_SET_PROPERTIES, Resource.getString("LOGICALDRIVE_OPERATION_1", "Set Virtual Disk Properties"),
				Resource.getString("LOGICALDRIVE_OPERATION_1_DESC", "Changes the name, the cache, access and disk cache policies and background initialization of the virtual disk"),
				null));
		if (canInitialize()) {
			opList.add(new OperationDetails(OP_INITIALIZE, Resource.getString("LOGICALDRIVE_OPERATION_2", "Initialize"),
					Resource.getString("LOGICALDRIVE_OPERATION_2_DESC", "Initializes the virtual disk (fast: its first and last blocks only); its data is lost"),
					null));
		}
		if (canCheckConsistency()) {
			opList.add(new OperationDetails(OP_START_CC, Resource.getString("LOGICALDRIVE_OPERATION_3", "Check Consistency"),
					Resource.getString("LOGICALDRIVE_OPERATION_3_DESC", "Verifies the redundancy data of the virtual disk and corrects it"),
					null));
		}
		return opList;
	}

	/** Whether a consistency check can start now. */
	public boolean canCheckConsistency() {
		// Both guards read progress, and each read fires an operation at the drive, so one call to
		// getOperationList queries the drive twice.
		return hasRedundancy() && ldDevice.getState() == 3 && !hasActivity();
	}

	/** Whether an initialization can start now. */
	public boolean canInitialize() {
		// An offline virtual disk (state 0) is never offered for initialization, whatever its
		// activity.
		return ldDevice.getState() != 0 && !hasActivity();
	}

	private boolean hasActivity() {
		// Any exception from getProgressInfo counts as no running activity; only a successful read
		// counts as one.
		try {
			getProgressInfo();
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/** RAID 1, 5, 6, 1E, 10, 50 and 60 keep redundancy data that a consistency check verifies. */
	private boolean hasRedundancy() {
		// RAID 0, RAID 00 (64) and any code not listed return false, so a consistency check is
		// never offered for them.
		switch (ldDevice.getRAIDLevel()) {
		case 1:
		case 5:
		case 6:
		case 17:
		case 65:
		case 69:
		case 70:
			return true;
		default:
			return false;
		}
	}

	/** Initialization destroys the data and asks first. */
	public boolean isOperationAllowed(int opId) {
		// Only initialization asks the user, and the user's answer is returned as is. Every other
		// opcode is allowed without asking.
		if (opId == OP_INITIALIZE) {
			return CustomMsgBox.confirm(Resource.getString("MSG_LDINIT_CONFIRM",
					"Warning : Initialization will destroy all data on the virtual disk ! Are you sure ?"));
		}
		return true;
	}

	public void issueOperation(OperationDetails op) {
		// The success flag of startOperation is dropped here.
		startOperation(op);
	}

	/** As issueOperation; true when the virtual disk carried the operation out. */
	public boolean startOperation(OperationDetails op) {
		// Passes the drive's fireOperation as a method reference, together with op, to
		// AdapterHelper.issue and returns its result.
		return AdapterHelper.issue(ldDevice::fireOperation, op);
	}

	/**
	 * Reads the virtual disk's progress (opcode 7): consistency check, background
	 * initialization, initialization or reconstruction, in that order, with the operation that
	 * started it and the one that aborts it.
	 */
	public ProgressInfo getProgressInfo() throws Exception {
		// A fresh request with no parameter. After fireOperation the code reads op's parameter
		// back and casts it to MR_LD_PROGRESS.
		OperationDetails op = new OperationDetails(OP_PROGRESS, null);
		ldDevice.fireOperation(op);
		MR_LD_PROGRESS prog = (MR_LD_PROGRESS) op.getParam();
		// Only the first active flag in this order is reported, even when several are set.
		// Background initialization gets opCode -1 because no operation in this class starts it.
		if (prog.getactiveCC() == 1)
			return progress(prog.getcc(), Resource.getString("OPERATION_CC_TEXT", "Consistency Check"), OP_START_CC, OP_ABORT_CC);
		if (prog.getactiveBGI() == 1)
			return progress(prog.getbgi(), Resource.getString("OPERATION_BGI_TEXT", "Background Initialization"), -1, OP_ABORT_BGI);
		if (prog.getactiveFGI() == 1)
			return progress(prog.getfgi(), Resource.getString("OPERATION_INIT_TEXT", "Initialization"), OP_INITIALIZE, OP_ABORT_INIT);
		if (prog.getactiveRecon() == 1)
			return progress(prog.getrecon(), Resource.getString("OPERATION_RECON_TEXT", "Reconstruction"), OP_RECONSTRUCT, OP_ABORT_RECON);
		// This exception is the no-activity signal that hasActivity and
		// OperationProgressBar.refresh rely on.
		throw new Exception("No Progress");
	}

	private ProgressInfo progress(MR_PROGRESS prog, String text, int opCode, int abortOpCode) {
		ProgressInfo info = new ProgressInfo();
		// The bar runs from 0 to 100 and shows this value followed by " %".
		info.value = prog.getprogress();
		info.text = text;
		info.opCode = opCode;
		info.abortOpCode = abortOpCode;
		info.elapsedSecs = prog.getelapsedSecs();
		info.estimatedSecs = prog.getEstimatedSecs();
		return info;
	}

	public ArrayList getPropertyList() {
		ArrayList propList = new ArrayList();
		// Access and disk cache policies come from the drive's configuration, read again on every
		// call.
		MR_LD_PROPERTIES prop = ldDevice.getInformation().getldConfig().getproperties();
		String name = ldDevice.getName();

		// Rows appear in the table in the order they are added here.
		AdapterHelper.add(propList, "PROPERTY_RAIDLEVEL_TEXT", "RAID Level", getRAIDLevelText(ldDevice.getRAIDLevel()));
		AdapterHelper.add(propList, "PROPERTY_SIZE_TEXT", "Size", KernelConstants.MBtoGB(KernelConstants.BLK2MB(ldDevice.getSize())));
		AdapterHelper.add(propList, "PROPERTY_STRIPESIZE_TEXT", "Stripe Size", getStripeSizeText(ldDevice.getStripeSize()));
		AdapterHelper.add(propList, "PROPERTY_LDSTATE_TEXT", "Virtual Disk State", getState());

		String read;
		// Any code other than 4 or 12 shows as no read ahead.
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
		// Any code other than 1 or 16 shows as write through.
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

		// Only code 96 shows as cached; every other code shows as direct IO.
		AdapterHelper.add(propList, "PROPERTY_IOPOLICY_TEXT", "IO Policy", ldDevice.getIOCachePolicy() == 96
				? Resource.getString("IO_POLICY_CACHED", "Cached IO") : Resource.getString("IO_POLICY_DIRECT", "Direct IO"));

		String access;
		// Any code other than 2 or 3 shows as read write.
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
		// Any code other than 1 or 2 shows as unchanged.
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

		// A null name is shown as an empty value.
		AdapterHelper.add(propList, "PROPERTY_NAME_TEXT", "Name", name == null ? "" : name);
		return propList;
	}

	public GUIHelperInterface getParent() {
		return parent;
	}

	public void update(Observable o, Object arg) {
		// setChanged is needed because Observable.notifyObservers does nothing unless the changed
		// flag is set. The kernel's argument is passed on unchanged.
		setChanged();
		notifyObservers(arg);
	}
}
