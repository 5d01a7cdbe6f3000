package GUIHelper;

import SASKernel.Operations.OperationDetails;
import SASKernel.SASLogical.SASArray;
import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Wraps an array (SASArray): its drives in row order and the virtual disks on it.
 */
public class ArrayHelper extends Observable implements GUIHelperInterface {

	private SASArray array;
	private AdapterHelper parent;

	public ArrayHelper(SASArray arr, AdapterHelper parentObject) {
		array = arr;
		parent = parentObject;
		arr.addObserver(this);
	}

	public SASArray getDeviceObject() {
		return array;
	}

	public String getText() {
		return Resource.getString("ARRAY_TEXT", "Array") + " " + array.getID();
	}

	public String toString() {
		return getText();
	}

	public String getDescription() {
		return "<html>" + getText() + "</html>";
	}

	public byte getType() {
		return 4;
	}

	public String getIcon() {
		return Resource.getString("ARRAY_IMAGE", "array.jpg");
	}

	/** The drives' helpers in row order; null for a missing row. */
	public PhysicalDriveHelper[] getPhysicalDrives() {
		SASPhysicalDrive[] drives = array.getPhysicalDriveList();
		PhysicalDriveHelper[] ret = new PhysicalDriveHelper[drives.length];
		for (int i = 0; i < drives.length; i++) {
			ret[i] = drives[i] == null ? null : (PhysicalDriveHelper) parent.getHelper(drives[i]);
		}
		return ret;
	}

	/** The helpers of the virtual disks with a span on this array. */
	public LogicalDriveHelper[] getLogicalDrives() {
		SASLogicalDrive[] lds = array.getLogicalDrives();
		ArrayList list = new ArrayList();
		for (int i = 0; i < lds.length; i++) {
			GUIHelperInterface helper = parent.getHelper(lds[i]);
			if (helper != null)
				list.add(helper);
		}
		return (LogicalDriveHelper[]) list.toArray(new LogicalDriveHelper[list.size()]);
	}

	/**
	 * A drive can be a dedicated hot spare of this array when it is unconfigured good and at
	 * least as large as the space the array uses on each drive.
	 */
	public boolean isPDEligibleforDHSP(PhysicalDriveHelper pd) {
		SASPhysicalDrive drive = (SASPhysicalDrive) pd.getDeviceObject();
		return drive.getState() == 0 && drive.getSize() >= array.getSize();
	}

	/** The worst state of the array's virtual disks. */
	public int getStatus() {
		return LogicalDriveHelper.worstState(getLogicalDrives());
	}

	public void setStatus(int stat) {
	}

	public String getStatusIcon() {
		return getLogicalDrives().length == 0 ? null : LogicalDriveHelper.getStatusIcon(getStatus());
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
		throw new Exception("No Progress");
	}

	/** Size and free space are the raw space over all the array's drives. */
	public ArrayList getPropertyList() {
		ArrayList propList = new ArrayList();
		SASPhysicalDrive[] drives = array.getPhysicalDriveList();
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < drives.length; i++) {
			if (i > 0)
				ids.append(", ");
			ids.append(drives[i] == null ? Resource.getString("PD_MISSING_TEXT", "Missing") : "" + drives[i].getDeviceId());
		}
		AdapterHelper.add(propList, "PROPERTY_ARRAYID_TEXT", "Array ID", "" + array.getID());
		AdapterHelper.add(propList, "PROPERTY_SIZE_TEXT", "Size",
				KernelConstants.MBtoGB(KernelConstants.BLK2MB(array.getSize() * drives.length)));
		AdapterHelper.add(propList, "PROPERTY_FREESPACE_TEXT", "Free Space",
				KernelConstants.MBtoGB(KernelConstants.BLK2MB(array.getFreeSpace() * drives.length)));
		AdapterHelper.add(propList, "PROPERTY_NUMDRIVES_TEXT", "Number of Physical Drives", "" + drives.length);
		AdapterHelper.add(propList, "PROPERTY_DRIVES_TEXT", "Physical Drives", ids.toString());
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
