/*
 * Runs the startup host-selection dialog of the storage GUI, from the main entry point through to
 * opening the main window. main parses the OEM and address arguments into static fields and starts
 * the splash screen, then builds the dialog. The constructor runs discoverHosts against the
 * framework address to fill allHosts with HostView tiles, and populateListofHosts lays them out.
 * Connect leads to tryToConnect, which collects credentials and hands them to login on a worker
 * thread; processLogin turns each server error code into a message. The kernel, the selected host,
 * the authentication dialog and the static splash window are shared across these steps, so the
 * splash must exist before any discovery runs.
 */
package GUI;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKOperationFailedException;

import SASKernel.PluginInfo;
import SASKernel.SASKernel;
import SASKernel.SASServer;

import Services.FrameworkUtilities;

import Utils.ColorHash;
import Utils.ConfigRepository;
import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class VivaldiStartupDialog extends VivaldiBaseDialog {

	private ColorHash colorHash = new ColorHash();
	private JLabel sortBylbl;
	private CustomComboBox sortByCmb;
	/**
	 * The order of these labels must match SORT_BY_NAME, SORT_BY_OS and SORT_BY_IP, because the
	 * combo listener switches on the selected index.
	 */
	private String sortByWays[] = new String[]{
		Resource.getString("SORTBYCOMBO_NAME_TEXT","Name"),
		Resource.getString("SORTBYCOMBO_OS_TEXT","OS"), 
		Resource.getString("SORTBYCOMBO_IPADDRESS_TEXT","IP Address")
	};
	private static final int SORT_BY_NAME = 0;
	private static final int SORT_BY_OS = 1;
	private static final int SORT_BY_IP = 2;
	JButton updateButton, connectButton;
	private JButton cancelButton;
	private JPanel listofHosts;
	JTextField frameworkIP;
	/**
	 * populateListofHosts resets this to null whenever the tiles are rebuilt, and the Connect
	 * button refuses to proceed while it is null.
	 */
	HostView selectedHost = null;
	private AuthenticationDialog auth;
	/**
	 * Holds HostView objects only; discoverHosts clears and refills it, and the sort methods
	 * reorder it in place before it is laid out again.
	 */
	private ArrayList allHosts = new ArrayList();
	private MouseListener hostSelectionListener;
	private FocusAdapter focusListener;
	boolean isStartupScreen;
	/**
	 * Set by discoverHosts when the local machine is used directly without a host list; from then
	 * on, errors exit the program instead of showing text in the dialog.
	 */
	private boolean isStandAloneMode = false;

	static {
		// Binds ENTER as well as SPACE to press and release, so a focused button such as Connect
		// or Update also fires on the Enter key.
		UIManager.getDefaults().put("Button.focusInputMap", new UIDefaults.LazyInputMap(new Object[]{
					"ENTER", "pressed", "released ENTER", "released",
					"SPACE", "pressed", "released SPACE", "released"}));
	}
	/**
	 * Created lazily by the first discoverHosts call and then reused, so a later Update queries
	 * through the same kernel.
	 */
	SASKernel kernel = null;
	private String currentFWAddress;
	JPanel scrollPanel = new JPanel();
	public static MainFrame mainScreen;
	public static String PRODUCT_INFO;
	public static String VERSION_INFO;
	public static String FRAME_TITLE;
	public static String INSTALLER_VERSION;
	public static final String VERSION_KEY = "INSTALLER_VERSION";
	/**
	 * Resolved once when the class loads; it is the fallback address wherever no other framework
	 * address is available.
	 */
	public static final String LOCAL_HOST_IP_ADDRESS = FrameworkUtilities.getLocalHostAddress();
	/**
	 * This constant contains the base version number
	 * in the (Major Version).(Minor Version) format.
	 */
	private final String MSM_BASE_VERSION = "2.14";
	private final String MSM_BUILD_VERSION = "";
	/**
	 * This constant contains the base version number
	 * in the (Major Version).(Minor Version) format.
	 */
	private final String MSM_BASE_VERSION_LSI = "2.14";
	/**
	 * This constant contains the base version number
	 * in the (Major Version).(Minor Version) format.
	 */
	private final String MSM_BASE_VERSION_DELL = "2.14";
	/**
	 * This constant contains the base version number
	 * in the (Major Version).(Minor Version) format.
	 */
	private final String MSM_BASE_VERSION_INTEL = "2.14-00";
	
	/**
	 * This constant contains the default OEM_IDENTIFIER_STRING.
	 */
	public static final String OEM_IDENTIFIER_STRING = "ajsgyqkj";
	//Set in main from the argument that starts with OEM_IDENTIFIER_STRING
	public static int OEM_TYPE;
	/**
	 * Filled by main with at most one element, the last non-OEM argument; the constructor and
	 * discoverHosts read it only if it passes isValidIPAddress.
	 */
	public static String[] cmdLine = null;
	private static SplashScreenWindow spalshScreen = null;
	private static StringBuffer msgBuffer = new StringBuffer();
	/**
	 * Status line inside the scroll panel, used for "no server" and connection errors when not in
	 * stand-alone mode.
	 */
	private JLabel msgLevel = new JLabel();

	public VivaldiStartupDialog(boolean startupFlag) {
		super(mainScreen);
		// The OEM type picks the product name and base version. The configured installer version,
		// keyed by the OEM type as a string, overrides the base version in the title: for example,
		// a stored value of "2.14-01" gives "<product> - 2.14-01".
		if (OEM_TYPE == 98761) {
			PRODUCT_INFO = Resource.getString("PRODUCT_INFO","RAID Web Console 2");
			VERSION_INFO = MSM_BASE_VERSION_INTEL;
		} else if (OEM_TYPE == 2561) {
			PRODUCT_INFO = Resource.getString("PRODUCT_INFO", "Dell SAS RAID Storage Manager");
			VERSION_INFO = MSM_BASE_VERSION_DELL;
		} else {
			PRODUCT_INFO = Resource.getString("PRODUCT_INFO","MegaRAID Storage Manager");
			VERSION_INFO = MSM_BASE_VERSION_LSI;
		}
		INSTALLER_VERSION = ConfigRepository.get(new Integer(OEM_TYPE).toString(), VERSION_KEY, VERSION_INFO);
		FRAME_TITLE = new StringBuffer().append(PRODUCT_INFO).append(" - ").append(INSTALLER_VERSION).toString();
		SASKernel.setOemType(OEM_TYPE);

		setLookAndFeel();	//Sets look and feel to default values
		isStartupScreen = startupFlag;
		// Only the first dialog, opened at startup, stays non-modal; a dialog opened again later
		// blocks its owner.
		if (startupFlag == false) {
			setModal(true);
		}
		setTitle(FRAME_TITLE);
		//Intializes the UI default colors
		UIManager.put("TabbedPane.selected", colorHash.getColor("TAB_BKGROUND"));
		UIManager.put("TabbedPane.background", colorHash.getColor("TAB_BKGROUND"));
		UIManager.put("Panel.background", colorHash.getColor("GENERAL_BKGROUND"));
		UIManager.put("RadioButton.background", colorHash.getColor("GENERAL_BKGROUND"));
		UIManager.put("RadioButton.disabledText", colorHash.getColor("DISABLED_TEXT"));
		UIManager.put("OptionPane.background", colorHash.getColor("GENERAL_BKGROUND"));
		UIManager.put("ScrollBar.thumb", colorHash.getColor("GENERAL_BKGROUND"));
		UIManager.put("SplitPane.background", colorHash.getColor("GENERAL_BKGROUND"));
		UIManager.put("TitledBorder.border", BorderFactory.createEtchedBorder());
		contentPane.setBackground(colorHash.getColor("GENERAL_BKGROUND"));
		//Intialization of all panels and buttons to their default values
		sortBylbl = new JLabel(Resource.getString("LABEL_SORTBY_TEXT","Sort By"));
		updateButton = new JButton(Resource.getString("BUTTON_UPDATE_TEXT","Update"));
		connectButton = new JButton(Resource.getString("BUTTON_CONNECT_TEXT","Connect"));
		cancelButton = new JButton(Resource.getString("BUTTON_CANCEL_TEXT","Cancel"));
		listofHosts = new JPanel(new GridLayout(0, 3));
		getRootPane().setDefaultButton(connectButton);
		//Defalt properties of the panels are set(look and feel and color)
		sortByCmb = new CustomComboBox(sortByWays);
		sortBylbl.setForeground(Color.white);
		// For OEM type 98761 the sort controls go into the bottom button row further down; every
		// other type gets them in the banner.
		if (OEM_TYPE != 98761) {	
			JPanel topPanel = new JPanel();
			topPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 15));
			topPanel.add(sortBylbl);
			topPanel.add(sortByCmb);
			topPanel.setOpaque(false);
			banner.add(topPanel, BorderLayout.WEST);
		}
		//Listeners registered and Actionlisteners registered
		hostSelectionListener = new HostSelectionListener(this);
		focusListener = new HostFocusListener(this);

		sortByCmb.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				switch (sortByCmb.getSelectedIndex()) {
					case SORT_BY_NAME:
						sortHostsByName();
						populateListofHosts();
						break;
					case SORT_BY_OS:
						sortHostsByOS();
						populateListofHosts();
						break;
					case SORT_BY_IP:
						sortHostsByIPAddress();
						populateListofHosts();
						break;

				}
			}
		});

		// Discovery uses the address now in the text field, and that address is stored so a later
		// start can try it again when nothing is found locally.
		updateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				discoverHosts();
				populateListofHosts();
				//Store the IP address of the framework in persistent storage.
				//By doing this we will get to know the previously used remote IP address.
				ConfigRepository.set(new Integer(OEM_TYPE).toString(), "PERSISTENT_REM_FW_IP", frameworkIP.getText());
			}
		});

		JCheckBox domainAddr = new JCheckBox(Resource.getString("LABEL_DOMAIN_ADDR","Connect to remote server at IP address:"));
		domainAddr.setOpaque(false);
		domainAddr.setSelected(false);
		domainAddr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JCheckBox chbox = (JCheckBox) e.getSource();
				// Unticking the box resets the field to the kernel's default framework address, or
				// to the local address when there is no kernel or the kernel returns an empty
				// string.
				if (chbox.isSelected()) {
					frameworkIP.setEnabled(true);
				} else {
					frameworkIP.setEnabled(false);
					String currentFWAddress = kernel != null ? kernel.getDefaultFrameworkIP() : null;
					if (currentFWAddress == null || currentFWAddress.length() <= 0) {
						currentFWAddress = LOCAL_HOST_IP_ADDRESS;
					}
					frameworkIP.setText(currentFWAddress);
				}
			}
		});

		frameworkIP = new JTextField(15);
		frameworkIP.setText(LOCAL_HOST_IP_ADDRESS);
		frameworkIP.setEnabled(false);
		frameworkIP.addFocusListener(new FrameworkIPFocusListener(this));
		JPanel downPanel = new JPanel();
		downPanel.add(domainAddr);
		downPanel.add(frameworkIP);
		downPanel.add(updateButton);
		downPanel.setOpaque(false);

		//Check if an IP address argument was specified.  If it is not, 
		//assume the calling daemon is local.  Set the frameworkIP 
		//JTextField to the local IP.
		if (cmdLine != null && cmdLine.length >= 1 && cmdLine[0] != null && isValidIPAddress(cmdLine[0].trim())) {
			frameworkIP.setText(cmdLine[0].trim());
		} else {
			frameworkIP.setText(LOCAL_HOST_IP_ADDRESS);
		}
		discoverHosts();
		// When nothing is found, the dialog retries once with the remote address stored by the
		// last Update, provided one was stored.
		if (allHosts.size() < 1) {
			String persistRemIP = ConfigRepository.get(new Integer(OEM_TYPE).toString(), "PERSISTENT_REM_FW_IP");
			if (persistRemIP.equals("") == false) {
				frameworkIP.setText(persistRemIP);
				discoverHosts();
			}
		}

		populateListofHosts();
		listofHosts.setOpaque(false);
		JScrollPane jsp = new JScrollPane(scrollPanel);
		scrollPanel.setBackground(colorHash.getColor("LIGHT_BACKGROUND"));
		scrollPanel.add(msgLevel);
		jsp.setBackground(colorHash.getColor("GENERAL_BACKGROUND"));
		jsp.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(jsp, BorderLayout.CENTER);
		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(downPanel, BorderLayout.CENTER);
		JPanel tempPanel = new JPanel();
		if (OEM_TYPE == 98761) {
			tempPanel.add(sortBylbl);
			tempPanel.add(sortByCmb);
		}
		tempPanel.add(connectButton);
		tempPanel.add(cancelButton);
		bottomPanel.add(tempPanel, BorderLayout.SOUTH);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isStartupScreen == true) {
					if (kernel != null) {
						kernel.destroyKernel();
					}
					System.exit(0);
				} else {
					dispose();
				}
			}
		});

		connectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (selectedHost == null) {
					new CustomMsgBox(contentPane, Resource.getString("MSG_SELECTHOST","Please selected a host from the list !"));
					return;
				}
				tryToConnect(selectedHost);
			}
		});

		contentPane.add(bottomPanel, BorderLayout.SOUTH);
		// Scales a 660 by 480 layout designed for a 1024 by 768 screen: on a 1280 by 1024 screen
		// the dialog is 825 by 640.
		setSize(MainFrame.SCREEN_SIZE.width*660/1024, MainFrame.SCREEN_SIZE.height*480/768);

		setLocation((MainFrame.SCREEN_SIZE.width - getWidth()) / 2, (MainFrame.SCREEN_SIZE.height - getHeight()) / 2);
		setResizable(false);
		addWindowListener(new WindowCloseListener(this));
		// discoverHosts may already have switched to stand-alone mode and opened the
		// authentication dialog, in which case this host list is never shown.
		if (isStandAloneMode == false) {
			show();	//finaly show the screen
		}
	}

	final void tryToConnect(HostView host) {
		// The dialog is centred using its own size, so it needs the size it receives at
		// construction.
		auth = new AuthenticationDialog(host); //Authentication dialog object
		auth.setLocation((MainFrame.SCREEN_SIZE.width - auth.getWidth()) / 2, (MainFrame.SCREEN_SIZE.height - auth.getHeight()) / 2);
		auth.loginButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A main window that is already open, when connecting again from inside the
				// application, is logged out and discarded first. The flag is then set so that
				// Cancel here now exits instead of just closing.
				if (mainScreen != null) {
					mainScreen.logOut();
					mainScreen.hide();
					mainScreen.dispose();
					mainScreen = null;
					isStartupScreen = true;
				}
				byte[] l_byteUsername = null;
				byte[] l_bytepassword = null;
				byte l_byteLoginMode = 0;
				try {
					// Credentials are sent as UTF-16LE bytes. If encoding fails, the listener
					// returns before any dialog is hidden, so the user can try again.
					l_byteUsername = VivaldiStartupDialog.this.auth.getUserName().getBytes("UTF-16LE");
					l_bytepassword = VivaldiStartupDialog.this.auth.getPassword().getBytes("UTF-16LE");
					l_byteLoginMode = VivaldiStartupDialog.this.auth.getLoginMode();
				} catch (Exception ex) {
					ex.printStackTrace();
					return;
				}
				VivaldiStartupDialog.this.hide();
				VivaldiStartupDialog.this.auth.hide();
				// Splash notifications and the splash are switched on before the worker thread
				// starts, so kernel progress during login is shown.
				SASKernel.setSplashNotification(true);
				spalshScreen.displaySplasScreen(OEM_TYPE);
				login(host, l_byteUsername, l_bytepassword, l_byteLoginMode);
			}
		});
		auth.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				auth.dispose();
				auth = null;
				// In stand-alone mode no host list is open behind this dialog, so cancelling ends
				// the program.
				if (isStandAloneMode) {
					System.exit(0);
				}
			}
		});
		auth.show();	//show the authentication Dialogue
	}

	private void discoverHosts() {
		// The command-line address is appended to this text when it is used to create the kernel.
		String l_strSplashMessage = new StringBuffer().append(Resource.getString("SPLASH_MSG_CONNECT_FRAMEWORK", "Connecting Server")).append(" ").toString(); // trailing space separates the address appended below
		boolean noCtrlFound = false;
		// The list is hidden and the dialog disabled with a wait cursor for the whole query. The
		// protocol-error path restores these before returning early, and the normal and exception
		// paths restore them at the end.
		listofHosts.setVisible(false);
		setEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		allHosts.clear();
		try {
			if (kernel == null) {
				try {
					if (cmdLine != null && cmdLine.length >= 1 && cmdLine[0] != null && isValidIPAddress(cmdLine[0].trim())) {
						l_strSplashMessage = new StringBuffer().append(l_strSplashMessage).append(cmdLine[0].trim()).toString();
						setSplashScreenMessage(l_strSplashMessage);
						// The command-line address takes priority over the text field only when
						// the kernel is first created; later calls reuse the kernel and change
						// only the query address.
						kernel = SASKernel.getInstance(cmdLine[0].trim());
					} else {
						kernel = SASKernel.getInstance(frameworkIP.getText());
					}
				} catch (VivaldiFrameworkProtocolErrorException protocolEx) {
					new CustomMsgBox(Resource.getString("MSG_VERSION_MISMATCH", "Mismatch in versions."));
					spalshScreen.hideSplashScreen();
					listofHosts.setVisible(true);
					setCursor(Cursor.getDefaultCursor());
					setEnabled(true);
					return;
				}

			}
			SASKernel.setSplashNotification(true);
			kernel.addObserver(spalshScreen);
			String qryHostWWN = new StringBuffer().append(frameworkIP.getText()).append(":").append(3071).append(":").append(0).toString();
			ArrayList servers = kernel.queryServerArrayList(qryHostWWN);
			SASKernel.setSplashNotification(false);
			spalshScreen.hideSplashScreen();
			ArrayList validServers = new ArrayList();
			SASServer currentHost = getCurrentHost(servers);
			// When the local machine is among the servers and has no plugin with major group 0 and
			// minor group 2, the host list is skipped. With a storage plugin, the dialog goes
			// straight to login for that machine; without one, "no controller" is reported.
			if (currentHost != null && isNetworkCapPluginPresent(currentHost) == false) {
				if (isStorageAPIPluginPresent(currentHost)) {
					this.dispose();
					isStandAloneMode = true;
					setCursor(Cursor.getDefaultCursor());
					tryToConnect(new HostView(currentHost));
					return;
				} else {
					if (isStandAloneMode == false) {
						msgLevel.setText(Resource.getString("MSG_NOSTOARGEAPI", "No Storage Controller Found !"));
						// Records that a message is already shown, so the empty-list message below
						// does not overwrite it.
						noCtrlFound = true;
					} else {
						new CustomMsgBox(this, Resource.getString("MSG_NOSTOARGEAPI", "No Storage Controller Found !"));
						System.exit(0);
					}
				}
			}
			for (int i = 0; i < servers.size(); i++) {
				// Only servers that report a plugin with major group 1 become selectable tiles.
				if (isStorageAPIPluginPresent((SASServer) servers.get(i))) {//Storage Management Plugin is checked!
					validServers.add(servers.get(i));
				}
			}
			if (validServers == null || validServers.size() <= 0) {
				if (noCtrlFound == false) {
					System.out.println("No Servers found !");
					if (isStandAloneMode == false) {
						msgLevel.setText(Resource.getString("MSG_NOSERVER_FOUND", "No Servers found !"));
					} else {
						new CustomMsgBox(this, Resource.getString("MSG_NOSERVER_FOUND", "No Servers found !"));
						System.exit(0);
					}
				}
			}
			for (int i = 0; i < validServers.size(); i++) {
				HostView host = new HostView((SASServer) validServers.get(i));
				host.setFocusable(true);
				// Each tile gets the shared focus and mouse listeners built in the constructor,
				// which receive this dialog.
				host.addFocusListener(focusListener);
				host.addMouseListener(hostSelectionListener);
				allHosts.add(host);
			}
		} catch (Exception ex) {
			spalshScreen.hideSplashScreen();
			System.out.println("Fatal Error : Can not create SASKernel object !");
			ex.printStackTrace();
			System.out.println("Terminating ....");
			if (isStandAloneMode == false) {
				msgLevel.setText(Resource.getString("MSG_NO_CONNECTION", "Fatal Error : Cannot connect to Framework !"));
			} else {
				new CustomMsgBox(this, Resource.getString("MSG_NO_CONNECTION", "Fatal Error : Cannot connect to Framework !"));
				System.exit(0);
			}
		}
		listofHosts.setVisible(true);
		setCursor(Cursor.getDefaultCursor());
		setEnabled(true);
	}

	private void populateListofHosts() {
		// The status message is cleared only when there are hosts, so a "no servers" message stays
		// visible on an empty list.
		if (allHosts.size() > 0) {
			msgLevel.setText("");
		}
		// Adding the same panel again moves it within scrollPanel rather than duplicating it,
		// which lets this run after every sort and Update.
		scrollPanel.add(listofHosts);
		listofHosts.removeAll();
		selectedHost = null;
		for (int i = 0; i < allHosts.size(); i++) {
			HostView host = (HostView) allHosts.get(i);
			// Each tile is wrapped in its own panel so it keeps its preferred size inside the
			// three-column grid instead of stretching to fill a cell.
			JPanel temp = new JPanel();
			temp.add(host);
			temp.setBackground(colorHash.getColor("LIGHT_BACKGROUND"));
			listofHosts.add(temp);
		}
		listofHosts.validate();
	}

	public static void main(String[] args) {
		Dimension scrnsize;
		scrnsize = Toolkit.getDefaultToolkit().getScreenSize();

		// Screens smaller than 800 by 600 are refused before any window is built.
		if ((int) scrnsize.getWidth() < 800 || (int) scrnsize.getHeight() < 600) {
			new CustomMsgBox(Resource.getString("MSG_RESOLUTION_NOT_SUPPORTED", "System resolution not supported !"));
			System.exit(0);
		}

		boolean oemFlag = false;
		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith(OEM_IDENTIFIER_STRING)) {
				StringTokenizer tok = new StringTokenizer(args[i], "=");
				tok.nextToken();
				String val = tok.nextToken();
				oemFlag = true;
				if (val.equals("98761")) {
					OEM_TYPE = 98761;
				} else if (val.equals("2561")) {
					OEM_TYPE = 2561;
				} else if (val.equals("71244")) {
					OEM_TYPE = 71244;
				} else {
					oemFlag = false;
				}
			} else {
				cmdLine = new String[1];
				cmdLine[0] = args[i];
			}
		}
		// The splash window must exist before the dialog is constructed, because discoverHosts
		// hides it and registers it as a kernel observer.
		spalshScreen = SplashScreenWindow.getSplashScreen();
		spalshScreen.setSize(400, 300);
		spalshScreen.setMessage(Resource.getString("SPLASH_MSG_GUI_STARTING", "Starting Vivaldi GUI..."));
		if (oemFlag) {
			spalshScreen.displaySplasScreen(OEM_TYPE);
			new VivaldiStartupDialog(true);
		} else {
			new CustomMsgBox("Invalid input parameter");
		}
	}

	private void setLookAndFeel() {
		try {
			// Uses the first installed look and feel; on failure the current one stays.
			UIManager.setLookAndFeel(UIManager.getInstalledLookAndFeels()[0].getClassName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void sortHostsByName() {
		// A host whose name is null is ordered before the host it is compared with, whichever side
		// the null is on.
		Comparator byName = new Comparator() {
			public int compare(Object o1, Object o2) {
				HostView host1 = (HostView) o1;
				HostView host2 = (HostView) o2;
				if (host1.getHostName() == null) {
					return -1;
				}
				if (host2.getHostName() == null) {
					return 1;
				} else {
					return host1.getHostName().compareToIgnoreCase(host2.getHostName());
				}
			}
		};
		Collections.sort(allHosts, byName);
	}

	private void sortHostsByOS() {
		Comparator byOS = new Comparator() {
			public int compare(Object o1, Object o2) {
				HostView host1 = (HostView) o1;
				HostView host2 = (HostView) o2;
				if (host1.getHostOS() == null) {
					return -1;
				}
				if (host2.getHostOS() == null) {
					return 1;
				} else {
					return host1.getHostOS().compareToIgnoreCase(host2.getHostOS());
				}
			}
		};
		Collections.sort(allHosts, byOS);
	}

	private void sortHostsByIPAddress() {
		Comparator byIPAddress = new Comparator() {
			public int compare(Object o1, Object o2) {
				HostView host1 = (HostView) o1;
				HostView host2 = (HostView) o2;
				StringTokenizer s1 = new StringTokenizer(host1.getHostIPAddress(), ".");
				StringTokenizer s2 = new StringTokenizer(host2.getHostIPAddress(), ".");
				while (s1.hasMoreTokens() && s2.hasMoreTokens()) {
					int b1 = Integer.parseInt(s1.nextToken());
					int b2 = Integer.parseInt(s2.nextToken());
					if (b1 > b2) {
						return 1;
					} else if (b1 < b2) {
						return -1;
					}
				}
				return 0;
			}
		};
		Collections.sort(allHosts, byIPAddress);
	}

	/**
	 * Returns the first server whose reported IP is one of this machine's addresses, or null when
	 * none is.
	 */
	private SASServer getCurrentHost(ArrayList serv) throws Exception {
		for (int i = 0; i < serv.size(); i++) {
			if (FrameworkUtilities.checkIfLocalAddress(((SASServer) serv.get(i)).getInformation().getIP())) {
				return (SASServer) serv.get(i);
			}
		}
		return null;
	}

	private boolean isNetworkCapPluginPresent(SASServer serv) {
		PluginInfo[] info = serv.getPluginList();
		for (int i = 0; i < info.length; i++) {
			// A match requires both major group 0 and minor group 2; other minor groups in group 0
			// do not count.
			if (info[i].getMajorGroup() == 0) {
				if (info[i].getMinorGroup() == 2) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isStorageAPIPluginPresent(SASServer serv) {
		PluginInfo[] info = serv.getPluginList();
		for (int i = 0; i < info.length; i++) {
			if (info[i].getMajorGroup() == 1) {
				return true;
			}
		}
		return false;
	}

	final boolean isValidIPAddress(String ip) {
		StringTokenizer token = new StringTokenizer(ip, ".");
		if (token.countTokens() != 4) {
			return false;
		} else {
			while (token.hasMoreTokens()) {
				try {
					int segment = Integer.parseInt(token.nextToken());
					if (segment < 0 || segment > 255) {
						return false;
					}
				} catch (Exception ex) {
					return false;
				}
			}
		}
		return true;
	}

	private static void setSplashScreenMessage(String a_strMsg) {
		// Messages are applied only while the splash is visible; a blank message becomes an empty
		// string.
		if (spalshScreen != null && spalshScreen.isVisible()) {
			if (a_strMsg == null || a_strMsg.trim().length() == 0) {
				a_strMsg = "";
			}

			spalshScreen.setMessage(a_strMsg);
		}
	}

	private void login(HostView host, byte[] username, byte[] password, byte loginMode) {

		// Runs on a separate thread, so the splash can show progress while the blocking login
		// runs.
		Thread l_objThread = new Thread(new Runnable() {
			public void run() {
				// If the chosen host is not the kernel's default framework, the kernel is switched
				// to it first. A failed switch is only printed, and login still goes ahead.
				if (host.getHostIPAddress().equals(kernel.getDefaultFrameworkIP()) == false) {
					try {
						kernel.changeDefaultFramework(host.getHostIPAddress());
					} catch (VivaldiFrameworkProtocolErrorException protoex) {
						System.out.println("Error to change default framework IP - VivaldiFrameworkProtocolErrorException");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				if (processLogin(host, username, password, loginMode) == false) {
					spalshScreen.hideSplashScreen();
					// On failure the host list returns, except in stand-alone mode, and the
					// authentication dialog is shown again for another try.
					if (isStandAloneMode == false) {
						show();
					}
					auth.show();
				} else {
					hide();
					dispose();
					auth.hide();
					auth.dispose();
					auth = null;
					mainScreen = new MainFrame(host.getServer(), loginMode);
					mainScreen.setStandAloneMode(isStandAloneMode);
					SASKernel.setSplashNotification(false);
					// The splash stops observing the kernel once the main window owns the session.
					kernel.deleteObserver(spalshScreen);
					spalshScreen.hideSplashScreen();
				}
			}
		});
		l_objThread.start();
	}

	/**
	 * Returns true only when login raises nothing; every error shows its own message through the
	 * authentication dialog and returns false.
	 */
	private boolean processLogin(HostView host, byte[] username, byte[] password, byte loginMode) {
		try {
			host.getServer().login(username, password, loginMode);
			return true;
		} catch (VKOperationFailedException ex2) {
			switch (ex2.GetErrorCode()) {
				case 4096:
					// For code 4096 a message appears only when the failed operation is 2 or 3;
					// other operations fail silently.
					if (ex2.GetOperation() == 2 || ex2.GetOperation() == 3) {
						new CustomMsgBox(auth, Resource.getString("MSG_NOADMIN_RIGHT", "This user does not have Administrator right for this system !"));
					}
					break;
				case 4101:
					JLogger jl = new JLogger();
					String str[] = new String[2];
					str[0] = "";
					if (host.getServer().getUsrName() != null) {
						try {
							str[0] = str[0] + new String(host.getServer().getUsrName(), "UTF-16LE");
						} catch (Exception ex) {
						}
					}
					str[1] = "127.0.0.1";
					try {
						str[1] = LOCAL_HOST_IP_ADDRESS;
					} catch (Exception ex) {
					}
					host.getServer().writeLogRecord(jl.getXMLFromTagArray(jl.createTagArray(JLogger.CONTEXT_DENY, str)));
					new CustomMsgBox(auth, new StringBuffer().append(Resource.getString("MSG_FULLACCESS_DENIED", "<html>Full Access denied because another user is logged in<br> with full access from IP Address : ")).append(ex2.GetObject().toString().split(":")[0]).toString());
					break;
				case 4122:
					new CustomMsgBox(auth, Resource.getString("MSG_LOGIN_FAILURE", "Login failed : Invalid username or password !"));
					break;
				default:
					// Unrecognised codes show the generic error and then try a logout, ignoring
					// any failure there.
					CustomMsgBox.errorMsg(ex2);
					try {
						host.getServer().logout();
					} catch (Exception ex) {
					}
					ex2.printStackTrace();
			}
		} catch (Exception ex) {
			new CustomMsgBox(auth, Resource.getString("MSG_LOGIN_EXFAILURE", "Login failed : Exception while login !"));
			ex.printStackTrace();
		}	
		return false;
	}

	public String getHelpPage() {
		return HelpContextResourse.getHelpPageName("HELP_PAGE_STARTUP_DIALOG");
	}

	/**
	 * Behaves like the Cancel button: the startup dialog shuts down the kernel and exits, while a
	 * dialog opened later just closes.
	 */
	public boolean warningDialog() {
		if (isStartupScreen == true) {
			if (kernel != null) {
				kernel.destroyKernel();
			}
			System.exit(0);
		} else {
			dispose();
		}
		return true;
	}
}
