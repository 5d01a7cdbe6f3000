package Wizard.ReconWizard;

import SASKernel.SASLogical.SASLogicalDrive;

import Utils.HelpContextResourse;
import Utils.Resource;

import Wizard.BaseWizardDialog;

/**
 * What the two steps of the reconstruction wizard share: the virtual disk being reconstructed,
 * the chosen kind of change (currentMode) and the drive count of its array before the change
 * (currentPDCount), the two step names and the enabling of Next / Finish.
 *
 * Step 1 (ReconDriveSelWizardDialog) picks the drives to add or the drive to remove; step 2
 * (ReconFinishWizardDialog) picks the new RAID level and starts the reconstruction.
 */
public abstract class BaseReconWizardDialog extends BaseWizardDialog
{
	/** currentMode: free drives are added to the virtual disk's array. */
	public static final int MODE_ADD_DRIVES = 1;
	/** currentMode: one member drive leaves the virtual disk's array. */
	public static final int MODE_REMOVE_DRIVE = 2;
	/** currentMode: the drives stay, only the RAID level changes (so it must change). */
	public static final int MODE_CHANGE_RAID_LEVEL = 3;

	/** The kind of change of the running wizard, one of the MODE_* values. */
	public static int currentMode = MODE_ADD_DRIVES;

	/** The number of rows of the virtual disk's array before the reconstruction. */
	public static int currentPDCount = 0;

	/** The virtual disk being reconstructed; set before any step panel is built. */
	SASLogicalDrive ld;

	protected BaseReconWizardDialog(SASLogicalDrive ld)
	{
		super();
		this.ld = ld;
		setTitle(Resource.getString("RECON_WIZARD_TITLE", "Reconstruction Wizard"));
	}

	/** Enables or disables Next (Finish on the last step). */
	public void setNextButtonEnable(boolean enable)
	{
		nextButton.setEnabled(enable);
	}

	/**
	 * Called by BaseWizardDialog's constructor before this class's fields are set, so it uses
	 * nothing but the texts.
	 */
	public Object[] getStepNames()
	{
		final String[] STEP_NAMES = { Resource.getString("RECON_STEP_DRIVES", "Drive Selection"),
				Resource.getString("RECON_STEP_FINISH", "RAID Level and Finish") };
		return STEP_NAMES;
	}

	public String getHelpPage()
	{
		return HelpContextResourse.getHelpPageName("HELP_PAGE_RECON_WIZARD_DIALOG");
	}
}
