package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.CDROMHelper;
import GUIHelper.EnclosureHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.OperationProgressBar;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.PropertyInfo;
import GUIHelper.ServerObjectHelper;
import GUIHelper.TapeHelper;

import KernelServices.NotifyObject;

import SASKernel.LibraryAPI.StoreLib.MR_PD_INFO;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASDeviceAddress;
import SASKernel.SASPhysical.SASEnclosure;
import SASKernel.SASPhysical.SASPhysicalDevice;
import SASKernel.ConfigurationHelpers.ConfigEngine;
import SASKernel.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASServer;

import Services.LogXMLParser;

import Utils.CustomMsgBox;

import Wizard.ConfigWizard.ArraySelectionDialog;
import Wizard.ConfigWizard.ModeSelectionDialog;
import Wizard.ReconWizard.ReconDriveSelWizardDialog;
import Utils.HelpContext;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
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
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The main window for the host that the user logged in to: the physical and logical views of its
 * controllers (trees of GUI helpers) with the selected node's properties and (full access) its
 * operations, its event log, the progress of the selected controller's running activities, the
 * group dialogs, the log actions, log off to another host, help and exit.
 */
public class MainFrame extends JFrame {

	public static final Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit().getScreenSize();
	/** True when the user logged in with full access (login mode 0). */
	public static boolean fullAccess;

	private SASServer server;
	private JLogger logger = new JLogger();
	private JMenuItem logOffItem;
	private boolean loggedOut = false;

	private ServerObjectHelper serverHelper;
	private JTree physicalTree = new JTree(new DefaultMutableTreeNode());
	private JTree logicalTree = new JTree(new DefaultMutableTreeNode());
	private JTabbedPane viewTabs = new JTabbedPane();
	private DefaultTableModel propertyModel;
	private JTable propertyTable;

	/** Operations of the selected node (full access only). */
	private DefaultListModel operationModel = new DefaultListModel();
	private JList operationList = new JList(operationModel);
	private JPanel operationDetail = new FittingPanel();
	private OperationDetailPanel detailPanel;
	private GUIHelperInterface operationHelper;
	private String operationSignature;
	/** The trees are being rebuilt: their selection changes are not the user's. */
	private boolean rebuilding;

