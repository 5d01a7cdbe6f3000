/*
 * Shows a modal, fixed-size window with the ID, event type, time and description of one log table
 * row, with the description coloured by the row's class. The constructor builds, sizes, centres
 * and shows the dialog, and does not return until the dialog is closed.
 */
package GUI;

import Utils.ColorHash;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 * Modal dialog showing the details of a single log event.
 *
 */

public class LogDetailsDialog extends VivaldiBaseDialog{

	/**
	 * Indexed by the JLogger STATUS_* constants, matching the table renderer's colours.
	 */
	private final Color[] 	colors = {ColorHash.getColor("LOG_INFO_COLOR"),
									  ColorHash.getColor("LOG_WARNING_COLOR"),
									  ColorHash.getColor("LOG_ERROR_COLOR"),
									  ColorHash.getColor("LOG_FATAL_COLOR"),
									  ColorHash.getColor("LOG_DEAD_COLOR")
									 };

	/**
	 * text must hold at least four values in JLogger's row layout, with text[1] a list of [type,
	 * class string]; a null description is shown as the text "null".
	 */
	public LogDetailsDialog(Object[] text){

		setTitle(Resource.getString("LOG_DETAILS_DIALOG","Event Details"));

		JPanel	pane = new JPanel();
		JLabel  l_SeqNoLbl = new JLabel(new StringBuffer().append(Resource.getString("LOGGERHEADER_SEQUENCENO_TEXT","ID")).
												append(" : ").append(text[0].toString().trim()).toString());
        ArrayList evtType=(ArrayList)text[1];
		int		errCode	= Integer.parseInt(evtType.get(1)+"");

		JLabel logType  = new JLabel(new StringBuffer().append(Resource.getString("LABEL_EVENT_TYPE","Event Type :  ")).append(evtType.get(0)).toString());
		JLabel timeStamp = new JLabel(new StringBuffer().append(Resource.getString("LABEL_TIME_STAMP","Time of Event :  ")).append(text[2]).toString());
		JTextArea desc = new JTextArea(new StringBuffer().append(text[3]).append("").toString());

		desc.setEditable(false);
		desc.setOpaque(false);
		desc.setWrapStyleWord(true);

		// A class outside 0..4 falls back to the STATUS_INFO colour, as in the table.
		if(errCode<0 || errCode >= colors.length)
			errCode = JLogger.STATUS_INFO;
		desc.setForeground(colors[errCode]);

		JScrollPane descPane = new JScrollPane(desc);
		descPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		// Component sizes and gaps are scaled from a 1024x768 reference screen.
		descPane.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 350 / 1024, MainFrame.SCREEN_SIZE.height * 60 / 768));
		l_SeqNoLbl.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 350 / 1024 ,  MainFrame.SCREEN_SIZE.height * 20 / 768));
		logType.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 350 / 1024 ,  MainFrame.SCREEN_SIZE.height * 20 / 768));
		timeStamp.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 350 / 1024 ,  MainFrame.SCREEN_SIZE.height * 20 / 768));
		pane.setLayout(new FlowLayout(FlowLayout.LEFT,MainFrame.SCREEN_SIZE.width * 20 / 1024,  MainFrame.SCREEN_SIZE.height * 10 / 768));
		pane.add(l_SeqNoLbl);
		pane.add(logType);
		pane.add(timeStamp);
		pane.add(descPane);

		contentPane.add(pane,BorderLayout.CENTER);

        JPanel bottomPanel=new JPanel(new FlowLayout(FlowLayout.CENTER));

        String[] l_strTextWithMnemonic=Resource.getStringWithMnemonic(
                                                Resource.getString("BUTTON_CLOSE_TEXT","Close[C]"));

		JButton closeButton = new JButton(l_strTextWithMnemonic[0]);

		bottomPanel.add(closeButton);
        closeButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                dispose();
            }
        });

				// Makes Enter close the dialog just like clicking the Close button.
				getRootPane().setDefaultButton(closeButton);

        contentPane.add(bottomPanel,BorderLayout.SOUTH);


		// On a 1024x768 screen the dialog is 400x320 and its top-left corner lands at (312, 224),
		// centring it.
		setSize(MainFrame.SCREEN_SIZE.width * 400 / 1024,  MainFrame.SCREEN_SIZE.height * 320 / 768);
		setLocation((MainFrame.SCREEN_SIZE.width - getWidth()) / 2, (MainFrame.SCREEN_SIZE.height - getHeight()) / 2);

        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Because the dialog is modal, show() blocks the caller until dispose() runs from the
        // Close button or the window's close control.
        setModal(true);
        show();
	}

	public String getHelpPage() {
		return(HelpContextResourse.getHelpPageName("HELP_PAGE_LOG_DIALOG"));
	}
}
