package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;

import Utils.CustomMsgBox;
import Utils.Resource;

import javax.swing.JCheckBox;

/**
 * One controller's tab of the group initialize dialog: its virtual disks that can be initialized
 * now, to tick, Fast Initialization, and Start, which (after one confirmation) initializes each
 * ticked one.
 */
public class AdapterInitTab extends AdapterVDTab {

	private JCheckBox fastInit;

	public AdapterInitTab(AdapterHelper adapter) {
		super(adapter, Resource.getString("LABEL_SELECT_INIT_TEXT", "Select the virtual disks to initialize :"),
				Resource.getString("BUTTON_START_INIT_TEXT", "Start Initialization"));
		fastInit = new JCheckBox(Resource.getString("CHECKBOX_FASTINIT_TEXT", "Fast Initialization"));
		fastInit.setOpaque(false);
		addOption(fastInit);
	}

	/** Virtual disks that are not offline and run no activity. */
	protected boolean offers(LogicalDriveHelper ld) {
		return ld.canInitialize();
	}

	protected int startOpcode() {
		return LogicalDriveHelper.OP_INITIALIZE;
	}

	/** TRUE = full initialization, FALSE = fast (as the operation panel sends it). */
	protected Object parameter() {
		return Boolean.valueOf(!fastInit.isSelected());
	}

	/** Initialization destroys data: one confirmation for all ticked virtual disks. */
	protected boolean confirm(int count) {
		return CustomMsgBox.confirm(Resource.getString("MSG_GRPINIT_CONFIRM",
				"Warning : Initialization will destroy all data on the selected virtual disks ! Are you sure ?"));
	}

	JCheckBox getFastInitBox() {
		return fastInit;
	}
}
