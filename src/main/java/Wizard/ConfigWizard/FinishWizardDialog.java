/*
 * Final wizard step: shows a tree of the new virtual disks and their arrays, then writes the
 * configuration on Finish. When writing now would leave some newly created arrays unused, it also
 * shows them in a side tree. The constructor fills both trees before choosing the layout, because
 * the unused-array panel is added only when unusedArrays is non-empty. isGuidedMode changes
 * navigation. In guided mode, back discards the whole pending configuration and restarts the
 * guided dialog with a new AssistedConfigEngine, and an extra Modify button opens manual virtual
 * disk editing. Otherwise, back returns to the virtual disk creation dialog that matches the
 * adapter type.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import SASKernel.ConfigurationHelpers.ArrayData;
import SASKernel.ConfigurationHelpers.ArrayHoleData;
import SASKernel.ConfigurationHelpers.AssistedConfigEngine;
import SASKernel.ConfigurationHelpers.BaseConfigEngine;
import SASKernel.ConfigurationHelpers.ConfigEngine;
import SASKernel.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import SASKernel.ConfigurationHelpers.LDData;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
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

public class FinishWizardDialog extends BaseConfigWizardDialog
{
	private JTree unusedArrayTree;
	private JTree summaryTree;
	private boolean isGuidedMode;
	/**
	 * Set by refreshUnusedArrays and read by the constructor to decide whether to show the
	 * unused-array panel.
	 */
	private ArrayList unusedArrays;

	public FinishWizardDialog(BaseConfigEngine eng, boolean isGuided, int a_intSelectedMode)
	{
		super(eng);
		unusedArrayTree = new JTree();
		summaryTree = new JTree();
		setSelectedMode(a_intSelectedMode);
		isGuidedMode = isGuided;

		nextButton.setText(Resource.getString("BUTTON_FINISH_TEXT", "Finish"));

		centerPanel.setLayout(new BorderLayout());

		// Must run before the size check below, which reads unusedArrays.
		refreshUnusedArrays();
		unusedArrayTree.setCellRenderer(renderer);

		refreshLDSummary();
		summaryTree.setCellRenderer(renderer);

		if (unusedArrays.size() > 0)
		{
			JPanel leftPart = new JPanel(new BorderLayout());
			leftPart.setBorder(BorderFactory.createTitledBorder(Resource.getString("LABEL_UNUSEDARRAYS_TEXT", "Unused Arrays")));
			leftPart.add(new JScrollPane(unusedArrayTree));
			// The width scales with screen width: on a 1280-pixel screen, 1280*150/1024 gives 187
			// pixels. Multiplying first avoids integer division turning 150/1024 into 0.
			leftPart.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 150/1024, 0));
			centerPanel.add(leftPart, BorderLayout.EAST);
		}

		JPanel rightPart = new JPanel(new BorderLayout());
		rightPart.setBorder(BorderFactory.createTitledBorder(Resource.getString("LABEL_LDSUMMARY_TEXT", "Virtual Disk Summary")));
		rightPart.add(new JScrollPane(summaryTree));
		centerPanel.add(rightPart, BorderLayout.CENTER);

		// If isGuided is true, add modify button to bottom panel
		if (isGuided)
		{
			// The buttons are re-added in the order Cancel, Back, Modify, Finish, so Modify sits
			// between Back and Finish.
			bottomPanel.removeAll();
			bottomPanel.add(cancelButton);
			bottomPanel.add(backButton);

			JButton modifyButton = new JButton(Resource.getString("BUTTON_MODIFY_TEXT", "Modify"));
			modifyButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					dispose();
					new VirtualDiskCreationDialog(engine, getSelectedMode());
				}
			});

			bottomPanel.add(modifyButton);
			bottomPanel.add(nextButton);
		}

		show();
	}

	/**
	 * The dialog is disposed first in both branches. If deleting the configuration fails, it
	 * closes with only an error message and opens no next dialog.
	 */
	public void back()
	{
		dispose();
		
		if (isGuidedMode)
		{
			try
			{
				// Guided mode undoes everything the guided steps created before starting again.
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
				// If creating the assisted engine fails, the error is ignored and the cleared
				// engine is passed on.
				engine = new AssistedConfigEngine(engine.getCurrentAdapter());
			}
			catch (Exception ex)
			{
			}
			
			new GuidedConfigDialog((ConfigEngine)engine, getSelectedMode());
		}
		else
		{
			// Adapter type 2 goes to the IR-specific dialog, which needs the engine cast to
			// IRConfigEngine.
			if (engine.getCurrentAdapter().getAdapterType() == 2)
				new IRVirtualDiskCreationDialog((IRConfigEngine)engine, getSelectedMode());
			else
				new VirtualDiskCreationDialog(engine, getSelectedMode());
		}
	}

	/**
	 * Same write-then-close sequence as in the auto dialog: each failure has its own message, and
	 * the dialog is disposed afterwards either way.
	 */
	public void next()
	{
    	try
		{
			engine.writeConfiguration();
		}
		catch(VKOperationFailedException ex)
		{
			CustomMsgBox.errorMsg(ex);
			ex.printStackTrace();
		}
		catch(VKNotRespondingException ex)
		{
			new CustomMsgBox(this, Resource.getString("MSG_DEVNOT_RESPONDING", "Device not responding !"));
			ex.printStackTrace();
		}
		catch(Exception ex)
		{
			new CustomMsgBox(this, Resource.getString("MSG_CONFIG_FAILED", "Can not write configuraion : Unknown Exception !"));
			ex.printStackTrace();
		}

		dispose();
	}

	public int getStep()
	{
		return 3;
	}

	public Object[] getStepNames()
	{
		final String[] STEP_NAMES = { Resource.getString("MODE_SEL_STEP", "Mode Selection"), Resource.getString("MANUAL_MODE_ARRAY", "Array Selection"), Resource.getString("MANUAL_MODE_LOGICALDRIVE", "Virtual Disk Creation"), Resource.getString("MANUAL_MODE_FINISH", "Finish") };
		return STEP_NAMES;
	}

	/**
	 * Step 2 delegates to back(), so in guided mode it too discards the pending configuration.
	 * Step 3 and any other value do nothing here.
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
			dispose();
			new ArraySelectionDialog(engine, getSelectedMode());
		}
		else if (step == 2)
		{
			back();
		}
	}

	private void refreshUnusedArrays()
	{
		// If the list is empty, the tree keeps its default model. The constructor then never adds
		// that tree to the layout.
		unusedArrays = engine.getListOfUnusedNewlyCreatedArraysIfIWriteConfigNOW();
		if (unusedArrays.size() <= 0)
			return;
		DefaultMutableTreeNode unusedRoot = new DefaultMutableTreeNode(new GUIData(Resource.getString("UNUSED_ARRAYS_TEXT", "Unused Arrays"), 0));
		for (int i = 0; i < unusedArrays.size(); i++)
		{
			ArrayData data = (ArrayData) unusedArrays.get(i);
			unusedRoot.add(populateArrayNode(data));
		}
		unusedArrayTree.setModel(new DefaultTreeModel(unusedRoot));
		expandTree(unusedArrayTree);
	}

	private void refreshLDSummary()
	{
		// Same structure as the auto dialog's summary: a flag 0 root, a flag 3 node per new
		// virtual disk, and one array node per array hole of that disk.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new GUIData(Resource.getString("NEWLDCREATED_TEXT", "New Virtual Disk"), 0));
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
		return Resource.getString("MSG_STATUS_FINISH", "View the summary and finally press Finish to write the configuration"); // NOI18N
	}

	public String getHelpPage()
	{
		// The label is chosen by the mode set in the constructor; any value other than the three
		// named modes falls back to the default help page.
		switch (getSelectedMode())
		{
			case AUTO_MODE :
				return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_AUTO_DIALOG");
			case MANUAL_MODE :
				return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MANUAL_DIALOG");
			case GUIDED_MODE :
				return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
			default :
				return HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
		}
	} // getHelpPage

	public boolean warningDialog()
	{
		// show warning message
		if (!CustomMsgBox.confirm(getContentPane(), Resource.getString("MSG_WARNING_DIALOG", "Do you want to close the window ?")))
			return false;
		else
			return true;
	}

}
