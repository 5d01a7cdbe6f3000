/*
 * Builds the wizard step where one or more arrays with free space are ticked and a virtual disk is
 * defined on their holes, which is then handed to the configuration engine. Ticking a checkbox
 * applies the spanning rules and then calls refreshParameters. That method gathers the ticked
 * holes into holeData, asks the engine for free volume IDs and for the RAID levels and sizes those
 * holes allow, and enables the property panel. Accept builds an LDData from holeData and the panel
 * controls and passes it to engine.addNewLD, while Reclaim deletes a selected new disk; both then
 * rebuild the hole rows, the parameters and the summary tree in that order. next, back and
 * goToStep dispose this dialog and open the neighbouring wizard step with the same engine.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import KernelExceptions.VKObjectNotPresentException;

import SASKernel.ConfigurationHelpers.ArrayData;
import SASKernel.ConfigurationHelpers.ArrayHoleData;
import SASKernel.ConfigurationHelpers.BaseConfigEngine;
import SASKernel.ConfigurationHelpers.LDData;
import SASKernel.ConfigurationHelpers.RAIDLevelAndSize;
import SASKernel.ConfigurationHelpers.RAIDParameters;
import SASKernel.SASAdapter.SASAdapter;

import Services.KernelConstants;

import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class VirtualDiskCreationDialog extends BaseConfigWizardDialog {
    
    /**
     * Holds one row per array with free space, each a checkbox and a hole combo;
     * refreshArraysWithHoles rebuilds it from scratch.
     */
    private JPanel arrayWithHoles = new JPanel(new GridLayout(0, 1));
    /**
     * Parallel to chBox: index i in both arrays refers to the same array row, and the spanning
     * logic relies on that pairing.
     */
    private JComboBox[] arrayCmb = null;
    private JCheckBox[] chBox = null;
    
    private int selArrayRowNum = -1;
    /**
     * RAID level and size options the engine returned for the current holeData; the rdLevel
     * listener looks up the size range for the chosen level here.
     */
    private ArrayList possibleRAIDLevelSize = null;
    private JPanel rightPart = new JPanel();
    /**
     * Selected hole of every ticked row, in row order; refreshParameters rebuilds it, and Accept
     * passes it whole to the hotspare check and to LDData.
     */
    private ArrayList holeData = new ArrayList();    
    private JTree ldTreeView = new JTree();
    private JSplitPane split;
    private JComboBox stripeSize, readPolicy, writePolicy, cachePolicy, diskCachePolicy, accessPolicy, initState;
    private JButton acceptButton;
    private JScrollPane arrayHolderScrollPane;
    private JCheckBox bbucheck;
    /**
     * True only when getBBUObject returned without throwing VKObjectNotPresentException; it drives
     * the write-policy default and the bbucheck state.
     */
    private boolean bbuPresent = false;
    private ItemListener bbuCheckListener = null;
    /**
     * Static re-entry guard for the checkbox handler, shared by every instance of this dialog;
     * while it is true, checkbox actions are ignored.
     */
    private static boolean checkFlag = false;
    private JComboBox rdLevel;
    // the listener that refreshParameters last added to rdLevel
    private ItemListener rdLevelListener;
    private JSpinner sizeText;
    private JComboBox volumeID;
    JTextField volumeName;
    
    /**
     * Creates new VirtualDiskCreationDialog
     * @param eng The configuration engine
     * @param selectedMode The selected mode
     */
    public VirtualDiskCreationDialog(BaseConfigEngine eng, int selectedMode) {
        // The steps below run in a fixed order: the hole rows and the property controls must exist
        // before initRightPart, refreshLDSummary and the first doClick, because those read chBox,
        // rdLevel, acceptButton and the other controls.
        super(eng);
        setSelectedMode(selectedMode);

        // Single selection keeps Reclaim acting on exactly one virtual disk node.
        ldTreeView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        //POPULATE THE GUI HERE
        refreshArraysWithHoles();

        JPanel leftPart = new JPanel(new BorderLayout());
        leftPart.setBorder(BorderFactory.createTitledBorder(Resource.getString("ARRAY_WITH_HOLES", "Arrays with Free Space")));
        // Widths are scaled against a 1024-pixel baseline: on a 1280-pixel screen the left part
        // asks for 250*1280/1024 = 312 pixels, and the height of 0 leaves the height to the
        // BorderLayout.
        leftPart.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 250 / 1024, 0));
        
        rightPart.setBorder(BorderFactory.createTitledBorder(Resource.getString("NEWLD_PROPERTY_INPUT", "Virtual Disk Properties")));
        rightPart.setLayout(new FlowLayout(FlowLayout.LEFT, 5 * MainFrame.SCREEN_SIZE.width/1024, 5 * MainFrame.SCREEN_SIZE.height/768));
        // populateNewLDInputs creates rdLevel, sizeText and the other controls;
        // initRightPart(false) then disables them until a hole is ticked.
        populateNewLDInputs(rightPart);
        initRightPart(false);
        ldTreeView.setCellRenderer(renderer);
        JPanel bottomPart = new JPanel();
        bottomPart.setPreferredSize(new Dimension(0, MainFrame.SCREEN_SIZE.height * 160 / 768));
        // refreshLDSummary also enables or disables nextButton, so Next is only available once a
        // new virtual disk exists.
        refreshLDSummary();
        bottomPart.setLayout(new BorderLayout());        
        bottomPart.add(new JScrollPane(ldTreeView), BorderLayout.CENTER);
        JPanel reclaimPanel = new JPanel(new FlowLayout());
        final JButton reclaim = new JButton(Resource.getString("BUTTON_RECLAIM_TEXT", "Reclaim"));
        reclaim.setEnabled(false);
        reclaim.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e) {
                // Reclaim is enabled only while a node with flag 3 is selected, and flag 3 marks
                // the nodes refreshLDSummary builds for new virtual disks.
                GUIData nd = (GUIData)( (DefaultMutableTreeNode) ldTreeView.getLastSelectedPathComponent()).getUserObject();
                if(nd.flag == 3) {
                    if(!CustomMsgBox.confirm(getContentPane(), Resource.getString("MSG_CONFIRM_LDRECLAIM", "This will delete the newly created Virtual Disk! Are you sure?")))
                        return;
                    try {
                        ((LDData) nd.value).deleteNewLD();
                        // Deleting frees the hole again, so the free-space rows, the property
                        // panel and the summary tree are all rebuilt, in the same order as after
                        // Accept.
                        refreshArraysWithHoles();
                        refreshParameters();
                        refreshLDSummary();
                    } catch(Exception ex) {
                        new CustomMsgBox(getContentPane(), Resource.getString("MSG_DELETLD_FAILED", "Can not delete newly created Virtual Disk : Unknown Exception !"));
                        ex.printStackTrace();
                    }
                }
            }
        });
        reclaimPanel.add(reclaim);
        bottomPart.add(reclaimPanel, BorderLayout.SOUTH);
        
        JPanel arrayHolder = new JPanel();        
        arrayHolder.add(arrayWithHoles);
        arrayHolderScrollPane = new JScrollPane(arrayHolder);        
        // A minimum height of 60 pixels at a 768 baseline keeps the hole rows visible when the
        // divider is dragged up; arrayHolder has not been laid out yet, so its width here is zero.
        arrayHolderScrollPane.setMinimumSize(new Dimension(arrayHolder.getWidth(), MainFrame.SCREEN_SIZE.height * 60 / 768));
        split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, arrayHolderScrollPane, new JScrollPane(bottomPart));        
        leftPart.add(split);
        centerPanel.setLayout(new BorderLayout(5, 5));
        centerPanel.add(leftPart, BorderLayout.WEST);
        centerPanel.add(rightPart, BorderLayout.CENTER);        
        // Clicking the first row, rather than calling setSelected, runs its ActionListener, so at
        // startup the spanning rules and refreshParameters fill the property panel for the first
        // array.
        if(chBox.length > 0)
            chBox[0].doClick();
        
        //Add the tool tip listener
        GUIUtils.addItemListeningToolTip(rdLevel);
        GUIUtils.addItemListeningToolTip(volumeID);
        GUIUtils.addItemListeningToolTip(stripeSize);
        GUIUtils.addItemListeningToolTip(readPolicy);
        GUIUtils.addItemListeningToolTip(writePolicy);
        GUIUtils.addItemListeningToolTip(cachePolicy);
        GUIUtils.addItemListeningToolTip(diskCachePolicy);
        GUIUtils.addItemListeningToolTip(accessPolicy);
        GUIUtils.addItemListeningToolTip(initState);
        
        // Enables Reclaim only for new virtual disk nodes (flag 3); selecting the root or an array
        // child node leaves it disabled.
        ldTreeView.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                reclaim.setEnabled(false);
                if(ldTreeView.getSelectionCount() <= 0)
                    return;
                Object l_objUserObject = ((DefaultMutableTreeNode) ldTreeView.getSelectionPath().getLastPathComponent()).getUserObject();
                if( l_objUserObject instanceof GUIData) {
                    if(((GUIData) l_objUserObject).flag == 3)
                            reclaim.setEnabled(true);
                }
            }
        });
        // refreshSplitPane runs after show, so the divider is reset to preferred sizes once the
        // components have been laid out.
        show();        
        refreshSplitPane();
    }

    //REFRESH THE ARRAYS WITH HOLES
    private void refreshArraysWithHoles() {
        // Rebuilds every row from the engine's current list of arrays with free space, and all
        // previous ticks are lost. Callers therefore follow it with refreshParameters, which then
        // finds no ticked hole and disables the property panel.
        selArrayRowNum = -1;
        arrayWithHoles.removeAll();
        
        ArrayList listofArray = engine.getArraysWithFreeSpaceRemaining();
        arrayCmb = new JComboBox[listofArray.size()];
        chBox = new JCheckBox[listofArray.size()];
        for(int i = 0; i < listofArray.size(); i++) {
            final ArrayData data = (ArrayData) listofArray.get(i);
            // Each array contributes one combo entry per free hole, with hole indexes 0 to
            // holeCount - 1.
            int holeCount = data.getSLArrayInfoT().getfreeCount();
            java.lang.Object[] cmbItems = new java.lang.Object[holeCount];
            for(int j = 0; j < holeCount; j++)
                cmbItems[j] =  new ArrayHoleData(data, j) {
                    // Label shape: "Array" or "New Array", then the array reference, the hole
                    // index, and the hole size converted from blocks to MB and then to GB.
                    public String toString() {
                        String txt;
                        if(super.getArrayData().isOld())
                            txt = Resource.getString("ARRAY_TEXT", "Array");
                        else
                            txt = Resource.getString("NEW_ARRAY_TEXT", "New Array");
                        txt = txt + " " + super.getArrayData().getSLArrayInfoT().getarray().getarrayRef() + " : " +
                            Resource.getString("HOLE_TEXT", "Hole") + " " + super.getFreeIndex() + " : " + KernelConstants.MBtoGB(KernelConstants.BLK2MB(super.getFreeSpaceTotalSizeInBlocks()));
                        return txt;                            
                    }
                };
            
            chBox[i] = new JCheckBox();
            arrayCmb[i] = new CustomComboBox(cmbItems);
            arrayCmb[i].setEnabled(true);
            
            // Switching holes in a row changes holeData only if that row is ticked, but
            // refreshParameters runs either way.
            arrayCmb[i].addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    refreshParameters();
                }
            });
                
            chBox[i].addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Returns at once while another checkbox action is being handled; each exit
                    // path below clears the flag again.
                    if(checkFlag)
                        return;
                    checkFlag = true;
                    JCheckBox ch = (JCheckBox)e.getSource();
                    // The listener does not capture the row number, so the row is found by
                    // comparing the event source with each entry of chBox.
                    int index = -1;
                    for(int k = 0; k < chBox.length; k++)
                        if(chBox[k] == ch) {
                            index = k;
                            break;
                        }                    
                    if(index < 0) {
                        checkFlag = false;
                        return ;
                    }
                        
                    //see if no more virtual disk can be added...
                    if(ch.isSelected() && !engine.newLDCanBeAdded()) {
                        ch.setSelected(false);
                        new CustomMsgBox(Resource.getString("MSG_NO_MORE_VD", "No more virtual disk can be added"));
                        checkFlag = false;
                        return;
                    }
                    
                    // The selected hole decides which array the spanning check compares against;
                    // with no selected hole the click only clears the guard.
                    ArrayHoleData selectedHole = ((ArrayHoleData) arrayCmb[index].getSelectedItem());
                    if(selectedHole == null) {
                        checkFlag = false;
                        return;
                    }
                    ArrayData selectedArrayData = selectedHole.getArrayData();
                    
                    if (ch.isSelected()) {
                        arrayCmb[index].setEnabled(true);
                        //DISABLE(UNCHECK ALSO) THE OTHERS WHERE THE SPANNING IS NOT POSSIBLE...
                        for(int k = 0; k < chBox.length; k++) {
                            if(k != index && !((ArrayHoleData)arrayCmb[k].getSelectedItem()).getArrayData().canSpan(selectedArrayData)) {
                                chBox[k].setSelected(false);
                                chBox[k].setEnabled(false);
                                arrayCmb[k].setEnabled(false);
                            } else {
                                chBox[k].setEnabled(true);
                                arrayCmb[k].setEnabled(true);
                                //Preselect the arrays with a virtual disk already existing
                                if (((ArrayHoleData)arrayCmb[k].getSelectedItem()).getArrayData().getLogicalDriveCount() > 0)
                                    chBox[k].setSelected(true);
                            }
                        }
                        //END DISABLING
                    } else {
                        
                        // Unticking clears the rows that were ticked automatically: the clicked
                        // row and every spannable row whose array already holds a logical drive
                        // are unticked, and rows without a logical drive keep their state.
                        arrayCmb[index].setEnabled(true);                    
                        for(int k = 0; k < chBox.length; k++) {
                            //REFRESH BASED ON THE UNSELECTION
                            if(k == index || ((ArrayHoleData) arrayCmb[k].getSelectedItem()).getArrayData().canSpan(selectedArrayData)) {
                                if (((ArrayHoleData)arrayCmb[k].getSelectedItem()).getArrayData().getLogicalDriveCount() > 0){
                                    chBox[k].setSelected(false);
                                }
                            }
                        }
                        
                        //CHECK WHETHER ALL ARE DESELECTED
                        int count = 0;
                        // Rows disabled by an earlier tick stay disabled until no row is ticked;
                        // only then are all rows and combos enabled again.
                        for(int k = 0; k < chBox.length; k++) {
                            if(chBox[k].isSelected())
                                count++;
                        }
                        
                        if(count <= 0) {
                            for(int m = 0; m < chBox.length; m++) {
                                chBox[m].setEnabled(true);
                                arrayCmb[m].setEnabled(true);
                            }
                        }
                        }							
                    // Rebuilds holeData from the final set of ticks, then releases the guard.
                    refreshParameters();
                    checkFlag = false;
                    }
            });            
            
            JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            rowPanel.add(chBox[i]);
            rowPanel.add(arrayCmb[i]);
            chBox[i].setOpaque(false);
            arrayCmb[i].setOpaque(false);
            rowPanel.setOpaque(false);
            arrayWithHoles.add(rowPanel);     
        }
        
        // The rows were removed and added again, so the panel must be validated before the new
        // rows appear.
        arrayWithHoles.validate();    
        // During construction split is still null, so refreshSplitPane only adjusts the divider on
        // later rebuilds.
        refreshSplitPane();
        validate();
    }
       
    //POPULATE NEW LDINPUTS
    private byte defWritePolicy = 0x00;

    /**
     * Creates every property control in display order on a left-aligned FlowLayout, so the add
     * order is the on-screen order, and labels and fields are sized to pair up one per row. Each
     * GUIData carries the text shown and the numeric code that Accept reads back.
     */
    private void populateNewLDInputs(JPanel panel) {
        JLabel rdLevelLabel = new JLabel(Resource.getString("LABEL_RAIDLEVEL_TEXT", "RAID Level : "));
        panel.add(rdLevelLabel);
        rdLevel = new CustomComboBox();        
        panel.add(rdLevel);
        JLabel sizeLabel = new JLabel(Resource.getString("LABEL_SIZE_TEXT", "Size (in MB) : "));                
        panel.add(sizeLabel);
        sizeText = new JSpinner();         
        panel.add(sizeText);
        
        JLabel volumeIDLabel = new JLabel(Resource.getString("LABEL_VOLUMEID_TEXT", "Volume ID : "));                
        panel.add(volumeIDLabel);
        volumeID = new CustomComboBox();            
        panel.add(volumeID);
        
        JLabel volumeNameLabel = new JLabel(Resource.getString("LABEL_VOLUMENAME_TEXT", "Volume Name : "));                
        panel.add(volumeNameLabel);
        volumeName = new JTextField();
        // Without OEM locale support the name field stays disabled and empty, and initRightPart
        // never re-enables it.
        if(!Resource.isLocaleSupportedForOEM()) {
            volumeName.setEnabled(false);
            volumeName.setText("");
        } else {
            volumeName.addKeyListener(new KeyAdapter() {
                public void keyTyped(KeyEvent e) {
                    //accept printable ASCII characters only
                    char c = e.getKeyChar();
                    // Only characters 0x20 through 0x7e and backspace are kept; any other typed
                    // character is consumed before it reaches the field.
                    if(c != KeyEvent.VK_BACK_SPACE && (c < 0x20 || c > 0x7e))
                        e.consume();
                }
            });
        }
 	panel.add(volumeName);
         
        JLabel stripeSizeLabel = new JLabel(Resource.getString("LABEL_STRIPESIZE_TEXT", "Stripe Size : "));                
        panel.add(stripeSizeLabel);
        SASAdapter adap = engine.getCurrentAdapter();
        // The stripe options cover the controller's code range, with one entry per code n, so an
        // entry's index equals n - minStripe.
        final int minStripe = adap.getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmin();
        final int maxStripe = adap.getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmax();
        
        DefaultComboBoxModel strips = new DefaultComboBoxModel();
        // Code 0 is 512 bytes, codes 1 to 10 are 2^(n-1) KB, and codes from 11 up are 2^(n-11) MB.
        // For example, n = 7 gives 64 K and n = 12 gives 2 MB.
        for(int n = minStripe; n <= maxStripe; n++) {
            if(n == 0)
                strips.addElement(new GUIData("512 Byte", n));
            else if(n < 11) {
                int kb = (int)java.lang.Math.pow(2, n - 1);
                strips.addElement(new GUIData(kb + " K", n));
            } else {
                int mb = (int)java.lang.Math.pow(2, n - 11);
                strips.addElement(new GUIData(mb + " MB", n));                
            }
        }
        stripeSize = new CustomComboBox(strips);
        
        final int defStripeSize =engine.getmfcDefaults().getstripeSize();
        
        // The controller default is applied only when it falls inside the offered range; with a
        // minimum of 3 and a default of 7, index 4 is selected.
        if(minStripe <= defStripeSize && maxStripe >= defStripeSize)
            stripeSize.setSelectedIndex(defStripeSize - minStripe);
        panel.add(stripeSize);
                
        JLabel readPolicyLabel = new JLabel(Resource.getString("LABEL_READPOLICY_TEXT", "Read Policy : "));
        panel.add(readPolicyLabel);
        
        readPolicy = new CustomComboBox(new Object[] {
            new GUIData(Resource.getString("READ_AHEAD_NONE", "No Read Ahead"), 0x00), 
            new GUIData(Resource.getString("READ_AHEAD_ADAPTIVE", "Adaptive Read Ahead"), 0x0c), 
            new GUIData(Resource.getString("READ_AHEAD_ALWAYS", "Always Read Ahead"), 0x04)}
            );
        
        byte defReadPolicy = engine.getmfcDefaults().getreadAhead();
        GUIUtils.setDefaultValueToJComboBoxFromGUIData(readPolicy, defReadPolicy);        
        panel.add(readPolicy);
        
        JLabel writePolicyLabel = new JLabel(Resource.getString("LABEL_DEFWRITEPOLICY_TEXT", "Default Write Policy : "));        
        panel.add(writePolicyLabel);
        bbuPresent = false;
        // Battery presence is taken from getBBUObject: it counts as present unless
        // VKObjectNotPresentException is thrown.
        try {
            adap.getBBUObject();
            bbuPresent = true;
        } catch(VKObjectNotPresentException ex) {
        }

        bbucheck = new JCheckBox(Resource.getString("VD_WR_POLICY_BAD_BBU", "Use Write Through for failed or missing battery"), true);

         // Warns only when the box is unticked while on screen; isShowing keeps ticks set during
         // construction from raising the message.
         bbuCheckListener = new ItemListener() {		
               public void itemStateChanged(ItemEvent e) {
                   if(bbucheck.isShowing() && !bbucheck.isSelected())
                       new CustomMsgBox(getContentPane(), Resource.getString("MSG_WRITE_BACK_WARN", "Write-through is recommended for maximum data integrity when no battery is present !"));
               }
         };
            
         bbucheck.addItemListener(bbuCheckListener);
            
        writePolicy = new JComboBox(
            new java.lang.Object[] {
                new GUIData(Resource.getString("WRITE_THROUGH", "Write Through"), 0), new GUIData(Resource.getString("WRITE_BACK", "Write Back"), 1)}
        );

        // The controller's write-back default applies only when a battery was found or the
        // controller default allows caching with a bad battery; otherwise defWritePolicy stays 0,
        // which selects Write Through.
        if(bbuPresent || engine.getmfcDefaults().getcacheWhenBBUBad() != 0)
            defWritePolicy = engine.getmfcDefaults().getwriteBack();        

        // Keeps bbucheck in step with the write policy: Write Back ticks it and Write Through
        // unticks it. The warning listener is removed first so that these programmatic changes
        // raise no message. A change of selection delivers DESELECTED and then SELECTED, so the
        // listener removed on the first event is added back on the second.
        writePolicy.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                bbucheck.removeItemListener(bbuCheckListener);
                
                if(e.getStateChange() == ItemEvent.DESELECTED) //ignore deselection events...
                    return;
                if(writePolicy.getSelectedIndex() == 1) //writeback now
                    GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck, true);
                else
                    GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck, false);
                bbucheck.addItemListener(bbuCheckListener);
            }
        });

        // Selecting the default fires the listener above only when the selection changes. If the
        // default is Write Through and index 0 was already selected, no event fires, so the box is
        // unticked explicitly.
        GUIUtils.setDefaultValueToJComboBoxFromGUIData(writePolicy, defWritePolicy);        
        if(defWritePolicy == 0)
            GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck, false);
        panel.add(writePolicy);
        panel.add(bbucheck);
        bbucheck.setBackground(panel.getBackground());
        
        JLabel cachePolicyLabel = new JLabel(Resource.getString("PROPERTY_IOPOLICY_TEXT", "IO Policy") + " : ");        
        panel.add(cachePolicyLabel);
        cachePolicy = new JComboBox(new Object[] {
            new GUIData(Resource.getString("DIRECT_IO", "Direct IO"), 0), 
            new GUIData(Resource.getString("CACHED_IO", "Cached IO"), 96)}
            );
        
        byte defCachePolicy = engine.getmfcDefaults().getcachedIo();        
        GUIUtils.setDefaultValueToJComboBoxFromGUIData(cachePolicy, defCachePolicy);                
        panel.add(cachePolicy);
        
        JLabel accessPolicyLabel = new JLabel(Resource.getString("LABEL_ACCESSPOLICY_TEXT", "Access Policy : "));
        panel.add(accessPolicyLabel);
        accessPolicy = new CustomComboBox(new Object[] {
            new GUIData(Resource.getString("ACCESS_READ_WRITE", "Read Write"), 0), 
            new GUIData(Resource.getString("ACCESS_READ_ONLY", "Read Only"), 2),
            new GUIData(Resource.getString("ACCESS_BLOCKED", "Blocked"), 3)     }
        );
        
        panel.add(accessPolicy);
        
        JLabel diskCachePolicyLabel = new JLabel(Resource.getString("LABEL_DISKCACHEPOLICY_TEXT", "Disk Cache Policy : "));
        diskCachePolicy = new CustomComboBox(new Object[] {
            new GUIData(Resource.getString("DISK_CACHE_UNCHANGED", "Unchanged"), 0), 
            new GUIData(Resource.getString("DISK_CACHE_ENABLED", "Enabled"), 1),
            new GUIData(Resource.getString("DISK_CACHE_DISABLED", "Disabled"), 2)
            }
        );
        // The Disk Cache Policy controls are shown only when the controller reports support. The
        // combo is still read on Accept either way, so its current selection is always sent with
        // the other policies.
        if(engine.getCurrentAdapter().getInformation().getldOperations_MR_CTRL_INFO().getdiskCachePolicy() != 0) {
            panel.add(diskCachePolicyLabel);
            panel.add(diskCachePolicy);
        }
        JLabel initStateLabel = new JLabel(Resource.getString("LABEL_INITSTATE_TEXT", "Init State : "));
        panel.add(initStateLabel);
        initState = new CustomComboBox(
            new java.lang.Object[] {
                new GUIData(Resource.getString("NO_INIT_TEXT", "No Initialization"), 0), 
                new GUIData(Resource.getString("QUICK_INIT_TEXT", "Fast Initialization"), 1),
                new GUIData(Resource.getString("FULL_INIT_TEXT", "Full Initialization"), 2) }       
        );
        panel.add(initState);
        
        //PROPERTIES
        Dimension preferredSize = new Dimension(MainFrame.SCREEN_SIZE.width * 160/1024, MainFrame.SCREEN_SIZE.height * 25/768),
            labelSize = new Dimension(MainFrame.SCREEN_SIZE.width * 150/1024, MainFrame.SCREEN_SIZE.height * 25/768);
        
        // Sizes scale from a 1024x768 baseline: at 1280x1024 a label is 150*1280/1024 = 187 pixels
        // wide and 25*1024/768 = 33 pixels high.
        rdLevelLabel.setPreferredSize(labelSize);
        rdLevelLabel.setToolTipText(rdLevelLabel.getText());
        rdLevel.setPreferredSize(preferredSize);
        stripeSizeLabel.setPreferredSize(labelSize);
        stripeSizeLabel.setToolTipText(stripeSizeLabel.getText());
        stripeSize.setPreferredSize(preferredSize);
        readPolicyLabel.setPreferredSize(labelSize);
        readPolicyLabel.setToolTipText(readPolicyLabel.getText());
        readPolicy.setPreferredSize(preferredSize);        
        writePolicyLabel.setPreferredSize(labelSize);        
        writePolicyLabel.setToolTipText(writePolicyLabel.getText());
        writePolicy.setPreferredSize(preferredSize);        
        cachePolicyLabel.setPreferredSize(labelSize);
        cachePolicyLabel.setToolTipText(cachePolicyLabel.getText());
        cachePolicy.setPreferredSize(preferredSize);
        sizeLabel.setPreferredSize(labelSize);
        sizeLabel.setToolTipText(sizeLabel.getText());
        sizeText.setPreferredSize(preferredSize);        
        volumeNameLabel.setPreferredSize(labelSize);
        volumeNameLabel.setToolTipText(volumeNameLabel.getText());
        volumeName.setPreferredSize(preferredSize);        
        volumeIDLabel.setPreferredSize(labelSize);
        volumeIDLabel.setToolTipText(volumeIDLabel.getText());
        volumeID.setPreferredSize(preferredSize);        
        accessPolicyLabel.setPreferredSize(labelSize);
        accessPolicyLabel.setToolTipText(accessPolicyLabel.getText());
        accessPolicy.setPreferredSize(preferredSize);
        diskCachePolicyLabel.setPreferredSize(labelSize);
        diskCachePolicyLabel.setToolTipText(diskCachePolicyLabel.getText());
        diskCachePolicy.setPreferredSize(preferredSize);
        initStateLabel.setPreferredSize(labelSize);
        initStateLabel.setToolTipText(initStateLabel.getText());
        initState.setPreferredSize(preferredSize);
        // The checkbox spans the width of a label plus a field, so it takes a full row of the flow
        // layout.
        bbucheck.setPreferredSize(new Dimension((int)(labelSize.getWidth() + preferredSize.getWidth()), (int)labelSize.getHeight()));
        bbucheck.setToolTipText( bbucheck.getText());
        JPanel acceptPanel = (new JPanel(new FlowLayout(FlowLayout.CENTER)));
        acceptButton = new JButton(Resource.getString("BUTTON_ACCEPT_TEXT", "Accept"));
        acceptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // rdLevel is disabled whenever no hole is ticked, so this check also guarantees
                // that holeData is not empty.
                if(!rdLevel.isEnabled()) {
                    new CustomMsgBox(getContentPane(), Resource.getString("MSG_SELECT_ARRAY", "Please select one or more arrays !"));
                    return ;
                }
                int level = ((GUIData) rdLevel.getSelectedItem()).flag;
                // Levels 0x00 and 0x40, shown as RAID 0 and RAID 00, are refused when any ticked
                // array has a dedicated hot spare, whether newly dedicated or already existing.
                if(level == 0x00 || level == 0x40) {
                    //check whether RAID 0 or RAID 00 creation is possible
                    for(int k = 0; k < holeData.size(); k++) {
                        ArrayHoleData hole = (ArrayHoleData) holeData.get(k);
                        ArrayData dt = hole.getArrayData();
                        ArrayList oldHSP = dt.getOldDedicatedSpares();
                        if(dt.getHotSparesNewlyDedicatedToThisArray().size() > 0 || (oldHSP != null && oldHSP.size() > 0)) { //have hotspare
                            new CustomMsgBox(getContentPane(), Resource.getString("MSG_RAID0_NOTPOSSIBLE", "This RAID level is not possible as there is dedicated hotspare for the specified arrays"));
                            return;
                        }
                    }
                }
                // The volume ID comes back as the string entry built in refreshParameters and is
                // parsed to a byte; the spinner value is parsed as a double and truncated to whole
                // MB.
                byte id = java.lang.Byte.parseByte(volumeID.getSelectedItem() + "");
                long mb = (long) java.lang.Double.parseDouble(sizeText.getValue() + "");
                try {
                    int stripSize = ((GUIData) stripeSize.getSelectedItem()).flag;
                    LDData ldData = new LDData(holeData, (byte) level, mb, engine, id, (byte)stripSize);
                    ldData.setName(volumeName.getText());
                    
                    ldData.setStripeSize((byte)stripSize);
                    
                    int init = ((GUIData) initState.getSelectedItem()).flag;
                    ldData.setInitState((byte)init);
                    
                    int rdPolicy = ((GUIData) readPolicy.getSelectedItem()).flag;
                    int wrPolicy = ((GUIData) writePolicy.getSelectedItem()).flag;
                    // Write Through stays 0. Write Back stays 1 only when a battery is present and
                    // the fallback box is unticked; otherwise it becomes 17. For example, Write
                    // Back with the box ticked, or with no battery found, sends 17.
                    if(wrPolicy == 1 && !bbucheck.isSelected() && bbuPresent)
                        wrPolicy = 1;
                    else if(wrPolicy != 0)
                        wrPolicy = 17;

                    int ioPolicy = ((GUIData) cachePolicy.getSelectedItem()).flag;
                    int aPolicy = ((GUIData) accessPolicy.getSelectedItem()).flag;
                    int dcPolicy = ((GUIData) diskCachePolicy.getSelectedItem()).flag;
                    
                    ldData.setPolicy((byte) rdPolicy, (byte) wrPolicy, (byte) ioPolicy, (byte) aPolicy, (byte) dcPolicy);
                    // The hole list is rebuilt first because its free space changed.
                    // refreshParameters then sees no tick and disables the panel, and
                    // refreshLDSummary adds the disk to the tree and enables Next.
                    engine.addNewLD(ldData);
                    refreshArraysWithHoles();
                    refreshParameters();
                    refreshLDSummary();
                } catch(Exception ex) {
                    // Any exception from LDData, its setters or addNewLD ends here. No refresh
                    // runs, so the panel keeps the entered values.
                    new CustomMsgBox(getContentPane(), Resource.getString("MSG_INVALID_LDOPTION", "Can not create Virtual Disk : Invalid input parameters for creating Virtual Disk !"));
                    ex.printStackTrace();
                }
            }});

        acceptPanel.add(acceptButton);
        panel.add(acceptPanel);
        acceptPanel.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 300/1024 ,MainFrame.SCREEN_SIZE.height * 40/768));
    }

    public void next() {
        // Leaving this step requires at least one new virtual disk in the engine; the dialog is
        // disposed before the finish step opens with the same engine.
        if(engine.getNewlyCreatedLDs().size() <= 0) {
            new CustomMsgBox(this, Resource.getString("MSG_NOLD_TEXT", "Please create at least one virtual disk and then proceed to next step !"));
            return;
        }
        dispose();
        new FinishWizardDialog(engine, false, getSelectedMode());
    }

    public void back() {        
        dispose();
        // The array selection step receives the same engine object and the current mode.
        new ArraySelectionDialog(engine, getSelectedMode());
    }

    public Object[] getStepNames() {
        // Index 2 of this list is this step, matching the value getStep returns.
        String[] STEP_NAMES = {
            Resource.getString("MODE_SEL_STEP", "Mode Selection"), 
            Resource.getString("MANUAL_MODE_ARRAY", "Array Selection"), 
            Resource.getString("MANUAL_MODE_LOGICALDRIVE", "Virtual Disk Creation"), 
            Resource.getString("MANUAL_MODE_FINISH", "Finish")};
        return STEP_NAMES;
    }

    public int getStep() {
        return 2;
    }

    /**
     * Step 2 is this dialog and does nothing. Step 3 goes through next, so it keeps next's check
     * for at least one new disk.
     */
    public void goToStep(int step) {
        if(step == 0) {
            dispose();
            new ModeSelectionDialog(engine, getSelectedMode());
        } else if(step == 1) {
            back();
        }
        else if(step == 3)
            next();        
    }

    /**
     * Collects the selected hole of each ticked row, then reloads the free volume IDs and the RAID
     * levels possible for those holes; with nothing ticked, the property panel is disabled
     * instead.
     */
    private void refreshParameters() {        
        holeData.clear();
        for(int i = 0; i < chBox.length; i++) {
            if(!chBox[i].isSelected())
                continue;
            holeData.add(arrayCmb[i].getSelectedItem());
        }
        
        if(holeData.size() <= 0) {
            initRightPart(false);
            return ;
        }
            
        try {
            //refresh the possible volume ids            
            byte[] occupiedLDID = engine.getOccupiedLDIDList();
            Vector IDList = new Vector();
            // A zero entry marks a free ID, and its index becomes the entry text: an occupied list
            // of {1, 0, 0, 1} offers "1" and "2".
            for(int j = 0; j < occupiedLDID.length; j++) {
                if(occupiedLDID[j] == 0)
                    IDList.add(j + "");
            }
            volumeID.setModel(new DefaultComboBoxModel(IDList));            
            // The engine works out the levels and size ranges for exactly these holes; the list is
            // kept so the rdLevel listener can look them up.
            possibleRAIDLevelSize = engine.getPossibleRAIDLevelAndSize(holeData);            
            Vector raidLevels = new Vector();
            
            for(int k = 0; k < possibleRAIDLevelSize.size(); k++) {
                RAIDLevelAndSize rdLevelSize = (RAIDLevelAndSize)possibleRAIDLevelSize.get(k);
                int level = rdLevelSize.getGUIRAIDLevel();
                
                GUIData nd = new GUIData(RAIDLevelString(level), level);
                raidLevels.add(nd);
            }
            rdLevel.setModel(new DefaultComboBoxModel(raidLevels));
            // On a level change the size spinner is rebuilt from that level's range, starting at
            // the maximum and stepping by 100 MB; a range of 1000 to 50000 starts at 50000. The
            // level's default policies are then applied. The listener of the last refresh is
            // removed first, so only one is registered.
            rdLevel.removeItemListener(rdLevelListener);
            rdLevel.addItemListener(rdLevelListener = new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if(rdLevel.getSelectedIndex() < 0)
                        return;
                    GUIData nd = (GUIData) rdLevel.getSelectedItem();
                    for(int i = 0; i < possibleRAIDLevelSize.size(); i++) {
                        RAIDLevelAndSize rdLevelSize = (RAIDLevelAndSize)possibleRAIDLevelSize.get(i);
                        if(rdLevelSize.getGUIRAIDLevel() == nd.flag) {
                            SpinnerNumberModel  model = new SpinnerNumberModel(rdLevelSize.getMaxSize(), rdLevelSize.getMinSize(), rdLevelSize.getMaxSize(), 100.0);
                            sizeText.setModel(model);
                        }
                    }
                    setDefaultPolicies();
                }
            });
            // initRightPart(true) clears and then re-selects the RAID level, which fires the
            // listener above and so sets the size range and default policies.
            initRightPart(true);
        } catch(Exception ex) {
            new CustomMsgBox(this, Resource.getString("MSG_GETRDLEVELSIZE_FAILED", "Can not get possible RAID level and size : Unknown Exception !"));
            ex.printStackTrace();
        }
    }

    /**
     * Turns the engine's RAID level code into display text. Codes 64, 65, 69 and 70 display as 00,
     * 10, 50 and 60, and any other unlisted code gives the prefix with no number.
     */
    private String RAIDLevelString(int level) {
        String raid = Resource.getString("RAID_TEXT", "RAID") + " ";
        switch(level) {
            case 0:
                return raid + "0";
            case 1:
                return raid + "1";
            case 5:
                return raid + "5";
            case 6:
                return raid + "6";
            case 69:
                return raid + "50";
            case 70:
                return raid + "60";
            case 64:
                return raid + "00";
            case 65:
                return raid + "10";
        }
        
        return raid;
    }
    
    /**
     * bbucheck follows the enable state only while Write Back is selected, and the name field only
     * when the OEM locale is supported.
     */
    private void initRightPart(boolean enable) {
        
        rdLevel.setEnabled(enable);
        volumeID.setEnabled(enable);
        sizeText.setEnabled(enable);
        if(Resource.isLocaleSupportedForOEM())
            volumeName.setEnabled(enable);
        stripeSize.setEnabled(enable);
        
        readPolicy.setEnabled(enable);
        
        writePolicy.setEnabled(enable);
        
        initState.setEnabled(enable);
        diskCachePolicy.setEnabled(enable);
        cachePolicy.setEnabled(enable);
        accessPolicy.setEnabled(enable);
        
        acceptButton.setEnabled(enable);
        if(writePolicy.getSelectedIndex() == 1)
            bbucheck.setEnabled(enable);
        
        if(enable) {
            // Clearing the selection first makes the next selection a real change, so the rdLevel
            // item listener fires even when the same level is chosen again.
            rdLevel.setSelectedIndex(-1);
            volumeID.setSelectedIndex(-1);
            setDefaultRAIDLevel(rdLevel);
            // Picks the lowest free volume ID, the first entry of the list built in
            // refreshParameters.
            volumeID.setSelectedIndex(0);
            volumeName.setText("");
        }
    }

    /**
     * Applies the RAIDParameters defaults for the selected level. The write policy is set first
     * and its listener adjusts bbucheck; the last line then sets bbucheck again, so it ends ticked
     * only with a battery present and a Write Back controller default.
     */
    private void setDefaultPolicies() {
        if(rdLevel.getItemCount() <= 0)
            return ;
        
        RAIDParameters param = RAIDParameters.getDefaultParams(VivaldiStartupDialog.OEM_TYPE, engine.getmfcDefaults(), engine.getCurrentAdapter(), 
                (((GUIData)rdLevel.getItemAt(rdLevel.getSelectedIndex())).flag));
        GUIUtils.setDefaultValueToJComboBoxFromGUIData(writePolicy, param.getWritePolicy());
        GUIUtils.setDefaultValueToJComboBoxFromGUIData(readPolicy, param.getReadPolicy());
        GUIUtils.setDefaultValueToJComboBoxFromGUIData(cachePolicy, param.getIoPolicy());
        GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck, bbuPresent && (defWritePolicy == 1));
    }
    
    private void refreshLDSummary() {        
        // The tree has a root, one flag-3 node per newly created virtual disk, and under each of
        // those one node per constituent array hole built by populateArrayNode. Flag 3 is what the
        // Reclaim button and the tree listener test.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new GUIData(Resource.getString("NEWLD_TEXT", "New Virtual Disks"), 0));
        ArrayList newLDs = engine.getNewlyCreatedLDs();
        for(int i = 0; i < newLDs.size(); i++) {
            LDData ldNew = (LDData)newLDs.get(i);
            DefaultMutableTreeNode ldNd = new DefaultMutableTreeNode(new GUIData(ldNew, 3));
            ArrayList holeList = ldNew.constituentArrayHoles();
            for(int j = 0; j < holeList.size(); j++) {
                ArrayData data = ((ArrayHoleData) holeList.get(j)).getArrayData();
                ldNd.add(populateArrayNode(data));
            }
            root.add(ldNd);
        }
        ldTreeView.setModel(new DefaultTreeModel(root));
        if(newLDs.size() > 0)
            nextButton.setEnabled(true);
        else
            nextButton.setEnabled(false);
        expandTree(ldTreeView);
    }
    
    /**
     * Revalidates when hole rows exist, then resets the divider to the preferred sizes, which a
     * negative location does. The null checks cover calls made during construction, before split
     * exists.
     */
    public void refreshSplitPane() {
        if(chBox != null && chBox.length > 0 && split != null) {
            arrayHolderScrollPane.validate();
            split.validate();
        }
        if(split != null)
            split.setDividerLocation(-1);
    }
    
    /**
     * Selects the first entry, then the first entry from index 1 on whose code is 5 or 1,
     * whichever comes first. For levels [0, 1, 5] RAID 1 is chosen; for [0, 5, 1], RAID 5.
     */
    public void setDefaultRAIDLevel(JComboBox combo) {
        //Prefer RAID 5 or RAID 1 when present, else the first level
        if(combo.getItemCount() > 0)
            combo.setSelectedIndex(0);
        for(int i = 1; i < combo.getItemCount(); i++) {
            GUIData data = (GUIData) combo.getItemAt(i);
            if(data.flag == 0x05 || data.flag == 0x01) {
                combo.setSelectedIndex(i);
                break;
            }
        }
    }
       
    public String getStatus() {
        return Resource.getString("MSG_STATUS_MANUALVDCREATE", "<html>Check one or more Array holes from the top left panel, change the various properties and press accept to create a virtual disk.To undo creation of virtual disk, select the virtual disk and press reclaim</html>");
    }

    public String getHelpPage() {
        // Modes 1, 2 and 3 have their own help pages; any other mode falls back to the default
        // page.
        switch (this.getSelectedMode()) {
           case AUTO_MODE:
              return  HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_AUTO_DIALOG");
           case MANUAL_MODE:
              return  HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MANUAL_DIALOG");
           case GUIDED_MODE:
              return  HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");   
          default:
              return  HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
        } 
    }
    
    public boolean warningDialog() { 
        // Confirmation is asked only when the engine holds new disks or new arrays; otherwise the
        // window closes without asking.
        if(engine.getNewlyCreatedLDs().size() > 0 || engine.getNewArraysCreated().size() > 0) {
            if(!CustomMsgBox.confirm(getContentPane(),  Resource.getString("MSG_WARNING_DIALOG", "Do you want to close the window ?")))
                return false;
            else    
                return true;
        }
        return true;
    }    
}
