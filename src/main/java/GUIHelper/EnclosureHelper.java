/*
 * Adapts one SASEnclosure for the GUI. The constructor caches the enclosure's status information
 * and observes the device; each device notification refreshes that cache and is forwarded
 * unchanged to this helper's observers. The property list combines device details, the cached fan,
 * power-supply and slot counts, and two rows that appear only when the adapter supports enclosure
 * enumeration. The drives, CDROMs and tapes of this enclosure come from filtering the adapter's
 * full lists by enclosure id. The status shown as an icon is set from outside through setStatus.
 */
package GUIHelper;

import KernelServices.NotifyObject;

import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import SASKernel.LibraryAPI.StoreLib.SL_ENCL_STATUS_T;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASPhysical.SASEnclosure;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

public class EnclosureHelper extends Observable implements GUIHelperInterface {

	private AdapterHelper adapter;
	/**
	 * Starts at 0, which maps to no status icon until setStatus changes it.
	 */
	private int status = 0;
	private SASEnclosure enclosure;
	/**
	 * Cached status counts read by getPropertyList, getFanNumber and getPowerSupplyNumber; they
	 * are only as fresh as the last construction or update call.
	 */
	private SL_ENCL_STATUS_T prop;

	public EnclosureHelper(SASEnclosure encl, AdapterHelper adap) {
		adapter = adap;
		enclosure = encl;
		prop = encl.getStatusInformation();

		// Registers last, so the cache is already filled before any notification can arrive.
		encl.addObserver(this);
	}

	public ISASObject getDeviceObject() {
		return enclosure;
	}

	/**
	 * Produces text such as "Enclosure 2 (ID 252)".
	 */
	public String getText() {
		return new StringBuffer().append(
				Resource.getString("ENCLOSURE_TEXT", "Enclosure")).append(" ")
				.append(enclosure.getInformation().getenclIndex()).append(" (")
				.append(Resource.getString("ENCLOSURE_ID_TEXT", "ID")).append(
						" ").append(
						enclosure.getInformation().getenclDeviceId()).append(
						")").toString();
	}

	public String toString() {
		return getText();
	}

	public String getDescription() {
		return getText();
	}

	public byte getType() {
		return 6;
	}

	public String getIcon() {
		return Resource.getString("ENCLOSURE_IMAGE", "enclosure.jpg");
	}

	/**
	 * Returns null where CDROMHelper returns an empty list, so callers must check for null before
	 * iterating.
	 */
	public ArrayList getOperationList() {
		return null;
	}

	public boolean isOperationAllowed(int opId) {
		return false;
	}

	public void issueOperation(OperationDetails op) {

	}

	/**
	 * Always throws, so callers must treat an enclosure as having no progress to show.
	 */
	public ProgressInfo getProgressInfo() throws Exception {
		throw new Exception("No Progress");

	}

