package Wizard.ReconWizard;

import GUIHelper.LogicalDriveHelper;

import KernelExceptions.VKOperationFailedException;

import SASKernel.LibraryAPI.StoreLib.MR_LD_PROGRESS;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASLogical.SASArray;
import SASKernel.SASLogical.SASLogicalDrive;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Step 1 of the reconstruction wizard: add free drives to the virtual disk's array, remove one of
 * its drives, or keep the drives and change only the RAID level. Adding and removing pick the
 * drives in a SelectPhysicalDrivesPanel (free drives: unconfigured good, at least as large as the
 * smallest member, of the members' type unless the controller allows mixing, as many as the
 * panel's cap; used drives: one member). Next goes on to ReconFinishWizardDialog while at least
 * one RAID level is possible; this dialog stays hidden behind it for Back.
 *
 * The main window starts the wizard with {@link #start(SASLogicalDrive)}.
 */
public class ReconDriveSelWizardDialog extends BaseReconWizardDialog implements ActionListener
{
	/**
	 * The MessageFormat pattern of the drive panel's heading; {0} is the number of drives that may
	 * still be picked. Set before each SelectPhysicalDrivesPanel is built.
	 */
	String message;

	private SelectPhysicalDrivesPanel drivesPanel;
	private final JPanel selectionArea = new JPanel(new BorderLayout());
	private final JRadioButton addRadio = new JRadioButton(Resource.getString("RECON_MODE_ADD_TEXT", "Add drives"));
	private final JRadioButton removeRadio = new JRadioButton(Resource.getString("RECON_MODE_REMOVE_TEXT", "Remove a drive"));
	private final JRadioButton levelRadio = new JRadioButton(Resource.getString("RECON_MODE_LEVEL_TEXT", "Change the RAID level only"));

	/**
	 * Starts the wizard for a virtual disk, or tells why that virtual disk can not be
	 * reconstructed now. Returns when the wizard has closed (its dialogs are modal).
	 */
	public static void start(SASLogicalDrive ld)
	{
		String refusal = refusal(ld);
		if (refusal != null)
		{
			new CustomMsgBox(refusal);
			return;
		}
		currentMode = MODE_ADD_DRIVES;
		currentPDCount = ld.getArrayList()[0].getPhysicalDriveList().length;
		new ReconDriveSelWizardDialog(ld);
	}

	/**
	 * Why the virtual disk can not be reconstructed, or null when it can: it must be RAID 0, 1, 5
	 * or 6 on one array that holds no other virtual disk, optimal, and without a running
	 * operation.
	 */
	private static String refusal(SASLogicalDrive ld)
	{
		int level = ld.getRAIDLevel();
		SASArray[] arrays = ld.getArrayList();
		if ((level != 0 && level != 1 && level != 5 && level != 6) || arrays.length != 1)
			return Resource.getString("MSG_RECON_LEVEL_NOT_SUPPORTED", "A virtual disk of this RAID level can not be reconstructed.");
		if (ld.getState() != 3)
			return Resource.getString("MSG_RECON_NOT_OPTIMAL", "Only an optimal virtual disk can be reconstructed.");
		if (arrays[0].getLogicalDrives().length > 1)
			return Resource.getString("MSG_RECON_SHARED_ARRAY", "The drives of this virtual disk also hold other virtual disks, so it can not be reconstructed.");
		try
		{
			OperationDetails op = new OperationDetails(LogicalDriveHelper.OP_PROGRESS, null);
			ld.fireOperation(op);
			MR_LD_PROGRESS progress = (MR_LD_PROGRESS) op.getParam();
			if (progress.getactiveCC() == 1 || progress.getactiveBGI() == 1 || progress.getactiveFGI() == 1 || progress.getactiveRecon() == 1)
				return Resource.getString("MSG_RECON_ACTIVITY", "An operation is running on this virtual disk; it can be reconstructed when it has ended.");
		}
		catch (VKOperationFailedException ex)
		{
			// The controller then decides when the reconstruction is started.
		}
		return null;
	}

	ReconDriveSelWizardDialog(SASLogicalDrive ld)
	{
		super(ld);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel top = new JPanel(new GridLayout(0, 1));
		top.add(new JLabel(describe(ld)));
		ButtonGroup group = new ButtonGroup();
		JRadioButton[] radios = { addRadio, removeRadio, levelRadio };
		for (int i = 0; i < radios.length; i++)
		{
			group.add(radios[i]);
			radios[i].addActionListener(this);
			top.add(radios[i]);
		}
		top.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		centerPanel.add(top, BorderLayout.NORTH);
		centerPanel.add(selectionArea, BorderLayout.CENTER);

		// Removing a drive and changing the level alone are offered only when some RAID level can
		// take the virtual disk's data afterwards.
		ReconEngine engine = new ReconEngine((SASAdapter) ld.parent());
		byte level = (byte) ld.getRAIDLevel();
		ArrayList none = new ArrayList();
		removeRadio.setEnabled(engine.getAllowedRaidLevels(level, (short) currentPDCount, (short) (currentPDCount - 1), none).length > 0);
		levelRadio.setEnabled(engine.getAllowedRaidLevels(level, (short) currentPDCount, (short) currentPDCount, none).length > 0);

		backButton.setEnabled(false);
		JRadioButton selected = currentMode == MODE_REMOVE_DRIVE ? removeRadio : currentMode == MODE_CHANGE_RAID_LEVEL ? levelRadio : addRadio;
		selected.setSelected(true);
		showMode(currentMode);
		show();
	}

	/** For example "Virtual Disk 2 (Archive): RAID 5 on 3 drives". */
	static String describe(SASLogicalDrive ld)
	{
		String name = ld.getName();
		return Resource.getString("LOGICALDRIVE_TEXT", "Virtual Disk") + " " + ld.getID() + (name == null ? "" : " (" + name + ")") + ": RAID "
				+ ld.getRAIDLevel() + " " + MessageFormat.format(Resource.getString("RECON_ON_DRIVES_TEXT", "on {0} drives"), new Object[] { Integer.valueOf(currentPDCount) });
	}

	public void actionPerformed(ActionEvent e)
	{
		int mode = e.getSource() == removeRadio ? MODE_REMOVE_DRIVE : e.getSource() == levelRadio ? MODE_CHANGE_RAID_LEVEL : MODE_ADD_DRIVES;
		if (mode != currentMode)
			showMode(mode);
	}

	/** Shows the drive choice of the mode; a new mode starts with no drive picked. */
	private void showMode(int mode)
	{
		currentMode = mode;
		selectionArea.removeAll();
		drivesPanel = null;
		switch (mode)
		{
			case MODE_ADD_DRIVES:
				message = Resource.getString("RECON_ADD_DRIVES_MSG", "Select the drives to add (at most {0})");
				drivesPanel = new SelectPhysicalDrivesPanel(this, SelectPhysicalDrivesPanel.FREE_PHYSICAL_DRIVE_SELECTION);
				selectionArea.add(drivesPanel, BorderLayout.CENTER);
				break;
			case MODE_REMOVE_DRIVE:
				message = Resource.getString("RECON_REMOVE_DRIVE_MSG", "Select the drive to remove (at most {0})");
				drivesPanel = new SelectPhysicalDrivesPanel(this, SelectPhysicalDrivesPanel.USED_PHYSICAL_DRIVE_SELECTION);
				selectionArea.add(drivesPanel, BorderLayout.CENTER);
				break;
			default:
				JLabel label = new JLabel(Resource.getString("RECON_LEVEL_ONLY_TEXT", "The virtual disk keeps its drives; choose its new RAID level in the next step."));
				label.setVerticalAlignment(SwingConstants.TOP);
				selectionArea.add(label, BorderLayout.CENTER);
				setNextButtonEnable(true);
		}
		selectionArea.revalidate();
		selectionArea.repaint();
	}

	/**
	 * The drives picked: added drives (mode 1) or the removed drive (mode 2); empty when none is
	 * picked yet and when only the RAID level changes.
	 */
	public ArrayList getSelectedPhysicalDrives()
	{
		if (currentMode == MODE_CHANGE_RAID_LEVEL || drivesPanel == null || drivesPanel.getSelectedPhysicalDrivesList() == null)
			return new ArrayList();
		return new ArrayList(drivesPanel.getSelectedPhysicalDrivesList());
	}

	/**
	 * On to step 2 when a RAID level can take the virtual disk with the drives picked; this
	 * dialog is hidden, not closed, so Back can show it again.
	 */
	public void next()
	{
		ArrayList drives = getSelectedPhysicalDrives();
		if (currentMode != MODE_CHANGE_RAID_LEVEL && drives.isEmpty())
			return;
		int rows = rowCountAfter(currentMode, currentPDCount, drives.size());
		byte[] levels = new ReconEngine((SASAdapter) ld.parent()).getAllowedRaidLevels((byte) ld.getRAIDLevel(), (short) currentPDCount, (short) rows, drives);
		if (levels.length == 0)
		{
			new CustomMsgBox(this, MessageFormat.format(Resource.getString("MSG_RECON_NO_RAID_LEVEL",
					"No RAID level can hold the data of this virtual disk on {0} drives."), new Object[] { Integer.valueOf(rows) }));
			return;
		}
		setVisible(false);
		new ReconFinishWizardDialog(ld, this);
	}

	/** The number of rows after the reconstruction. */
	static int rowCountAfter(int mode, int rowsNow, int drivesPicked)
	{
		switch (mode)
		{
			case MODE_ADD_DRIVES:
				return rowsNow + drivesPicked;
			case MODE_REMOVE_DRIVE:
				return rowsNow - drivesPicked;
			default:
				return rowsNow;
		}
	}

	/** Back is disabled on the first step. */
	public void back()
	{
	}

	public int getStep()
	{
		return 0;
	}

	public void goToStep(int step)
	{
		if (step == 1 && nextButton.isEnabled())
			next();
	}

	public String getStatus()
	{
		return Resource.getString("MSG_STATUS_RECON_DRIVES", "Choose the drives to add or the drive to remove, or keep the drives and change the RAID level");
	}

	/** Asks before closing once drives have been picked. */
	public boolean warningDialog()
	{
		if (getSelectedPhysicalDrives().isEmpty())
			return true;
		return CustomMsgBox.confirm(getContentPane(), Resource.getString("MSG_WARNING_DIALOG", "Do you want to close the window ?"));
	}
}
