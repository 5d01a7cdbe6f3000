package GUIHelper;

import GUI.MainFrame;

import SASKernel.Operations.OperationDetails;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * A block for the running activity of a drive or virtual disk: the helper's text, the activity's
 * name, a progress bar with the percentage, the elapsed and estimated time and, when the activity
 * can be aborted and the user has full access, an Abort button. It reads the helper's
 * getProgressInfo() on every event of the helper (it observes the helper) and once a second.
 */
public class OperationProgressBar extends JPanel implements Observer {

	private GUIHelperInterface helper;
	private ProgressInfo info;
	private JLabel activity = new JLabel(" ");
	private JLabel time = new JLabel(" ");
	private JProgressBar bar = new JProgressBar(0, 100);
	private JButton abort = new JButton(Resource.getString("BUTTON_ABORT_TEXT", "Abort"));
	private Timer timer;
	private boolean killed = false;

	public OperationProgressBar(GUIHelperInterface helper) {
		this.helper = helper;
		setLayout(new BorderLayout(5, 2));
		setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(helper.getText()),
				BorderFactory.createEmptyBorder(2, 5, 2, 5)));
		bar.setStringPainted(true);
		add(activity, BorderLayout.NORTH);
		add(bar, BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		south.setOpaque(false);
		south.add(time, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		buttons.setOpaque(false);
		buttons.add(abort);
		south.add(buttons, BorderLayout.EAST);
		add(south, BorderLayout.SOUTH);
		abort.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (info != null && info.abortOpCode != -1 && CustomMsgBox.confirm(Resource.getString("MSG_ABORT_CONFIRM",
						"Do you want to abort this operation ?") + "\n" + info.text + " : " + OperationProgressBar.this.helper.getText())) {
					abortOperation();
				}
			}
		});

		if (helper instanceof Observable) {
			((Observable) helper).addObserver(this);
		}
		timer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		refresh();
	}

	/** The activity shown, as last read (null when none runs). */
	public ProgressInfo getProgressInfo() {
		return info;
	}

	/** Reads the helper's progress again and shows it. */
	public void refresh() {
		if (killed) {
			return;
		}
		try {
			info = helper.getProgressInfo();
		} catch (Exception ex) {
			info = null;
		}
		if (info == null) {
			activity.setText(Resource.getString("MSG_NO_ACTIVITY", "No operation in progress"));
			time.setText(" ");
			abort.setVisible(false);
			return;
		}
		activity.setText(info.text);
		bar.setValue(info.value);
		bar.setString(info.value + " %");
		time.setText(Resource.getString("LABEL_ELAPSED_TEXT", "Elapsed") + " " + clock(info.elapsedSecs) + "   "
				+ Resource.getString("LABEL_ESTIMATED_TEXT", "Remaining") + " " + clock(info.estimatedSecs));
		abort.setVisible(info.abortOpCode != -1 && MainFrame.fullAccess);
	}

	/** Seconds as h:mm:ss. */
	static String clock(int secs) {
		if (secs < 0) {
			return "-";
		}
		return secs / 3600 + ":" + two(secs / 60 % 60) + ":" + two(secs % 60);
	}

	private static String two(int n) {
		return n < 10 ? "0" + n : "" + n;
	}

	/** Sends the activity's abort operation to its helper (the caller has asked). */
	private void abortOperation() {
		if (info != null && info.abortOpCode != -1) {
			helper.issueOperation(new OperationDetails(info.abortOpCode, null));
			refresh();
		}
	}

	/**
	 * An event of the helper (the kernel delivers it on the AWT event thread): read the progress
	 * again. A bar that was never put in a container (made and dropped by its owner) stops
	 * observing.
	 */
	public void update(Observable o, Object arg) {
		if (getParent() == null) {
			stop();
		} else {
			refresh();
		}
	}

	/**
	 * Abort All of the group show progress dialog (which asked once for all bars): aborts the
	 * activity when it can be aborted and the user has full access, then stops this bar.
	 */
	public void kill() {
		if (!killed && MainFrame.fullAccess) {
			refresh();
			abortOperation();
		}
		stop();
	}

	/** Stops the timer and stops observing the helper; the bar shows no more changes. */
	public void stop() {
		killed = true;
		timer.stop();
		if (helper instanceof Observable) {
			((Observable) helper).deleteObserver(this);
		}
	}

	/** Takes the bar out of its parent and stops it (its activity ended). */
	public void remove() {
		Container parent = getParent();
		if (parent != null) {
			parent.remove(this);
			parent.validate();
			parent.repaint();
		}
		stop();
	}

	/** The timer runs while the bar is on screen. */
	public void addNotify() {
		super.addNotify();
		if (!killed) {
			timer.start();
		}
	}

	/** A bar taken off the screen (its window closed) stops for good. */
	public void removeNotify() {
		super.removeNotify();
		stop();
	}
}
