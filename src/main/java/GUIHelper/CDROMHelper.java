/*
 * Adapts one SASCDROM device for the GUI tree and property views. The constructor captures the
 * device's id, device id, MR_PD_INFO and enclosure id, then observes the device. update ignores
 * notifications, so pdInfo keeps its construction-time values while some getters re-read the
 * device. The helper offers no operations or progress and reports no state or status icon; it
 * supplies display text, an icon and a property list.
 */
package GUIHelper;

import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_PD_INFO;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASPhysical.SASCDROM;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

public class CDROMHelper extends Observable implements
		GUIHelperInterface {

	private int ph_id;
	private short deviceID;
	private AdapterHelper parent;
	private MR_PD_INFO pdInfo;
	private int enclosureID;
	private SASCDROM phDevice;

	/**
	 * enclosureID comes from pdInfo's enclDeviceId; EnclosureHelper.getCDROMs matches it against
	 * an enclosure's device id to decide which enclosure lists this drive.
	 */
	public CDROMHelper(SASCDROM phy, AdapterHelper parentObject) {
		phDevice = phy;
		ph_id = phy.getID();
		deviceID = phy.getDeviceId();
		parent = parentObject;
		pdInfo = phy.getInformation();
		enclosureID = pdInfo.getenclDeviceId();
		phy.addObserver(this);
	}

	public ISASObject getDeviceObject() {
		return phDevice;
	}

	/**
	 * deviceID is a short appended in decimal, so device id 3 gives "CDROM 3" with the default
	 * resource text.
	 */
	public String getText() {

		return new StringBuffer().append(
				Resource.getString("DEV_CDROM_TEXT", "CDROM")).append(" ")
				.append(deviceID).toString();
	}

	public String toString() {
		return getText();
	}

	/**
	 * The html wrapper makes Swing components render the text as HTML.
	 */
	public String getDescription() {
		return new StringBuffer().append("<html>").append(getText()).append(
				"</html>").toString();
	}

	public String getState() {
		return null;
	}

	public int getEnclosureID() {
		return enclosureID;
	}

	public byte getType() {
		return 9;
	}

	public String getIcon() {
		return getIcon(phDevice);
	}

	/**
	 * Static so callers can get the icon without a helper; the argument is not consulted, so every
	 * CDROM gets the same image.
	 */
	public static String getIcon(SASCDROM cdrom) {
		return Resource.getString("CDROM_IMAGE", "cdrom.jpg");
	}

	/**
	 * An empty list rather than null, so callers can iterate without a check; isOperationAllowed
	 * refuses every id and issueOperation does nothing.
	 */
	public ArrayList getOperationList() {
		return new ArrayList();
	}

	public boolean isOperationAllowed(int opId) {
		return false;
	}

	public void issueOperation(OperationDetails op) {

	}

	/**
	 * Always throws, so callers must treat a CDROM as having no progress to show.
	 */
	public ProgressInfo getProgressInfo() throws Exception {
		throw new Exception("No Progress");
	}

	/**
	 * Rows come out in a fixed order: product info, vendor, revision, device id, the optional
	 * slot, SCSI device type, then one row per SAS address path.
	 */
	public ArrayList getPropertyList() {
		ArrayList propList = new ArrayList();
		PropertyInfo infoProductID = new PropertyInfo();
		infoProductID.name = Resource.getString(
				"PROPERTY_PRODUCTINFO_TEXT", "Product Info");
		infoProductID.value = phDevice.getProductInfo();
		infoProductID.description = Resource.getString(
				"PROPERTY_PRODUCTINFO_TEXT", "Product Info");
		propList.add(infoProductID);

		PropertyInfo infoVendorInfo = new PropertyInfo();
		infoVendorInfo.name = Resource.getString("PROPERTY_VENDORINFO_TEXT",
				"Vendor ID");
		infoVendorInfo.value = phDevice.getVendorInfo();
		infoVendorInfo.description = Resource.getString(
				"PROPERTY_VENDORINFO_TEXT", "Vendor ID");
		propList.add(infoVendorInfo);

		PropertyInfo infoRevisionLevel = new PropertyInfo();
		infoRevisionLevel.name = Resource.getString("PROPERTY_REVLEVEL_TEXT",
				"Revision Level");
		infoRevisionLevel.value = phDevice.getProductRevisionLevel();
		infoRevisionLevel.description = Resource.getString(
				"PROPERTY_REVLEVEL_TEXT", "Revision Level");
		propList.add(infoRevisionLevel);

		PropertyInfo infodeviceId = new PropertyInfo();
		infodeviceId.name = Resource.getString("PROPERTY_DEVICEID_TEXT",
				"Device ID");
		infodeviceId.value = new StringBuffer().append(phDevice.getDeviceId())
				.append("").toString();
		infodeviceId.description = Resource.getString(
				"PROPERTY_DEVICEID_TEXT", "Device ID");
		propList.add(infodeviceId);

		// 0xff marks an unknown slot
		if (phDevice.getInformation().getslotNumber() != '\u00ff') {
			PropertyInfo infoSlotNumber = new PropertyInfo();
			infoSlotNumber.name = Resource.getString("PROPERTY_SLOT_NUMBER",
					"Slot Number");

			// The char is cast to int so the slot prints as a number, for example 2 rather than a
			// control character.
			infoSlotNumber.value = new StringBuffer().append("").append(
					(int) phDevice.getInformation().getslotNumber())
					.toString();
			infoSlotNumber.description = infoSlotNumber.name;
			propList.add(infoSlotNumber);

		}

		PropertyInfo infoscsiDevType = new PropertyInfo();
		infoscsiDevType.name = Resource.getString("PROP_SCSIDEVTYPE_TEXT",
				"SCSI Device Type");
		// Read from the cached pdInfo; 5, 0 and 8 map to CDROM, Disk and TAPE, and any other value
		// leaves the row's value null while the row is still added.
		int devType = pdInfo.getscsiDevType();
		if (devType == 5) {
			infoscsiDevType.value = Resource.getString("DEV_CDROM_TEXT",
					"CDROM");
		} else if (devType == 0) {
			infoscsiDevType.value = Resource.getString("DEV_DIRECT_TEXT",
					"Disk");
		} else if (devType == 8) {
			infoscsiDevType.value = Resource.getString("DEV_TAPE_TEXT", "TAPE");
		}
		infoscsiDevType.description = Resource.getString(
				"PROP_SCSIDEVTYPE_TEXT", "SCSI Device Type");
		propList.add(infoscsiDevType);

		// The row count follows the path count, not the array length; when the count exceeds
		// sasAddr's length the extra rows get an empty value instead of an index error. An address
		// 0x50a0 prints as "0x50A0", and a negative long prints as its unsigned hex form.
		int sasAddrCount = pdInfo.getpathInfo_MR_PD_INFO1().getcount();
		for (int j = 0; j < sasAddrCount; j++) {
			PropertyInfo infoSASAddress = new PropertyInfo();
			infoSASAddress.name = new StringBuffer().append(
					Resource.getString("PROP_PDSASADDR_TEXT", "SAS Address"))
					.append(" ").append(j).toString();
			if (j < pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr().length) {
				infoSASAddress.value = new StringBuffer().append("0x").append(
						Long.toHexString(
								pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr()[j])
								.toUpperCase()).toString();
			} else
				infoSASAddress.value = "";
			infoSASAddress.description = infoSASAddress.name;
			propList.add(infoSASAddress);
		}

		return propList;
	}

	/**
	 * Status cannot be set here; getStatus reads the device state on every call.
	 */
	public void setStatus(int stat) {
	}

	public int getStatus() {
		return phDevice.getState();
	}

	public String getStatusIcon() {
		return null;
	}

	public GUIHelperInterface getParent() {

		return parent;
	}

	/**
	 * Device notifications stop here and are not forwarded to this helper's own observers.
	 */
	public void update(Observable o, Object arg) {

	}

	

}
