/*
 * Shows the guided-configuration step of the wizard, where the user picks a redundancy policy,
 * which arrays to use and a desired number of virtual disks, and then passes these to the assisted
 * engine. The constructor builds the three panels, sets their defaults and then narrows the
 * choices using what the engine reports about the adapter, before showing the dialog. next() turns
 * the selected buttons into numeric codes, hands them to the engine and moves on to the finish
 * dialog. back() returns to mode selection. Both carry the engine and the selected mode forward,
 * so each step is reached just by constructing the next dialog.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import SASKernel.ConfigurationHelpers.AssistedConfigEngine;
import SASKernel.ConfigurationHelpers.ConfigEngine;
import SASKernel.ConfigurationHelpers.MaxConfigLimitCrossedException;
import SASKernel.SASAdapter.SASAdapter;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The engine must be an AssistedConfigEngine, because the constructor and next() cast it to that
 * type without checking.
 */
public class GuidedConfigDialog extends BaseConfigWizardDialog{

    private JRadioButton redundancyOnly = new JRadioButton(Resource.getString("LABEL_REDUNDANCY_ONLY","Redundancy Only"));
    private JRadioButton redundancyTry = new JRadioButton(Resource.getString("LABEL_REDUNDANCY_TRY","Redundancy when possible"));
    private JRadioButton noRedundancy = new JRadioButton(Resource.getString("LABEL_REDUNDANCY_NO","No Redundancy"));
    
    private JRadioButton existingOnly = new JRadioButton(Resource.getString("LABEL_EXISTINGARRAY_ONLY","Use Existing Arrays Only"));
    private JRadioButton noExistingArray = new JRadioButton(Resource.getString("LABEL_NO_EXISTINGARRAY","Don't use Existing Arrays"));
    private JRadioButton bothArrays = new JRadioButton(Resource.getString("LABEL_USE_ALLARRAYS","Use Existing and New Arrays"));
    
    private JSpinner txtNumHint;

