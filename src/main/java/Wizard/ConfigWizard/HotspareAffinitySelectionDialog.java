/*
 * Modal dialog that asks whether a new dedicated hot spare gets enclosure affinity, that is,
 * whether it serves arrays in its own enclosure first. ArraySelectionDialog builds it just before
 * wrapping the drive in a SpareData and reads the answer right after the constructor returns,
 * since show() blocks for a modal dialog. The answer is the affinity char that SpareData takes:
 * WITH_AFFINITY (1) or WITHOUT_AFFINITY (0). Cancel, Escape and the window close box leave
 * CANCEL, which SpareData refuses, so no spare is made.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;
import GUI.VivaldiBaseDialog;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class HotspareAffinitySelectionDialog extends VivaldiBaseDialog
{
	/** The spare serves arrays in its own enclosure first. */
	public static final char WITH_AFFINITY = (char) 1;
	/** The spare serves its arrays wherever they are. */
	public static final char WITHOUT_AFFINITY = (char) 0;
	/** No choice was made; SpareData refuses this value. */
	public static final char CANCEL = (char) 0xFFFF;

	private JRadioButton withAffinity = new JRadioButton(Resource.getString("LABEL_WITH_ENCL_AFFINITY", "With enclosure affinity"));
	private JRadioButton withoutAffinity = new JRadioButton(Resource.getString("LABEL_WITHOUT_ENCL_AFFINITY", "Without enclosure affinity"));
	private ButtonGroup affinityGroup = new ButtonGroup();
	private JButton okButton = new JButton(Resource.getString("ABOUT_OKBUTTON_TEXT", "OK"));
	private JButton cancelButton = new JButton(Resource.getString("BUTTON_CANCEL_TEXT", "Cancel"));

	/** Stays CANCEL unless OK is pressed with one of the choices selected. */
	private char affinityOption = CANCEL;

	/**
	 * Builds and shows the dialog; returns when it is closed.
	 */
	public HotspareAffinitySelectionDialog()
	{
		setTitle(Resource.getString("TITLE_HSP_AFFINITY", "Hot Spare Enclosure Affinity"));

		JPanel choicePanel = new JPanel(new GridLayout(2, 1));
		choicePanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(10, 10, 10, 10),
			BorderFactory.createTitledBorder(Resource.getString("LABEL_ENCL_AFFINITY", "Enclosure Affinity"))));
		affinityGroup.add(withAffinity);
		affinityGroup.add(withoutAffinity);
		withAffinity.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		withoutAffinity.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
		choicePanel.add(withAffinity);
		choicePanel.add(withoutAffinity);

		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				performOkButton();
			}
		});
		// Cancel goes the same way as Escape and the close box.
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeOpt();
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		contentPane.add(choicePanel, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);

		// Scales a 360x280 size at 1024x768 to the real screen, like PrimaryDiskSelectionDialog,
		// and centres the window.
		setSize(MainFrame.SCREEN_SIZE.width * 360 / 1024, MainFrame.SCREEN_SIZE.height * 280 / 768);
		setLocation((MainFrame.SCREEN_SIZE.width - getWidth()) / 2, (MainFrame.SCREEN_SIZE.height - getHeight()) / 2);
		setResizable(false);
		setModal(true);
		show();
	}

	/**
	 * OK without a choice asks for one and keeps the dialog open.
	 */
	private void performOkButton()
	{
		if (withAffinity.isSelected())
			affinityOption = WITH_AFFINITY;
		else if (withoutAffinity.isSelected())
			affinityOption = WITHOUT_AFFINITY;
		else
		{
			new CustomMsgBox(getContentPane(), Resource.getString("MSG_SELECT_HSP_AFFINITY", "Please select the enclosure affinity of the hot spare !"));
			return;
		}
		dispose();
	}

	/**
	 * WITH_AFFINITY, WITHOUT_AFFINITY, or CANCEL when the dialog was closed without OK.
	 */
	public char getHotspareAffinityOption()
	{
		return affinityOption;
	}

	/**
	 * Only the manual wizard's array selection asks for the affinity.
	 */
	public String getHelpPage()
	{
		return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MANUAL_DIALOG");
	}
}
