/*
 * Builds a Swing panel that shows the selected operation's name and description and, for certain
 * pairs of helper type and opcode, the input controls that operation needs, prefilled from the
 * device's current settings. The constructor picks one branch from guiHelper.getType() and the
 * opcode, and stores the controls it creates in fields; the fields of every other branch stay
 * null. isReady later tests the same pairs, checks the entered values, shows a message box and
 * returns false on bad input, or otherwise writes the result into the shared OperationDetails with
 * setParameter and returns true. Some paths also change the operation's opcode, so isReady must
 * run after construction and on the same OperationDetails object.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import SASKernel.LibraryAPI.StoreLib.MR_BBU_PROPERTIES;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_PROP;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import SASKernel.LibraryAPI.StoreLib.MR_PD_REF;
import SASKernel.LibraryAPI.StoreLib.MR_PR_PROPERTIES;
import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.LibraryAPI.StoreLib.spareType_MR_SPARE;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASAdapter.SASBatteryBackUp;
import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Services.NetworkToJavaConverter;

import Utils.ColorHash;
import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.MultiSelectList;
import Utils.Resource;

import Wizard.ConfigWizard.GUIData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * This class provides a panel to display the operation details. The operations can be broadly
 * classified under two categories :-
 *
 * - those which don't require any additional parameters. For such operations,
 * the panel will only have details about the operation. For eg. flashLED, initialize, cc
 * 
 * - those which require more parameters. Panel should provide a way for user 
 * to enter values for such parameters.
 */

public class OperationDetailPanel extends JPanel
{
    /**
     * Operation being configured, as passed in by the caller. The constructor reads its name,
     * description and opcode. isReady writes the chosen parameter back with setParameter, and on
     * some paths also changes its opcode.
     */
    private OperationDetails opDetails;
    /**
     * Helper for the selected device. Its getType() value and the opcode together pick the branch.
     * Depending on the branch, it or its parent is cast to AdapterHelper or PhysicalDriveHelper,
     * so the type value and the concrete helper class must agree or a ClassCastException follows.
     */
    private GUIHelperInterface guiHelper;
    /**
     * Firmware image path. It is created only in the adapter flash-firmware branch, and isReady
     * reads it only in the matching branch.
     */
    JTextField fwFileName;    
    private JCheckBox quickInit;  
    /**
     * Array and free-row choices for helper type 2 with opcode 3. The row combo is emptied and
     * refilled each time the array selection changes.
     */
    private JComboBox arrayCmb, phDriveCmb;
    /**
     * Patrol read maximum drive count, shown as an unsigned value from 0 to 255.
     */
    private JSpinner maxPD;
    /**
     * Rate spinners for the adapter properties branch. Each one stays null when the controller
     * reports that rate as zero, and isReady skips the null ones.
     */
    private JSpinner rebuildRate, prRate, bgiRate, ccRate, reconRate;
    /**
     * Patrol read execution frequency, split into hours, minutes and seconds. isReady adds them
     * back up into a count of seconds.
     */
    private JSpinner freqHour, freqMin, freqSec;
	/**
	 * When checked, the three frequency spinners are disabled and isReady stores -1 in place of a
	 * count of seconds.
	 */
	private JCheckBox freqContinuous;
    private JTextField nextLearnTime;
    private JTextField autoLearn;
    /**
     * Learn delay in hours as free text. isReady parses it and accepts only 0 to 168.
     */
    private JTextField postponeLearn;
    /**
     * In both combos the selected index equals the stored mode number. autoLearnMode is never
     * created when OEM_TYPE is 2561, and isReady does not touch it in that case.
     */
    private JComboBox autoLearnMode,opMode;
    /**
     * Shared by three branches: arrays for opcodes 11 and 21 of helper type 2, and logical drives
     * to exclude from patrol read. isReady reads the selected objects back and casts them to the
     * type its branch placed in the list.
     */
    private MultiSelectList listPanel;
    /**
     * Virtual disk name entry. It is disabled and left empty when
     * Resource.isLocaleSupportedForOEM() is false.
     */
    JTextField ldName;
    /**
     * Logical drive policy combos. Every item is a GUIData whose flag is the value written back.
     * diskCachePolicy exists only when the controller reports disk cache support; the others exist
     * only when the adapter type is not 2.
     */
    private JComboBox readPolicy, writePolicy, accessPolicy,  diskCachePolicy,cachePolicy, bgInit;
    /**
     * Governs whether Write Back collapses to flag 1 in isReady. Its state is driven partly by the
     * user and partly by the write-policy combo's listener.
     */
    private JCheckBox bbucheck;
    /**
     * Set while the logical drive panel is built, by probing the parent adapter for a battery
     * backup unit. isReady keeps write flag 1 only when this is true.
     */
    boolean bbuPresent=false;
    /**
     * Upper bounds of the hour, minute and second spinners. The minute and second bounds are also
     * passed to the Enter-key handler of the spinner one step coarser.
     */
    private int EXE_FREQ_HOUR_MAX_VAL =596522;
    private int EXE_FREQ_MIN_MAX_VAL =59;
    private int EXE_FREQ_SEC_MAX_VAL =59;
    
    /**
     * Hotspare affinity choice for opcodes 20 and 21. Both buttons start unselected inside one
     * ButtonGroup. They stay null when the opcode 20 branch is skipped for adapter type 2.
     */
    private JRadioButton withAffinityOption, noAffinityOption;

    /**
     * Controller properties read when the adapter properties branch is built. They give each rate
     * spinner its starting value, and isReady builds its new MR_CTRL_PROP from their byte array.
     */
    private MR_CTRL_PROP propold ;
    /**
     * Longest accepted virtual disk name. The key filter stops typing at this length. isReady
     * rejects anything longer, because text placed in the field without key events does not pass
     * through the filter.
     */
    static final int MAX_LDNAME_LENGTH = 15;
    
    /**
     * Kept in a field so the write-policy listener can detach it while it changes the checkbox in
     * code, and attach it again afterwards.
     */
    private ItemListener bbuCheckListener = null;

