/*
 * Lets the user pick one of three configuration modes (auto, manual, guided) and opens the next
 * wizard dialog for that mode. The constructor builds one row per mode from three parallel arrays
 * of radio buttons, icons and descriptions. Index 0 to 2 in those arrays matches mode number 1 to
 * 3. Clicking an icon or a radio button enables Next. next() then reads the radio selection and
 * the mode field, stores the mode, disposes this dialog and constructs the dialog for that mode.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import SASKernel.ConfigurationHelpers.AssistedConfigEngine;
import SASKernel.ConfigurationHelpers.BaseConfigEngine;
import SASKernel.ConfigurationHelpers.ConfigEngine;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ModeSelectionDialog extends BaseConfigWizardDialog implements ActionListener
{
	private ButtonGroup i_ModeSelectionbuttonGroup = new ButtonGroup();
    private JRadioButton autoConf = new JRadioButton(Resource.getString("BUTTON_AUTOCONF_TEXT","Auto Configuration"));
    private JRadioButton  manualConf = new JRadioButton(Resource.getString("BUTTON_MANUALCONF_TEXT","Manual Configuration"));
    private JRadioButton  guidedConf = new JRadioButton(Resource.getString("BUTTON_GUIDEDCONF_TEXT","Guided Configuration"));
    private JButton [] l_buttonIconLabel;
	/**
	 * The order here fixes the mode numbering used throughout: index 0 is mode 1 (auto), 1 is mode
	 * 2 (manual), 2 is mode 3 (guided). The icon and description arrays must keep the same order.
	 */
	private JRadioButton[] i_RadioButtonArray = {autoConf, manualConf, guidedConf};
	private ImageIcon[] i_ButtonIconsArray = {Resource.getImage("AUTO_CONF", "wrench.jpg"), Resource.getImage("MANUAL_CONF", "hammer.jpg"),
	  												Resource.getImage("GUIDED_CONF", "guided.jpg")};
	private int i_intButtonCount;
	// mode chosen through one of the icon buttons, -1 if none
    private int mode=-1;
	private String[] i_ButtonDescArray = {Resource.getString("AUTOCONF_DESC_TEXT","Auto configuration is the quickest and simplest way to create a new storage configuration. Selecting this mode, the Configuration Wizard creates the best possible "+
		  									   "using the available physical disks with minimum user interactions."),
										  		Resource.getString("MANUALCONF_DESC_TEXT","Manual Configuration provides a fully flexible way create a new storage configuration. This is specially designed for"+
		  									   " advanced user with in-depth knowledge of storage configuration. "+
											   "Selecting this mode, the Configuration Wizard will let the user to create desired configuration with available disk drives."),
											Resource.getString("GUIDEDCONF_DESC_TEXT","Guided Configuration provides an easy way to create a new storage configuration. "+
											"Based on the information that is provided during different steps, "+
											"the Configuration Wizard uses the available disk drives to create an optimal storage configuration.")};


  /**
   * a_intSelectedMode is -1 for no preselection, or 1 to 3 to preselect that mode's radio button.
   * Any other value indexes outside i_RadioButtonArray and throws.
   */
  public ModeSelectionDialog (BaseConfigEngine eng, int a_intSelectedMode)
  {
    super(eng);

	centerPanel.setLayout(new GridLayout(3, 1, 0, 5));
  	centerPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    l_buttonIconLabel = new JButton[3];
	for (i_intButtonCount = 0; i_intButtonCount < i_RadioButtonArray.length; i_intButtonCount++)
	{
  		JPanel l_radioPanel = new JPanel();
  		GridBagLayout l_gridbag = new GridBagLayout();
  		// One constraints object is reused for all three components of a row. GridBagLayout copies
  		// the constraints when a component is added, so later changes do not move components
  		// already placed. Fields that are not reset, such as the insets, carry over to the later
  		// components.
  		GridBagConstraints l_constraint = new GridBagConstraints();
	    l_radioPanel.setLayout(l_gridbag);

	    l_constraint.gridx = 0;
	    l_constraint.gridy = 1;
	    l_constraint.gridwidth =1;
	    l_constraint.gridheight =1;
	    l_constraint.weightx = 0;
	    l_constraint.weighty = 0;
	    l_constraint.fill = GridBagConstraints.VERTICAL;
	    l_constraint.ipadx = 0;
	    l_constraint.ipady = 0;
	    l_constraint.anchor = GridBagConstraints.CENTER;
	    l_constraint.insets = new Insets(0, 0, 10, 10);
		l_buttonIconLabel[i_intButtonCount] = new JButton(i_ButtonIconsArray[i_intButtonCount]);
	    l_radioPanel.add(l_buttonIconLabel[i_intButtonCount], l_constraint);
	    if(i_intButtonCount==0)
	    {
		    // Each icon button records its mode number and also selects the matching radio button,
		    // so icon and radio agree. The index checks tie button i to mode i+1.
		    l_buttonIconLabel[i_intButtonCount].addActionListener(new ActionListener(){
	  		  public void actionPerformed(ActionEvent e)
	  		  {
	  			nextButton.setEnabled(true);
				mode =AUTO_MODE;
				autoConf.setSelected(true);
	  		  }
	        });
	    }
	    if(i_intButtonCount==1)
	    {
		    l_buttonIconLabel[i_intButtonCount].addActionListener(new ActionListener(){
	  		  public void actionPerformed(ActionEvent e)
	  		  {
	  			nextButton.setEnabled(true);
				mode =MANUAL_MODE;
				manualConf.setSelected(true);
	  		  }
	        });
	    }
	    if(i_intButtonCount==2)
	    {
		    l_buttonIconLabel[i_intButtonCount].addActionListener(new ActionListener(){
	  		  public void actionPerformed(ActionEvent e)
	  		  {
	  			nextButton.setEnabled(true);
				mode =GUIDED_MODE;
				guidedConf.setSelected(true);
	  		  }
	        });
	    }

	    l_constraint.fill = GridBagConstraints.RELATIVE;
	    l_constraint.gridx = 1;
	    l_constraint.gridy = 0;
	    l_constraint.weightx = 1;
	    l_constraint.weighty = 0;
	    l_constraint.gridwidth =1;
		l_constraint.gridheight =1;
		l_constraint.ipadx = 10;
	    l_constraint.anchor = GridBagConstraints.NORTHWEST;
		l_radioPanel.add(i_RadioButtonArray[i_intButtonCount], l_constraint);

	   	// The description fills column 1 from row 1 down over two rows and takes all the vertical
	   	// weight, so extra height goes to the text.
	   	l_constraint.fill = (GridBagConstraints.BOTH);
	    l_constraint.gridx = 1;
		l_constraint.gridy = 1;
	    l_constraint.weighty = 1;
	    l_constraint.gridwidth =1;
        l_constraint.gridheight =2;
	    JTextArea l_buttonDescTextArea = new JTextArea(i_ButtonDescArray[i_intButtonCount]);
		l_buttonDescTextArea.setEditable(false);
		l_buttonDescTextArea.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
	    l_buttonDescTextArea.setLineWrap(true);
	    l_buttonDescTextArea.setWrapStyleWord(true);
	    JScrollPane l_scrollPane = new JScrollPane(l_buttonDescTextArea);
	    l_scrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), Resource.getString("LOGGERHEADER_DESCRIPTION_TEXT","Description")));
    	l_radioPanel.add(l_scrollPane, l_constraint);

    	centerPanel.add(l_radioPanel);
  	}

	i_ModeSelectionbuttonGroup.add(autoConf);
	i_ModeSelectionbuttonGroup.add(manualConf);
	i_ModeSelectionbuttonGroup.add(guidedConf);
	int x=1,y=1;
	if(MainFrame.SCREEN_SIZE.height<=700) {
		x=4;
		y=5;
	}
	// Next stays disabled until a mode is chosen. Back is disabled because this is the first step.
	nextButton.setEnabled(false);
	backButton.setEnabled(false);
		manualConf.addActionListener(this);
		autoConf.addActionListener(this);
		guidedConf.addActionListener(this);
		if(a_intSelectedMode!=-1)
		{
			// Converts the 1-based mode number to an array index; for example, mode 3 selects
			// guidedConf at index 2.
			i_RadioButtonArray[a_intSelectedMode-1].setSelected(true);
			nextButton.setEnabled(true);
		}
        show();
  }

  /**
   * Back is disabled in the constructor, so this runs only when invoked directly. It closes the
   * wizard through cancel() instead of stepping back.
   */
  public void back()
  {
  	cancel();
  }

  /**
   * Manual is tested before auto, and guided is the fallback for everything else. Each branch
   * stores the mode with setSelectedMode before disposing, then passes the engine and the mode
   * number to the next dialog.
   */
  public void next()
  {
		if(manualConf.isSelected() || mode==MANUAL_MODE)
		{
            setSelectedMode(MANUAL_MODE);
			dispose();
			new ArraySelectionDialog(engine,MANUAL_MODE);
		}
		else if(autoConf.isSelected() || mode==AUTO_MODE)
		{
			setSelectedMode(AUTO_MODE);
			dispose();
			new AutoConfigWizardDialog((ConfigEngine)engine,AUTO_MODE);
		}
		else
		{
			setSelectedMode(GUIDED_MODE);
			dispose();
			try
				{
					// The guided path replaces the engine field with an AssistedConfigEngine built
					// on the same adapter. If this or the dialog construction throws, this dialog
					// is already disposed, so only the message box and a stack trace follow.
					engine = new AssistedConfigEngine(engine.getCurrentAdapter());
					new GuidedConfigDialog ((ConfigEngine)engine,GUIDED_MODE);
				}
				catch (Exception ex)
				{
					new CustomMsgBox (Resource.getString("MSG_CONFIG_NOTALLOWED", "Configuration on this adapter is not allowed !"));
					ex.printStackTrace();
				}
		}
  }
  /**
   * Holds a single step name, and getStep() returns 0 as the index into it.
   */
  public Object[] getStepNames()
  { 
	//need to change if more steps are available
	String[] STEP_NAMES={Resource.getString("MODE_SEL_STEP","Mode Selection")};
    return STEP_NAMES;
  }
  
  public int getStep() {
    return 0;
  }
   
  public String getStatus()
  {
    return Resource.getString("MSG_STATUS_MODESEL","Select one of the modes of configuration");
  }
  
  /**
   * Shared by the three radio buttons. It enables Next and drops an icon's mode, so next() reads
   * the radio selection.
   */
  public void actionPerformed(ActionEvent evt)
  {
  	nextButton.setEnabled(true);
  	mode=-1;
  }  
  
  public String getHelpPage()
	{
		return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MODE_SELECTION_DIALOG");
	}

    public boolean warningDialog()
    {
            return true;
    }

}
