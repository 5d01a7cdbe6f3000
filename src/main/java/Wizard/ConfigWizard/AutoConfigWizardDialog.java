/*
 * Shows the automatic configuration step: it proposes a set of virtual disks for the engine's
 * adapter, lets the user pick the redundancy and initialization type, and then writes or hands on
 * the result. Each combo change calls autoConfigure. It replaces engine with a fresh
 * AutoConfigEngine, reruns the auto configuration, stamps the chosen init type onto each new
 * virtual disk and rebuilds the summary tree. Finish writes the pending configuration through the
 * engine and closes the dialog. Modify passes the same engine to VirtualDiskCreationDialog for
 * manual edits. The engine field is the state shared with every dialog this one opens.
 */
package Wizard.ConfigWizard;

import GUI.VivaldiStartupDialog;

import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import SASKernel.ConfigurationHelpers.ArrayData;
import SASKernel.ConfigurationHelpers.ArrayHoleData;
import SASKernel.ConfigurationHelpers.AutoConfigEngine;
import SASKernel.ConfigurationHelpers.ConfigEngine;
import SASKernel.ConfigurationHelpers.ConfigurationNotAllowedException;
import SASKernel.ConfigurationHelpers.LDData;
import SASKernel.ConfigurationHelpers.MaxConfigLimitCrossedException;

