package Wizard.ConfigWizard;

import SASKernel.ConfigurationHelpers.AssistedConfigEngine;

/**
 * The guided path's finish step: FinishWizardDialog in guided mode, whose Back discards the
 * proposal and restarts the guided options, Modify continues in virtual disk creation and Finish
 * writes the configuration.
 */
public class GuidedFinishDialog extends FinishWizardDialog
{
	public GuidedFinishDialog(AssistedConfigEngine eng, int a_intSelectedMode)
	{
		super(eng, true, a_intSelectedMode);
	}
}
