package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;

import Utils.Resource;

/**
 * One controller's tab of the group consistency check dialog: its virtual disks that can be
 * checked now, to tick, and Start, which starts a consistency check on each ticked one.
 */
public class AdapterCCTab extends AdapterVDTab {

	public AdapterCCTab(AdapterHelper adapter) {
		super(adapter, Resource.getString("LABEL_SELECT_CC_TEXT", "Select the virtual disks to check :"),
				Resource.getString("BUTTON_START_CC_TEXT", "Start Consistency Check"));
	}

	/** Optimal virtual disks with redundancy and no running activity. */
	protected boolean offers(LogicalDriveHelper ld) {
		return ld.canCheckConsistency();
	}

	protected int startOpcode() {
		return LogicalDriveHelper.OP_START_CC;
	}
}