	/**
	 * Row order is device id, vendor, product, firmware, the Virtual type row when isVirtual
	 * holds, then fans, power supplies and slots from the cached status.
	 */
	public ArrayList getPropertyList() {
		ArrayList propList = new ArrayList();
		PropertyInfo infoDeviceID = new PropertyInfo();
		infoDeviceID.name = Resource.getString("PROPERTY_DEVICEID_TEXT",
				"Device ID");
		infoDeviceID.value = new StringBuffer().append(enclosure.getDeviceId())
				.append("").toString();
		infoDeviceID.description = Resource.getString(
				"PROPERTY_DEVICEID_TEXT", "Device ID");
		propList.add(infoDeviceID);

		PropertyInfo infovendorID = new PropertyInfo();
		infovendorID.name = Resource.getString("PROPERTY_VENDORID_TEXT",
				"Vendor ID");
		infovendorID.description = Resource.getString(
				"PROPERTY_VENDORID_TEXT", "Vendor ID");
		infovendorID.value = enclosure.getVendorInfo();
		propList.add(infovendorID);

		PropertyInfo infoproductName = new PropertyInfo();
		infoproductName.name = Resource.getString("PROPERTY_PRODUCTNAME_TEXT",
				"Product Name");
		infoproductName.description = Resource.getString(
				"PROPERTY_PRODUCTNAME_TEXT", "Product Name");
		infoproductName.value = enclosure.getProductInfo();
		propList.add(infoproductName);

		PropertyInfo infoFWVersion = new PropertyInfo();
		infoFWVersion.name = Resource.getString("PROPERTY_FWVERSION_TEXT",
				"Firmware Version");
		infoFWVersion.description = Resource.getString(
				"PROPERTY_FWVERSION_TEXT", "Firmware Version");
		infoFWVersion.value = enclosure.getProductRevisionLevel();
		propList.add(infoFWVersion);

		if (isVirtual()) {
			PropertyInfo infoEnclType = new PropertyInfo();
			infoEnclType.name = Resource.getString(
					"PROPERTY_ENCLOSURE_TYPE_TEXT", "Enclosure Type");
			infoEnclType.value = Resource.getString(
					"PROPERTY_ENCLOSURE_TYPE_VIRTUAL", "Virtual");
			infoEnclType.description = Resource.getString(
					"PROPERTY_ENCLOSURE_TYPE_TEXT", "Enclosure Type");
			propList.add(infoEnclType);
		}

		PropertyInfo infoFanNumber = new PropertyInfo();
		infoFanNumber.name = Resource.getString("PROPERTY_FANNUMBER_TEXT",
				"Number of Fans");
		infoFanNumber.value = new StringBuffer().append(prop.getfanCount())
				.append("").toString();
		infoFanNumber.description = Resource.getString(
				"PROPERTY_FANNUMBER_TEXT", "Number of Fans");
		propList.add(infoFanNumber);

		PropertyInfo infoPSNumber = new PropertyInfo();
		infoPSNumber.name = Resource.getString("PROPERTY_PSUPPLYNUMBER_TEXT",
				"Number of Power Supplies");
		infoPSNumber.value = new StringBuffer().append(prop.getpsCount())
				.append("").toString();
		infoPSNumber.description = Resource.getString(
				"PROPERTY_PSUPPLYNUMBER_TEXT", "Number of Supplies");
		propList.add(infoPSNumber);

		PropertyInfo infoSlotNumber = new PropertyInfo();
		infoSlotNumber.name = Resource.getString("PROPERTY_SLOTNUMBER_TEXT",
				"Number of Slots");

		infoSlotNumber.value = new StringBuffer().append(prop.getslotCount())
				.append("").toString();
		infoSlotNumber.description = Resource.getString(
				"PROPERTY_SLOTNUMBER_TEXT", "Number of Slots");
		propList.add(infoSlotNumber);

		/*
		 * Get MR_CTRL_INFO from AdapterInfo
		 */
		if (adapter.getAdapterInfo().getadapterOperations_MR_CTRL_INFO()
				.getsupportEnclEnumeration() != 0) {
			PropertyInfo enclPosition = new PropertyInfo();
			enclPosition.name = Resource.getString(
					"PROPERTY_ENCLPOSITION_TEXT", "Enclosure Position");
			enclPosition.value = new StringBuffer().append(
					prop.getenclPosition()).append("").toString();
			enclPosition.description = Resource.getString(
					"PROPERTY_ENCLPOSITION_TEXT", "Enclosure Position");
			propList.add(enclPosition);

			PropertyInfo enclConnIndex = new PropertyInfo();
			enclConnIndex.name = Resource.getString(
					"PROPERTY_ENCLCONNINDEX_TEXT", "Enclosure Connector Index");
			enclConnIndex.value = new StringBuffer().append(
					prop.getenclConnectorIndex()).append("").toString();
			enclConnIndex.description = Resource.getString(
					"PROPERTY_ENCLCONNINDEX_TEXT", "Enclosure Connector Index");
			propList.add(enclConnIndex);
		}

		return propList;
	}