    /** Creates a new instance of OperationDetailPanel */
    public OperationDetailPanel(OperationDetails oper, GUIHelperInterface helper)
    {
        // Both are kept for isReady, which dispatches on the same type and opcode pairs that the
        // branches below use.
        opDetails = oper;    
        guiHelper = helper;
        //set the font
        Font defaultFont;
        // English locales get a fixed bold Arial at 12 points. Other locales get a font from
        // GUIUtils, based on the component's current font name.
        if ((Locale.getDefault().getLanguage()) == (Locale.ENGLISH.getLanguage())) {
            defaultFont = new java.awt.Font("Arial", Font.BOLD, 12);
        } else {
            defaultFont = GUIUtils.getDefaultFont(15, getFont().getFontName(getLocale()), 12,this);
        }
        // On screens 800 pixels wide or less every size drops by two: for English, 12 becomes 10.
        if (MainFrame.SCREEN_SIZE.width <= 800) //this is for 800*600
        {
            if ((Locale.getDefault().getLanguage()) == (Locale.ENGLISH.getLanguage())) {
                defaultFont = new java.awt.Font("Arial", Font.BOLD, 10);
            } else {
                defaultFont = GUIUtils.getDefaultFont(13, getFont().getFontName(),10,this);
            }
        }
        setFont(defaultFont);
        
        // set the default look and feel
        setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
        setBorder(BorderFactory.createCompoundBorder(
                          BorderFactory.createEtchedBorder(),
                          BorderFactory.createEmptyBorder(5,5,5,5)));   
                              
        setLayout(new BorderLayout());
        // Sizes throughout scale a 1024 by 768 layout to the real screen with integer arithmetic.
        // On 800 by 600, 300 by 450 becomes 234 by 351. Most branches below replace this with
        // their own size.
        setPreferredSize(new Dimension(300 * MainFrame.SCREEN_SIZE.width / 1024, 450 * MainFrame.SCREEN_SIZE.height / 768));
	
	// With no operation, only the instruction label is shown. The constructor returns before any
	// parameter control is created, so every control field stays null.
	if(oper==null){   //this is for default operation panel. for instruction to select an operation
		JPanel temp=new JPanel(new GridLayout(2, 1, 0, 5));
		temp.setOpaque(false);
		JLabel tempLabel = new JLabel(Resource.getString("OPERATION_INSTRUCTION_TEXT","<html>Select an operation from the left and press go to<br>invoke the selected Operation !</html>"),SwingConstants.CENTER);
		tempLabel.setFont(defaultFont);
		temp.add(tempLabel);
		add(temp,BorderLayout.NORTH);		
		return;
	}	
       // add the description about the operation
       GridLayout l_descPanelLayout = new GridLayout(2, 1, 5, 5);
       l_descPanelLayout.setHgap(10);
       l_descPanelLayout.setVgap(0);
       JPanel l_descPanel = new JPanel(l_descPanelLayout);
       l_descPanel.setOpaque(false);
       JTextArea opName = new JTextArea((new StringBuffer(Resource.getString("OPERATION_SELECTION_TEXT","Selected Operation : "))).append(opDetails.getName()).toString());
       
       opName.setFont(defaultFont);
       opName.setWrapStyleWord(true);
       opName.setLineWrap(true);
       opName.setOpaque(false);
       opName.setBorder(BorderFactory.createEmptyBorder());
       opName.setEditable(false);
       JTextArea opDesc = new JTextArea((new StringBuffer(Resource.getString("OPERATION_DESC_TEXT","Description : "))).append(opDetails.getDescription()).toString());
       opDesc.setFont(opName.getFont());
       opDesc.setWrapStyleWord(true);
       opDesc.setLineWrap(true);
       opDesc.setOpaque(false);
       opDesc.setBorder(BorderFactory.createEmptyBorder());
       opDesc.setEditable(false);
       l_descPanel.add(opName);
       l_descPanel.add(opDesc);      
       add(l_descPanel,BorderLayout.NORTH);          
       
       // Helper type 1 with the flash-firmware opcode: a text field, plus a button that fills it
       // with the path of a chosen file.
       if(helper.getType() == 1 && oper.getOpcode()==SASAdapter.OP_FLASH_FIRMWARE)
       {
            JButton browse = new JButton(Resource.getString("BUTTON_BROWSE_TEXT","Browse"));
          fwFileName = new JTextField(20);
            browse.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae)
                {
                    // A cancelled dialog leaves the field as it was. The path is not checked until
                    // isReady runs.
                    JFileChooser fc = new JFileChooser();
                    int yesno = fc.showOpenDialog(null);
                    if(yesno == JFileChooser.APPROVE_OPTION)
                        fwFileName.setText(fc.getSelectedFile().getPath());                    
                }
            });    
        
            JPanel fw = new JPanel();
        fw.setOpaque(false);
        fw.add(fwFileName);
        fw.add(browse);
        // Added without a constraint, which BorderLayout treats as the center region.
        add(fw);
        setPreferredSize(new Dimension(450 * MainFrame.SCREEN_SIZE.width / 1024, 200 * MainFrame.SCREEN_SIZE.height / 768));
        }
	else if(helper.getType() == 1 && oper.getOpcode()==SASAdapter.OP_SET_PROPERTIES)
	{
		JPanel l_OpPanel = new JPanel();
                GridBagLayout  gridbag = new GridBagLayout();
                GridBagConstraints c = new GridBagConstraints();
                l_OpPanel.setLayout(gridbag);
                JLabel tempLabel;
                // Spinner size scaled like the panel: 60 by 20 on a 1024 by 768 screen.
                Dimension dim = new Dimension( (MainFrame.SCREEN_SIZE.width * 60) / 1024, (MainFrame.SCREEN_SIZE.height * 20) / 768 );
                // l_y counts the rows placed so far. The rates that are shown therefore stack
                // without gaps, whichever ones are skipped.
                int l_x=0;
                int l_y=0;
                
                c.gridx = l_x;
                c.gridy = 0;
                c.gridwidth = 1;
                c.gridheight = 1;
                c.weightx = 1.0;
                c.weighty = 1.0 ;
                c.fill    = c.NONE;
                c.ipadx   = 0;
                c.ipady   = 0;
                c.insets = new Insets(0, 0, 0, 0);
		    
		// current controller properties, needed by every rate spinner
		propold=((AdapterHelper)guiHelper).getAdapterProperties();                    
		// only the rates supported by the controller are shown
		if(((AdapterHelper)helper).getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getrbldRate()!=0){
                    tempLabel = new JLabel((new StringBuffer(Resource.getString("LABEL_REBUILDRATE_TEXT","Rebuild Rate"))).append(" (%)  ").toString());
                    tempLabel.setFont(defaultFont);
                    // The spinner starts at the controller's current rate and is limited to 0 to
                    // 100 in steps of 1. The other rate spinners below follow the same pattern.
                    rebuildRate = new JSpinner(new SpinnerNumberModel(propold.getrebuildRate(), 0, 100, 1));
		    rebuildRate.setPreferredSize(dim);
                    c.gridx = 0;
                    c.gridy = l_y;
		    // Labels sit in column 0, anchored east, and controls sit in column 1, anchored west.
		    // The other grid panels in this class reuse this pairing.
		    c.anchor = c.EAST;
		    l_OpPanel.add(tempLabel, c);
                    c.gridx = 1;
		    c.anchor = c.WEST;
		    l_OpPanel.add(rebuildRate, c);
		    l_y++;
		}   
		
		if(((AdapterHelper)helper).getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getpatrolRate()!=0){
			tempLabel = new JLabel((new StringBuffer(Resource.getString("LABEL_PATROLREADRATE_TEXT","Patrol Rate"))).append(" (%)   ").toString());
			tempLabel.setFont(defaultFont);
			prRate = new JSpinner(new SpinnerNumberModel(propold.getpatrolReadRate(), 0, 100, 1));
			prRate.setPreferredSize(dim);
			c.gridx = 0;
			c.gridy = l_y;
			c.anchor = c.EAST;
			l_OpPanel.add(tempLabel, c);
			c.gridx = 1;
			c.anchor = c.WEST;
			l_OpPanel.add(prRate, c);
			l_y++;
		}
                
		
		if(((AdapterHelper)helper).getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getbgiRate()!=0){
			tempLabel = new JLabel((new StringBuffer(Resource.getString("LABEL_BGIRATE_TEXT","BGI Rate"))).append(" (%)   ").toString());
			tempLabel.setFont(defaultFont);
			bgiRate = new JSpinner(new SpinnerNumberModel(propold.getbgiRate(), 0, 100, 1));
			bgiRate.setPreferredSize(dim);
			c.gridx = 0;
			c.gridy = l_y;
			c.anchor = c.EAST;
			l_OpPanel.add(tempLabel, c);
			c.gridx = 1;
			c.anchor = c.WEST;
			l_OpPanel.add(bgiRate, c);
			l_y++;
		}
		
		if(((AdapterHelper)helper).getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getccRate()!=0){
			tempLabel = new JLabel((new StringBuffer(Resource.getString("LABEL_CCRATE_TEXT","Check Consistency Rate"))).append(" (%)   ").toString());
			tempLabel.setFont(defaultFont);
			ccRate = new JSpinner(new SpinnerNumberModel(propold.getccRate(), 0, 100, 1));
			ccRate.setPreferredSize(dim);
			c.gridx = 0;
			c.gridy = l_y;
			c.anchor = c.EAST;
			l_OpPanel.add(tempLabel, c);
			c.gridx = 1;
			c.anchor = c.WEST;
			l_OpPanel.add(ccRate, c);
			l_y++;
		}
		
		if(((AdapterHelper)helper).getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getreconRate()!=0){
			tempLabel = new JLabel((new StringBuffer(Resource.getString("LABEL_RECONRATE_TEXT","Reconstruction Rate"))).append(" (%)   ").toString());
			tempLabel.setFont(defaultFont);
			reconRate = new JSpinner(new SpinnerNumberModel(propold.getreconRate(), 0, 100, 1));
			reconRate.setPreferredSize(dim);
			c.gridx = 0;
			c.gridy = l_y;
			c.anchor = c.EAST;
			l_OpPanel.add(tempLabel, c);
			c.gridx = 1;
			c.anchor = c.WEST;
			l_OpPanel.add(reconRate, c);
			l_y++;
		}

		// This height suits up to five rate rows. It replaces the taller default set above.
		setPreferredSize(new Dimension(300 * MainFrame.SCREEN_SIZE.width / 1024, 200 * MainFrame.SCREEN_SIZE.height / 768));
		l_OpPanel.setOpaque(false);
		add(l_OpPanel,BorderLayout.CENTER);
	}
         else if(helper.getType() == 2 && oper.getOpcode() == 11)
        {
            // Helper type 2 with opcode 11 lists those arrays of the parent adapter for which this
            // physical drive passes isPDEligibleforDHSP. isReady sends the IDs of the arrays the
            // user selects.
            AdapterHelper adapterHelper = (AdapterHelper) guiHelper.getParent();
            ArrayHelper[] arr = adapterHelper.getArrays();
            ArrayList list = new ArrayList();
            for(int i=0;i < arr.length; i++)
            if(arr[i].isPDEligibleforDHSP((PhysicalDriveHelper) helper))list.add(arr[i]);
		// The list object is created even when no array qualifies, so getListCount and isReady can
		// still call it. It is placed on the panel only when at least one array qualifies.
		listPanel = new MultiSelectList(list);
		listPanel.setTitle(Resource.getString("SELARRAY_DEDICATEDHSP_TEXT","Select arrays"));


	        JPanel l_OpPanel = new JPanel();
		JScrollPane l_OpPanel_scrollbar = new JScrollPane(l_OpPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
                GridBagLayout  gridbag = new GridBagLayout();

                GridBagConstraints c = new GridBagConstraints();
                l_OpPanel.setLayout(gridbag);
                    // add the controls for the parameter values
                c.gridx = 0;
                c.gridy = 0;
                c.gridwidth = 1;
                c.gridheight = 1;
                c.weightx = 1.0;
                c.weighty = 1.0 ;
                c.fill    = c.NONE;
                c.ipadx   = 0;
                c.ipady   = 0;
                c.insets = new Insets(0, 0, 0, 0);
                c.anchor = GridBagConstraints.CENTER;
                if(list.size()>0){
		    l_OpPanel.add(listPanel,c);
		    }



		FontMetrics fm =getFontMetrics(getFont());
		// The height grows by one text line per array, plus 200 pixels: a 15 pixel line and 4
		// arrays give 260. Only the height changes; the width keeps the earlier preferred width.
		int heightListPanel1 = fm.getHeight() * listPanel.getListCount()+200;

		add(l_OpPanel_scrollbar,BorderLayout.CENTER);

		setPreferredSize(new Dimension(getPreferredSize().width,heightListPanel1));


		
        }
		else if(helper.getType() == 1 && oper.getOpcode()==SASAdapter.OP_SET_PATROL_READ)//OPERATION CODE FOR PATROL READ.
		{	
			// The opcode is switched to the get form and the operation is issued, so that
			// getParam() then returns the current patrol read properties. The set opcode is put
			// back at the end of this branch, and isReady dispatches on that restored value.
			opDetails.setOpcode(SASAdapter.OP_GET_PATROL_READ); // get Operation to get the patrol props details.
			helper.issueOperation(opDetails);
			MR_PR_PROPERTIES prop = (MR_PR_PROPERTIES)opDetails.getParam();			
			JPanel l_OpPanel = new JPanel();
			GridBagLayout  gridbag = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();
			l_OpPanel.setLayout(gridbag);
			JLabel tempLabel;
			int maxpdnum;
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 1.0;
			c.weighty = 1.0 ;
			c.fill    = c.NONE;
			c.ipadx   = 0;
			c.ipady   = 0;
			c.insets = new Insets(0, 0, 0, 0);
			
			tempLabel = new JLabel(Resource.getString("OPERATION_MODE_TEXT","Operation Mode :"));
			tempLabel.setFont(defaultFont);
			String opModeStr[]={Resource.getString("OPMODE_AUTO","Auto"), Resource.getString("OPMODE_MANUAL","Manual"),
			Resource.getString("OPMODE_DISABLED","Disabled")};
			opMode = new CustomComboBox(opModeStr);
			// The stored mode is used directly as the combo index, so it must be 0, 1 or 2.
			// JComboBox rejects any other index with an IllegalArgumentException.
			opMode.setSelectedIndex(prop.getopMode());
			c.gridx = 0;
			c.gridy = 0;
			c.anchor = c.EAST;
			l_OpPanel.add(tempLabel, c);
			c.gridx = 1;
			c.anchor = c.WEST;
			l_OpPanel.add(opMode, c);
			
			tempLabel = new JLabel(Resource.getString("MAXPD_COUNT_TEXT","Maximum PD Count for patrolling :"));
			tempLabel.setFont(defaultFont);
			// The drive count is stored as a signed byte. Reading it as unsigned turns a stored
			// -56 into 200, so the value fits the 0 to 255 spinner.
			maxpdnum = NetworkToJavaConverter.unsignedByteToInt(prop.getmaxPD());
			maxPD = new JSpinner(new SpinnerNumberModel(maxpdnum, 0, 255, 1));
			c.gridx = 0;
			c.gridy =1;
			c.anchor = c.EAST;
			l_OpPanel.add(tempLabel, c);
			c.gridx = 1;
			c.anchor = c.WEST;
			l_OpPanel.add(maxPD, c);
			
			LogicalDriveHelper[] ldHelper=((AdapterHelper)guiHelper).getLogicalDrives();
			
			short excludedLDs[]=prop.getexcludedLD();
			listPanel = new MultiSelectList(ldHelper);
			
			// Pre-selects each logical drive whose ID appears among the first getexcludeLdCount()
			// entries of the exclusion array. Entries past that count are ignored.
			for(int i=0;i<(ldHelper.length);i++)
			{
				for(int j=0;j<(prop.getexcludeLdCount());j++)
				{
					if((ldHelper[i].getDeviceObject().getID())==(excludedLDs[j]))
					{
						listPanel.setSelectedIndex(i,true);
					}

				}
			}
			
			listPanel.setTitle(Resource.getString("LABEL_SELECTLD_TEXT","Select Excluded Virtual Disks :"));	
			
			JScrollPane listScrollPane=new JScrollPane(listPanel);
			listScrollPane.setPreferredSize(new Dimension(250 * MainFrame.SCREEN_SIZE.width /1024,150 * MainFrame.SCREEN_SIZE.height / 768));
			c.gridx = 0;
			c.gridy =2;
			c.gridwidth=3;
			c.anchor=c.CENTER;
			l_OpPanel.add(listScrollPane,c);
			
			// Continuous patrolling
			freqContinuous = new JCheckBox(Resource.getString("LABEL_PATROL_CONTINUOUS","Continuous Patrolling"));
			freqContinuous.setOpaque(false);
			c.gridx = 0;
			c.gridy =3;
			c.gridwidth = 3;
			c.anchor = c.CENTER;
			l_OpPanel.add(freqContinuous, c);
			
			tempLabel = new JLabel(Resource.getString("FREQUENCY_TEXT", "Execution Frequency :"));
			tempLabel.setFont(defaultFont);
			// The seconds spinner starts at 1, so an untouched panel never gives a zero frequency.
			// Saved values from the device overwrite these defaults below.
			freqHour = new JSpinner(new SpinnerNumberModel(0,0,EXE_FREQ_HOUR_MAX_VAL,1));
			freqMin = new JSpinner(new SpinnerNumberModel(0,0,EXE_FREQ_MIN_MAX_VAL,1));
			freqSec = new JSpinner(new SpinnerNumberModel(1,0,EXE_FREQ_SEC_MAX_VAL,1));			
			
			// Enter hands the hour spinner, the minute spinner and the minute bound to the
			// converter helper. Any other key that is not a digit is consumed. A digit is also
			// consumed once the spinner's committed value already prints with more than five
			// digits.
			freqHour.addKeyListener(new KeyListener(){
			public void keyTyped(KeyEvent e){
				if(e.getKeyChar() == '\n'){
					NetworkToJavaConverter.setTimeInAppropriateRange(freqHour, freqMin, EXE_FREQ_MIN_MAX_VAL);				
				}else if(!(Character.isDigit(e.getKeyChar())) || freqHour.getValue().toString().length() > 5){
					e.consume();		
				}}
			public void keyPressed(KeyEvent e){}
			public void keyReleased(KeyEvent e){}
			});
			
			freqMin.addKeyListener(new KeyListener(){
			public void keyTyped(KeyEvent e){
				if(e.getKeyChar() == '\n'){
					NetworkToJavaConverter.setTimeInAppropriateRange(freqMin, freqSec, EXE_FREQ_SEC_MAX_VAL);	
				}else if(!(Character.isDigit(e.getKeyChar())) || freqMin.getValue().toString().length() > 1){
					e.consume();		
				}}
			public void keyPressed(KeyEvent e){}
			public void keyReleased(KeyEvent e){}
			});
			
			freqSec.addKeyListener(new KeyListener(){
			public void keyTyped(KeyEvent e){			 	
				if(e.getKeyChar() == '\n'){
					// The seconds spinner is passed as both spinner arguments, with the seconds
					// bound, since no finer unit follows it.
					NetworkToJavaConverter.setTimeInAppropriateRange(freqSec, freqSec, EXE_FREQ_SEC_MAX_VAL);	
				}
				else if(!(Character.isDigit(e.getKeyChar())) || freqSec.getValue().toString().length() > 1){
					e.consume();				
				}}
			public void keyPressed(KeyEvent e){}
			public void keyReleased(KeyEvent e){}
			});
			
			
			// Toggling continuous patrolling enables or disables all three frequency spinners
			// together. Their values are kept while they are disabled.
			freqContinuous.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				freqHour.setEnabled(!freqContinuous.isSelected());
				freqMin.setEnabled(!freqContinuous.isSelected());
				freqSec.setEnabled(!freqContinuous.isSelected());		
		
			}
			});
			
			// A positive frequency in seconds is split for display. For example, 3725 gives 1 hour
			// with 125 left over, then 2 minutes, then 5 seconds. A part whose threshold is not
			// reached skips its step, and that spinner keeps its default of 0.
			if(prop.getexecFreq() > 0)//Setting Hour , Min , Second 
			{
				int temp = prop.getexecFreq();
				if(temp >= 3600){ //calculate hourGUI
				       freqHour.setValue(new Integer(temp/3600));
				       temp = temp%3600;
			 	}
				if(temp >= 60){  //calculate MinuteGUI
				          freqMin.setValue(new Integer(temp/60));
					  temp = temp%60;
				}
			        freqSec.setValue(new Integer(temp)); //Calculate SecondGUI
			      
			}else if(prop.getexecFreq() == -1){//DataForContinuos.
			      // A frequency of -1 means continuous patrolling. Zero and any other negative
			      // value leave the spinner defaults of 0, 0 and 1.
			      freqContinuous.setSelected(true);
			      freqHour.setEnabled(false);
			      freqMin.setEnabled(false);
			      freqSec.setEnabled(false);		
			}


			c.gridwidth = 1;
			c.gridx = 0;
			c.gridy = 4;
			c.anchor = c.EAST;
			l_OpPanel.add(tempLabel, c);
			c.gridx = 1;
			c.anchor = c.WEST;
			JPanel exeFrePanel = new JPanel();
			exeFrePanel.setLayout(new FlowLayout());
			// Given the property-view background so the spinner row blends with the surrounding
			// panel.
			exeFrePanel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));

			exeFrePanel.add(freqHour);
			exeFrePanel.add(new JLabel(Resource.getString("FREQUENCY_TEXT_HOUR","Hour")));
			exeFrePanel.add(freqMin);
			exeFrePanel.add(new JLabel(Resource.getString("FREQUENCY_TEXT_MINUTE","Minute")));
			exeFrePanel.add(freqSec);
			exeFrePanel.add(new JLabel(Resource.getString("FREQUENCY_TEXT_SEC","Second")));			
			l_OpPanel.add(exeFrePanel, c);
			
			// Wider and taller than the default, to fit the exclusion list and the frequency row.
			setPreferredSize(new Dimension(600 * MainFrame.SCREEN_SIZE.width / 1024, 350 * MainFrame.SCREEN_SIZE.height / 768));
			l_OpPanel.setOpaque(false);
			add(l_OpPanel,BorderLayout.CENTER);
			// Restoring the set opcode is what lets isReady find this branch again.
			opDetails.setOpcode(SASAdapter.OP_SET_PATROL_READ);
		}//END OF PATROL READ CHANGES
		
	else if(helper.getType() == 3 && oper.getOpcode()==LogicalDriveHelper.OP_SET_PROPERTIES)
	{
		// Helper type 3 with its set-properties opcode edits the virtual disk's policies. Which
		// rows appear depends on the adapter type and on controller support for the disk cache
		// policy.
		setPreferredSize(new Dimension(450 * MainFrame.SCREEN_SIZE.width / 1024, 400 * MainFrame.SCREEN_SIZE.height / 768));
		JPanel l_OpPanel = new JPanel();
                GridBagLayout  gridbag = new GridBagLayout();
                GridBagConstraints c = new GridBagConstraints();
                l_OpPanel.setLayout(gridbag);
		l_OpPanel.setOpaque(false);
                JLabel tempLabel;
                int l_gridY=0;
                c.gridx = 0;
                c.gridy = l_gridY;
                c.gridwidth = 1;
                c.gridheight = 1;
                c.weightx = 1.0;
                c.weighty = 1.0 ;
                c.fill    = c.NONE;
                c.ipadx   = 0;
                c.ipady   = 0;
                c.insets = new Insets(0, 0, 0, 0);
		
		// Every starting value comes from this drive. isReady reaches ldProp again through the
		// same getter chain, edits it and passes it on as the parameter.
		SASLogicalDrive ld = (SASLogicalDrive)helper.getDeviceObject();
		MR_LD_PROPERTIES ldProp = ld.getInformation().getldConfig().getproperties();
		// The name and the read, write, IO and access policies are offered only when the adapter
		// type is not 2. For type 2, isReady returns before reading any of these controls.
		if(((SASAdapter)ld.parent()).getAdapterType() != 2)
		{
			tempLabel = new JLabel(Resource.getString("LABEL_LDNAME_TEXT","Name : "));			
			tempLabel.setFont(defaultFont);
			ldName = new JTextField(15);
			ldName.setFont(defaultFont);
			
			// When the locale is not supported, the name field is disabled and left empty. isReady
			// then keeps the drive's name.
			if(!Resource.isLocaleSupportedForOEM())
			{
			      ldName.setEnabled(false);
			      ldName.setText("");			      
			}
			else
			{
			      // A keystroke is consumed when the field already holds MAX_LDNAME_LENGTH
			      // characters, or when the character cannot be part of a Java identifier;
			      // backspace is always let through. For example, a space or a hyphen is refused,
			      // while letters, digits, underscore and dollar pass.
			      ldName.addKeyListener(new KeyAdapter(){
			      public void keyTyped(KeyEvent ke){
			      
					      if(((ldName.getText().length()==MAX_LDNAME_LENGTH) || !(!(Character.isJavaIdentifierPart(ke.getKeyChar()))? false:true)) && ke.getKeyChar()!=KeyEvent.VK_BACK_SPACE)				  
						ke.consume();					      			
					    }
				      });
				// A null name leaves the field empty. Otherwise surrounding whitespace is trimmed
				// before display.
				if(ld.getName()!=null)		
					ldName.setText((ld.getName()).trim());
			}
			
			c.gridx = 0;                                                       
			c.gridy = l_gridY;
			c.anchor = c.EAST;
			l_OpPanel.add(tempLabel, c);
			c.gridx = 1;
			c.anchor = c.WEST;                                                            
			l_OpPanel.add(ldName, c);                                                             
			l_gridY++;
			
			tempLabel = new JLabel(Resource.getString("LABEL_READPOLICY_TEXT","Read Policy : "));
			tempLabel.setFont(defaultFont);
			// Read-ahead choices carry flags 0, 12 and 4. isReady ORs the chosen flag into the
			// default cache policy byte.
			readPolicy = new CustomComboBox(new Object[]{                                          
					new GUIData(Resource.getString("READ_AHEAD_NONE","No Read Ahead"), 0),
					new GUIData(Resource.getString("READ_AHEAD_ADAPTIVE","Adaptive Read Ahead"), 12),
				new GUIData(Resource.getString("READ_AHEAD_ALWAYS","Always Read Ahead"), 4)});
			readPolicy.setFont(defaultFont);
			
			int readPolicyValue = ld.getReadPolicy();
			
			// Selects the item whose flag equals the drive's read policy. If none matches, the
			// combo keeps whatever selection it started with.
			for(int i=0; i<readPolicy.getItemCount(); i++)                                                
			{
			     if(((GUIData)readPolicy.getItemAt(i)).flag == readPolicyValue)                
			     {                                                                          
				readPolicy.setSelectedIndex(i);                                      
				break;                                                                    
			     }                                                                          
			}
			
			
			c.gridx = 0;
			c.gridy = l_gridY;
			c.anchor = c.EAST;
			l_OpPanel.add(tempLabel, c);
			c.gridx = 1;
			c.anchor = c.WEST;                                                            
			l_OpPanel.add(readPolicy, c);                                                         
			l_gridY++;                                                                            
			
			
			
			// check whether a battery backup unit is present
			bbuPresent = false;
			// Any exception while reaching the battery's device object, for instance when getBBU
			// returns null, counts as no battery present.
			try{
			((AdapterHelper)(guiHelper.getParent())).getBBU().getDeviceObject();
			bbuPresent = true;
			}catch(Exception ex){ bbuPresent = false;}             
			
			
			tempLabel = new JLabel(Resource.getString("LABEL_DEFWRITEPOLICY_TEXT","Default Write Policy : "));                                                              
			tempLabel.setFont(defaultFont);
			bbucheck=new JCheckBox(Resource.getString("VD_WR_POLICY_BAD_BBU","Use Write Through for failed or missing battery"), true);
			// Warns when the user unchecks the box. The isShowing test keeps the message from
			// appearing while the panel is not on screen, such as during the programmatic setup
			// below. Exceptions raised here are swallowed.
			bbuCheckListener = new ItemListener(){
					public void itemStateChanged(java.awt.event.ItemEvent e){
						try{
							if(bbucheck.isShowing()){
								if(!bbucheck.isSelected()){
									new CustomMsgBox(VivaldiStartupDialog.mainScreen,Resource.getString("MSG_WRITE_BACK_WARN","Write-through is recommended for maximum data integrity when no battery is present !"));
								}
							}
						}catch(Exception ex){}
					}
			      };
			bbucheck.addItemListener(bbuCheckListener);
			
			bbucheck.setBackground(this.getBackground());
			
			// Write Through carries flag 0 and Write Back flag 1. isReady maps these to the final
			// write bits according to the checkbox and bbuPresent.
			writePolicy = new JComboBox(new Object[] {                                             
			new GUIData(Resource.getString("WRITEPOLICY_WRITE_THROUGH","Write Through"), 0),
			new GUIData(Resource.getString("WRITEPOLICY_WRITE_BACK","Write Back"), 1)});     
			writePolicy.setFont(defaultFont);
			
			int writePolicyValue = ld.getDefaultWritePolicy();       
			
			for(int i=0; i<writePolicy.getItemCount(); i++)                                                
			{                                                                              
			    if(((GUIData)writePolicy.getItemAt(i)).flag == writePolicyValue)           
			    {                                                                          
				writePolicy.setSelectedIndex(i);                                         
				break;                                                                    
			    }                                                                          
			}                                                                              
			// A stored value of 16 matches neither flag in the loop above. Write Back is therefore
			// selected explicitly, and GUIUtils sets the checkbox with its true default.
			if(writePolicyValue == 16)
			{
			     writePolicy.setSelectedIndex(1); 
			      GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck,true);
			}    
			
			      // A stored 0 gives the checkbox the GUIUtils default for false. A stored 1
			      // clears the box directly. Any other value leaves it checked, as created.
			      if(writePolicyValue == 0)
			     {
				      GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck,false);
			     }
			      if(writePolicyValue == 1)
			     {
				      bbucheck.setSelected(false);
			     }
                        // When the user changes the write policy, the checkbox is reset through
                        // GUIUtils: true for Write Back, false otherwise. The warning listener is
                        // detached during the change, so this programmatic change raises no
                        // message box.
                        writePolicy.addItemListener(new ItemListener(){
			      public void itemStateChanged(java.awt.event.ItemEvent e){
				    bbucheck.removeItemListener(bbuCheckListener);
				    if(writePolicy.getSelectedIndex()==1){
					    GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck,true);
				    }else{
					    GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck,false);
				    }
				    bbucheck.addItemListener(bbuCheckListener);
			      }
		      });	
			  
			c.gridx = 0;                                                                
			c.gridy = l_gridY;                                                          
			c.anchor = c.EAST;                                                          
			l_OpPanel.add(tempLabel, c);                                                
			c.gridx = 1;                                                                
			c.anchor = c.WEST;                                                          
			l_OpPanel.add(writePolicy, c);                                              
			l_gridY++;                                                                  
			c.gridx = 0;                                                                
			c.gridy = l_gridY;                                                          
			// The checkbox spans the remaining columns under its combo. gridwidth is reset to 1
			// afterwards so the following rows use two columns again.
			c.gridwidth=c.REMAINDER;                                                         
			c.anchor = c.CENTER;                                                          
			l_OpPanel.add(bbucheck, c);                                               
			l_gridY++;                                                                  
			c.gridwidth=1;                                                                  
			
			tempLabel = new JLabel((new StringBuffer(Resource.getString("PROPERTY_IOPOLICY_TEXT","IO Policy"))).append(" : ").toString());                                                                
			tempLabel.setFont(defaultFont);
			// Direct IO carries flag 0 and Cached IO flag 96. The chosen flag is ORed into the
			// same cache policy byte as the read and write flags.
			cachePolicy = new CustomComboBox(new Object[] {                                                 
			       new GUIData(Resource.getString("DIRECT_IO","Direct IO"), 0),         
			       new GUIData(Resource.getString("CACHED_IO","Cached IO"), 96)});
			cachePolicy.setFont(defaultFont);
			
			int cachePolicyValue = ld.getIOCachePolicy();
			
			for(int i=0; i<cachePolicy.getItemCount(); i++)                                                
			{                                                                              
			    if(((GUIData)cachePolicy.getItemAt(i)).flag == cachePolicyValue)      
			    {                                                                          
				 cachePolicy.setSelectedIndex(i);                                
				break;                                                                    
			    }                                                                          
			}                                                                              
			
			c.gridx = 0;                                                                   
			c.gridy = l_gridY;                                                             
			c.anchor = c.EAST;                                                             
			l_OpPanel.add(tempLabel, c);                                                   
			c.gridx = 1;                                                                   
			c.anchor = c.WEST;                                                             
			l_OpPanel.add(cachePolicy, c);                                     
			l_gridY++;   
			
			
			tempLabel = new JLabel(Resource.getString("LABEL_ACCESSPOLICY_TEXT","Access Policy : "));
			tempLabel.setFont(defaultFont);
			// Access choices carry flags 0, 2 and 3, matched against the drive's stored access
			// policy.
			accessPolicy = new CustomComboBox(new Object[] {                                                
			      new GUIData(Resource.getString("ACCESS_READ_WRITE","Read Write"), 0),             
			      new GUIData(Resource.getString("ACCESS_READ_ONLY","Read Only"), 2),
			      new GUIData(Resource.getString("ACCESS_BLOCKED","Blocked"), 3)});          
			accessPolicy.setFont(defaultFont);
			
			int accessPolicyValue = ldProp.getaccessPolicy();
			
			for(int i=0; i<accessPolicy.getItemCount(); i++)                                               
			{                                                                              
			    if(((GUIData)accessPolicy.getItemAt(i)).flag == accessPolicyValue)              
			    {                                                                          
				accessPolicy.setSelectedIndex(i);                                              
				break;                                                                    
			    }                                                                          
			}                                                                              
			
			c.gridx = 0;                                                               
			c.gridy = l_gridY;                                                         
			c.anchor = c.EAST;                                                         
			l_OpPanel.add(tempLabel, c);                                               
			c.gridx = 1;                                                               
			c.anchor = c.WEST;                                                         
			l_OpPanel.add(accessPolicy, c);                                   
			l_gridY++;        
			
		}	
		
            // This row is shown for every adapter type, but only when the controller reports disk
            // cache policy support. Otherwise diskCachePolicy stays null and isReady leaves that
            // field as read.
            if(((AdapterHelper)(guiHelper.getParent())).getAdapterInfo().getldOperations_MR_CTRL_INFO().getdiskCachePolicy()!=0){              
			 
			tempLabel = new JLabel(Resource.getString("LABEL_DISKCACHEPOLICY_TEXT","Disk Cache Policy : "));             
			tempLabel.setFont(defaultFont);
			// disk cache policy
			diskCachePolicy = new CustomComboBox(new Object[] {                                            
			   new GUIData(Resource.getString("DISK_CACHE_UNCHANGED","Unchanged"), 0),         
			   new GUIData(Resource.getString("DISK_CACHE_ENABLED","Enabled"), 1),
			   new GUIData(Resource.getString("DISK_CACHE_DISABLED","Disabled"), 2)});
			diskCachePolicy.setFont(defaultFont);
			
			int diskCachePolicyValue = ldProp.getdiskCachePolicy();
			
			for(int i=0; i<diskCachePolicy.getItemCount(); i++)                                                    
			{                                                                              
			    if(((GUIData)diskCachePolicy.getItemAt(i)).flag == diskCachePolicyValue)              
			    {                                                                          
				diskCachePolicy.setSelectedIndex(i);                                              
				break;                                                                    
			    }                                                                          
			}                                                                              
			
			c.gridx = 0;                                                              
			c.gridy = l_gridY;                                                        
			c.anchor = c.EAST;                                                        
			l_OpPanel.add(tempLabel, c);                                              
			c.gridx = 1;                                                              
			c.anchor = c.WEST;                                                        
			l_OpPanel.add(diskCachePolicy, c);   
			l_gridY++;
		}
		
		if(((SASAdapter)ld.parent()).getAdapterType() != 2)
		{
			// background initialization
			tempLabel = new JLabel(Resource.getString("LABEL_BACKGROUNDINIT_TEXT","Background Initialization :"));
			tempLabel.setFont(defaultFont);
			// The stored field is a no-BGI flag, so Disabled carries 1 and Enabled carries 0.
			bgInit = new CustomComboBox(new Object[] {                                             
			   new GUIData(Resource.getString("BGINIT_DISABLE","Disabled"), 1),              
			   new GUIData(Resource.getString("DISK_CACHE_ENABLED","Enabled"), 0)});         
			bgInit.setFont(defaultFont);
			
			int noBgiValue = ldProp.getnoBGI();                                  
			
			for(int i=0; i<bgInit.getItemCount(); i++)                                                
			{                                                                              
			if(((GUIData)bgInit.getItemAt(i)).flag == noBgiValue)           
			{ 
			    bgInit.setSelectedIndex(i);                                            
			    break;
			}                                                                           
			}                                                                              
			
			c.gridx = 0;                                                              
			c.gridy = l_gridY;                                                        
			c.anchor = c.EAST;                                                        
			l_OpPanel.add(tempLabel, c);                                              
			c.gridx = 1;                                                              
			c.anchor = c.WEST;                                                        
			l_OpPanel.add(bgInit, c);
			l_gridY++;
		}
		add(l_OpPanel,BorderLayout.CENTER);
	}
	else if(helper.getType() == 3 && oper.getOpcode() == LogicalDriveHelper.OP_INITIALIZE)
	{
		// Checking Fast Initialization makes isReady pass false as the parameter; leaving it
		// unchecked passes true.
		quickInit = new JCheckBox(Resource.getString("CHECKBOX_FASTINIT_TEXT","Fast Initialization"));
		quickInit.setFont(defaultFont);
		quickInit.setOpaque(false);
		JPanel l_startInitPanel = new JPanel();
		l_startInitPanel.add(quickInit);
		l_startInitPanel.setOpaque(false);
		add(l_startInitPanel);
	}
        else if(helper.getType() == 2 && oper.getOpcode() == 3)
        {  
            // Helper type 2 with opcode 3 asks for an array and a free row in it. isReady sends
            // the two as bytes.
            AdapterHelper adapterHelper = (AdapterHelper) guiHelper.getParent();
            ArrayHelper[] arr = adapterHelper.getArrays();
            Vector validArrays = new Vector();
            for(int i=0;i < arr.length; i++)
            {
                // An array larger than this physical drive is skipped. For example, a 500 drive
                // and an array of size 600 give no entry, while an array of size 400 is listed.
                SASPhysicalDrive pd = (SASPhysicalDrive) helper.getDeviceObject();
                if(pd.getSize() < arr[i].getDeviceObject().getSize())
                    continue;
                validArrays.add(arr[i]);
            }
            
            arrayCmb = new CustomComboBox(validArrays);
            arrayCmb.setFont(defaultFont);
            phDriveCmb = new CustomComboBox();
            phDriveCmb.setFont(defaultFont);
	    // Clearing the selection before the listener is attached means the later
	    // setSelectedIndex(0) is a real change. That change fires the listener and fills the row
	    // combo.
	    arrayCmb.setSelectedIndex(-1);	    
            arrayCmb.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    // Rebuilds the row choices for the newly selected array from scratch, so rows
                    // of a previously chosen array never remain.
                    ArrayHelper helper = (ArrayHelper) arrayCmb.getSelectedItem();                    
                    phDriveCmb.removeAllItems();
                    PhysicalDriveHelper[] phy = helper.getPhysicalDrives();
                    for(int i=0; i < phy.length; i++)
                    {
                        if(phy[i] == null)
                        {   
                            // Each empty slot, where getPhysicalDrives() has null, becomes an
                            // entry labelled with its row index, and the entry's flag is that
                            // index. With slots [drive, null, null], rows 1 and 2 are offered.
                            phDriveCmb.addItem(new GUIData((new StringBuffer(Resource.getString("TEXT_ARRAY_ROW","Row Index "))).append(i).toString(), i));
                        }
                    }
                    if(phDriveCmb.getItemCount() > 0)
                        phDriveCmb.setSelectedIndex(0);
                }
            });
	    // With no qualifying array both combos stay empty, and isReady then refuses with the array
	    // message.
	    if(arrayCmb.getItemCount() > 0)
                arrayCmb.setSelectedIndex(0);
            JPanel temp = new JPanel();
            temp.setOpaque(false);
            temp.add(arrayCmb);temp.add(phDriveCmb);
            add(temp);
        }
        else if(helper.getType() == 2 && oper.getOpcode() == 20 && ((SASAdapter)((SASPhysicalDrive)(((PhysicalDriveHelper)helper).getDeviceObject())).parent()).getAdapterType() != 2){
                    // Helper type 2 with opcode 20, for adapters of a type other than 2, only asks
                    // for the affinity option. No array list is shown.
                    JPanel radioPanel = new JPanel(new GridLayout(2,1));
                    radioPanel.setOpaque(true);   
                    radioPanel.setBackground((Color) UIManager.get("Button.background"));
                    radioPanel.setBorder(BorderFactory.createTitledBorder(Resource.getString("TITLE_SELECT_HOTSPARE_AFFINITY","Select affinity option")));
                    ButtonGroup i_objRadioGroup = new ButtonGroup();
                    noAffinityOption = new JRadioButton(Resource.getString("MSG_NO_AFFINITY_OPTION","No Affinity"), false);
                    withAffinityOption = new JRadioButton(Resource.getString("MSG_WITH_AFFINITY_OPTION","With Affinity"), false);
                    noAffinityOption.setBackground((Color) UIManager.get("Button.background"));
                    withAffinityOption.setBackground((Color) UIManager.get("Button.background"));

                    JPanel l_OpPanel = new JPanel();
                    l_OpPanel.setOpaque(false);
                    GridBagLayout  gridbag = new GridBagLayout();
                    GridBagConstraints c = new GridBagConstraints();
                    l_OpPanel.setLayout(gridbag);
                    // add the controls for the parameter values
                    c.gridx = 0;
                    c.gridy = 0;
                    c.gridwidth = 1;
                    c.gridheight = 1;
                    c.weightx = 1.0;
                    c.weighty = 1.0 ;
                    c.fill    = c.NONE;
                    c.ipadx   = 0;
                    c.ipady   = 0;
                    c.insets = new Insets(0, 0, 0, 0);
                    c.anchor = GridBagConstraints.CENTER;
                    i_objRadioGroup.add(noAffinityOption);
                    i_objRadioGroup.add(withAffinityOption);

                    radioPanel.add(noAffinityOption);
                    radioPanel.add(withAffinityOption);

                    // make the panel wide enough for its title
                    int wid = (getFontMetrics(getFont())).stringWidth(Resource.getString("TITLE_SELECT_HOTSPARE_AFFINITY",
                            "Select affinity option"));
                    // With a 130 pixel title the radio panel becomes 150 pixels wide. Its height
                    // keeps what the grid layout asks for.
                    radioPanel.setPreferredSize(new Dimension(wid + 20,
                            (int) radioPanel.getPreferredSize().getHeight()));

                    l_OpPanel.add(radioPanel,c);
                    FontMetrics fm =getFontMetrics(getFont());
                   
                    // The height is two text lines for the radio buttons plus 200 pixels.
                    int heightListPanel1 = fm.getHeight()* 2 + 200;
                     add(l_OpPanel,BorderLayout.CENTER);

                    setPreferredSize(new Dimension(getPreferredSize().width,heightListPanel1));
        }
        else if(helper.getType() == 2 && oper.getOpcode() == 21)
        {
            // Opcode 21 combines the eligible-array list of opcode 11 with the affinity radio
            // buttons of opcode 20.
            AdapterHelper adapterHelper = (AdapterHelper) guiHelper.getParent();
            ArrayHelper[] arr = adapterHelper.getArrays();
            ArrayList list = new ArrayList();
            for(int i=0;i < arr.length; i++)
            if(arr[i].isPDEligibleforDHSP((PhysicalDriveHelper) helper))list.add(arr[i]);
		listPanel = new MultiSelectList(list);
		listPanel.setTitle(Resource.getString("SELARRAY_DEDICATEDHSP_TEXT","Select arrays"));


	        JPanel l_OpPanel = new JPanel();
		JScrollPane l_OpPanel_scrollbar = new JScrollPane(l_OpPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		l_OpPanel_scrollbar.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		l_OpPanel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));


                GridBagLayout  gridbag = new GridBagLayout();

                GridBagConstraints c = new GridBagConstraints();
                l_OpPanel.setLayout(gridbag);
                    // add the controls for the parameter values
                
                c.gridx = 0;
                c.gridy = 0;
                c.gridwidth = 1;
                c.gridheight = 1;
                c.weightx = 1.0;
                c.weighty = 1.0 ;
                c.fill    = c.NONE;
                c.ipadx   = 0;
                c.ipady   = 0;
                c.insets = new Insets(0, 0, 0, 0);
                c.anchor = GridBagConstraints.CENTER;
    		JPanel radioPanel = new JPanel(new GridLayout(2,1));
                radioPanel.setOpaque(true);
                radioPanel.setBackground((Color) UIManager.get("Button.background"));
								radioPanel.setBorder(BorderFactory.createTitledBorder(Resource.getString("TITLE_SELECT_HOTSPARE_AFFINITY","Select affinity option")));
                ButtonGroup i_objRadioGroup = new ButtonGroup();
    		noAffinityOption = new JRadioButton(Resource.getString("MSG_NO_AFFINITY_OPTION","No Affinity"), false);
    		withAffinityOption = new JRadioButton(Resource.getString("MSG_WITH_AFFINITY_OPTION","With Affinity"), false);
    		noAffinityOption.setBackground((Color) UIManager.get("Button.background"));
    		withAffinityOption.setBackground((Color) UIManager.get("Button.background"));
          	i_objRadioGroup.add(noAffinityOption);
          	i_objRadioGroup.add(withAffinityOption);

          	radioPanel.add(noAffinityOption);
          	radioPanel.add(withAffinityOption);

                // make the panel wide enough for its title
                int wid = (getFontMetrics(getFont())).stringWidth(Resource.getString("TITLE_SELECT_HOTSPARE_AFFINITY",
                        "Select affinity option"));
                radioPanel.setPreferredSize(new Dimension(wid + 20,
                        (int) radioPanel.getPreferredSize().getHeight()));

		// The list and the radio buttons are added only when some array qualifies. Without one,
		// isReady refuses on the empty selection before it checks affinity.
		if(list.size()>0)
		{
		    l_OpPanel.add(listPanel,c);
                    c.gridy = 1;
                    l_OpPanel.add(radioPanel,c);
		    }

		FontMetrics fm =getFontMetrics(getFont());
		// The height counts one text line per array plus 200 pixels. It does not reserve room for
		// the radio panel, which the scroll pane can reach.
		int heightListPanel1 = fm.getHeight()* listPanel.getListCount()+200;

		add(l_OpPanel_scrollbar,BorderLayout.CENTER);

		setPreferredSize(new Dimension(getPreferredSize().width,heightListPanel1));



        }
	else if(helper.getType() == 7 && oper.getOpcode() == 5)
	{
		// Helper type 7 with opcode 5 edits the battery's learn delay and, for OEM_TYPE values
		// other than 2561, its auto-learn mode.
		setPreferredSize(new Dimension(450 * MainFrame.SCREEN_SIZE.width / 1024, 150 * MainFrame.SCREEN_SIZE.height / 768));
		JPanel l_OpPanel = new JPanel();
                l_OpPanel.setOpaque(false);
		GridBagLayout  gridbag = new GridBagLayout();
                GridBagConstraints c = new GridBagConstraints();
                l_OpPanel.setLayout(gridbag);
		JLabel tempLabel;
		
		// add the controls for the parameter values
                c.gridx = 0;
                c.gridy = 0;
                c.gridwidth = 1;
                c.gridheight = 1;
                c.weightx = 1.0;
                c.weighty = 1.0 ;
                c.fill    = c.NONE;
                c.ipadx   = 0;
                c.ipady   = 0;
                c.insets = new Insets(0, 0, 0, 0);
		
		
		// The delay is read as an unsigned value, so a stored byte of -88 shows as 168 hours.
		int learndelay=NetworkToJavaConverter.getUnsignedVal((((SASBatteryBackUp)(helper.getDeviceObject())).getInformation().getProperties()).getLeanDelayInterval());
		tempLabel = new JLabel(Resource.getString("POSTPONELEARN_DELAY_TEXT","Postpone Learn Delay Interval (hours):"));
		tempLabel.setFont(defaultFont);
		postponeLearn = new JTextField(10);
		postponeLearn.setText(learndelay+"");
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = c.EAST;
		l_OpPanel.add(tempLabel, c);
		c.gridx = 1;
		c.anchor = c.WEST;
		l_OpPanel.add(postponeLearn, c);
		
		// For OEM_TYPE 2561 the panel ends after the delay field. autoLearnMode stays null, and
		// isReady skips it for the same OEM value.
		if(VivaldiStartupDialog.OEM_TYPE == 2561)
		{
			add(l_OpPanel,BorderLayout.CENTER);
			return ;
		}    
		
		tempLabel = new JLabel(Resource.getString("AUTOLEARN_MODE_TEXT","Auto Learn Mode:"));
		tempLabel.setFont(defaultFont);
		
		MR_BBU_PROPERTIES bbuProp = ((SASBatteryBackUp)(helper.getDeviceObject())).getInformation().getProperties();
		
		
		autoLearnMode = new CustomComboBox(new Object[] {                                             
		   new GUIData(Resource.getString("OPMODE_AUTO","Auto"), 0),                                          
		   new GUIData(Resource.getString("DISK_CACHE_DISABLED","Disabled"), 1),       
		   new GUIData(Resource.getString("AUTO_LEARN_WARN","Warn"), 2)});   
		// The stored mode is the combo index, so it must be 0, 1 or 2. Each item's flag equals its
		// index, and isReady reads the flag.
		autoLearnMode.setSelectedIndex(bbuProp.getautoLearnMode());
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = c.EAST;
		l_OpPanel.add(tempLabel, c);
		c.gridx = 1;
		c.anchor = c.WEST;
		l_OpPanel.add(autoLearnMode, c);
		

		add(l_OpPanel,BorderLayout.CENTER);
	}
	}

	
    /**
     * Returns the status of the panel (if information from the panel is in 
     * suitable state for continuing the operation). The status with (w.r.t.
     * the operation associated with the panel.
     * This function just returns true for operations which doesn't require
     * any additional parameters. For operations which need additional
     * parameters, this function make use of the operation and the panel
     * components for this operation for validation of the parameters.
     */
    public boolean isReady()
    {
        // Rejects an empty path first. After that, the path must name an existing regular file; a
        // directory fails too.
        if(guiHelper.getType() == 1 && opDetails.getOpcode() == SASAdapter.OP_FLASH_FIRMWARE)
        {
            if(fwFileName.getText().length() <= 0)
            {   
                new CustomMsgBox(this, Resource.getString("NO_FIRMWARE_FILE","Please specify a valid firmware file !"));
                return false;
            }
            File testFile = new File(fwFileName.getText());
            // The parameter is the path string exactly as typed or chosen, not a File object.
            if(testFile.exists() && testFile.isFile())
                opDetails.setParameter(fwFileName.getText());
            else
            {
                new CustomMsgBox(this, Resource.getString("NO_FIRMWARE_FILE","Please specify a valid firmware file !"));
                return false;
            }
        }
	else if(guiHelper.getType()==1 && opDetails.getOpcode()==SASAdapter.OP_SET_PROPERTIES)
	{
		try{
		     // copy of the current controller properties
		     MR_CTRL_PROP prop = new MR_CTRL_PROP(propold.getByteArray(),0);
		     // set only the rates that are shown on the panel
		    if(rebuildRate!=null){
		    	 // The spinners are bounded to 0 to 100, so the char cast keeps each value
		    	 // unchanged.
		    	 prop.setrebuildRate((char)(((Integer)rebuildRate.getValue()).intValue()));
		    }
		    
		    if(bgiRate!=null){		 		
		    	 prop.setbgiRate((char)(((Integer)bgiRate.getValue()).intValue()));
		    }
		    
		    if(ccRate!=null){
		    	 prop.setccRate((char)(((Integer)ccRate.getValue()).intValue()));
		    }
		    
		    if(prRate!=null){
		    	prop.setpatrolReadRate((char)(((Integer)prRate.getValue()).intValue()));
		    }
		    
		    if(reconRate!=null){
		    	prop.setreconRate((char)(((Integer)reconRate.getValue()).intValue()));
		    }		    
		     opDetails.setParameter(prop);
		   }catch(Exception ex){
		   			    // Any exception while copying or filling the properties shows the
		   			    // invalid-input message, and the operation is not continued.
		   			    new CustomMsgBox(Resource.getString("MSG_INVALID_INPUT","Invalid input specified !"));
			return false;
		   }
	}
    else if(guiHelper.getType() == 1 && opDetails.getOpcode() == SASAdapter.OP_SET_PATROL_READ)// patrol read properties
		{
			try{
				// When the get operation is not allowed, nothing is written and isReady still
				// returns true, leaving the parameter as it was.
				if(guiHelper.isOperationAllowed(SASAdapter.OP_GET_PATROL_READ)){
					// The current properties are fetched again, so fields this panel does not show
					// come from the device as it is now. The opcode is then set back before the
					// fields are edited.
					opDetails.setOpcode(SASAdapter.OP_GET_PATROL_READ);// fetch the current patrol read properties
					guiHelper.issueOperation(opDetails);
					MR_PR_PROPERTIES prProp = (MR_PR_PROPERTIES) opDetails.getParam();
					
					opDetails.setOpcode(SASAdapter.OP_SET_PATROL_READ);//Set Operation Set Patrol Read to reset the props values.
					prProp.setopMode((char)opMode.getSelectedIndex());                                              
					// byteValue keeps the low eight bits, so 200 is stored as -56 and reads back
					// as 200 when treated as unsigned.
					prProp.setmaxPD(((Integer) maxPD.getValue()).byteValue());                                
					if(listPanel != null)                                                                          
					{
						// The exclusion list is replaced wholesale: the count and the IDs come
						// only from the current selection. An empty selection gives a count of 0.
						Object[] helper = listPanel.getSelectedObjects();                                          
						prProp.setexcludeLdCount((char)helper.length);
						short[] ids = new short[helper.length];
						for(int i=0; i<ids.length; i++)
							ids[i] = ((LogicalDriveHelper)helper[i]).getDeviceObject().getID();                                      
						prProp.setexcludedLD(ids);                                                               
					}
					if(freqContinuous.isSelected())//Specifying for the continuous patrolling.
					{
						prProp.setexecFreq(-1);
					}
					else
					{				
						// A zero total is refused only when continuous patrolling is off. The
						// message box shows, and the properties are not set as the parameter.
						if(((Integer)freqHour.getValue()).intValue() == 0 && ((Integer)freqMin.getValue()).intValue() == 0 && ((Integer)freqSec.getValue()).intValue() == 0)
						{							
							new CustomMsgBox(VivaldiStartupDialog.mainScreen,Resource.getString("MSG_EXECUTION_FRE_NOZERO_VAL","Execution frequency can't be zero second!")); //If the values are set to zero seconds.					
							return false;
						}
						// The frequency is stored in seconds: 1 hour, 2 minutes and 5 seconds give
						// 3600 + 120 + 5 = 3725.
						prProp.setexecFreq((((Integer)freqHour.getValue()).intValue())*3600+(((Integer)freqMin.getValue()).intValue())*60+(((Integer)freqSec.getValue()).intValue()));
					}
					opDetails.setParameter(prProp);
				}
			}catch(Exception ex){
				// The set opcode is restored on failure, because the get call above may have
				// changed it, and the next isReady call must match this branch again.
				opDetails.setOpcode(SASAdapter.OP_SET_PATROL_READ);
				new CustomMsgBox(Resource.getString("MSG_INVALID_INPUT","Invalid input specified !"));
				return false;
			}
		}
    
	else if(guiHelper.getType() == 3 && opDetails.getOpcode() == LogicalDriveHelper.OP_SET_PROPERTIES)
	{
		MR_LD_PROPERTIES ldProp = ((SASLogicalDrive) guiHelper.getDeviceObject()).getInformation().getldConfig().getproperties();                                           
		// For adapter type 2 the constructor builds only the disk cache combo (when the controller
		// supports it), so only that field is written and the method returns early.
		if(((SASAdapter)((SASLogicalDrive) guiHelper.getDeviceObject()).parent()).getAdapterType() == 2)
		{
			if(diskCachePolicy!=null){
			int dcPolicy = ((GUIData)diskCachePolicy.getSelectedItem()).flag;    
			ldProp.setdiskCachePolicy((char)dcPolicy);
			}
			opDetails.setParameter(ldProp);
			return true;
		}
		
		// Longer names are refused with a message. A disabled field is never written, so the drive
		// keeps its stored name.
		if(ldName.getText().length()>MAX_LDNAME_LENGTH){
		   new CustomMsgBox(this,Resource.getString("MSG_BIG_LDNAME","Virtual Disk Name is too big !"));
		   return false;
		}
		else if(ldName.isEnabled())
		    ldProp.setname(ldName.getText().getBytes());
		
		int rdPolicy = ((GUIData)readPolicy.getSelectedItem()).flag;                                           
		int wrPolicy = ((GUIData)writePolicy.getSelectedItem()).flag;
		
		// Write Back stays at flag 1 only when the checkbox is cleared and a battery was found.
		// Any other Write Back choice becomes 17, and Write Through stays 0.
		if((wrPolicy == 1) && !(bbucheck.isSelected())&&bbuPresent)                                                

			wrPolicy=1;

		else if(wrPolicy != 0)                                                
			wrPolicy=17;                 

		
		
		int ioPolicy = ((GUIData)cachePolicy.getSelectedItem()).flag;               
		// The read, write and IO flags are ORed into one byte. For example, Adaptive (12), Write
		// Back with the box checked (17) and Cached IO (96) give 125; No Read Ahead, Write Through
		// and Direct IO give 0.
		byte cachePolicy = (byte)(rdPolicy | wrPolicy | ioPolicy);                       
		ldProp.setdefaultCachePolicy((char)cachePolicy);
				
		int aPolicy  = ((GUIData)accessPolicy.getSelectedItem()).flag;
		ldProp.setaccessPolicy((char)aPolicy);
		if(diskCachePolicy!=null){
			int dcPolicy = ((GUIData)diskCachePolicy.getSelectedItem()).flag;  
			ldProp.setdiskCachePolicy((char)dcPolicy);
		}
		// background initialization
		
		int noBgi    = ((GUIData)bgInit.getSelectedItem()).flag;            
		// The no-BGI flag is 1 when background initialization is disabled and 0 when enabled, as
		// the combo items define.
		ldProp.setnoBGI((char)noBgi);  
		opDetails.setParameter(ldProp);
	}
	else if(guiHelper.getType() == 3 && opDetails.getOpcode() == LogicalDriveHelper.OP_INITIALIZE)
	{
		// The flag is inverted, so checking Fast Initialization passes false.
		opDetails.setParameter(new Boolean(!quickInit.isSelected()));
	}
        else if(guiHelper.getType() == 2 && opDetails.getOpcode() == 11)
        {
            // At least one array must be selected. The parameter is the array of IDs of the
            // selected arrays, in the order getSelectedObjects() returns them.
            if(listPanel.getSelectedIndices().length<=0)
            {
                new CustomMsgBox(VivaldiStartupDialog.mainScreen,Resource.getString("MSG_NOARRAY_SELECTED","Please specify an array !"));
                return false;
            }
            Object[] helper = listPanel.getSelectedObjects();
            short[] arraylist = new short[helper.length];
            for(int i=0; i<helper.length; i++)
                arraylist[i] = ((ArrayHelper)helper[i]).getDeviceObject().getID();
            opDetails.setParameter(arraylist);
        }
        else if(guiHelper.getType() == 2 && opDetails.getOpcode() == 3)
        {
            // Both an array and a free row must be chosen. An empty row list leaves phDriveCmb at
            // index -1, which fails here.
            if(arrayCmb.getSelectedIndex() < 0 || phDriveCmb.getSelectedIndex() < 0)
            {
                new CustomMsgBox(this, Resource.getString("MSG_NOARRAY_SELECTED","Please specify an array !"));
                return false;
            }
            ArrayList param = new ArrayList();
            // The array ID and the row index are each narrowed to a byte. Array ID 2 and row 1
            // give the list [2, 1].
            param.add(new Byte((byte)((ArrayHelper) arrayCmb.getSelectedItem()).getDeviceObject().getID()));
            param.add(new Byte((byte)((GUIData)phDriveCmb.getSelectedItem()).flag));
            opDetails.setParameter(param);
        }  
	else if(guiHelper.getType() == 2 && (opDetails.getOpcode() == 20 || opDetails.getOpcode() == 21 ))
	{
		Object[] helper = null;
		short[] arraylist  =null;
           	// Only opcode 21 needs arrays. It requires 1 to 16 selected arrays, and their IDs go
           	// into arraylist.
           	if(opDetails.getOpcode() == 21){
			if(listPanel.getSelectedIndices().length<=0)
			{
		          new CustomMsgBox(VivaldiStartupDialog.mainScreen,Resource.getString("MSG_NOARRAY_SELECTED","Please specify an array !"));
		          return false;
			}
			// at most 16 arrays per dedicated hotspare
			if(listPanel.getSelectedIndices().length>16)
			{
			  new CustomMsgBox(VivaldiStartupDialog.mainScreen,Resource.getString("MSG_MAX_SELECTED_ARRAYS","Dedicated Hotspare can't be created for more than 16 arrays !"));
                          return false;
			}
			helper= listPanel.getSelectedObjects();
			arraylist = new short[helper.length];
			for(int i=0; i<helper.length; i++)
				arraylist[i] = ((ArrayHelper)helper[i]).getDeviceObject().getID();
					
	    	  }
                  
	    	  // Both radio buttons start unselected, so the user must pick one explicitly. A global
	    	  // hotspare on adapter type 2 has no radio buttons and no affinity.
	    	  if(noAffinityOption != null && !noAffinityOption.isSelected() && !withAffinityOption.isSelected())
	    	  {
			  new CustomMsgBox(VivaldiStartupDialog.mainScreen,Resource.getString("MSG_SELECT_AFFINITY_OPTION","Please select affinity option !"));
			  return false;
	    	        
		  }
	    	  // The affinity bit is 1 only when With Affinity is selected. Null buttons, as for
	    	  // adapter type 2, give 0.
	    	  char affinityOption = (char) (withAffinityOption != null && withAffinityOption.isSelected()?1:0);
                  // Opcode 20 gives a spare that is not dedicated; opcode 21 gives a dedicated
                  // spare, which also carries array references.
                  char dedicatedBit = (char) (opDetails.getOpcode() == 20 ?0:1);
		  // The spare is tied to this physical drive through its device ID and sequence number.
		  MR_SPARE mrspare = new MR_SPARE(new MR_PD_REF(((SASPhysicalDrive)((PhysicalDriveHelper)guiHelper).getDeviceObject()).getDeviceId(),((SASPhysicalDrive)((PhysicalDriveHelper)guiHelper).getDeviceObject()).getSeqNum()));
		  // Array references are set only on the opcode 21 path, where both helper and arraylist
		  // were filled.
		  if(helper != null && arraylist != null)
	              mrspare.setarrayRef(arraylist,(byte)helper.length); 	      
		  spareType_MR_SPARE sparetype = mrspare.getspareType_MR_SPARE1();
		  sparetype.setisDedicated(dedicatedBit);
		  sparetype.setisEnclAffinity(affinityOption);
                  // The opcode is replaced only after every check has passed, so a refused attempt
                  // keeps opcode 20 or 21 for the next call.
                  opDetails.setOpcode(67371008);
		  opDetails.setParameter(mrspare);		  
	}   
	else if(guiHelper.getType()==7 && opDetails.getOpcode()==5)
	{
		MR_BBU_PROPERTIES bbuProp = ((SASBatteryBackUp)(guiHelper.getDeviceObject())).getInformation().getProperties();
		
		// -1 stays when the text does not parse, so text that is not a number and negative numbers
		// share the same message.
		int learnDelay = -1;
		try{ learnDelay = Integer.parseInt(postponeLearn.getText().trim()); }catch(NumberFormatException ex){}
		if(learnDelay < 0)
		{
			new CustomMsgBox(this,Resource.getString("MSG_INVALID_INPUT","Invalid input specified !"));
			return false;
		}
		// 168 hours is 7 × 24, the seven-day limit in the message.
		if(learnDelay>168)
		{
			new CustomMsgBox(this,Resource.getString("MSG_MAX_LEARN_DELAY_EXCEEDED","Postpone Learn Delay Interval must not be greater than 7 Days !"));
			return false;
		}
		// Values from 128 to 168 become negative bytes; 168 is stored as -88, which the
		// constructor reads back as unsigned.
		bbuProp.setLearnDelayInterval((byte)learnDelay);
		
		// Matches the constructor's early return for OEM_TYPE 2561, where autoLearnMode was never
		// created.
		if(VivaldiStartupDialog.OEM_TYPE != 2561)
		{
			bbuProp.setautoLearnMode((byte)(((GUIData)autoLearnMode.getSelectedItem()).flag));
		}
		opDetails.setParameter(bbuProp);
		
		
	}
        // Pairs without extra parameters reach here directly and report ready without setting a
        // parameter.
        return true ;
    }

}
