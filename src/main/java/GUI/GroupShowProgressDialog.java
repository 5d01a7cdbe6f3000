package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ServerObjectHelper;

import Utils.CustomTabbedPane;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.util.ArrayList;

/**
 * Modal dialog with one AdapterShowProgressTab per controller of the given server: the running
 * operations of its virtual disks and physical drives with their progress and aborts.
 */
public class GroupShowProgressDialog extends VivaldiBaseDialog {

	private CustomTabbedPane tabPane = new CustomTabbedPane();
	private ArrayList tabs = new ArrayList();

	public GroupShowProgressDialog(ServerObjectHelper server) {
		setModal(true);
		setTitle(Resource.getString("GRP_SHOWPROGRESS_TITLE", "Group Show Progress"));
		setSize(MainFrame.SCREEN_SIZE.width * 700 / 1024, MainFrame.SCREEN_SIZE.height * 500 / 768);
		setLocation((MainFrame.SCREEN_SIZE.width - getWidth()) / 2, (MainFrame.SCREEN_SIZE.height - getHeight()) / 2);

		AdapterHelper adap[] = server.getAdapterHelpers();
		if (adap == null || adap.length <= 0) {
			dispose();
			return;
		}
		for (int i = 0; i < adap.length; i++) {
			AdapterShowProgressTab tab = new AdapterShowProgressTab(adap[i], this);
			tabs.add(tab);
			tabPane.addTab(adap[i].getText(), tab);
		}
		contentPane.add(tabPane, BorderLayout.CENTER);
		show();
	}

	/** Stops every tab's observing (and its bars') before the dialog closes. */
	public void closeOpt() {
		for (int i = 0; i < tabs.size(); i++) {
			((AdapterShowProgressTab) tabs.get(i)).cleanUp();
		}
		dispose();
	}

	public String getHelpPage() {
		return HelpContextResourse.getHelpPageName("HELP_PAGE_GROUP_SHOW_PROGRESS_DIALOG");
	}
}