	/** Bars of the running activities of the selected controller's drives and virtual disks. */
	private JPanel progressPanel = new JPanel();
	private AdapterHelper progressAdapter;
	private HashSet progressWatched = new HashSet();
	private HashMap progressBars = new HashMap();
	/** Events that add a bar and events that remove it (as AdapterShowProgressTab). */
	static final int[] PROGRESS_START_EVENTS = { 53, 66, 71, 80, 105, 106 };
	static final int[] PROGRESS_END_EVENTS = { 46, 48, 49, 51, 56, 58, 59, 61, 62, 67, 68, 72, 74, 75, 98, 100, 101, 102, 107 };
	private Observer progressObserver = new Observer() {
		public void update(final Observable o, final Object arg) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					progressEvent((GUIHelperInterface) o, ((NotifyObject) arg).getNotifyCode() - NotifyObject.DEVICE_EVENT);
				}
			});
		}
	};

	/**
	 * Rebuilds the trees on every event that a controller's helper passes on (the kernel delivers
	 * them on the AWT event thread).
	 */
	private Observer deviceObserver = new Observer() {
		public void update(Observable o, Object arg) {
			rebuildTrees();
		}
	};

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

		serverHelper = new ServerObjectHelper(server);
		AdapterHelper[] adapters = serverHelper.getAdapterHelpers();
		for (int i = 0; i < adapters.length; i++) {
			adapters[i].addObserver(deviceObserver);
		}
		JTabbedPane details = new JTabbedPane();
		details.addTab(Resource.getString("PROPERTIES_TAB_TEXT", "Properties"), createPropertyTable());
		if (fullAccess) {
			details.addTab(Resource.getString("OPERATIONS_TAB_TEXT", "Operations"), createOperationsPanel());
		}
		JSplitPane views = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createViews(), details);
		views.setResizeWeight(0.5);
		JTabbedPane bottom = new JTabbedPane();
		bottom.addTab(Resource.getString("LOG_TAB_TEXT", "Log"), logPane);
		progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.Y_AXIS));
		bottom.addTab(Resource.getString("PROGRESS_TAB_TEXT", "Progress"), new JScrollPane(progressPanel));
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, views, bottom);
		split.setResizeWeight(1.0);
		getContentPane().add(split, BorderLayout.CENTER);
		rebuildTrees();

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

	/**
	 * The physical and logical views as two tabs; selecting a node (or changing the tab) shows
	 * the selected node's properties.
	 */
	private Component createViews() {
		TreeSelectionListener selection = new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				if (!rebuilding) {
					showProperties();
				}
			}
		};
		JTree[] trees = { physicalTree, logicalTree };
		for (int i = 0; i < trees.length; i++) {
			trees[i].setCellRenderer(new HelperRenderer());
			trees[i].addTreeSelectionListener(selection);
			ToolTipManager.sharedInstance().registerComponent(trees[i]);
		}
		viewTabs.addTab(Resource.getString("PHYSICAL_VIEW_TEXT", "Physical"), new JScrollPane(physicalTree));
		viewTabs.addTab(Resource.getString("LOGICAL_VIEW_TEXT", "Logical"), new JScrollPane(logicalTree));
		viewTabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				showProperties();
			}
		});
		viewTabs.setPreferredSize(new Dimension(SCREEN_SIZE.width * 450 / 1024, SCREEN_SIZE.height * 380 / 768));
		return viewTabs;
	}

	private Component createPropertyTable() {
		propertyModel = new DefaultTableModel(new Object[] { Resource.getString("PROPERTY_COLUMN_TEXT", "Property"),
				Resource.getString("VALUE_COLUMN_TEXT", "Value") }, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		propertyTable = new JTable(propertyModel);
		JScrollPane pane = new JScrollPane(propertyTable);
		pane.setPreferredSize(new Dimension(SCREEN_SIZE.width * 450 / 1024, SCREEN_SIZE.height * 380 / 768));
		return pane;
	}

	/**
	 * Fills the property table from the helper of the node selected in the visible tree, and
	 * shows its operations and the progress of its controller.
	 */
	private void showProperties() {
		propertyModel.setRowCount(0);
		JTree tree = viewTabs.getSelectedIndex() == 1 ? logicalTree : physicalTree;
		TreePath path = tree.getSelectionPath();
		Object node = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		showOperations(node instanceof GUIHelperInterface ? (GUIHelperInterface) node : null);
		AdapterHelper adapter = null;
		for (int i = path == null ? -1 : path.getPathCount() - 1; i >= 0 && adapter == null; i--) {
			Object user = ((DefaultMutableTreeNode) path.getPathComponent(i)).getUserObject();
			adapter = user instanceof AdapterHelper ? (AdapterHelper) user : null;
		}
		showProgress(adapter);
		if (node instanceof GUIHelperInterface) {
			ArrayList props = ((GUIHelperInterface) node).getPropertyList();
			for (int i = 0; props != null && i < props.size(); i++) {
				PropertyInfo info = (PropertyInfo) props.get(i);
				propertyModel.addRow(new Object[] { info.name, info.value });
			}
		}
	}

	/**
	 * Builds both trees afresh from the helpers, keeps every node expanded and selects again the
	 * node of the helper that was selected.
	 */
	void rebuildTrees() {
		rebuilding = true;
		rebuildTree(physicalTree, buildPhysicalView());
		rebuildTree(logicalTree, buildLogicalView());
		rebuilding = false;
		showProperties();
	}

	private void rebuildTree(JTree tree, DefaultMutableTreeNode root) {
		TreePath selected = tree.getSelectionPath();
		tree.setModel(new DefaultTreeModel(root));
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
		if (selected == null) {
			return;
		}
		Object[] old = selected.getPath();
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			Object[] path = node.getUserObjectPath();
			boolean same = path.length == old.length;
			for (int i = 0; same && i < path.length; i++) {
				Object user = ((DefaultMutableTreeNode) old[i]).getUserObject();
				same = user instanceof String ? user.equals(path[i]) : user == path[i];
			}
			if (same) {
				tree.setSelectionPath(new TreePath(node.getPath()));
				return;
			}
		}
	}

	/**
	 * Server, controllers, then under each controller its ports (text nodes) with the enclosures
	 * and their devices and with the drives, CD-ROMs and tapes that are in no listed enclosure;
	 * the virtual enclosures with their devices hang directly under the controller. The port is
	 * the first one that the configuration wizard's rule gives (the port bitmap, or with more
	 * than 8 phys the address's lower or upper port), so a wide-port enclosure shows once; with
	 * none, the node hangs under the controller. Ports with nothing on them are left out.
	 */
	private DefaultMutableTreeNode buildPhysicalView() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(serverHelper);
		AdapterHelper[] adapters = serverHelper.getAdapterHelpers();
		for (int a = 0; a < adapters.length; a++) {
			AdapterHelper adapter = adapters[a];
			DefaultMutableTreeNode adapterNode = new DefaultMutableTreeNode(adapter);
			root.add(adapterNode);
			boolean morePhys = adapter.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() != 0;
			DefaultMutableTreeNode[] ports = new DefaultMutableTreeNode[((SASAdapter) adapter.getDeviceObject()).getPortCount()];
			for (int p = 0; p < ports.length; p++) {
				ports[p] = new DefaultMutableTreeNode(Resource.getString("PORT_TEXT", "Port") + " " + p);
				adapterNode.add(ports[p]);
			}

			EnclosureHelper[] enclosures = adapter.getEnclosures();
			HashSet enclosureIds = new HashSet();
			for (int e = 0; e < enclosures.length; e++) {
				SASEnclosure encl = (SASEnclosure) enclosures[e].getDeviceObject();
				enclosureIds.add(Integer.valueOf(encl.getDeviceId()));
				if (enclosures[e].isVirtual()) {
					adapterNode.add(enclosureNode(enclosures[e]));
				} else {
					placeByPort(adapterNode, ports, enclosures[e], encl.getInformation().getconnectedAdapterPort(),
							encl.getAddress(), morePhys);
				}
			}
			ArrayList direct = new ArrayList();
			addAll(direct, adapter.getPhysicalDrives());
			addAll(direct, adapter.getCDROMs());
			addAll(direct, adapter.getTapes());
			for (int i = 0; i < direct.size(); i++) {
				GUIHelperInterface helper = (GUIHelperInterface) direct.get(i);
				SASPhysicalDevice device = (SASPhysicalDevice) helper.getDeviceObject();
				MR_PD_INFO info = device.getInformation();
				// devices of a listed enclosure show under it (EnclosureHelper's lists)
				if (!enclosureIds.contains(Integer.valueOf(info.getenclDeviceId()))) {
					placeByPort(adapterNode, ports, helper, info.getconnectedAdapterPort(), device.getAddress(), morePhys);
				}
			}
			for (int p = 0; p < ports.length; p++) {
				if (ports[p].getChildCount() == 0) {
					adapterNode.remove(ports[p]);
				}
			}
		}
		return root;
	}

	private static void addAll(ArrayList list, Object[] items) {
		for (int i = 0; i < items.length; i++) {
			list.add(items[i]);
		}
	}

	private void placeByPort(DefaultMutableTreeNode adapterNode, DefaultMutableTreeNode[] ports, GUIHelperInterface helper,
			int bitmap, SASDeviceAddress address, boolean morePhys) {
		DefaultMutableTreeNode parent = adapterNode;
		for (int p = 0; p < ports.length; p++) {
			boolean onPort = morePhys ? address != null && (address.getLowerPortNumber() == p || address.getUpperPortNumber() == p)
					: ((1 << p) & bitmap) != 0;
			if (onPort) {
				parent = ports[p];
				break;
			}
		}
		parent.add(helper instanceof EnclosureHelper ? enclosureNode((EnclosureHelper) helper) : new DefaultMutableTreeNode(helper));
	}

	private DefaultMutableTreeNode enclosureNode(EnclosureHelper encl) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(encl);
		PhysicalDriveHelper[] drives = encl.getPhysicalDrives();
		for (int i = 0; i < drives.length; i++) {
			node.add(new DefaultMutableTreeNode(drives[i]));
		}
		CDROMHelper[] cdroms = encl.getCDROMs();
		for (int i = 0; i < cdroms.length; i++) {
			node.add(new DefaultMutableTreeNode(cdroms[i]));
		}
		TapeHelper[] tapes = encl.getTapes();
		for (int i = 0; i < tapes.length; i++) {
			node.add(new DefaultMutableTreeNode(tapes[i]));
		}
		return node;
	}

	/**
	 * Server, controllers, under each controller its arrays (each with its virtual disks and then
	 * its drives) and its battery.
	 */
	private DefaultMutableTreeNode buildLogicalView() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(serverHelper);
		AdapterHelper[] adapters = serverHelper.getAdapterHelpers();
		for (int a = 0; a < adapters.length; a++) {
			DefaultMutableTreeNode adapterNode = new DefaultMutableTreeNode(adapters[a]);
			root.add(adapterNode);
			ArrayHelper[] arrays = adapters[a].getArrays();
			for (int i = 0; i < arrays.length; i++) {
				DefaultMutableTreeNode arrayNode = new DefaultMutableTreeNode(arrays[i]);
				adapterNode.add(arrayNode);
				LogicalDriveHelper[] lds = arrays[i].getLogicalDrives();
				for (int j = 0; j < lds.length; j++) {
					arrayNode.add(new DefaultMutableTreeNode(lds[j]));
				}
				PhysicalDriveHelper[] drives = arrays[i].getPhysicalDrives();
				for (int j = 0; j < drives.length; j++) {
					if (drives[j] != null) {
						arrayNode.add(new DefaultMutableTreeNode(drives[j]));
					}
				}
			}
			if (adapters[a].getBBU() != null) {
				adapterNode.add(new DefaultMutableTreeNode(adapters[a].getBBU()));
			}
		}
		return root;
	}

	/** The selected node's operations beside its parameter panel, and Go. */
	private Component createOperationsPanel() {
		operationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		operationList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					showOperationDetail((OperationDetails) operationList.getSelectedValue());
				}
			}
		});
		JScrollPane listPane = new JScrollPane(operationList);
		listPane.setBorder(BorderFactory.createTitledBorder(Resource.getString("OPERATIONS_TAB_TEXT", "Operations")));
		JButton go = new JButton(Resource.getString("BUTTON_GO_TEXT", "Go"));
		go.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				go();
			}
		});
		JPanel right = new JPanel(new BorderLayout());
		right.add(new JScrollPane(operationDetail), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(go);
		right.add(buttons, BorderLayout.SOUTH);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, listPane, right);
		split.setDividerLocation(SCREEN_SIZE.height * 110 / 768);
		split.setPreferredSize(new Dimension(SCREEN_SIZE.width * 450 / 1024, SCREEN_SIZE.height * 380 / 768));
		return split;
	}

	/**
	 * Lists the helper's operations (full access only); the list is kept while the helper and its
	 * operations stay the same, so an event does not reset the parameters being entered.
	 */
	private void showOperations(GUIHelperInterface helper) {
		if (!fullAccess) {
			return;
		}
		ArrayList ops = helper == null ? null : helper.getOperationList();
		if (ops == null) {
			ops = new ArrayList(); // a device without operations
		}
		StringBuffer signature = new StringBuffer();
		for (int i = 0; i < ops.size(); i++) {
			OperationDetails op = (OperationDetails) ops.get(i);
			signature.append(op.getOpcode()).append(':').append(op.getName()).append(';');
		}
		if (helper == operationHelper && signature.toString().equals(operationSignature)) {
			return;
		}
		operationHelper = helper;
		operationSignature = signature.toString();
		operationModel.clear();
		for (int i = 0; i < ops.size(); i++) {
			operationModel.addElement(ops.get(i));
		}
		showOperationDetail(null);
	}

	/** The parameter panel of the chosen operation (or the instruction when none is chosen). */
	private void showOperationDetail(OperationDetails op) {
		operationDetail.removeAll();
		detailPanel = null;
		try {
			detailPanel = new OperationDetailPanel(op, operationHelper);
			operationDetail.add(detailPanel, BorderLayout.CENTER);
		} catch (Exception ex) {
			ex.printStackTrace();
			operationDetail.add(new JLabel(Resource.getString("MSG_OPERATION_UNAVAILABLE", "This operation is not available now.")), BorderLayout.NORTH);
		}
		operationDetail.revalidate();
		operationDetail.repaint();
	}

	/**
	 * Go: the helper's confirmation, the panel's parameter check (which may set the parameter
	 * and the opcode), then the operation; afterwards the views and operations are read again.
	 */
	void go() {
		OperationDetails op = (OperationDetails) operationList.getSelectedValue();
		GUIHelperInterface helper = operationHelper;
		OperationDetailPanel panel = detailPanel; // an event during the confirmation may replace the field
		if (op == null || panel == null || helper == null) {
			new CustomMsgBox(this, Resource.getString("MSG_NO_OPERATION_SELECTED", "Please select an operation !"));
			return;
		}
		if (!helper.isOperationAllowed(op.getOpcode())) {
			return;
		}
		if (!panel.isReady()) {
			return;
		}
		helper.issueOperation(op);
		operationSignature = null;
		rebuildTrees();
	}

	/**
	 * Shows a bar for each running activity of the controller's drives and virtual disks and
	 * follows their events; another controller replaces the bars.
	 */
	private void showProgress(AdapterHelper adapter) {
		if (adapter != progressAdapter) {
			Object[] watched = progressWatched.toArray();
			for (int i = 0; i < watched.length; i++) {
				unwatch((GUIHelperInterface) watched[i]);
			}
			progressAdapter = adapter;
		}
		HashSet current = new LinkedHashSet();
		if (adapter != null) {
			current.addAll(Arrays.asList(adapter.getLogicalDrives()));
			current.addAll(Arrays.asList(adapter.getPhysicalDrives()));
		}
		Object[] watched = progressWatched.toArray();
		for (int i = 0; i < watched.length; i++) {
			if (!current.contains(watched[i])) {
				unwatch((GUIHelperInterface) watched[i]);
			}
		}
		for (Object h : current) {
			if (progressWatched.add(h)) {
				((Observable) h).addObserver(progressObserver);
				progressEvent((GUIHelperInterface) h, PROGRESS_START_EVENTS[0]);
			}
		}
	}

	private void unwatch(GUIHelperInterface helper) {
		((Observable) helper).deleteObserver(progressObserver);
		progressWatched.remove(helper);
		progressEvent(helper, PROGRESS_END_EVENTS[0]);
	}

	/** A start event adds the helper's bar when it reports progress; an end event removes it. */
	void progressEvent(GUIHelperInterface helper, int event) {
		OperationProgressBar bar = (OperationProgressBar) progressBars.get(helper);
		if (Arrays.stream(PROGRESS_END_EVENTS).anyMatch(e -> e == event) && bar != null) {
			progressBars.remove(helper);
			bar.remove();
		} else if (Arrays.stream(PROGRESS_START_EVENTS).anyMatch(e -> e == event) && bar == null && progressWatched.contains(helper)) {
			try {
				helper.getProgressInfo();
			} catch (Exception ex) {
				return;
			}
			bar = new OperationProgressBar(helper);
			bar.setMaximumSize(new Dimension(Integer.MAX_VALUE, bar.getPreferredSize().height));
			progressBars.put(helper, bar);
			progressPanel.add(bar);
		}
		progressPanel.revalidate();
		progressPanel.repaint();
	}

	public JTree getPhysicalTree() {
		return physicalTree;
	}

	public JTree getLogicalTree() {
		return logicalTree;
	}

	/**
	 * Shows a helper node with its text, its image and, beside it, its status image; a port node
	 * with the port image.
	 */
	private static class HelperRenderer extends DefaultTreeCellRenderer {

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			Object node = ((DefaultMutableTreeNode) value).getUserObject();
			setToolTipText(null);
			if (node instanceof GUIHelperInterface) {
				GUIHelperInterface helper = (GUIHelperInterface) node;
				setText(helper.getText());
				setToolTipText(helper.getDescription());
				String status = helper.getStatusIcon();
				setIcon(new PairIcon(image(helper.getIcon()), status == null ? null : image(status)));
			} else if (node instanceof String) {
				setIcon(image(Resource.getString("PORT_IMAGE", "port.gif")));
			}
			return this;
		}

		private static ImageIcon image(String file) {
			ImageIcon icon = Resource.getImage(file, file);
			if (icon.getIconWidth() > 16 || icon.getIconHeight() > 16) {
				icon = new ImageIcon(icon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
			}
			return icon;
		}
	}

	/**
	 * The holder of the parameter panel in its scroll pane: as wide as the view when the panel
	 * fits in it (so its texts wrap), wider (scrolling) when it does not.
	 */
	private static class FittingPanel extends JPanel implements Scrollable {

		FittingPanel() {
			super(new BorderLayout());
		}

		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
			return 16;
		}

		public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
			return orientation == SwingConstants.VERTICAL ? visible.height : visible.width;
		}

		public boolean getScrollableTracksViewportWidth() {
			return getParent() != null && getParent().getWidth() >= getMinimumSize().width;
		}

		public boolean getScrollableTracksViewportHeight() {
			return getParent() != null && getParent().getHeight() >= getPreferredSize().height;
		}
	}

	/** An image followed by a status image (or a blank of its size when there is none). */
	private static class PairIcon implements Icon {

		private Icon first;
		private Icon second;

		PairIcon(Icon first, Icon second) {
			this.first = first;
			this.second = second;
		}

		public int getIconWidth() {
			return first.getIconWidth() + 2 + 16;
		}

		public int getIconHeight() {
			return Math.max(first.getIconHeight(), second == null ? 0 : second.getIconHeight());
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			first.paintIcon(c, g, x, y);
			if (second != null) {
				second.paintIcon(c, g, x + first.getIconWidth() + 2, y);
			}
		}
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

		JMenu group = new JMenu(Resource.getString("MENU_GROUP", "Group Operations"));
		addItem(group, Resource.getString("MENU_GROUP_CC", "Group Consistency Check..."), e -> new GroupConsistencyCheckDialog(serverHelper));
		addItem(group, Resource.getString("MENU_GROUP_INIT", "Group Initialize..."), e -> new GroupInitializeDialog(serverHelper));
		addItem(group, Resource.getString("MENU_GROUP_PROGRESS", "Group Show Progress..."), e -> new GroupShowProgressDialog(serverHelper));
		group.setEnabled(fullAccess);
		bar.add(group);

		JMenu config = new JMenu(Resource.getString("MENU_CONFIGURATION", "Configuration"));
		addItem(config, Resource.getString("MENU_CONFIG_WIZARD", "Configuration Wizard..."), e -> startConfigWizard());
		addItem(config, Resource.getString("MENU_RECON_WIZARD", "Reconstruction Wizard..."), e -> startReconWizard());
		config.setEnabled(fullAccess);
		bar.add(config);

		JMenu help = new JMenu(Resource.getString("MENU_HELP", "Help"));
		addItem(help, Resource.getString("MENU_HELP_CONTENTS", "Help"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				HelpContext.showHelp();
			}
		}).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		bar.add(help);
		return bar;
	}

	/**
	 * The configuration wizard for the selected node's controller: mode selection, or on an IR
	 * controller (adapter type 2) the IR array selection.
	 */
	void startConfigWizard() {
		if (progressAdapter == null) {
			new CustomMsgBox(this, Resource.getString("MSG_SELECT_CONTROLLER", "Please select a controller !"));
			return;
		}
		SASAdapter adapter = (SASAdapter) progressAdapter.getDeviceObject();
		try {
			if (adapter.getAdapterType() == 2) {
				new ArraySelectionDialog(new IRConfigEngine(adapter), 2);
			} else {
				new ModeSelectionDialog(new ConfigEngine(adapter), -1);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			new CustomMsgBox(this, Resource.getString("MSG_CONFIG_NOTALLOWED", "Configuration on this adapter is not allowed !"));
		}
		rebuildTrees();
	}

	/**
	 * The reconstruction wizard for the selected virtual disk.
	 */
	void startReconWizard() {
		JTree tree = viewTabs.getSelectedIndex() == 1 ? logicalTree : physicalTree;
		TreePath path = tree.getSelectionPath();
		Object node = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		if (node instanceof LogicalDriveHelper == false) {
			new CustomMsgBox(this, Resource.getString("MSG_SELECT_VD", "Please select a virtual disk !"));
			return;
		}
		ReconDriveSelWizardDialog.start((SASLogicalDrive) ((LogicalDriveHelper) node).getDeviceObject());
		rebuildTrees();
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
		AdapterHelper[] adapters = serverHelper.getAdapterHelpers();
		for (int i = 0; i < adapters.length; i++) {
			adapters[i].deleteObserver(deviceObserver);
		}
		showProgress(null);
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
