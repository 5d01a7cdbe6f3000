/*
 * Adapts a controller's battery object for the GUI tree. The constructor makes this helper an
 * observer of the battery, and each battery event is passed on unchanged to this helper's own
 * observers. The status, state text and status icon are all read from the state code in the
 * battery's information. The properties operation and the learn rows appear only when that
 * information carries properties. Operations run through AdapterHelper.issue, which keeps the main
 * window busy and shows a refusal in an error box.
 */
package GUIHelper;

import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_BBU_INFO;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASBatteryBackUp;

import Services.NetworkToJavaConverter;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Wraps a controller's battery backup unit (SASBatteryBackUp).
 */
public class BBUHelper extends Observable implements GUIHelperInterface {

	private SASBatteryBackUp battery;
	private AdapterHelper parent;

	public BBUHelper(SASBatteryBackUp bbu, AdapterHelper parentObject) {
		battery = bbu;
		parent = parentObject;
		// The helper stays attached until AdapterHelper rebuilds its lists without this battery
		// and removes it as an observer.
		bbu.addObserver(this);
	}

	public ISASObject getDeviceObject() {
		return battery;
	}

	public String getText() {
		return Resource.getString("BBU_TEXT", "Battery Backup Unit");
	}

	public String toString() {
		return getText();
	}

	public String getDescription() {
		return "<html>" + getText() + "<br>" + Resource.getString("LABEL_STATE_TEXT", "State : ") + getState() + "</html>";
	}

	public byte getType() {
		return 7;
	}

	public String getIcon() {
		return Resource.getString("BBU_IMAGE", "battery.jpg");
	}

	/** 0 optimal, 1 charging, 2 discharging, 3 learning, 4 failed. */
	public int getStatus() {
		// The battery's information is read again on every call; no state is kept in this helper.
		return battery.getInformation().getstate();
	}

	public void setStatus(int stat) {
	}

	public String getStatusIcon() {
		// Only optimal and failed have icons; charging, discharging, learning and any unknown code
		// give null.
		switch (getStatus()) {
		case 0:
			return Resource.getString("OPTIMAL_IMAGE", "optimal.jpg");
		case 4:
			return Resource.getString("FAILED_IMAGE", "failed.jpg");
		default:
			return null;
		}
	}

	private String getState() {
		// A code outside 0 to 4 shows as Unknown instead of failing.
		switch (getStatus()) {
		case 0:
			return Resource.getString("BBU_STATE_OPTIMAL", "Optimal");
		case 1:
			return Resource.getString("BBU_STATE_CHARGING", "Charging");
		case 2:
			return Resource.getString("BBU_STATE_DISCHARGING", "Discharging");
		case 3:
			return Resource.getString("BBU_STATE_LEARNING", "Learning");
		case 4:
			return Resource.getString("BBU_STATE_FAILED", "Failed");
		default:
			return Resource.getString("BBU_STATE_UNKNOWN", "Unknown");
		}
	}

	/** The battery's one operation: its properties (5: learn delay, auto learn mode). */
	public ArrayList getOperationList() {
		ArrayList opList = new ArrayList();
		// The learn delay and mode that this operation changes live in the properties, so without
		// them the list stays empty.
		if (battery.getInformation().getProperties() != null) {
			opList.add(new OperationDetails(5, Resource.getString("BBU_OPERATION_1", "Set Battery Properties"),
					Resource.getString("BBU_OPERATION_1_DESC", "Changes the learn delay interval and the auto learn mode of the battery"),
					null));
		}
		return opList;
	}

	public boolean isOperationAllowed(int opId) {
		return true;
	}

	public void issueOperation(OperationDetails op) {
		// The true or false result of issue is dropped here, because issue already reports a
		// failure itself.
		AdapterHelper.issue(battery::fireOperation, op);
	}

	public ProgressInfo getProgressInfo() throws Exception {
		throw new Exception("No Progress");
	}

	public ArrayList getPropertyList() {
		ArrayList propList = new ArrayList();
		MR_BBU_INFO info = battery.getInformation();
		AdapterHelper.add(propList, "PROPERTY_BBUTYPE_TEXT", "Battery Type", info.gettype());
		AdapterHelper.add(propList, "PROPERTY_BBUSTATE_TEXT", "Battery State", getState());
		AdapterHelper.add(propList, "PROPERTY_VOLTAGE_TEXT", "Voltage", info.getvoltage() + " mV");
		AdapterHelper.add(propList, "PROPERTY_TEMPERATURE_TEXT", "Temperature", info.gettemperature() + " C");
		AdapterHelper.add(propList, "PROPERTY_CHARGE_TEXT", "Relative State of Charge", info.getrelativeCharge() + " %");
		if (info.getProperties() != null) {
			// The raw interval is read as unsigned, so a high value does not show as negative
			// hours.
			AdapterHelper.add(propList, "PROPERTY_LEARNDELAY_TEXT", "Learn Delay Interval",
					NetworkToJavaConverter.getUnsignedVal(info.getProperties().getLeanDelayInterval()) + " "
					+ Resource.getString("HOURS_TEXT", "hours"));
			String mode;
			// Code 0 is Auto, code 1 is Disabled, and any other code shows as Warn.
			switch (info.getProperties().getautoLearnMode()) {
			case 0:
				mode = Resource.getString("BBU_LEARN_AUTO", "Auto");
				break;
			case 1:
				mode = Resource.getString("DISABLED_TEXT", "Disabled");
				break;
			default:
				mode = Resource.getString("BBU_LEARN_WARN", "Warn");
			}
			AdapterHelper.add(propList, "PROPERTY_AUTOLEARN_TEXT", "Auto Learn Mode", mode);
		}
		return propList;
	}

	public GUIHelperInterface getParent() {
		return parent;
	}

	public void update(Observable o, Object arg) {
		// Without setChanged, notifyObservers would not reach any observer.
		setChanged();
		notifyObservers(arg);
	}
}
