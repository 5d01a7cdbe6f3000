package Wizard.ReconWizard;

import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import GUIHelper.LogicalDriveHelper;

import KernelExceptions.VKOperationFailedException;

import SASKernel.LibraryAPI.StoreLib.MR_RECON;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Step 2 of the reconstruction wizard: shows the change, offers the RAID levels the virtual disk
 * can take afterwards (SelectReconstParametersPanel asks the engine) and, on Finish, starts the
 * reconstruction on the controller: virtual disk opcode 10 with an MR_RECON (the new RAID level
 * and the array's drives after the reconstruction in row order: the members kept, then the drives
 * added). The controller runs it as an activity with progress and events.
 */
public class ReconFinishWizardDialog extends BaseReconWizardDialog
{
	/** Gives the RAID levels the virtual disk can be reconstructed to. */
	ReconEngine engine;
	/** Step 1 with the drives picked; null when the wizard starts here (level change only). */
	ReconDriveSelWizardDialog reconDriveSelWizardDialog;

	private SelectReconstParametersPanel parametersPanel;

	/**
	 * Builds and shows step 2 for the virtual disk; driveSel is step 1 (shown again on Back) or
	 * null. currentMode and currentPDCount must be set.
	 */
	ReconFinishWizardDialog(SASLogicalDrive ld, ReconDriveSelWizardDialog driveSel)
	{
		super(ld);
		reconDriveSelWizardDialog = driveSel;
		engine = new ReconEngine((SASAdapter) ld.parent());

		nextButton.setText(Resource.getString("BUTTON_FINISH_TEXT", "Finish"));
		backButton.setEnabled(driveSel != null);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		ArrayList drives = getChangedDrives();
		int rows = ReconDriveSelWizardDialog.rowCountAfter(currentMode, currentPDCount, drives.size());
		byte volumeLevel = (byte) ld.getRAIDLevel();
		centerPanel.add(new JLabel(summary(drives, rows)), BorderLayout.NORTH);

		byte[] levels = engine.getAllowedRaidLevels(volumeLevel, (short) currentPDCount, (short) rows, drives);
		if (levels.length > 0)
		{
			parametersPanel = new SelectReconstParametersPanel(this, volumeLevel, true, (short) rows);
			JPanel holder = new JPanel(new BorderLayout());
			holder.add(parametersPanel, BorderLayout.NORTH);
			centerPanel.add(holder, BorderLayout.CENTER);
			// The panel reports later changes of the level; the first entry is selected now. In
			// mode 3 the level must change.
			setNextButtonEnable(currentMode != MODE_CHANGE_RAID_LEVEL || parametersPanel.getSelectedRAIDLevel() != volumeLevel);
		}
		else
		{
			centerPanel.add(new JLabel(MessageFormat.format(Resource.getString("MSG_RECON_NO_RAID_LEVEL",
					"No RAID level can hold the data of this virtual disk on {0} drives."), new Object[] { Integer.valueOf(rows) })), BorderLayout.CENTER);
			setNextButtonEnable(false);
		}
		show();
	}

	/** The drives added or removed (none when only the level changes). */
	private ArrayList getChangedDrives()
	{
		if (reconDriveSelWizardDialog == null || currentMode == MODE_CHANGE_RAID_LEVEL)
			return new ArrayList();
		return reconDriveSelWizardDialog.getSelectedPhysicalDrives();
	}

	/** The virtual disk, the drives added or removed and the drive count afterwards. */
	private String summary(ArrayList drives, int rows)
	{
		StringBuffer text = new StringBuffer("<html>");
		text.append(ReconDriveSelWizardDialog.describe(ld)).append("<br>");
		String ids = driveIds(drives);
		switch (currentMode)
		{
			case MODE_ADD_DRIVES:
				text.append(Resource.getString("RECON_DRIVES_ADDED_TEXT", "Drives to add (device ID): ")).append(ids);
				break;
			case MODE_REMOVE_DRIVE:
				text.append(Resource.getString("RECON_DRIVE_REMOVED_TEXT", "Drive to remove (device ID): ")).append(ids);
				break;
			default:
				text.append(Resource.getString("RECON_DRIVES_KEPT_TEXT", "The drives stay as they are."));
		}
		text.append("<br>").append(MessageFormat.format(Resource.getString("RECON_DRIVES_AFTER_TEXT", "Drives after the reconstruction: {0}"),
				new Object[] { Integer.valueOf(rows) }));
		return text.append("</html>").toString();
	}

	private static String driveIds(ArrayList drives)
	{
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < drives.size(); i++)
		{
			if (i > 0)
				ids.append(", ");
			ids.append(((SASPhysicalDrive) drives.get(i)).getID());
		}
		return ids.toString();
	}

	/**
	 * The array's drive ids after the reconstruction, in row order: the current rows without the
	 * removed drive, then the added drives.
	 */
	short[] getRowsAfter()
	{
		short[] now = ld.getArrayList()[0].getInformation().getpdDeviceId();
		ArrayList drives = getChangedDrives();
		ArrayList rows = new ArrayList();
		for (int i = 0; i < now.length; i++)
		{
			boolean removed = false;
			if (currentMode == MODE_REMOVE_DRIVE)
				for (int j = 0; j < drives.size(); j++)
					if (((SASPhysicalDrive) drives.get(j)).getID() == now[i])
						removed = true;
			if (!removed)
				rows.add(Short.valueOf(now[i]));
		}
		if (currentMode == MODE_ADD_DRIVES)
			for (int j = 0; j < drives.size(); j++)
				rows.add(Short.valueOf(((SASPhysicalDrive) drives.get(j)).getID()));
		short[] ids = new short[rows.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = ((Short) rows.get(i)).shortValue();
		return ids;
	}

	/**
	 * Finish: starts the reconstruction with the chosen level and closes the wizard; a refusal of
	 * the controller is shown after the wizard has closed.
	 */
	public void next()
	{
		if (parametersPanel == null)
			return;
		OperationDetails op = new OperationDetails(LogicalDriveHelper.OP_RECONSTRUCT, new MR_RECON(parametersPanel.getSelectedRAIDLevel(), getRowsAfter()));
		MainFrame frame = VivaldiStartupDialog.mainScreen;
		VKOperationFailedException failure = null;
		if (frame != null)
			frame.busy();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			ld.fireOperation(op);
		}
		catch (VKOperationFailedException ex)
		{
			failure = ex;
			ex.printStackTrace();
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
			if (frame != null)
				frame.ready();
		}
		closeWizard();
		if (failure != null)
			CustomMsgBox.errorMsg(failure);
	}

	/** Back to step 1, which keeps its drives. */
	public void back()
	{
		if (reconDriveSelWizardDialog == null)
			return;
		dispose();
		reconDriveSelWizardDialog.setVisible(true);
	}

	public int getStep()
	{
		return 1;
	}

	public void goToStep(int step)
	{
		if (step == 0)
			back();
	}

	public String getStatus()
	{
		return Resource.getString("MSG_STATUS_RECON_FINISH", "Choose the new RAID level and press Finish to start the reconstruction");
	}

	/** Cancel, Escape and the close box end the whole wizard, after asking. */
	public void closeOpt()
	{
		if (warningDialog())
			closeWizard();
	}

	public boolean warningDialog()
	{
		return CustomMsgBox.confirm(getContentPane(), Resource.getString("MSG_WARNING_DIALOG", "Do you want to close the window ?"));
	}

	/** Closes this step and the hidden step 1. */
	private void closeWizard()
	{
		dispose();
		if (reconDriveSelWizardDialog != null)
			reconDriveSelWizardDialog.dispose();
	}
}