import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class AutoConfigWizardDialog extends BaseConfigWizardDialog
{
	private JTree summaryTree;
	/**
	 * In autoMode, index 0 means no redundancy and index 1 means with redundancy. The initState
	 * items are GUIData objects whose flag (0 none, 1 fast, 2 full) becomes the init state of each
	 * new virtual disk.
	 */
	private JComboBox autoMode, initState;

    
    public AutoConfigWizardDialog(ConfigEngine eng, int a_intSelectedMode)
    {
        super(eng);
    	summaryTree = new JTree();
    	autoMode = new CustomComboBox(new Object[]{Resource.getString("LABEL_NOREDUNDANCY_TEXT", "No Redundancy"),
    										Resource.getString("LABEL_WITHREDUNDANCY_TEXT", "With Redundancy")});
    	initState = new CustomComboBox(new Object[]{new GUIData(Resource.getString("NO_INIT_TEXT", "No Initialization"), 0),
    										new GUIData(Resource.getString("QUICK_INIT_TEXT", "Fast Initialization"), 1),
    										new GUIData(Resource.getString("FULL_INIT_TEXT", "Full Initialization"), 2)});

    	setSelectedMode(a_intSelectedMode);
        nextButton.setText(Resource.getString("BUTTON_FINISH_TEXT", "Finish"));
        backButton.setText(Resource.getString("BUTTON_MODIFY_TEXT", "Modify"));

        centerPanel.setLayout(new BorderLayout(0, 0));
        summaryTree.setCellRenderer(renderer);
        centerPanel.add(new JScrollPane(summaryTree), BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel(new GridLayout(1, 2, 0, 0));
        centerPanel.add(bottomPanel, BorderLayout.SOUTH);

        JPanel leftBottomPanel = new JPanel(new BorderLayout(0, 0));
        leftBottomPanel.setBorder(BorderFactory.createTitledBorder(Resource.getString("MSG_INITTYPE_TEXT", "Initialization Type :")));
        leftBottomPanel.add(initState, BorderLayout.CENTER);
        bottomPanel.add(leftBottomPanel, BorderLayout.WEST);
        
        JPanel rightBottomPanel = new JPanel(new BorderLayout(0, 0));
        rightBottomPanel.setBorder(BorderFactory.createTitledBorder(Resource.getString("MSG_REDUNDANCY_TEXT", "Redundancy Type :")));
        rightBottomPanel.add(autoMode, BorderLayout.CENTER);
        bottomPanel.add(rightBottomPanel, BorderLayout.CENTER);

        autoMode.addItemListener(new ItemListener()
        {
        	public void itemStateChanged(ItemEvent e)
            {
        		// A negative index means nothing is selected, as happens when the constructor
        		// clears the selection, so no configuration is run then.
        		if(autoMode.getSelectedIndex() < 0)
        			return;
                autoConfigure(autoMode.getSelectedIndex() == 1);
            }
        });
        initState.addItemListener(new ItemListener()
        {
        	public void itemStateChanged(ItemEvent e)
            {
        		if(initState.getSelectedIndex() < 0)
        			return;
                // Changing the init type reruns the whole auto configuration with the current
                // redundancy choice, so the new flag reaches the freshly created virtual disks.
                autoConfigure(autoMode.getSelectedIndex() == 1);
            }
        });

        // Stays disabled until autoConfigure asks the engine whether redundancy is possible.
        autoMode.setEnabled(false);
        GUIUtils.addItemListeningToolTip(autoMode);
        GUIUtils.addItemListeningToolTip(initState);        
        // Clearing and then selecting index 0 forces a selection change. The listener therefore
        // builds a first, non-redundant configuration and its summary before the dialog is shown.
        autoMode.setSelectedIndex(-1);
        autoMode.setSelectedIndex(0);
        show();
    }

    
    /**
     * Position 3 is the fourth entry, Finish, in getStepNames.
     */
    public int getStep()
    {
        return 3;
    }

    /**
     * Builds the proposal from scratch each time instead of adjusting the previous one. On any
     * exception it shows a message and prints the stack trace, but it still refreshes the summary
     * from whatever the engine holds at that point.
     */
    private void autoConfigure(boolean redundancy)
	{
    	try
    	{
    		// A new engine on the same adapter drops the previous auto proposal; if the
    		// constructor throws, engine keeps its old value.
    		engine = new AutoConfigEngine(engine.getCurrentAdapter());
    		if(((AutoConfigEngine)engine).isRedundancyPossible())
    			autoMode.setEnabled(true);
            else
            	autoMode.setEnabled(false);
            ((AutoConfigEngine)engine).setOEM(VivaldiStartupDialog.OEM_TYPE);
    		((AutoConfigEngine)engine).doAutoConfig(redundancy);
			ArrayList newLDs = engine.getNewlyCreatedLDs();
			// Example: with Fast Initialization selected the flag is 1, so every newly created
			// virtual disk gets init state 1.
			int init = ((GUIData)initState.getSelectedItem()).flag;
            for(int i = 0; i < newLDs.size(); i++)
            {
            	LDData ldData = (LDData)newLDs.get(i);
            	ldData.setInitState((byte)init);
            }
    	}
    	catch(MaxConfigLimitCrossedException ex)
		{
			new CustomMsgBox(getContentPane(), Resource.getString("MSG_MAXCONFIG_EXCEEDED", "Max Configuration limit exceeded !")); // NOI18N
            ex.printStackTrace();
		}
		catch(ConfigurationNotAllowedException ex)
		{
			new CustomMsgBox(getContentPane(), Resource.getString("MSG_CONFIG_NOTALLOWED", "Configuration on this adapter is not allowed !")); // NOI18N
            ex.printStackTrace();
		}
        catch(Exception ex)
        {
			new CustomMsgBox(getContentPane(), Resource.getString("MSG_AUTOCONFIG_FAILED", "Auto Configuration failed !")); // NOI18N
            ex.printStackTrace();
		}
        // This call sits outside the try, so the tree is rebuilt after success and after each
        // caught failure.
        refreshLDSummary();
    }

    
    /**
     * Writes the engine's pending configuration. Each failure kind gets its own message, and the
     * dialog is disposed in every case, whether or not the write succeeded.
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
            new CustomMsgBox(this, Resource.getString("MSG_DEVNOT_RESPONDING", "Device not responding !")); // NOI18N
            ex.printStackTrace();
        }
        catch(Exception ex)
        {
            new CustomMsgBox(this, Resource.getString("MSG_CONFIG_FAILED", "Can not write configuraion : Unknown Exception !")); // NOI18N
            ex.printStackTrace();
        }
        dispose();
    }

    
    public void back()
    {
        dispose();
    	new VirtualDiskCreationDialog(engine, getSelectedMode());
    }

    
    /**
     * Step 0 returns to mode selection only when the engine is a ConfigEngine. Steps 1 and 2
     * reopen earlier dialogs with the same engine and mode, step 3 acts like Finish, and any other
     * value does nothing.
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
            dispose();
            new VirtualDiskCreationDialog(engine, getSelectedMode());
        }
        else if (step == 3)
        {
            next();
        }
    }

    
    public Object[] getStepNames()
    {
        final String[] STEP_NAMES = {
            Resource.getString("MODE_SEL_STEP", "Mode Selection"),
            Resource.getString("MANUAL_MODE_ARRAY", "Array Selection"),
            Resource.getString("MANUAL_MODE_LOGICALDRIVE", "Virtual Disk Creation"), 
            Resource.getString("AUTO_MODE_FINISH", "Finish")
        };

        return STEP_NAMES;
    }

    
    private void refreshLDSummary()
    {
    	// Rebuilt from scratch. The root has flag 0 and each new virtual disk is a flag 3 node.
    	// Under each disk sits one array node per array hole it uses, so an array that supplies
    	// two holes appears twice.
    	DefaultMutableTreeNode root = new DefaultMutableTreeNode(new GUIData(Resource.getString("NEWLD_TEXT", "New Virtual Disks"), 0));
		ArrayList newLDs = engine.getNewlyCreatedLDs();
		for(int i=0; i<newLDs.size(); i++)
		{
			LDData ldNew = (LDData)newLDs.get(i);
			DefaultMutableTreeNode ldNd = new DefaultMutableTreeNode(new GUIData(ldNew, 3));
			ArrayList holeList = ldNew.constituentArrayHoles();
			for(int j=0; j<holeList.size(); j++)
			{
				ArrayData data = ((ArrayHoleData)holeList.get(j)).getArrayData();
				ldNd.add(populateArrayNode(data));
			}
				root.add(ldNd);
		}
		summaryTree.setModel(new DefaultTreeModel(root));
        expandTree(summaryTree);
    }


	public String getStatus()
	{
		return Resource.getString("MSG_STATUS_AUTOCONFIG", "Select modify to make desired changes to auto configuration parameters or Select Finish to complete Auto Configuration Wizard."); // NOI18N
	}
	
    
    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_AUTO_DIALOG");
    } // getHelpPage

    
    /**
     * Returns true only when the user confirms closing the window.
     */
    public boolean warningDialog()
    {
    	// show warning message 
        if (!CustomMsgBox.confirm(getContentPane(), Resource.getString("MSG_WARNING_DIALOG", "Do you want to close the window ?"))) {
            return false;
        }
        else
        {
        	return true;
        }
    }

}
