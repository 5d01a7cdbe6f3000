/*
 * Modal dialog that picks the primary disk from the physical drives of the first array hole in the
 * given LDData and applies the choice to the IRConfigEngine. One radio button is built per drive.
 * A button is enabled only when the engine lists that drive as eligible, and it is preselected
 * when it is the engine's current primary disk. Item events record the chosen device id. OK and
 * window close both validate, set the primary disk and dispose on success. Since show() blocks for
 * a modal dialog, a caller can read isPrimaryDiskChanged() once the constructor returns.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;
import GUI.VivaldiBaseDialog;

import KernelExceptions.VKObjectNotPresentException;

import SASKernel.ConfigurationHelpers.ArrayHoleData;
import SASKernel.ConfigurationHelpers.ConfigurationNotAllowedException;
import SASKernel.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import SASKernel.ConfigurationHelpers.IlligalConfigOperationException;
import SASKernel.ConfigurationHelpers.LDData;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;

public class PrimaryDiskSelectionDialog extends VivaldiBaseDialog 
	implements ItemListener
{
	IRConfigEngine i_objIRConfigEngine;  
	ArrayList i_objPrimaryDiskList;
	ArrayList i_objAllDiskList;
	LDData i_objLDData;
	int i_intDeviceType;

	ButtonGroup i_objRadioGroup=new ButtonGroup();
	JRadioButton[] i_objRadioButtons=null;
	JButton i_objOkButton=new JButton(Resource.getString("ABOUT_OKBUTTON_TEXT","OK"));
	private boolean i_boolSelectPrimaryDisk=false;
	private short i_shortDeviceId=-1;
    private boolean i_boolPrimaryDiskChanged=false;
    
	private int i_intSelectedMode = 0;

	/**
	 * The mode is stored first so getHelpPage() works. A null engine throws before any other field
	 * is filled or any window is shown.
	 */
	public PrimaryDiskSelectionDialog(IRConfigEngine a_objIRConfigEngine,LDData a_objLDData, int a_intDeviceType, int a_intSelectedMode) throws VKObjectNotPresentException 
	{
		i_intSelectedMode = a_intSelectedMode;
		if(a_objIRConfigEngine==null)
		{
			throw new VKObjectNotPresentException(7);
		}
		i_objIRConfigEngine=a_objIRConfigEngine;
		i_objPrimaryDiskList=a_objIRConfigEngine.getEligiblePrimaryDisks();
		i_objAllDiskList= ((ArrayHoleData)a_objLDData.constituentArrayHoles().get(0)).getArrayData().getConstituentPDList();
		i_intDeviceType=a_intDeviceType;
		init();
		// Scales a 360x280 size at 1024x768 to the real screen with integer division. For example,
		// 1280x1024 gives 1280*360/1024 = 450 by 1024*280/768 = 373, and the window is then
		// centred.
		setSize(MainFrame.SCREEN_SIZE.width*360/1024,MainFrame.SCREEN_SIZE.height*280/768);
		this.setLocation((MainFrame.SCREEN_SIZE.width-this.getWidth())/2,(MainFrame.SCREEN_SIZE.height-this.getHeight())/2);
		this.setResizable(false);
		this.setModal(true);
		this.show();
	}

	/**
	 * Closing the window runs the same check as OK, so a close without a valid selection shows the
	 * message and returns false.
	 */
	protected boolean closeWindowFunction(WindowEvent e)
	{
        return performOkButton();
	}

	private void init() 
	{
        JPanel l_objCenterPanel=new JPanel(new GridLayout(0,1));
        l_objCenterPanel.setBorder(BorderFactory.createEtchedBorder());
        JPanel l_objButtonPanel=new JPanel();
		
		i_objRadioButtons=createRadioButtons();
		if(i_objRadioButtons.length!=0){
			 
			 for(int l_intRadioCounts=0;l_intRadioCounts<i_objRadioButtons.length;l_intRadioCounts++)
			 {
				// Alternates row colours: odd indexes use PROPERTY_VIEW_COLOR1 and even indexes
				// use PROPERTY_VIEW_COLOR2.
				if((l_intRadioCounts%2)==1){
					i_objRadioButtons[l_intRadioCounts].setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));  
				}
				else{
					i_objRadioButtons[l_intRadioCounts].setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2")); 						
				}


				 l_objCenterPanel.add(i_objRadioButtons[l_intRadioCounts]); 
				 i_objRadioGroup.add(i_objRadioButtons[l_intRadioCounts]); 
			 } 
		 }

 		// A selection exists here only if createRadioButtons preselected the current primary disk,
 		// so the title tells whether the user is choosing a disk or changing one.
 		if(i_objRadioGroup.getSelection()==null) {
 			setTitle(Resource.getString("TITLE_SELECT_PRIMARY_DISK","Select Primary Disk"));
 		} else {
			setTitle(Resource.getString("BUTTON_SELECTPRIMARYDISK_TEXT","Change Primary Disk"));
		}
		
		i_objOkButton.addActionListener(new ActionListener()
			 {
				public void actionPerformed(ActionEvent evt)
				{
					performOkButton();
				}
			 });
	      l_objButtonPanel.add(i_objOkButton);
		  contentPane.add(new JScrollPane(l_objCenterPanel));
		  contentPane.add(l_objButtonPanel,"South");
		  
		  getRootPane().setDefaultButton(i_objOkButton);
	}

	private boolean performOkButton()
	{
		// The flag turns true on the first item event. That includes the event fired when
		// createRadioButtons preselects the current disk, so reopening with an existing primary
		// disk lets OK pass without a click.
		if(!i_boolSelectPrimaryDisk)
		{
			new CustomMsgBox(this.getContentPane(),Resource.getString("MSG_SELECT_PRIMARY_DISK","Please select one disk as Primary Disk !"));
			return false;
		}
		else
		{
			if(setPrimaryDisk())
			{
				dispose();
				return true;
			}
		}
		return false;
	}

	/**
	 * Fires for both selection and deselection. The device id of whichever button fired last is
	 * kept.
	 */
	public void itemStateChanged(ItemEvent evt)
	{
		i_boolSelectPrimaryDisk=true;
		if(evt.getSource() instanceof PrimaryDiskButton)
		{
			i_shortDeviceId=((PrimaryDiskButton)evt.getSource()).getDeviceId();
		}
	}
	public void stateChanged(ChangeEvent evt)
	{
		i_boolSelectPrimaryDisk=true;
		if(evt.getSource() instanceof PrimaryDiskButton)
		{
			i_shortDeviceId=((PrimaryDiskButton)evt.getSource()).getDeviceId();
		}
	}

	private boolean setPrimaryDisk() 
	{
		short l_shortPrimaryDiskId;
        // The current primary id is -1 when the engine has none. If the user reselects the disk
        // that is already primary, the engine is not called and the changed flag stays false.
        l_shortPrimaryDiskId = i_objIRConfigEngine.getPrimaryDisk()!=null?i_objIRConfigEngine.getPrimaryDisk().getDeviceId():(short)-1;
        if(l_shortPrimaryDiskId == i_shortDeviceId)
        {
            i_boolPrimaryDiskChanged = false;
            return true;
        }
        i_boolPrimaryDiskChanged = true;
		try
		{
			i_objIRConfigEngine.setPrimaryDisk(i_shortDeviceId);
		}
		catch (ConfigurationNotAllowedException cnaEx)
		{
			new CustomMsgBox(this.getContentPane(),Resource.getString("MSG_SELECT_PRIMARY_DISK","Please select one disk as Primary Disk !"));
			return false;
		}
		catch(IlligalConfigOperationException icoEx)
		{
			new CustomMsgBox(this.getContentPane(),Resource.getString("MSG_SELECT_PRIMARY_DISK","Please select one disk as Primary Disk !"));
			return false;
		}
		return true;
	}

	private JRadioButton[] createRadioButtons()
	{
		boolean l_boolPDAlreadySelected=i_objIRConfigEngine.isPrimaryDiskSelected();
		PrimaryDiskButton[] l_radios=null;
		// A null or empty drive list gives a zero-length array, and the dialog then shows only the
		// OK button.
		if(i_objAllDiskList==null || i_objAllDiskList.size()==0)
		{
			l_radios=new PrimaryDiskButton[0];
			return l_radios;
		}
		l_radios=new PrimaryDiskButton[i_objAllDiskList.size()];
		for(int i=0;i<i_objAllDiskList.size();i++)
		{
			l_radios[i]=new PrimaryDiskButton(this, new GUIData(((SASPhysicalDrive)i_objAllDiskList.get(i)),i_intDeviceType));
			// The listener is attached before setSelected, so preselecting the current primary
			// disk already records its id and sets the selection flag.
			l_radios[i].addItemListener(this);
			if(isPrimaryDisk((SASPhysicalDrive)i_objAllDiskList.get(i)))
			{
				// Preselects only when the engine reports a primary disk and its device id matches
				// this drive. Drives that are not eligible stay visible but disabled.
				if(l_boolPDAlreadySelected && ((SASPhysicalDrive)i_objAllDiskList.get(i)).getDeviceId()==i_objIRConfigEngine.getPrimaryDisk().getDeviceId())
				{
					l_radios[i].setSelected(true);
				}
				l_radios[i].setEnabled(true);
			}
			else
			{
				l_radios[i].setEnabled(false);
			}
		}
		return l_radios;
	}


	/**
	 * Matches by device id rather than object identity, with a linear scan of the eligible list.
	 */
	private boolean isPrimaryDisk(SASPhysicalDrive a_objPhysicalDrive)
	{
		for(int l_intPrimaryDiskCount=0;l_intPrimaryDiskCount<i_objPrimaryDiskList.size();l_intPrimaryDiskCount++)
		{
			if(((SASPhysicalDrive)i_objPrimaryDiskList.get(l_intPrimaryDiskCount)).getDeviceId() == a_objPhysicalDrive.getDeviceId())
			{
				return true;
			}
		}
		return false;
	}

    /**
     * True only after OK succeeded with a disk different from the engine's previous primary disk.
     */
    public boolean isPrimaryDiskChanged()
    {
        return i_boolPrimaryDiskChanged;
    }
    

    /**
     * Radio button holding the device id of the disk it shows.
     */
    static class PrimaryDiskButton extends JRadioButton
  {
    short i_shortDeviceId;
    GUIData i_objGUIData;

    
    /**
     * The label comes from the GUIData text, and the device id comes from its value, which must be
     * a SASPhysicalDrive.
     */
    PrimaryDiskButton(PrimaryDiskSelectionDialog outer,GUIData a_objGUIData)
    {
    	super(a_objGUIData.toString());
    	i_objGUIData=a_objGUIData;
    	setDeviceId(((SASPhysicalDrive)i_objGUIData.value).getDeviceId());
    }

    /**
     * Sets only the label, so the device id keeps its default of 0.
     */
    PrimaryDiskButton(PrimaryDiskSelectionDialog outer,String a_strText)
    {
    	super(a_strText);
    }

	private void setDeviceId(short a_shortDeviceId)
	{
		i_shortDeviceId=a_shortDeviceId;
	}

	short getDeviceId()
	{
		return i_shortDeviceId;
	}
  }    
  
public String getHelpPage()
	{
		String helpPage = "";
		// Maps mode 1, 2 and 3 to the auto, manual and guided help pages. Any other value,
		// including the initial 0, falls back to the default page.
		switch (i_intSelectedMode)
		{
			case BaseConfigWizardDialog.AUTO_MODE:
					helpPage = HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_AUTO_DIALOG");
					break;
			case BaseConfigWizardDialog.MANUAL_MODE:
					helpPage = HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MANUAL_DIALOG");
					break;
			case BaseConfigWizardDialog.GUIDED_MODE:
					helpPage = HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
					break;
			default:
					helpPage = HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
		}
		return helpPage;
	}

  
}
