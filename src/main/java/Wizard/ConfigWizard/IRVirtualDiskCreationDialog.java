/*
 * Virtual disk creation step for IR controllers (adapter type 2). An IR virtual disk takes a whole
 * new array: the user picks the array (top left), the RAID level the IRConfigEngine offers for it
 * (RAID 0, RAID 1 on two drives, RAID 1E on three or more), and a name; the size is fixed to what
 * the level gives on the whole array. Accept builds an LDData and, for the mirrored levels, asks
 * for the primary disk through PrimaryDiskSelectionDialog before handing the disk to the engine.
 * The new disks are listed bottom left, where Reclaim deletes one and Primary Disk changes the
 * primary disk. next, back and goToStep dispose this dialog and open the neighbouring wizard step
 * with the same engine.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import SASKernel.ConfigurationHelpers.ArrayData;
import SASKernel.ConfigurationHelpers.ArrayHoleData;
import SASKernel.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import SASKernel.ConfigurationHelpers.LDData;
import SASKernel.ConfigurationHelpers.RAIDLevelAndSize;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class IRVirtualDiskCreationDialog extends BaseConfigWizardDialog
{
	/** RAID level codes of the mirrored IR levels, which need a primary disk. */
	private static final int RAID_1 = 1;
	private static final int RAID_1E = 17;
	/** The longest virtual disk name the controller keeps. */
	private static final int MAX_LDNAME_LENGTH = 15;

	/** Arrays with free space, each with its drives; single selection picks the array to use. */
	private JTree arrayTree = new JTree();
	/** New virtual disks (flag 3) with their arrays. */
	private JTree ldTreeView = new JTree();
	private JSplitPane split;

	private JComboBox rdLevel = new CustomComboBox();
	private JTextField sizeText = new JTextField();
	private JTextField volumeName = new JTextField();
	private JLabel primaryDiskText = new JLabel();
	private JButton acceptButton = new JButton(Resource.getString("BUTTON_ACCEPT_TEXT", "Accept"));
	private JButton reclaimButton = new JButton(Resource.getString("BUTTON_RECLAIM_TEXT", "Reclaim"));
	private JButton primaryDiskButton = new JButton(Resource.getString("BUTTON_PRIMARYDISK_TEXT", "Primary Disk"));

	/** The array the properties are shown for, or null when none is selected. */
	private ArrayData selectedArray = null;
	/** Levels and sizes the engine allows on the selected array's hole. */
	private ArrayList possibleRAIDLevelSize = new ArrayList();

	public IRVirtualDiskCreationDialog(IRConfigEngine eng, int a_intSelectedMode)
	{
		super(eng);
		setSelectedMode(a_intSelectedMode);

		arrayTree.setRootVisible(false);
		arrayTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		arrayTree.setCellRenderer(renderer);
		ldTreeView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		ldTreeView.setCellRenderer(renderer);

		// Whatever node is selected, its array (the node itself or the parent of a drive) is the
		// one the properties apply to.
		arrayTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				ArrayData data = null;
				TreePath path = arrayTree.getSelectionPath();
				if (path != null)
				{
					for (int i = path.getPathCount() - 1; i >= 0 && data == null; i--)
					{
						Object obj = ((DefaultMutableTreeNode) path.getPathComponent(i)).getUserObject();
						if (obj instanceof GUIData && ((GUIData) obj).value instanceof ArrayData)
							data = (ArrayData) ((GUIData) obj).value;
					}
				}
				selectArray(data);
			}
		});

		ldTreeView.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				reclaimButton.setEnabled(getSelectedNewLD() != null);
			}
		});

		// The size follows the level: each level has one size, the whole array.
		rdLevel.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				refreshSize();
			}
		});

		JPanel leftPart = new JPanel(new BorderLayout());
		leftPart.setBorder(BorderFactory.createTitledBorder(Resource.getString("ARRAY_WITH_HOLES", "Arrays with Free Space")));
		leftPart.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 250 / 1024, 0));

		JPanel bottomPart = new JPanel(new BorderLayout());
		bottomPart.add(new JScrollPane(ldTreeView), BorderLayout.CENTER);
		JPanel ldButtons = new JPanel(new FlowLayout());
		ldButtons.add(reclaimButton);
		ldButtons.add(primaryDiskButton);
		bottomPart.add(ldButtons, BorderLayout.SOUTH);

		JScrollPane arrayScrollPane = new JScrollPane(arrayTree);
		arrayScrollPane.setMinimumSize(new Dimension(0, MainFrame.SCREEN_SIZE.height * 60 / 768));
		split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, arrayScrollPane, bottomPart);
		split.setResizeWeight(0.5);
		leftPart.add(split);

		JPanel rightPart = new JPanel(new FlowLayout(FlowLayout.LEFT, 5 * MainFrame.SCREEN_SIZE.width / 1024, 5 * MainFrame.SCREEN_SIZE.height / 768));
		rightPart.setBorder(BorderFactory.createTitledBorder(Resource.getString("NEWLD_PROPERTY_INPUT", "Virtual Disk Properties")));
		populateNewLDInputs(rightPart);

		centerPanel.setLayout(new BorderLayout(5, 5));
		centerPanel.add(leftPart, BorderLayout.WEST);
		centerPanel.add(rightPart, BorderLayout.CENTER);

		reclaimButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				reclaim();
			}
		});
		primaryDiskButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				LDData ld = getSelectedNewLD();
				if (ld == null || !isMirrored(ld.getGUIRAIDLavel()))
					ld = firstMirroredNewLD();
				if (ld != null)
					selectPrimaryDisk(ld);
				refreshPrimaryDisk();
			}
		});

		GUIUtils.addItemListeningToolTip(rdLevel);

		refreshArrays();
		refreshLDSummary();
		show();
	}

	/**
	 * Lays out the property controls in display order, label and field pairing up one per row.
	 */
	private void populateNewLDInputs(JPanel panel)
	{
		Dimension preferredSize = new Dimension(MainFrame.SCREEN_SIZE.width * 160 / 1024, MainFrame.SCREEN_SIZE.height * 25 / 768);
		Dimension labelSize = new Dimension(MainFrame.SCREEN_SIZE.width * 150 / 1024, MainFrame.SCREEN_SIZE.height * 25 / 768);

		JLabel rdLevelLabel = new JLabel(Resource.getString("LABEL_RAIDLEVEL_TEXT", "RAID Level : "));
		JLabel sizeLabel = new JLabel(Resource.getString("LABEL_SIZE_TEXT", "Size (in MB) : "));
		JLabel volumeNameLabel = new JLabel(Resource.getString("LABEL_VOLUMENAME_TEXT", "Volume Name : "));
		JLabel primaryDiskLabel = new JLabel(Resource.getString("LABEL_PRIMARYDISK_TEXT", "Primary Disk : "));

		// The size is that of the whole array for the level, so it is shown, not typed.
		sizeText.setEditable(false);

		// Printable ASCII only, at most MAX_LDNAME_LENGTH characters.
		if (!Resource.isLocaleSupportedForOEM())
		{
			volumeName.setEnabled(false);
			volumeName.setText("");
		}
		else
		{
			volumeName.addKeyListener(new KeyAdapter()
			{
				public void keyTyped(KeyEvent e)
				{
					char c = e.getKeyChar();
					if (c == KeyEvent.VK_BACK_SPACE)
						return;
					if (c < 0x20 || c > 0x7e || (volumeName.getText().length() >= MAX_LDNAME_LENGTH && volumeName.getSelectedText() == null))
						e.consume();
				}
			});
		}

		JLabel[] labels = { rdLevelLabel, sizeLabel, volumeNameLabel, primaryDiskLabel };
		Component[] fields = { rdLevel, sizeText, volumeName, primaryDiskText };
		for (int i = 0; i < labels.length; i++)
		{
			labels[i].setPreferredSize(labelSize);
			labels[i].setToolTipText(labels[i].getText());
			fields[i].setPreferredSize(preferredSize);
			panel.add(labels[i]);
			panel.add(fields[i]);
		}

		acceptButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				accept();
			}
		});
		JPanel acceptPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		acceptPanel.add(acceptButton);
		acceptPanel.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 300 / 1024, MainFrame.SCREEN_SIZE.height * 40 / 768));
		panel.add(acceptPanel);
	}

	/**
	 * Rebuilds the array tree from the engine and selects the first array, which fills the
	 * property controls; with no array left they are disabled.
	 */
	private void refreshArrays()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		ArrayList arrays = engine.getArraysWithFreeSpaceRemaining();
		for (int i = 0; i < arrays.size(); i++)
			root.add(populateArrayNode((ArrayData) arrays.get(i)));
		arrayTree.setModel(new DefaultTreeModel(root));
		expandTree(arrayTree);
		if (root.getChildCount() > 0)
			arrayTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(0)).getPath()));
		else
			selectArray(null);
	}

	/**
	 * Shows the levels the engine allows on the array's hole, preferring RAID 1, then RAID 1E,
	 * else the first one.
	 */
	private void selectArray(ArrayData data)
	{
		selectedArray = data;
		possibleRAIDLevelSize = new ArrayList();
		if (data != null)
			possibleRAIDLevelSize = engine.getPossibleRAIDLevelAndSize(holeOf(data));

		Vector raidLevels = new Vector();
		for (int i = 0; i < possibleRAIDLevelSize.size(); i++)
		{
			int level = ((RAIDLevelAndSize) possibleRAIDLevelSize.get(i)).getGUIRAIDLevel();
			raidLevels.add(new GUIData(RAIDLevelString(level), level));
		}
		rdLevel.setModel(new DefaultComboBoxModel(raidLevels));
		rdLevel.setSelectedIndex(-1);
		int preferred = raidLevels.size() > 0 ? 0 : -1;
		for (int i = 0; i < raidLevels.size(); i++)
		{
			int level = ((GUIData) raidLevels.get(i)).flag;
			if (level == RAID_1 || (level == RAID_1E && ((GUIData) raidLevels.get(preferred)).flag != RAID_1))
				preferred = i;
		}
		rdLevel.setSelectedIndex(preferred);

		boolean enable = raidLevels.size() > 0;
		rdLevel.setEnabled(enable);
		sizeText.setEnabled(enable);
		if (Resource.isLocaleSupportedForOEM())
			volumeName.setEnabled(enable);
		acceptButton.setEnabled(enable);
		refreshSize();
	}

	/** The one hole of an IR array: the whole array. */
	private ArrayList holeOf(ArrayData data)
	{
		ArrayList holes = new ArrayList();
		holes.add(new ArrayHoleData(data, 0));
		return holes;
	}

	private RAIDLevelAndSize selectedLevelAndSize()
	{
		if (rdLevel.getSelectedIndex() < 0)
			return null;
		int level = ((GUIData) rdLevel.getSelectedItem()).flag;
		for (int i = 0; i < possibleRAIDLevelSize.size(); i++)
		{
			RAIDLevelAndSize rdLevelSize = (RAIDLevelAndSize) possibleRAIDLevelSize.get(i);
			if (rdLevelSize.getGUIRAIDLevel() == level)
				return rdLevelSize;
		}
		return null;
	}

	private void refreshSize()
	{
		RAIDLevelAndSize rdLevelSize = selectedLevelAndSize();
		if (rdLevelSize == null)
		{
			sizeText.setText("");
			return;
		}
		long mb = (long) rdLevelSize.getMaxSize();
		sizeText.setText(mb + " (" + KernelConstants.MBtoGB(mb) + ")");
		sizeText.setToolTipText(sizeText.getText());
	}

	/**
	 * Builds the virtual disk over the whole selected array with the lowest free virtual disk ID
	 * and the controller's default stripe size. For RAID 1 and 1E the primary disk is asked for
	 * first; without one the disk is not added. After adding, the arrays, the summary and the
	 * primary disk are shown afresh.
	 */
	private void accept()
	{
		RAIDLevelAndSize rdLevelSize = selectedLevelAndSize();
		if (selectedArray == null || rdLevelSize == null)
		{
			new CustomMsgBox(getContentPane(), Resource.getString("MSG_SELECT_ARRAY", "Please select one or more arrays !"));
			return;
		}
		if (!engine.newLDCanBeAdded())
		{
			new CustomMsgBox(getContentPane(), Resource.getString("MSG_NO_MORE_VD", "No more virtual disk can be added"));
			return;
		}
		int level = rdLevelSize.getGUIRAIDLevel();
		try
		{
			byte[] occupiedLDID = engine.getOccupiedLDIDList();
			int id = -1;
			for (int j = 0; j < occupiedLDID.length && id < 0; j++)
				if (occupiedLDID[j] == 0)
					id = j;
			if (id < 0)
			{
				new CustomMsgBox(getContentPane(), Resource.getString("MSG_NO_MORE_VD", "No more virtual disk can be added"));
				return;
			}

			int minStripe = engine.getCurrentAdapter().getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmin();
			int maxStripe = engine.getCurrentAdapter().getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmax();
			int stripe = Math.max(minStripe, Math.min(maxStripe, engine.getmfcDefaults().getstripeSize()));

			LDData ldData = new LDData(holeOf(selectedArray), (byte) level, (long) rdLevelSize.getMaxSize(), engine, (byte) id, (byte) stripe);
			ldData.setName(volumeName.getText());
			ldData.setStripeSize((byte) stripe);
			ldData.setInitState((byte) 0);
			// An IR controller has no cache: no read ahead, write through, direct IO, read write,
			// disk cache unchanged.
			ldData.setPolicy((byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);

			if (isMirrored(level))
			{
				selectPrimaryDisk(ldData);
				if (!((IRConfigEngine) engine).isPrimaryDiskSelected())
				{
					new CustomMsgBox(getContentPane(), Resource.getString("MSG_SELECT_PRIMARY_DISK", "Please select one disk as Primary Disk !"));
					return;
				}
			}

			engine.addNewLD(ldData);
			volumeName.setText("");
		}
		catch (Exception ex)
		{
			new CustomMsgBox(getContentPane(), Resource.getString("MSG_INVALID_LDOPTION", "Can not create Virtual Disk : Invalid input parameters for creating Virtual Disk !"));
			ex.printStackTrace();
		}
		refreshArrays();
		refreshLDSummary();
	}

	/**
	 * Opens PrimaryDiskSelectionDialog on the drives of the disk's array; it returns once the
	 * user has chosen (or pressed Escape). The device type passed is the drive type of the
	 * array's first drive.
	 */
	private void selectPrimaryDisk(LDData ldData)
	{
		try
		{
			ArrayData data = ((ArrayHoleData) ldData.constituentArrayHoles().get(0)).getArrayData();
			int deviceType = 0;
			if (data.getConstituentPDList().size() > 0 && data.getConstituentPDList().get(0) != null)
				deviceType = ((SASPhysicalDrive) data.getConstituentPDList().get(0)).getDriveType();
			PrimaryDiskSelectionDialog dlg = new PrimaryDiskSelectionDialog((IRConfigEngine) engine, ldData, deviceType, getSelectedMode());
			if (dlg.isPrimaryDiskChanged())
				refreshLDSummary();
		}
		catch (Exception ex)
		{
			new CustomMsgBox(getContentPane(), Resource.getString("MSG_SELECT_PRIMARY_DISK", "Please select one disk as Primary Disk !"));
			ex.printStackTrace();
		}
	}

	/**
	 * Deletes the selected new virtual disk after confirmation; its array is free again.
	 */
	private void reclaim()
	{
		LDData ld = getSelectedNewLD();
		if (ld == null)
			return;
		if (!CustomMsgBox.confirm(getContentPane(), Resource.getString("MSG_CONFIRM_LDRECLAIM", "This will delete the newly created Virtual Disk! Are you sure?")))
			return;
		try
		{
			ld.deleteNewLD();
		}
		catch (Exception ex)
		{
			new CustomMsgBox(getContentPane(), Resource.getString("MSG_DELETLD_FAILED", "Can not delete newly created Virtual Disk : Unknown Exception !"));
			ex.printStackTrace();
		}
		refreshArrays();
		refreshLDSummary();
	}

	/** The new virtual disk of the selected summary node (flag 3), or null. */
	private LDData getSelectedNewLD()
	{
		TreePath path = ldTreeView.getSelectionPath();
		if (path == null)
			return null;
		Object obj = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		if (obj instanceof GUIData && ((GUIData) obj).flag == 3 && ((GUIData) obj).value instanceof LDData)
			return (LDData) ((GUIData) obj).value;
		return null;
	}

	private LDData firstMirroredNewLD()
	{
		ArrayList newLDs = engine.getNewlyCreatedLDs();
		for (int i = 0; i < newLDs.size(); i++)
			if (isMirrored(((LDData) newLDs.get(i)).getGUIRAIDLavel()))
				return (LDData) newLDs.get(i);
		return null;
	}

	private static boolean isMirrored(int level)
	{
		return level == RAID_1 || level == RAID_1E;
	}

	/**
	 * One flag-3 node per new virtual disk with the nodes of its arrays; Next, Reclaim and Primary
	 * Disk follow what exists.
	 */
	private void refreshLDSummary()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new GUIData(Resource.getString("NEWLD_TEXT", "New Virtual Disks"), 0));
		ArrayList newLDs = engine.getNewlyCreatedLDs();
		for (int i = 0; i < newLDs.size(); i++)
		{
			LDData ldNew = (LDData) newLDs.get(i);
			DefaultMutableTreeNode ldNd = new DefaultMutableTreeNode(new GUIData(ldNew, 3));
			ArrayList holeList = ldNew.constituentArrayHoles();
			for (int j = 0; j < holeList.size(); j++)
			{
				ArrayData data = ((ArrayHoleData) holeList.get(j)).getArrayData();
				ldNd.add(populateArrayNode(data));
			}
			root.add(ldNd);
		}
		ldTreeView.setModel(new DefaultTreeModel(root));
		expandTree(ldTreeView);
		nextButton.setEnabled(newLDs.size() > 0);
		reclaimButton.setEnabled(false);
		primaryDiskButton.setEnabled(firstMirroredNewLD() != null);
		refreshPrimaryDisk();
	}

	private void refreshPrimaryDisk()
	{
		SASPhysicalDrive primary = ((IRConfigEngine) engine).getPrimaryDisk();
		primaryDiskText.setText(primary == null ? "" : new GUIData(primary, 0).toString());
		primaryDiskText.setToolTipText(primary == null ? null : primaryDiskText.getText());
	}

	/**
	 * Codes 0, 1 and 17 are the IR levels; 17 shows as 1E.
	 */
	private String RAIDLevelString(int level)
	{
		String raid = Resource.getString("RAID_TEXT", "RAID") + " ";
		switch (level)
		{
			case 0 :
				return raid + "0";
			case RAID_1 :
				return raid + "1";
			case RAID_1E :
				return raid + "1E";
		}
		return raid + level;
	}

	/**
	 * Needs at least one new virtual disk, and a primary disk when one of them is mirrored.
	 */
	public void next()
	{
		if (engine.getNewlyCreatedLDs().size() <= 0)
		{
			new CustomMsgBox(this, Resource.getString("MSG_NOLD_TEXT", "Please create at least one virtual disk and then proceed to next step !"));
			return;
		}
		if (firstMirroredNewLD() != null && !((IRConfigEngine) engine).isPrimaryDiskSelected())
		{
			new CustomMsgBox(this, Resource.getString("MSG_SELECT_PRIMARY_DISK", "Please select one disk as Primary Disk !"));
			return;
		}
		dispose();
		new FinishWizardDialog(engine, false, getSelectedMode());
	}

	public void back()
	{
		dispose();
		new ArraySelectionDialog(engine, getSelectedMode());
	}

	public Object[] getStepNames()
	{
		String[] STEP_NAMES = {
			Resource.getString("MODE_SEL_STEP", "Mode Selection"),
			Resource.getString("MANUAL_MODE_ARRAY", "Array Selection"),
			Resource.getString("MANUAL_MODE_LOGICALDRIVE", "Virtual Disk Creation"),
			Resource.getString("MANUAL_MODE_FINISH", "Finish")};
		return STEP_NAMES;
	}

	public int getStep()
	{
		return 2;
	}

	/**
	 * The IR wizard does not return to mode selection, so step 0 does nothing; step 2 is this
	 * dialog; step 3 goes through next and its checks.
	 */
	public void goToStep(int step)
	{
		if (step == 1)
			back();
		else if (step == 3)
			next();
	}

	public String getStatus()
	{
		return Resource.getString("MSG_STATUS_IRVDCREATE", "Select an array, choose the RAID level and name and press Accept to create a virtual disk over the whole array. To undo, select the virtual disk and press Reclaim.");
	}

	/**
	 * Asks only when the engine holds new virtual disks or new arrays.
	 */
	public boolean warningDialog()
	{
		if (engine.getNewlyCreatedLDs().size() > 0 || engine.getNewArraysCreated().size() > 0)
		{
			if (!CustomMsgBox.confirm(getContentPane(), Resource.getString("MSG_WARNING_DIALOG", "Do you want to close the window ?")))
				return false;
			else
				return true;
		}
		return true;
	}
}