    /** Creates a new instance of GuidedConfigDialog */
    public GuidedConfigDialog(ConfigEngine eng, int a_intSelectedMode) 
    {
        super(eng);
        this.setSelectedMode(a_intSelectedMode);
        
        // Gaps and sizes are scaled from a 1024x768 layout, so on a 1536-pixel-high screen this
        // vertical gap is 20*1536/768 = 40 pixels.
        centerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, MainFrame.SCREEN_SIZE.height*20/768));
        
        JPanel redundancyPanel = new JPanel(new GridLayout(3,1,0,MainFrame.SCREEN_SIZE.height*10/768));
        redundancyPanel.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width*500/1024,MainFrame.SCREEN_SIZE.height*120/768));
        
        ButtonGroup btGrp1 = new ButtonGroup();
        btGrp1.add(redundancyOnly);
        redundancyPanel.add(redundancyOnly);
        btGrp1.add(redundancyTry);
        redundancyPanel.add(redundancyTry);
        btGrp1.add(noRedundancy);
        redundancyPanel.add(noRedundancy);
        redundancyTry.setSelected(true);
        redundancyPanel.setBorder(BorderFactory.createTitledBorder(Resource.getString("LABEL_REDUNDANCY_GROUP","Redundancy")));
        
        JPanel existingArraysPanel = new JPanel(new GridLayout(3,1,0,MainFrame.SCREEN_SIZE.height*10/768));
        existingArraysPanel.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width*500/1024,MainFrame.SCREEN_SIZE.height*120/768));
        
        ButtonGroup btGrp2 = new ButtonGroup();
        btGrp2.add(existingOnly);
        existingArraysPanel.add(existingOnly);
        btGrp2.add(noExistingArray);
        existingArraysPanel.add(noExistingArray);
        btGrp2.add(bothArrays);
        existingArraysPanel.add(bothArrays);
        bothArrays.setSelected(true);
        existingArraysPanel.setBorder(BorderFactory.createTitledBorder(Resource.getString("LABEL_EXISTINGARRAYS_GROUP","Existing Arrays")));
        
        
        JPanel ldCountPanel = new JPanel();
        JLabel hint = new JLabel(Resource.getString("LABEL_LDNUM_HINT","<html>Desired Number of Virtual Disks : <br>(Actual number of virtual disks will depend upon<br>current configuration.)</html>"));
        ldCountPanel.add(hint);
        
        // If counting the existing logical drives fails, this stays 0, and the spinner then offers
        // the adapter's full maximum.
        int currentLDCount = 0;
        try 
        {
            // 8192 selects the logical devices of the adapter
            currentLDCount = engine.getCurrentAdapter().getSASObjectsArrayList(SASAdapter.OBJ_LOGICAL_DRIVES).size();
        }
        catch(Exception ex)
        {
            System.out.println("Exception while finding Logical Devices ...");
            ex.printStackTrace();
        }
        
        // The spinner starts at and is capped by the number of virtual disks still free, with 1 as
        // its floor. For example, a maximum of 64 with 10 existing drives gives a range of 1 to
        // 54, starting at 54.
        int maxLDNew = eng.getCurrentAdapter().getInformation().getmaxLDs() - currentLDCount;
        txtNumHint = new JSpinner(new SpinnerNumberModel(maxLDNew, 1, maxLDNew, 1));
        ldCountPanel.add(txtNumHint);
        
        
        centerPanel.add(redundancyPanel);
        centerPanel.add(existingArraysPanel);
        centerPanel.add(ldCountPanel);
        
        // The defaults set above are overridden here. A radio button that cannot be used is
        // disabled, and the selection moves to a choice that can still be made.
        if(!((AssistedConfigEngine)engine).isRedundancyPossible())
        {
            redundancyOnly.setEnabled(false);
            redundancyTry.setEnabled(false);
            noRedundancy.setSelected(true);
        }
        // This runs after the block above, so when neither redundancy nor its absence is possible,
        // all three redundancy buttons end up disabled.
        noRedundancy.setEnabled(((AssistedConfigEngine)engine).isNoRedundancyPossible());
        
        if(engine.getOldArraysWithSpace().size()<=0)
        {
            existingOnly.setEnabled(false);
            bothArrays.setEnabled(false);
            noExistingArray.setEnabled(true);
            noExistingArray.setSelected(true);
        }
        // This check comes after the one for existing arrays and takes precedence over it. If
        // there are no arrays with space and no unconfigured drives, the result is "existing
        // only", selected and enabled.
        if(engine.getUnconfiguredPDList().size()<=0)
        {
            noExistingArray.setEnabled(false);
            bothArrays.setEnabled(false);
            existingOnly.setEnabled(true);
            existingOnly.setSelected(true);
        }
        
        // Calling show() inside the constructor means that constructing the dialog is what
        // displays it.
        show();
        
    }
    
    public void back() 
    {
        dispose();
        new ModeSelectionDialog(engine,getSelectedMode());
    }
    
    public void next() 
    {
        // The buttons map to codes as follows: redundancy only is 1, no redundancy is 2 and
        // redundancy when possible is 3. next() fills it in the same way for the array choice:
        // existing only is 1, new only is 2 and both is 3.
        int redundancyOption; 
        if(redundancyOnly.isSelected())
        {
            redundancyOption = 1;
        }
        else if(redundancyTry.isSelected())
        {
            redundancyOption = 3;
        }
        else
        {
            redundancyOption = 2;
        }
        
        int existingOption;
        if(existingOnly.isSelected())
        {
            existingOption = 1;    
        }
        else if(bothArrays.isSelected())
        {
            existingOption = 3;    
        }
        else
        {
            existingOption = 2;    
        }
        int numLDHint = ((Integer)txtNumHint.getValue()).intValue();
        
        // The dialog is disposed only after the engine accepts the options. If they are rejected,
        // it stays open with a message so the user can change the choices.
        try
        {
            ((AssistedConfigEngine)engine).setAssistedConfigOptions(redundancyOption,existingOption,numLDHint);
            
            dispose();
            new GuidedFinishDialog((AssistedConfigEngine)engine,getSelectedMode());
            
        }
        catch(MaxConfigLimitCrossedException ex)
        {
            new CustomMsgBox(getContentPane(),Resource.getString("MSG_MAXCONFIG_EXCEEDED","Max Configuration limit exceeded !"));
            ex.printStackTrace();
        }
        catch(Exception ex)
        {
            new CustomMsgBox(getContentPane(),Resource.getString("MSG_GUIDEDCONFIG_FAILED","Guided Configuration failed !"));
            ex.printStackTrace();
        }
    }
    
    public Object[] getStepNames() 
    {
        // The index of each name matches the step numbers used by getStep() and goToStep(): 0 is
        // mode selection, 1 is this dialog and 2 is the finish step.
        String[] STEP_NAMES = { Resource.getString("MODE_SEL_STEP","Mode Selection"),
						Resource.getString("GUIDED_CONFIG_STEP1","Guided Config"),
                                                Resource.getString("GUIDED_CONFIG_STEP2","Virtual Disk Parameters") };
        return STEP_NAMES;
    }
    
    public int getStep() 
    {
        return 1;
    }
    /**
     * A request for step 1, or for any step other than 0 or 2, does nothing because this dialog
     * already is step 1.
     */
    public void goToStep(int step) 
    {
        if(step==0) 
            back();
        else if(step==2) 
            next();
    }
    
    public String getStatus() 
    {
        return Resource.getString("MSG_STATUS_GUIDED","Select the choices given above and then proceed to next step for guided configuration");
    }
    public String getHelpPage() 
    {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
    }
}
