/*
 * Builds a wizard step holding one combo box of RAID levels to reconstruct to. When widening is
 * allowed, the levels come from the parent's engine, given the volume's current level, the current
 * drive count, noOfPDs and the drives picked in the drive-selection dialog. Otherwise only RAID 0
 * is offered and the box is disabled. Each selection change records whether the chosen level
 * differs from the volume's level, notifies registered listeners and then sets the parent's Next
 * button.
 */
package Wizard.ReconWizard;

import Utils.CustomComboBox;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectReconstParametersPanel extends javax.swing.JPanel implements java.awt.event.ItemListener {


    //Reference to parent dialog
    private ReconFinishWizardDialog		parent= null;





        //Components

    private JComboBox	  raidLevelComboBox = null;
    /**
     * Level codes in combo order: combo index i maps to supportedRAIDLevelValues[i].
     */
    private byte[] 		supportedRAIDLevelValues;
    /**
     * Display strings built from supportedRAIDLevelValues by getRaidLevelAsString, one for each
     * code and in the same order.
     */
    private String[]	supportedRAIDLevels;
    /**
     * Set on each item change to the position of the selected text within supportedRAIDLevels.
     */
    private short		selRaidLevel;

    private short[] 	raidLevelList = null;




    //Listeners
    private boolean			modifyingModel = false;
    private Vector			selectionListeners = new Vector(1);
    //Data structures
    private short			volumeRAIDLevel;
    /**
     * True while the level code selected in the combo differs from the volume's level at
     * construction.
     */
    private boolean			reconstParametersChanged = false;



    /**
     * The combo accepts only its listed choices and is disabled unless canWiden is set.
     */
    public SelectReconstParametersPanel(ReconFinishWizardDialog parent,byte volRaidLevel,boolean canWiden,short noOfPDs) {        super();
    	this.parent = parent;
    	volumeRAIDLevel = volRaidLevel;
        CreateGUI(volRaidLevel,canWiden,noOfPDs);
        raidLevelComboBox.setEditable(false);
        raidLevelComboBox.setEnabled(canWiden);


    }

    private void CreateGUI(short volRaidLevel,boolean canWiden, short noOfPDs) {
        JLabel 	raidLevelLabel = new JLabel();
        JLabel	dummyLabel = new JLabel();
        byte	selectedIndex = 0;

        final JPanel middlePanel = new javax.swing.JPanel();
        GridBagConstraints gbc = new GridBagConstraints();

        setLayout( new BoxLayout(this, BoxLayout.Y_AXIS) );
        middlePanel.setLayout(new GridBagLayout());
        gbc.anchor = java.awt.GridBagConstraints.WEST;
        gbc.insets = new java.awt.Insets(0, 5, 15, 5);
        gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;



        gbc.gridx = 0;
        setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 15, 15, 15));
        raidLevelLabel.setText(Resource.getString("SELECT_RAID_LEVEL_TEXT", "New RAID Level"));
        middlePanel.add(raidLevelLabel,gbc);

        gbc.gridx = 1;
        if(canWiden) {
            ArrayList selectedPds = null;
            // Without a drive-selection dialog, the engine receives an empty drive list.
            if(parent.reconDriveSelWizardDialog == null) {
              selectedPds = new ArrayList();
            }else {
              selectedPds = parent.reconDriveSelWizardDialog.getSelectedPhysicalDrives();
            }
            supportedRAIDLevelValues = parent.engine.getAllowedRaidLevels((byte)volRaidLevel, (short)BaseReconWizardDialog.currentPDCount, noOfPDs, selectedPds);
        } else{
            supportedRAIDLevels = new String[1];

            supportedRAIDLevelValues = new byte[1];
            supportedRAIDLevels[0]= Resource.getString("RAID_LEVEL_0_DISPLAY_STRING", "RAID 0");

            supportedRAIDLevelValues[0] = 0;
        }

        // Display strings are rebuilt from the codes in both branches, so the else branch's RAID 0
        // string is replaced by the same text.
        supportedRAIDLevels = new String[supportedRAIDLevelValues.length];
        for(int i=0;i<supportedRAIDLevelValues.length;i++){
          supportedRAIDLevels[i] = getRaidLevelAsString(supportedRAIDLevelValues[i]);
        }

        raidLevelComboBox = new CustomComboBox(supportedRAIDLevels);
        raidLevelComboBox.addItemListener(this);
        raidLevelComboBox.setSelectedIndex(selectedIndex);
        middlePanel.add(raidLevelComboBox,gbc);

        this.add( middlePanel );
    }



    /**
     * Replaces the combo items with the strings indexed by each nonzero entry of raidLevelList and
     * selects the last one; a null or empty list leaves the combo unchanged. Example: {0, 1, 2}
     * adds supportedRAIDLevels[1] and [2] and selects the latter.
     */
    private void fillRaidLevelCombo(){
        if(raidLevelList != null && raidLevelList.length > 0) {
        	raidLevelComboBox.removeAllItems();
	        for(int i=0; i < raidLevelList.length; i++)
	        {
	           short raidLevel = raidLevelList[i];
	           if(raidLevel != 0)
	           {
	            raidLevelComboBox.addItem(supportedRAIDLevels[raidLevel]);
	           }
	        }
	        raidLevelComboBox.setSelectedIndex(raidLevelComboBox.getItemCount() - 1);
    	}
    }

    /**
     * Compares the code of the selected index with the volume's level. For example, with a volume
     * at level 5, picking the entry whose code is 5 clears the flag and any other entry sets it.
     * Listeners are notified before Next is updated.
     */
    public void itemStateChanged(ItemEvent ev) {
         selRaidLevel = getRAIDLevelFromString((String)raidLevelComboBox.getSelectedItem());
          if((short)getSelectedRAIDLevel() != volumeRAIDLevel){
            reconstParametersChanged = true;
          }else{
            reconstParametersChanged = false;
          }
  fireListSelectionEvent();
         // In mode 3 the next step stays disabled until the RAID level changes
         if(reconstParametersChanged == false && BaseReconWizardDialog.currentMode == BaseReconWizardDialog.MODE_CHANGE_RAID_LEVEL){
             parent.setNextButtonEnable(false);
         }else{

             parent.setNextButtonEnable(true);
         }
    }
    /**
     * Returns the position of the matching display string, or -1 when no string matches.
     */
    private short getRAIDLevelFromString(String raidLevelAsString){
      for(short i=0;i<supportedRAIDLevels.length;i++){
        if(supportedRAIDLevels[i].equals(raidLevelAsString)){return i;}
      }
      return -1;
    }
    /**
     * Maps the selected combo index to its level code, which holds only while the combo items line
     * up with supportedRAIDLevelValues.
     */
    public byte getSelectedRAIDLevel() {
       return supportedRAIDLevelValues[raidLevelComboBox.getSelectedIndex()];
    }


    /**
     * Stores the list, then rebuilds the combo from it through fillRaidLevelCombo.
     */
    public void setRAIDLevelList(short[] raidLevelList) {
       this.raidLevelList = raidLevelList;
       fillRaidLevelCombo();

    }

    public void addListSelectionListener(ListSelectionListener l) {
        if (!selectionListeners.contains(l))
          selectionListeners.addElement(l);
    }

    public void removeListSelectionListener(ListSelectionListener l) {
      selectionListeners.removeElement(l);
    }

    /**
     * Sends each registered listener an event with this panel as source and a 0..0 range.
     */
    private void fireListSelectionEvent() {
      if (modifyingModel) return;

      final ListSelectionEvent ev =
          new ListSelectionEvent(this, 0, 0, false);

      for (int i = 0; i < selectionListeners.size(); i++)
        ((ListSelectionListener)selectionListeners.elementAt(i)).valueChanged(ev);
    }

    public boolean isReconstParametersChanged() {
    	return reconstParametersChanged;
    }


    /**
     * Codes 0, 1, 3, 4, 5 and 6 map to their localized names; any other code, such as 2, falls
     * back to the RAID 0 string.
     */
    public String getRaidLevelAsString(byte rLevel){
        switch(rLevel){
            case (byte)0:{return Resource.getString("RAID_LEVEL_0_DISPLAY_STRING", "RAID 0");}
            case (byte)1:{return Resource.getString("RAID_LEVEL_1_DISPLAY_STRING", "RAID 1");}
            case (byte)3:{return Resource.getString("RAID_LEVEL_3_DISPLAY_STRING", "RAID 3");}
            case (byte)4:{return Resource.getString("RAID_LEVEL_4_DISPLAY_STRING", "RAID 4");}
            case (byte)5:{return Resource.getString("RAID_LEVEL_5_DISPLAY_STRING", "RAID 5");}
            case (byte)6:{return Resource.getString("RAID_LEVEL_6_DISPLAY_STRING", "RAID 6");}
        }
        return Resource.getString("RAID_LEVEL_0_DISPLAY_STRING", "RAID 0");
    }

}
