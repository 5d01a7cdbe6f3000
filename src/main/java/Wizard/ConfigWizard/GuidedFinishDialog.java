package Wizard.ConfigWizard;

import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import SASKernel.ConfigurationHelpers.ArrayData;
import SASKernel.ConfigurationHelpers.ArrayHoleData;
import SASKernel.ConfigurationHelpers.AssistedConfigEngine;
import SASKernel.ConfigurationHelpers.ConfigEngine;
import SASKernel.ConfigurationHelpers.LDData;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Final step of the guided wizard: shows the virtual disks that the AssistedConfigEngine proposed
 * for the options of GuidedConfigDialog. Finish writes the configuration; Modify continues in
 * virtual disk creation with the proposal as the starting point; Back discards the proposal and
 * reopens the guided options on a fresh engine.
 */
public class GuidedFinishDialog extends BaseConfigWizardDialog
{
	private JTree summaryTree;

	public GuidedFinishDialog(AssistedConfigEngine eng, int a_intSelectedMode)
	{
		super(eng);
		summaryTree = new JTree();
		setSelectedMode(a_intSelectedMode);

		nextButton.setText(Resource.getString("BUTTON_FINISH_TEXT", "Finish"));

		centerPanel.setLayout(new BorderLayout());
		refreshLDSummary();
		summaryTree.setCellRenderer(renderer);

		JPanel summaryPart = new JPanel(new BorderLayout());
		summaryPart.setBorder(BorderFactory.createTitledBorder(Resource.getString("LABEL_LDSUMMARY_TEXT", "Virtual Disk Summary")));
		summaryPart.add(new JScrollPane(summaryTree));
		centerPanel.add(summaryPart, BorderLayout.CENTER);

		// The button row is rebuilt in the order Cancel, Back, Modify, Finish, as FinishWizardDialog
		// does in guided mode.
		bottomPanel.removeAll();
		bottomPanel.add(cancelButton);
		bottomPanel.add(backButton);

		JButton modifyButton = new JButton(Resource.getString("BUTTON_MODIFY_TEXT", "Modify"));
		modifyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				modify();
			}
		});
		bottomPanel.add(modifyButton);
		bottomPanel.add(nextButton);

		// Nothing to write or modify without a proposal.
		if (engine.getNewlyCreatedLDs().size() <= 0)
		{
			nextButton.setEnabled(false);
			modifyButton.setEnabled(false);
		}

		show();
	}

	/**
	 * Disposes first, then discards the proposal and reopens the guided options on a new
	 * AssistedConfigEngine, which reads the controller afresh. If that constructor throws, the
	 * cleared engine is kept, as in FinishWizardDialog.
	 */
	public void back()
	{
		dispose();
		try
		{
			engine.deleteEveryThing();
		}
		catch (Exception ex)
		{
			new CustomMsgBox(this, Resource.getString("MSG_CONFIG_CORRUPTED", "Configuration Corrupted !"));
			ex.printStackTrace();
			return;
		}

		try
		{
			engine = new AssistedConfigEngine(engine.getCurrentAdapter());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		new GuidedConfigDialog((ConfigEngine) engine, getSelectedMode());
	}

	/**
	 * Hands the same engine, with the proposal, to manual virtual disk creation.
	 */
	private void modify()
	{
		dispose();
		new VirtualDiskCreationDialog(engine, getSelectedMode());
	}

	/**
	 * Writes the proposal. The dialog is disposed after the write, whether it succeeded or a
	 * message was shown.
	 */
	public void next()
	{
		try
		{
			engine.writeConfiguration();
		}
		catch (VKOperationFailedException ex)
		{
			CustomMsgBox.errorMsg(ex);
			ex.printStackTrace();
		}
		catch (VKNotRespondingException ex)
		{
			new CustomMsgBox(this, Resource.getString("MSG_DEVNOT_RESPONDING", "Device not responding !"));
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			new CustomMsgBox(this, Resource.getString("MSG_CONFIG_FAILED", "Can not write configuraion : Unknown Exception !"));
			ex.printStackTrace();
		}
		dispose();
	}

	/**
	 * The step names of GuidedConfigDialog; this is the last one.
	 */
	public Object[] getStepNames()
	{
		String[] STEP_NAMES = { Resource.getString("MODE_SEL_STEP", "Mode Selection"),
								Resource.getString("GUIDED_CONFIG_STEP1", "Guided Config"),
								Resource.getString("GUIDED_CONFIG_STEP2", "Virtual Disk Parameters") };
		return STEP_NAMES;
	}

	public int getStep()
	{
		return 2;
	}

	/**
	 * Step 0 reopens mode selection with the engine as it is, like the other finish steps; step 1
	 * goes through back, so it discards the proposal; step 2 is this dialog.
	 */
	public void goToStep(int step)
	{
		if (step == 0 && engine instanceof ConfigEngine)
		{
			dispose();
			new ModeSelectionDialog(engine, getSelectedMode());
		}
		else if (step == 1)
		{
			back();
		}
	}

	/**
	 * One node per proposed virtual disk (flag 3) with a child for the array of each of its holes.
	 */
	private void refreshLDSummary()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new GUIData(Resource.getString("NEWLD_TEXT", "New Virtual Disks"), 0));
		ArrayList newLDs = engine.getNewlyCreatedLDs();
		for (int i = 0; i < newLDs.size(); i++)
		{
			LDData ldNew = (LDData) newLDs.get(i);
			DefaultMutableTreeNode ldNd = new DefaultMutableTreeNode(new GUIData(ldNew, 3));
			ArrayList holeList = ldNew.constituentArrayHoles();
			for (int j = 0; j < holeList.size(); j++)
			{
				ArrayData data = ((ArrayHoleData) holeList.get(j)).getArrayData();
				ldNd.add(populateArrayNode(data));
			}
			root.add(ldNd);
		}
		summaryTree.setModel(new DefaultTreeModel(root));
		expandTree(summaryTree);
	}

	public String getStatus()
	{
		return Resource.getString("MSG_STATUS_GUIDEDFINISH", "Select Finish to write the proposed configuration, Modify to change it, or Back to choose other options.");
	}

	public String getHelpPage()
	{
		return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
	}

	/**
	 * Returns true only when the user confirms closing.
	 */
	public boolean warningDialog()
	{
		if (!CustomMsgBox.confirm(getContentPane(), Resource.getString("MSG_WARNING_DIALOG", "Do you want to close the window ?")))
			return false;
		else
			return true;
	}
}
