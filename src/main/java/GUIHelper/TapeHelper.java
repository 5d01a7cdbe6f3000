/*
 * Shows a tape drive as a leaf of the trees: its text, icon and four properties come from the
 * SASTape. It has no operations, no progress and no status image. The tape's events are relayed to
 * this helper's observers.
 */
package GUIHelper;

import SASKernel.ISASObject;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASPhysical.SASTape;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Read-only view of a tape drive (SASTape).
 */
public class TapeHelper extends Observable implements GUIHelperInterface {

	private SASTape tape;
	private AdapterHelper parent;
	private int enclosureID;

	public TapeHelper(SASTape tp, AdapterHelper parentObject) {
		tape = tp;
		parent = parentObject;
		// The enclosure id is copied once here, so getEnclosureID keeps this value even if the
		// tape reports another later.
		enclosureID = tp.getEnclosureID();
		// This registration routes the tape's events into update.
		tp.addObserver(this);
	}

	public ISASObject getDeviceObject() {
		return tape;
	}

	/** The device id of the tape's enclosure, 0xFFFF when in none. */
	public int getEnclosureID() {
		return enclosureID;
	}

	public String getText() {
		// With the default resource text, device id 5 gives "TAPE 5".
		return Resource.getString("DEV_TAPE_TEXT", "TAPE") + " " + tape.getDeviceId();
	}

	public String toString() {
		return getText();
	}

	public String getDescription() {
		return "<html>" + getText() + "</html>";
	}

	public byte getType() {
		return 10;
	}

	public String getIcon() {
		return Resource.getString("TAPE_IMAGE", "tape.jpg");
	}

	public String getStatusIcon() {
		return null;
	}

	public int getStatus() {
		// The raw tape state is returned even though getStatusIcon shows no image for it.
		return tape.getState();
	}

	public void setStatus(int stat) {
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
		// Always throws, so a progress bar for the tape shows no activity.
		throw new Exception("No Progress");
	}

	public ArrayList getPropertyList() {
		ArrayList propList = new ArrayList();
		AdapterHelper.add(propList, "PROPERTY_VENDORINFO_TEXT", "Vendor ID", tape.getVendorInfo());
		AdapterHelper.add(propList, "PROPERTY_PRODUCTINFO_TEXT", "Product Info", tape.getProductInfo());
		AdapterHelper.add(propList, "PROPERTY_REVLEVEL_TEXT", "Revision Level", tape.getProductRevisionLevel());
		// The numeric id is turned into text by string concatenation.
		AdapterHelper.add(propList, "PROPERTY_DEVICEID_TEXT", "Device ID", "" + tape.getDeviceId());
		return propList;
	}

	public GUIHelperInterface getParent() {
		return parent;
	}

	public void update(Observable o, Object arg) {
		// setChanged must come first or notifyObservers sends nothing.
		setChanged();
		notifyObservers(arg);
	}
}
