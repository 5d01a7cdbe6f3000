package Wizard;

import GUI.MainFrame;
import GUI.VivaldiBaseDialog;

import Utils.ColorHash;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;

/**
 * This class will take care of baisc GUI construction of the wizard window. This class is generic
 * and can be extended by any class that needs to work as wizard dialog.
 * @see VivaldiBaseDialog
 */
public abstract class BaseWizardDialog extends VivaldiBaseDialog
{
	protected JPanel navigatePanel;
	protected JPanel centerPanel;
	protected JPanel bottomPanel;
	protected JLabel statusLabel;
	
	protected JButton nextButton = new JButton(Resource.getString("BUTTON_NEXT_TEXT", "Next"));
	protected JButton backButton = new JButton(Resource.getString("BUTTON_BACK_TEXT", "Back"));
	protected JButton cancelButton = new JButton(Resource.getString("BUTTON_CANCEL_TEXT", "Cancel"));
	
	/**
	 * Constructor for display.
	 */
	public BaseWizardDialog(){
		// This constructor calls getStepNames, getStep and getStatus. Subclass overrides therefore
		// run before the subclass's own fields are initialized and must not rely on them.
		navigatePanel = new JPanel();
		// Sizes are given for a 1024x768 screen and scaled to the real one. Multiplying before
		// dividing keeps integer precision. For example, a 1024-pixel-high screen gives
		// 20*1024/768 = 26.
		navigatePanel.setLayout( new FlowLayout(FlowLayout.CENTER,0,(20*MainFrame.SCREEN_SIZE.height/768)));
		
		Object[] stepNames = getStepNames();
		if ( stepNames != null && stepNames.length > 0)
		{
			for (int count = 0;count < stepNames.length;count++)
			{
				JLabel lab = new JLabel(stepNames[count].toString());
				lab.setToolTipText(lab.getText());
				lab.setPreferredSize( new Dimension((170*MainFrame.SCREEN_SIZE.width/1024),(20*MainFrame.SCREEN_SIZE.height/768)));
				lab.setHorizontalAlignment(SwingConstants.CENTER );
				lab.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e)
					{
						// jump to the step whose label was clicked
						goToStep(navigatePanel.getComponentZOrder(e.getComponent()));
					}
				});
				// The current step is highlighted only here, when the dialog is built.
				if ( count == getStep() ){
					lab.setFont(lab.getFont().deriveFont(Font.BOLD + Font.ITALIC));
					lab.setForeground(ColorHash.getColor("LABEL_FRGROUND_ON_BLUE"));
				}
				navigatePanel.add(lab);
			}
		}		
		centerPanel = new JPanel();
		bottomPanel = new JPanel();
		bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		bottomPanel.add(cancelButton);
		bottomPanel.add(backButton);
		bottomPanel.add(nextButton);
		
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				closeOpt();
			}
		});
			
		backButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				back();
			}
		});
	
		nextButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				next();
			}
		});
		
		// Pressing Enter triggers next().
		getRootPane().setDefaultButton(nextButton);
		bottomPanel.setBorder(BorderFactory.createEtchedBorder());
		navigatePanel.setBorder(BorderFactory.createEtchedBorder());
		centerPanel.setBorder(BorderFactory.createEtchedBorder());
		
		bottomPanel.setPreferredSize(new Dimension((800*MainFrame.SCREEN_SIZE.width/1024),(50*MainFrame.SCREEN_SIZE.height/768)));
		navigatePanel.setPreferredSize(new Dimension((180*MainFrame.SCREEN_SIZE.width/1024),(600*MainFrame.SCREEN_SIZE.height/768)));
		
		contentPane.add(navigatePanel,BorderLayout.WEST);
		contentPane.add(centerPanel,BorderLayout.CENTER);
		
		JPanel southPanel =  new JPanel(new BorderLayout());
		southPanel.add(bottomPanel,BorderLayout.CENTER);
		statusLabel = new JLabel(getStatus());
		statusLabel.setFont(statusLabel.getFont().deriveFont((float)10));
		statusLabel.setBorder(BorderFactory.createEtchedBorder());
		southPanel.add(statusLabel,BorderLayout.SOUTH);
		contentPane.add(southPanel,BorderLayout.SOUTH);
		
		// For example, a 1280x1024 screen gives a 1000x800 dialog.
		setSize(800*MainFrame.SCREEN_SIZE.width/1024,600*MainFrame.SCREEN_SIZE.height/768);
		// Centers the dialog on the screen.
		setLocation((MainFrame.SCREEN_SIZE.width - getWidth())/2,(MainFrame.SCREEN_SIZE.height - getHeight())/2);
		setModal(true);
		setResizable(false);
	}
	/** 
	 * This method will be called when the user clicks
	 * the back button
	 */
	public abstract void back();
	
	/** 
	 * This method will be called when the user clicks
	 * the next button
	 */
	public abstract void next();
	
	/**
	 * Moves to the given step; does nothing by default.
	 */
	public void goToStep(int step){
		
	}
	/**
	 * Returns extra status to be displayed in the bottom of the screen
	 */
	public String getStatus(){
		return "";
	}
	
	/**
	 * Returns the index of the step position to display
	 * the panel name.
	 */
	public abstract int getStep();
	
	/**
	 * Capable of calling from child classes
	 */
	public void cancel(){
		dispose();
	}

	/**
	 * Return an array containing the steps name
	 * to be displayed in the left navigation panel.
	 * The returned type can be a string or an Object.
	 */
	public abstract Object[] getStepNames();
	
	/**
	 * expands all the nodes in the tree
	 */
	public static void expandTree(JTree tree){
		// The do-while expands row 0 even for an empty tree, and JTree ignores that out-of-range
		// row. Expanding a row adds its children as rows, so getRowCount grows and the loop
		// reaches every nested node.
		int rownum = 0;
		do{
			tree.expandRow(rownum);
			rownum++;
		}while(rownum < tree.getRowCount());
	}
}
