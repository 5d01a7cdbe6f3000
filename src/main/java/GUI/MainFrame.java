package GUI;

import SASKernel.SASServer;

import Services.LogXMLParser;

import Utils.CustomMsgBox;
import Utils.HelpContext;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * The main window for the host that the user logged in to: its event log, the log actions, log
 * off to another host, help and exit.
 */
public class MainFrame extends JFrame {

	public static final Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit().getScreenSize();
	/** True when the user logged in with full access (login mode 0). */
	public static boolean fullAccess;

	private SASServer server;
	private JLogger logger = new JLogger();
	private JMenuItem logOffItem;
	private boolean loggedOut = false;

	public MainFrame(SASServer server, byte loginMode) {
		this.server = server;
		fullAccess = loginMode == 0;
		setTitle(VivaldiStartupDialog.FRAME_TITLE + " - " + server.getInformation().getHostName()
			+ (fullAccess ? "" : " (" + Resource.getString("LOGINMODE_VIEWONLY", "View Only") + ")"));
		logger.registerToServer(server.getKernel());
		logger.getInitialLog(server.getLogRecords());
		writeLogRecord(JLogger.CONTEXT_LOGON, fullAccess ? Resource.getString("LOGINMODE_FULLACCESS", "Full Access") : Resource.getString("LOGINMODE_VIEWONLY", "View Only"));

		setJMenuBar(createMenuBar());
		JScrollPane logPane = new JScrollPane(logger);
		logPane.setPreferredSize(new Dimension(SCREEN_SIZE.width * 900 / 1024, SCREEN_SIZE.height * 200 / 768));
		getContentPane().add(logPane, BorderLayout.CENTER);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		setSize(SCREEN_SIZE.width * 900 / 1024, SCREEN_SIZE.height * 680 / 768);
		setLocation((SCREEN_SIZE.width - getWidth()) / 2, (SCREEN_SIZE.height - getHeight()) / 2);
		setVisible(true);
	}

	private JMenuBar createMenuBar() {
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu(Resource.getString("MENU_FILE", "File"));
		logOffItem = addItem(file, Resource.getString("MENU_LOGOFF", "Log Off / Other Host..."), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new VivaldiStartupDialog(false);
			}
		});
		addItem(file, Resource.getString("MENU_EXIT", "Exit"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exit();
			}
		});
		bar.add(file);

		JMenu log = new JMenu(Resource.getString("MENU_LOG", "Log"));
		addItem(log, Resource.getString("MENU_LOG_SAVE", "Save As..."), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveLog();
			}
		});
		addItem(log, Resource.getString("MENU_LOG_LOAD", "Load..."), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				if (chooser.showOpenDialog(MainFrame.this) == JFileChooser.APPROVE_OPTION) {
					loadLog(chooser.getSelectedFile().getPath());
				}
			}
		});
		addItem(log, Resource.getString("MENU_LOG_ROLLBACK", "Rollback to Current Log"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logger.changeMode(JLogger.SERVER_MODE);
			}
		});
		JMenuItem clear = addItem(log, Resource.getString("MENU_LOG_CLEAR", "Clear Log"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (CustomMsgBox.confirm(MainFrame.this, Resource.getString("MSG_CLEAR_LOG", "Do you want to clear the log on the server ?"))) {
					clearLog();
				}
			}
		});
		clear.setEnabled(fullAccess);
		bar.add(log);

		JMenu help = new JMenu(Resource.getString("MENU_HELP", "Help"));
		addItem(help, Resource.getString("MENU_HELP_CONTENTS", "Help"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				HelpContext.showHelp();
			}
		}).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		bar.add(help);
		return bar;
	}

	private JMenuItem addItem(JMenu menu, String text, ActionListener action) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(action);
		menu.add(item);
		return item;
	}

	/**
	 * Writes a log record of the context with the user, this client's address and any further
	 * parameter.
	 */
	private void writeLogRecord(String context, String param) {
		String user = "";
		try {
			user = new String(server.getUsrName(), "UTF-16LE");
		} catch (Exception ex) {
		}
		server.writeLogRecord(logger.getXMLFromTagArray(logger.createTagArray(context, new String[]{user, VivaldiStartupDialog.LOCAL_HOST_IP_ADDRESS, param})));
	}

	/**
	 * Saves the server's log records to a file, one record a line.
	 */
	void saveLog() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			FileWriter out = new FileWriter(chooser.getSelectedFile());
			ArrayList records = server.getLogRecords();
			for (int i = 0; i < records.size(); i++) {
				out.write(((LogXMLParser) records.get(i)).getXML() + "\n");
			}
			out.close();
		} catch (Exception ex) {
			new CustomMsgBox(this, ex.getMessage());
		}
	}

	/**
	 * Shows a saved log in local mode; live records keep going to the server log.
	 */
	void loadLog(String file) {
		try {
			ArrayList records = new ArrayList();
			BufferedReader in = new BufferedReader(new FileReader(file));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (line.trim().length() > 0) {
					records.add(new LogXMLParser(line));
				}
			}
			in.close();
			logger.changeMode(JLogger.LOCAL_MODE);
			logger.clear();
			logger.getInitialLog(records);
		} catch (Exception ex) {
			new CustomMsgBox(this, ex.getMessage());
		}
	}

	/**
	 * Clears the server's log; the CLEAR record then starts the new one.
	 */
	void clearLog() {
		logger.changeMode(JLogger.SERVER_MODE);
		server.clearLog();
		logger.clear();
		writeLogRecord(JLogger.CONTEXT_CLEAR, null);
	}

	JLogger getLogger() {
		return logger;
	}

	public void setStandAloneMode(boolean standAlone) {
		logOffItem.setEnabled(standAlone == false);
	}

	/**
	 * Writes the LOGOUT record and ends the session on the host.
	 */
	public void logOut() {
		if (loggedOut) {
			return;
		}
		loggedOut = true;
		server.getKernel().deleteObserver(logger);
		writeLogRecord(JLogger.CONTEXT_LOGOUT, null);
		server.logout();
	}

	void exit() {
		if (CustomMsgBox.confirm(this, Resource.getString("MSG_EXIT", "Do you want to exit ?"))) {
			logOut();
			server.getKernel().destroyKernel();
			System.exit(0);
		}
	}

	public void busy() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void ready() {
		setCursor(Cursor.getDefaultCursor());
	}
}
