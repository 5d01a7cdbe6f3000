package GUIHelper;

import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import KernelExceptions.VKOperationFailedException;

import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_PROP;
import SASKernel.LibraryAPI.StoreLib.adapterOperations_MR_CTRL_INFO;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASAdapter.SASBatteryBackUp;
import SASKernel.SASLogical.SASArray;
import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASPhysical.SASCDROM;
import SASKernel.SASPhysical.SASEnclosure;
import SASKernel.SASPhysical.SASPhysicalDrive;
import SASKernel.SASPhysical.SASTape;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;

/**
 * Wraps a controller (SASAdapter). It builds and keeps the helpers of the controller's devices;
 * a device keeps its helper as long as it exists, so the helper's observers stay attached. Every
 * event of the controller rebuilds the device lists and is passed on to this helper's observers.
 */
public class AdapterHelper extends Observable implements GUIHelperInterface {

	private SASAdapter adapter;
	private GUIHelperInterface parent;

	/** Device object -> its helper, for all devices of the current lists. */
	private HashMap helpers = new HashMap();

	private PhysicalDriveHelper[] physicalDrives;
	private EnclosureHelper[] enclosures;
	private CDROMHelper[] cdroms;
	private TapeHelper[] tapes;
	private ArrayHelper[] arrays;
	private LogicalDriveHelper[] logicalDrives;
	private BBUHelper bbu;

	public AdapterHelper(SASAdapter adap, GUIHelperInterface parentObject) {
		adapter = adap;
		parent = parentObject;
		buildDeviceLists();
		adap.addObserver(this);
	}

	/**
	 * Reads the controller's devices afresh. Helpers of devices that are still there are kept;
	 * helpers of vanished devices stop observing them.
	 */
	private synchronized void buildDeviceLists() {
		HashMap old = helpers;
		helpers = new HashMap();
		physicalDrives = (PhysicalDriveHelper[]) helpersOf(adapter.getPhysicalDrives(), old).toArray(new PhysicalDriveHelper[0]);
		enclosures = (EnclosureHelper[]) helpersOf(adapter.getEnclosures(), old).toArray(new EnclosureHelper[0]);
		cdroms = (CDROMHelper[]) helpersOf(adapter.getCDROMs(), old).toArray(new CDROMHelper[0]);
		tapes = (TapeHelper[]) helpersOf(adapter.getTapes(), old).toArray(new TapeHelper[0]);
		arrays = (ArrayHelper[]) helpersOf(adapter.getArrays(), old).toArray(new ArrayHelper[0]);
		logicalDrives = (LogicalDriveHelper[]) helpersOf(adapter.getLogicalDrives(), old).toArray(new LogicalDriveHelper[0]);

		SASBatteryBackUp battery = null;
		try {
			battery = adapter.getBBUObject();
		} catch (Exception ex) {
			// no battery
		}
		ArrayList bbuList = helpersOf(battery == null ? new Object[0] : new Object[] { battery }, old);
		bbu = bbuList.isEmpty() ? null : (BBUHelper) bbuList.get(0);

		for (Iterator it = old.keySet().iterator(); it.hasNext();) {
			Object device = it.next();
			if (!helpers.containsKey(device)) {
				((Observable) device).deleteObserver((GUIHelperInterface) old.get(device));
			}
		}
	}