	/**
	 * Keeps the adapter's drives whose enclosure id equals this enclosure's device id, in adapter
	 * order: drives in enclosures 252, 252 and 253 give two entries for enclosure 252, and none
	 * matching gives an empty array, never null.
	 */
	public PhysicalDriveHelper[] getPhysicalDrives() {
		PhysicalDriveHelper[] phy = adapter.getPhysicalDrives();
		ArrayList phyForEnc = new ArrayList();
		for (int i = 0; i < phy.length; i++) {
			if (phy[i].getEnclosureID() == enclosure.getDeviceId()) {
				phyForEnc.add(phy[i]);
			}
		}

		// The raw ArrayList is copied element by element into a typed array of exactly the matched
		// size.
		PhysicalDriveHelper[] ret = new PhysicalDriveHelper[phyForEnc.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = (PhysicalDriveHelper) phyForEnc.get(i);

		return ret;
	}

	/**
	 * Same filtering as getPhysicalDrives, applied to the adapter's CDROM helpers.
	 */
	public CDROMHelper[] getCDROMs() {
		CDROMHelper[] cdrom = adapter.getCDROMs();
		ArrayList cdromForEncl = new ArrayList();
		for (int i = 0; i < cdrom.length; i++) {
			if (cdrom[i].getEnclosureID() == enclosure.getDeviceId()) {
				cdromForEncl.add(cdrom[i]);
			}
		}

		CDROMHelper[] ret = new CDROMHelper[cdromForEncl.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = (CDROMHelper) cdromForEncl.get(i);

		return ret;

	}

	/**
	 * Same filtering again, over the adapter's tape helpers.
	 */
	public TapeHelper[] getTapes() {
		TapeHelper[] tape = adapter.getTapes();
		ArrayList tapeForEncl = new ArrayList();
		for (int i = 0; i < tape.length; i++) {
			if (tape[i].getEnclosureID() == enclosure.getDeviceId()) {
				tapeForEncl.add(tape[i]);
			}
		}

		TapeHelper[] ret = new TapeHelper[tapeForEncl.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = (TapeHelper) tapeForEncl.get(i);

		return ret;
	}

	/**
	 * arg must be a NotifyObject whose payload is an MR_EVT_DETAIL or null; a null payload only
	 * skips the log line.
	 */
	public void update(Observable o, Object arg) {
		NotifyObject notify = (NotifyObject) arg;
		MR_EVT_DETAIL detail = (MR_EVT_DETAIL) notify.getNotifyObject();
		if (detail != null) {
			System.out.println(new StringBuffer().append(
					"ENCLHelper Received AEN : ").append(
					new String(detail.getdescription()).trim()).toString());
		}
		int eventCode = notify.getNotifyCode() - NotifyObject.DEVICE_EVENT;
		// Re-reading the status lets fan and power-supply counts reflect the event before
		// observers are told.
		prop = enclosure.getStatusInformation();
		// Without setChanged, Observable.notifyObservers would do nothing; the original arg is
		// passed on so observers see the same event.
		setChanged();
		notifyObservers(arg);
	}

	public GUIHelperInterface getParent() {
		return adapter;
	}

	/**
	 * Status 2 maps to degraded, 1 to failed and 3 to needs attention; any other value, including
	 * the initial 0, gives no icon.
	 */
	public String getStatusIcon() {
		if (status == 2) {
			return Resource.getString("DEGRADED_IMAGE", "degraded.jpg");
		} else if (status == 1) {
			return Resource.getString("FAILED_IMAGE", "Failed.jpg");
		} else if (status == 3) {
			return Resource.getString("NEEDS_ATTENTION_IMAGE", "needatn.jpg");
		} else
			return null;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int stat) {
		status = stat;
	}

	public int getFanNumber() {
		return prop.getfanCount();
	}

	public int getPowerSupplyNumber() {
		return prop.getpsCount();
	}

	/**
	 * True only when the enclosure's SCSI device type equals 31; that decides whether
	 * getPropertyList adds the Virtual row.
	 */
	public boolean isVirtual() {
		if (enclosure.getInformation().getscsiDevType() == (byte) 31) {
			return true;
		}
		return false;
	}
}
