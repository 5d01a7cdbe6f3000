package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;

import SASKernel.Operations.OperationDetails;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.MultiSelectList;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A controller's tab of a group dialog: the controller's virtual disks that the operation applies
 * to, as a list to tick, Select All, Start (the operation on every ticked virtual disk through
 * its helper) and Close. AdapterCCTab and AdapterInitTab fill in the operation.
 */
abstract class AdapterVDTab extends JPanel {

	private AdapterHelper adapter;
	private LogicalDriveHelper[] offered;
	private MultiSelectList list;
	private JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private JLabel status = new JLabel(" ");
	private JButton start;

	AdapterVDTab(AdapterHelper adapter, String title, String startText) {
		this.adapter = adapter;
		setLayout(new BorderLayout(5, 5));
		setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		ArrayList lds = new ArrayList();
		LogicalDriveHelper[] all = adapter.getLogicalDrives();
		for (int i = 0; i < all.length; i++) {
			if (offers(all[i])) {
				lds.add(all[i]);
			}
		}
		offered = (LogicalDriveHelper[]) lds.toArray(new LogicalDriveHelper[0]);
		list = new MultiSelectList(offered);
		list.setTitle(title);
		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.setOpaque(false);
		if (offered.length > 0) {
			listPanel.add(list, BorderLayout.NORTH);
		} else {
			listPanel.add(new JLabel(Resource.getString("MSG_NO_VD_FOR_OPERATION", "No virtual disk of this controller can take this operation."),
					JLabel.CENTER), BorderLayout.NORTH);
		}
		add(new JScrollPane(listPanel), BorderLayout.CENTER);

		JPanel south = new JPanel(new BorderLayout());
		south.setOpaque(false);
		options.setOpaque(false);
		south.add(options, BorderLayout.NORTH);
		south.add(status, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.setOpaque(false);
		JButton selectAll = new JButton(Resource.getString("BUTTON_SELECTALL_TEXT", "Select All"));
		selectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (int i = 0; i < offered.length; i++) {
					list.setSelectedIndex(i, true);
				}
			}
		});
		start = new JButton(startText);
		start.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startOnSelected();
			}
		});
		JButton close = new JButton(Resource.getString("BUTTON_CLOSE", "Close"));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window w = SwingUtilities.getWindowAncestor(AdapterVDTab.this);
				if (w instanceof EscapeDialog) {
					((EscapeDialog) w).closeOpt();
				} else if (w != null) {
					w.dispose();
				}
			}
		});
		selectAll.setEnabled(offered.length > 0);
		start.setEnabled(offered.length > 0 && MainFrame.fullAccess);
		buttons.add(selectAll);
		buttons.add(start);
		buttons.add(close);
		south.add(buttons, BorderLayout.SOUTH);
		add(south, BorderLayout.SOUTH);
	}

	/** Whether the tab lists this virtual disk. */
	protected abstract boolean offers(LogicalDriveHelper ld);

	/** The opcode that Start sends to each ticked virtual disk. */
	protected abstract int startOpcode();

	/** The operation's parameter. */
	protected Object parameter() {
		return null;
	}

	/** Asked once before the operation is sent to the ticked virtual disks. */
	protected boolean confirm(int count) {
		return true;
	}

	/** An option (check box) shown above the buttons. */
	protected void addOption(Component c) {
		options.add(c);
	}

	/**
	 * Sends the operation to every ticked virtual disk through its helper (which shows a refusal)
	 * and tells how many now run it.
	 */
	void startOnSelected() {
		Object[] selected = list.getSelectedObjects();
		if (selected.length == 0) {
			new CustomMsgBox(this, Resource.getString("MSG_NO_VD_SELECTED", "Please select at least one virtual disk !"));
			return;
		}
		if (!confirm(selected.length)) {
			return;
		}
		int started = 0;
		for (int i = 0; i < selected.length; i++) {
			if (((LogicalDriveHelper) selected[i]).startOperation(new OperationDetails(startOpcode(), parameter()))) {
				started++;
			}
		}
		status.setText(Resource.getString("MSG_STARTED_ON_TEXT", "Started on") + " " + started + " "
				+ Resource.getString("MSG_OF_TEXT", "of") + " " + selected.length + " "
				+ Resource.getString("MSG_SELECTED_VDS_TEXT", "selected virtual disks."));
	}

	AdapterHelper getAdapter() {
		return adapter;
	}

	MultiSelectList getList() {
		return list;
	}

	JLabel getStatus() {
		return status;
	}

	JButton getStartButton() {
		return start;
	}
}