	private ArrayList helpersOf(Object[] devices, HashMap old) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < devices.length; i++) {
			Object helper = old.get(devices[i]);
			if (helper == null) {
				helper = createHelper(devices[i]);
			}
			helpers.put(devices[i], helper);
			list.add(helper);
		}
		return list;
	}

	private GUIHelperInterface createHelper(Object device) {
		if (device instanceof SASPhysicalDrive)
			return new PhysicalDriveHelper((SASPhysicalDrive) device, this);
		if (device instanceof SASEnclosure)
			return new EnclosureHelper((SASEnclosure) device, this);
		if (device instanceof SASCDROM)
			return new CDROMHelper((SASCDROM) device, this);
		if (device instanceof SASTape)
			return new TapeHelper((SASTape) device, this);
		if (device instanceof SASArray)
			return new ArrayHelper((SASArray) device, this);
		if (device instanceof SASLogicalDrive)
			return new LogicalDriveHelper((SASLogicalDrive) device, this);
		return new BBUHelper((SASBatteryBackUp) device, this);
	}

	/** The helper of a device object of this controller, or null. */
	synchronized GUIHelperInterface getHelper(ISASObject device) {
		return (GUIHelperInterface) helpers.get(device);
	}

	public ISASObject getDeviceObject() {
		return adapter;
	}

	public PhysicalDriveHelper[] getPhysicalDrives() {
		return physicalDrives;
	}

	/** All enclosures, the virtual ones included. */
	public EnclosureHelper[] getEnclosures() {
		return enclosures;
	}

	public CDROMHelper[] getCDROMs() {
		return cdroms;
	}

	public TapeHelper[] getTapes() {
		return tapes;
	}

	public ArrayHelper[] getArrays() {
		return arrays;
	}

	public LogicalDriveHelper[] getLogicalDrives() {
		return logicalDrives;
	}

	/** The battery's helper, or null when the controller has none. */
	public BBUHelper getBBU() {
		return bbu;
	}

	public MR_CTRL_INFO getAdapterInfo() {
		return adapter.getInformation();
	}

	public MR_CTRL_PROP getAdapterProperties() {
		return adapter.getProperties();
	}

	/**
	 * Rebuilds the device lists after a drive or configuration event; the controller's own event
	 * that follows makes the trees rebuild.
	 */
	public void notifyMethod(Object arg) {
		buildDeviceLists();
	}

	/** For example "Controller 0 : SAS 8408E". */
	public String getText() {
		String product = getAdapterInfo().getproductName();
		return Resource.getString("ADAPTER_TEXT", "Controller") + " " + adapter.getDisplayID()
				+ (product == null || product.trim().length() == 0 ? "" : " : " + product.trim());
	}

	public String toString() {
		return getText();
	}

	public String getDescription() {
		return "<html>" + getText() + "</html>";
	}

	public byte getType() {
		return 1;
	}

	public String getIcon() {
		return Resource.getString("ADAPTER_IMAGE", "adapter.jpg");
	}

	/** The worst state of the controller's virtual disks (3 optimal when it has none). */
	public int getStatus() {
		return LogicalDriveHelper.worstState(logicalDrives);
	}

	public void setStatus(int stat) {
	}

	public String getStatusIcon() {
		return logicalDrives.length == 0 ? null : LogicalDriveHelper.getStatusIcon(getStatus());
	}

	/**
	 * The controller's operations: the rates it supports (2), firmware flash (3) and, when the
	 * controller answers the patrol read read (15), the patrol read properties (16; the
	 * parameter panel reads them through 15 and sends them with 16).
	 */
	public ArrayList getOperationList() {
		ArrayList opList = new ArrayList();
		adapterOperations_MR_CTRL_INFO ops = getAdapterInfo().getadapterOperations_MR_CTRL_INFO();
		if (ops.getrbldRate() != 0 || ops.getpatrolRate() != 0 || ops.getbgiRate() != 0 || ops.getccRate() != 0
				|| ops.getreconRate() != 0) {
			opList.add(new OperationDetails(SASAdapter.OP_SET_PROPERTIES,
					Resource.getString("ADAPTER_OPERATION_1", "Set Adapter Properties"),
					Resource.getString("ADAPTER_OPERATION_1_DESC", "Changes the rebuild, patrol read, background initialization, consistency check and reconstruction rates"),
					null));
		}
		opList.add(new OperationDetails(SASAdapter.OP_FLASH_FIRMWARE,
				Resource.getString("ADAPTER_OPERATION_2", "Flash Firmware"),
				Resource.getString("ADAPTER_OPERATION_2_DESC", "Writes a new firmware image from a file to the controller"), null));
		try {
			adapter.fireOperation(new OperationDetails(SASAdapter.OP_GET_PATROL_READ, null));
			opList.add(new OperationDetails(SASAdapter.OP_SET_PATROL_READ,
					Resource.getString("ADAPTER_OPERATION_3", "Patrol Read Properties"),
					Resource.getString("ADAPTER_OPERATION_3_DESC", "Sets the patrol read mode, the drive count, the excluded virtual disks and the execution frequency"),
					null));
		} catch (Exception ex) {
			// no patrol read on this controller
		}
		return opList;
	}

	/** Firmware flash asks first; the other operations need no confirmation. */
	public boolean isOperationAllowed(int opId) {
		if (opId == SASAdapter.OP_FLASH_FIRMWARE) {
			return CustomMsgBox.confirm(Resource.getString("MSG_FLASH_CONFIRM",
					"Warning : This will flash new firmware to the controller ! Are you sure ?"));
		}
		return true;
	}

	/** Sends the operation to the controller; a read (15) answers in op.getParam(). */
	public void issueOperation(OperationDetails op) {
		issue(adapter::fireOperation, op);
	}

	/** What carries out an operation: the controller or one of its device objects. */
	interface OperationTarget {
		void fire(OperationDetails op) throws VKOperationFailedException;
	}

	/**
	 * Carries out an operation with the main window busy, showing a refusal in an error box;
	 * true when it was carried out.
	 */
	static boolean issue(OperationTarget target, OperationDetails op) {
		MainFrame main = VivaldiStartupDialog.mainScreen;
		try {
			if (main != null)
				main.busy();
			target.fire(op);
			return true;
		} catch (VKOperationFailedException ex) {
			CustomMsgBox.errorMsg(ex);
			ex.printStackTrace();
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if (main != null)
				main.ready();
		}
	}

	public ProgressInfo getProgressInfo() throws Exception {
		throw new Exception("No Progress");
	}

	public ArrayList getPropertyList() {
		ArrayList propList = new ArrayList();
		MR_CTRL_INFO info = getAdapterInfo();
		MR_CTRL_PROP prop = getAdapterProperties();

		add(propList, "PROPERTY_PRODUCTNAME_TEXT", "Product Name", info.getproductName());
		add(propList, "PROPERTY_SERIALNO_TEXT", "Serial No", info.getserialNo());
		add(propList, "PROPERTY_FWVERSION_TEXT", "Firmware Version", info.getfwVersion());
		add(propList, "PROPERTY_MEMORY_TEXT", "Memory", info.getmemorySize() + " MB");
		add(propList, "PROPERTY_PORTCOUNT_TEXT", "Number of Ports", "" + info.getportCount());
		add(propList, "PROPERTY_ADAPTERTYPE_TEXT", "Controller Type", adapter.getAdapterType() == 2
				? Resource.getString("ADAPTERTYPE_IR", "Integrated RAID") : Resource.getString("ADAPTERTYPE_MR", "RAID"));
		add(propList, "PROPERTY_MAXLDS_TEXT", "Max Virtual Disks", "" + info.getmaxLDs());
		add(propList, "PROPERTY_MAXARRAYS_TEXT", "Max Arrays", "" + info.getmaxArrays());
		add(propList, "PROPERTY_REBUILDRATE_TEXT", "Rebuild Rate", prop.getrebuildRate() + " %");
		add(propList, "PROPERTY_PATROLRATE_TEXT", "Patrol Read Rate", prop.getpatrolReadRate() + " %");
		add(propList, "PROPERTY_BGIRATE_TEXT", "BGI Rate", prop.getbgiRate() + " %");
		add(propList, "PROPERTY_CCRATE_TEXT", "Consistency Check Rate", prop.getccRate() + " %");
		add(propList, "PROPERTY_RECONRATE_TEXT", "Reconstruction Rate", prop.getreconRate() + " %");
		add(propList, "PROPERTY_ALARM_TEXT", "Alarm", enabled(prop.getalarmEnable()));
		add(propList, "PROPERTY_AUTOREBUILD_TEXT", "Auto Rebuild", enabled(prop.getautoRebuild()));
		add(propList, "PROPERTY_CACHEFLUSH_TEXT", "Cache Flush Interval", prop.getcacheFlushInterval() + " s");
		return propList;
	}

	static String enabled(int flag) {
		return flag != 0 ? Resource.getString("ENABLED_TEXT", "Enabled") : Resource.getString("DISABLED_TEXT", "Disabled");
	}

	/** Adds a row whose description is its name. */
	static void add(ArrayList propList, String key, String name, String value) {
		PropertyInfo info = new PropertyInfo();
		info.name = Resource.getString(key, name);
		info.value = value;
		info.description = info.name;
		propList.add(info);
	}

	public GUIHelperInterface getParent() {
		return parent;
	}

	/** An event of the controller: the device lists are read again and the event passed on. */
	public void update(Observable o, Object arg) {
		buildDeviceLists();
		setChanged();
		notifyObservers(arg);
	}
}
