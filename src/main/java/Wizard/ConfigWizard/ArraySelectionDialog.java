/*
 * Drives the array-building step of the configuration wizard, in which the user groups
 * unconfigured physical drives into new arrays and dedicates hot spares to arrays. The left tree
 * shows the adapter's unconfigured drives arranged under ports and enclosures; the right tree
 * shows existing arrays with free space, arrays created in this session, and a pending "New Array"
 * node. Drives moved right collect in pdListForCurrentArray until Accept hands them to the engine.
 * Every button or combo action changes the engine or that pending list, then calls
 * refreshArraysWithSpace and refreshUnconfiguredPDList, which rebuild both tree models from
 * scratch and reset button states.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import SASKernel.ConfigurationHelpers.ArrayData;
import SASKernel.ConfigurationHelpers.BaseConfigEngine;
import SASKernel.ConfigurationHelpers.ConfigEngine;
import SASKernel.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import SASKernel.ConfigurationHelpers.IlligalConfigOperationException;
import SASKernel.ConfigurationHelpers.MaxConfigLimitCrossedException;
import SASKernel.ConfigurationHelpers.SpareData;
import SASKernel.ConfigurationHelpers.UnsupportedConfigException;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASEnclosure;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Services.NetworkToJavaConverter;

import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The step shown at index 1 of the wizard; next and back dispose this dialog and open the
 * neighbouring step with the same engine and selected mode.
 */
public class ArraySelectionDialog extends BaseConfigWizardDialog {

	// common to ir and raid mode
	private JTree arrayTree = new JTree();
	/**
	 * Replaced by a new model on every refresh rather than edited in place, so node references
	 * held from a previous model are stale after any action.
	 */
	private DefaultTreeModel arrayTreeModel;

	private DefaultTreeModel pdTreeModel;
	private JTree pdTree = new JTree();

	/**
	 * Rebuilt by refreshArraysWithSpace. When the pending "New Array" node exists, it is always
	 * added last, and the right-arrow handler relies on that position.
	 */
	private DefaultMutableTreeNode arrayNdRoot = new DefaultMutableTreeNode(); // normal tree.

	// physical drives collected for the array that is not yet accepted
	private ArrayList pdListForCurrentArray = new ArrayList();

	/**
	 * Right arrow moves the selected left-tree drives into the pending array; left arrow removes
	 * the selected right-tree node.
	 */
	private JButton rightArrow =
		new JButton(Resource.getImage("RIGHT_ARROW", "rightarrow.jpg")),
		leftArrow =
			new JButton(Resource.getImage("LEFT_ARROW", "leftarrow.jpg"));

	/**
	 * Creates an array from the pending drives. Its enabled state is recomputed on each refresh
	 * and ends up true only while drives are pending.
	 */
	private JButton acceptButton =
		new JButton(Resource.getString("ACCEPT_ARRAY", "Accept"));

	// for hot spares

	private JComboBox hspArray = new CustomComboBox();

	/**	new array configuration is being cretated */
	public static final int NEW_ARRAY_CREATED = 1;
	/** Physical drive in a new array */
	private static final int PD_IN_NEW_ARRAY = 2;
	/** To give prompt to create new array */
	public static final int NEW_ARRAY_TO_BE_CREATED = 3;
	/** physical drive in an already created array */
	public static final int PD_IN_OLD_ARRAY = -2;
	/** existing array */
	public static final int OLD_ARRAY = -1;
	/** this is adapter node */
	private static final int ADAPTER_NODE = 4;
	/** this is port node */
	private static final int PORT_NODE = 5;
	/** this is the hotspare */
	private static final int PD_HOT_SPARE = 6;
	/** object is enclosure */
	private static final int ENCLOSURE_NODE = 7;

	/**
	 * Builds both trees from engine state before wiring listeners, then lays out the two panels,
	 * installs the renderers and shows the dialog.
	 */
	public ArraySelectionDialog(BaseConfigEngine eng, int a_intSelectedMode) {
		super(eng);
		setSelectedMode(a_intSelectedMode);
		// With the IR engine this step cannot return to mode selection; goToStep likewise ignores
		// step 0 unless the engine is a ConfigEngine.
		if (eng instanceof IRConfigEngine)
			backButton.setEnabled(false);
		// Initial population. Both refresh methods also set the enabled state of the arrow, Accept
		// and Next buttons.
		refreshUnconfiguredPDList();
		refreshArraysWithSpace();
		arrayTree.setRootVisible(false);
		arrayTree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION);

		pdTree.setRootVisible(true);

		// Adds the drives selected on the left to the pending array, after checks for array count,
		// drive type mixing and row size. Any failed check aborts the whole move, so no selected
		// drive is added.
		rightArrow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Checked first, because without this limit passing there is no pending node to
				// add drives to.
				if (!engine.canCreateNewArray()) {
					if (engine instanceof IRConfigEngine)
						new CustomMsgBox(
							getContentPane(),
							Resource.getString(
								"MSG_NOMORE_ARRAY_INONESHOT",
								"No more array can be created in one shot"));
					else
						new CustomMsgBox(
							getContentPane(),
							Resource.getString(
								"MSG_NOMORE_ARRAY",
								"No more array can be created : Maximum Number is : ")
								+ engine.MAX_ARRAYS);
					return;
				}

				// The last child is the pending "New Array" node, since refreshArraysWithSpace
				// appends it after all real arrays.
				DefaultMutableTreeNode lastNewArray =
					(DefaultMutableTreeNode) arrayNdRoot.getChildAt(
						arrayNdRoot.getChildCount() - 1);

				// The left tree keeps JTree's default multi-selection, so several drives can be
				// moved at once.
				TreePath[] path = pdTree.getSelectionPaths();

				if (path == null || path.length <= 0) {
					return;
				}

				// Only drive nodes are collected; selected adapter, port or enclosure nodes are
				// skipped, and a selection holding none of them does nothing.
				ArrayList comp = new ArrayList();
				for (int i = 0; i < path.length; i++) {
					GUIData data =
						(GUIData) ((DefaultMutableTreeNode) path[i]
							.getLastPathComponent())
							.getUserObject();
					if (data.flag == PD_IN_NEW_ARRAY) {
						comp.add(data);
					}
				}

				if (comp.size() <= 0)
					return;

				// A value of 0 from the controller means drive types may not be mixed within one
				// logical drive; this is enforced only for the IR engine.
				int mixInLD =
					engine
						.getCurrentAdapter()
						.getInformation()
						.getpdMixSupport_MR_CTRL_INFO()
						.getallowMixInLD();
				if (mixInLD == 0
					&& (engine instanceof IRConfigEngine)) {
					// The reference type comes from the first drive already pending, or from the
					// first selected drive when nothing is pending yet. For example, if one SAS
					// drive is pending, selecting a SATA drive alongside a SAS drive rejects both.
					byte arrayType =
						pdListForCurrentArray.size() > 0
							? ((SASPhysicalDrive) pdListForCurrentArray
								.get(0))
								.getDriveType()
							: ((SASPhysicalDrive) ((GUIData) comp.get(0))
								.value)
								.getDriveType();

					for (int i = 0; i < comp.size(); i++) {
						byte drvType =
							((SASPhysicalDrive) ((GUIData) comp.get(i))
								.value)
								.getDriveType();
						if (drvType != arrayType) {
							new CustomMsgBox(
								Resource.getString(
									"MSG_SAS_SATA_MIX_NOT_ALLOWED",
									"Configuration is not possible with SAS/SATA mixed drives. Please select same types of drive to add into this array."));
							return;
						}
					}
				}

				// Counts drives already pending plus those being added. For example, with a limit
				// of 4, three pending drives plus two selected gives 5, so the move is refused.
				if (lastNewArray.getChildCount() + comp.size()
					> engine.MAX_ROW_SIZE) {
					new CustomMsgBox(
						getContentPane(),
						Resource.getString(
							"MSG_MAXPDINARRAY_EXCEEDED",
							"No more Physical Drive can be added to this array : Maximum Number is : ")
							+ engine.MAX_ROW_SIZE);
					return;
				}

				// Stores the SASPhysicalDrive objects themselves, not their GUIData wrappers.
				// Removal and the contains checks in the refresh methods compare against these
				// objects.
				for (int i = 0; i < comp.size(); i++)
					pdListForCurrentArray.add(((GUIData) comp.get(i)).value);

				// Rebuilding the left tree next leaves out the drives that are now pending.
				refreshArraysWithSpace();
				refreshUnconfiguredPDList();
			}
		});

		// Removes whatever node is selected on the right. The effect depends on the node's flag;
		// OLD_ARRAY and hot spare nodes match no case and only cause a refresh.
		leftArrow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The right tree is single-selection, so at most one node is acted on.
				Object comp = arrayTree.getLastSelectedPathComponent();

				if (comp == null)
					return;

				DefaultMutableTreeNode node = (DefaultMutableTreeNode) comp;
				GUIData custNode = (GUIData) node.getUserObject();

				switch (custNode.flag) {

					// A whole array created earlier in this session is deleted, only after the
					// user confirms. Failures are reported and the trees are refreshed anyway.
					case NEW_ARRAY_CREATED :

						if (!CustomMsgBox.confirm(
							getContentPane(),
							Resource.getString(
								"MSG_CONFIRM_ARRAYDELETE",
								"This will delete the Array. Are you sure ?"))) {
							return;
						} else {

							try {
								((ArrayData) (custNode.value)).deleteNewArray();
							} catch (IlligalConfigOperationException ex) {
								new CustomMsgBox(
									getContentPane(),
									Resource.getString(
										"MSG_DELARRAY_ILLEGAL",
										"Cannot Delete new Array : Illegal Configuration Exception !"));
								ex.printStackTrace();
							} catch (Exception ex) {
								new CustomMsgBox(
									getContentPane(),
									Resource.getString(
										"MSG_DELARRAY_FAILED",
										"Cannot Delete new Array : Unknown Exception !"));
								ex.printStackTrace();
							}
						}
						break;
					// Drive nodes carry this flag both under the pending node and under arrays
					// created in this session, so the parent's flag decides which case applies.
					case PD_IN_NEW_ARRAY :

						DefaultMutableTreeNode ndParent =
							(DefaultMutableTreeNode) node.getParent();

						GUIData parentObj = (GUIData) ndParent.getUserObject();

						// A pending drive is simply dropped from the list and reappears on the
						// left after the refresh.
						if (parentObj.flag == ArraySelectionDialog.NEW_ARRAY_TO_BE_CREATED) {
							pdListForCurrentArray.remove(
								((GUIData) node.getUserObject()).value);
						}
						// we're removing the pds from a already created array
						// but this array is the new one
						else {

							// The parent is an array already handed to the engine in this session.
							ArrayData parentData = (ArrayData) (parentObj.value);

							// For the IR engine, an array at or below the minimum row size keeps
							// its drives, and no message is shown.
							if ((engine instanceof IRConfigEngine)
								&& parentData.getRowSize()
									<= engine.MIN_ROW_SIZE) {
								break;
							}

							// A drive can be removed only while no virtual disk is defined on the
							// array.
							if (!parentData.isAnyLDDefinedOnThisArray()) {
								SASPhysicalDrive pd =
									(SASPhysicalDrive) ((GUIData) node
										.getUserObject())
										.value;
								try {
									parentData.deletePDFromArray(pd);
								} catch (Exception ex) {
									new CustomMsgBox(
										getContentPane(),
										Resource.getString(
											"MSG_DELPDFROMARRAY_FAILED",
											"Cannot delete Physical Drive from the array !"));

									ex.printStackTrace();
								}
							} else
								new CustomMsgBox(
									getContentPane(),
									Resource.getString(
										"MSG_DELPDFROMARRAY_LDEXISTS",
										"Cannot delete Physical Drive from the array because one or more Virtual Disk is defined on this array!"));

						}
						break;

					// Selecting the pending node itself discards all pending drives at once.
					case NEW_ARRAY_TO_BE_CREATED :
						pdListForCurrentArray.clear();
						break;
					// Drives of existing arrays cannot be removed here.
					case PD_IN_OLD_ARRAY :
						break;
				}
				// Reached for every flag, including the cases that changed nothing.
				refreshArraysWithSpace();
				refreshUnconfiguredPDList();
			}
		});

		// The unconfigured-drive panel goes WEST and the array panel takes the remaining CENTER
		// space.
		centerPanel.setLayout(new BorderLayout());

		/***** left part ***************/

		JPanel leftPart = new JPanel(new BorderLayout(20, 20));
		// A fresh scroll pane wraps pdTree; later setModel calls swap only the model, so this
		// wrapper stays valid.
		leftPart.add(new JScrollPane(pdTree), BorderLayout.CENTER);

		JPanel leftButtonPanel = new JPanel(new BorderLayout());

		JPanel rightArrowPanel = new JPanel();

		rightArrowPanel.add(rightArrow);
		leftButtonPanel.add(rightArrowPanel, BorderLayout.NORTH);

		// Hot spare controls are built only when the adapter type is not 2. For type 2, neither
		// the combo, the Remove HotSpare button nor their selection listeners exist.
		if (engine.getCurrentAdapter().getAdapterType() != 2) {
			// Dedicates the drive selected on the left as a hot spare for the array picked in the
			// combo.
			hspArray.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Index 0 is the "-- Add Hotspare To --" prompt. It is selected whenever the
					// model is rebuilt, so those events stop here.
					if (hspArray.getSelectedIndex() <= 0)
						return;

					ArrayData data =
						(ArrayData) ((GUIData) hspArray.getSelectedItem()).value;

					if (data == null)
						return;

					// The affinity option is asked before the drive is wrapped, and its character
					// is passed into the new SpareData.
					try {
						HotspareAffinitySelectionDialog opt =
							new HotspareAffinitySelectionDialog();
						char enclAffinity =
							opt.getHotspareAffinityOption();
						// Cancelled: no spare; the combo goes back to its prompt.
						if (enclAffinity == HotspareAffinitySelectionDialog.CANCEL) {
							hspArray.setSelectedIndex(0);
							return;
						}

						// Reads the left tree's last selection; the combo is enabled only when
						// exactly one node is selected there.
						GUIData pdhspNode =
							(GUIData) ((DefaultMutableTreeNode) pdTree
								.getLastSelectedPathComponent())
								.getUserObject();

						// An unconfigured drive becomes a new SpareData dedicated to the chosen
						// array.
						if (pdhspNode.flag == PD_IN_NEW_ARRAY) {
							SASPhysicalDrive pd =
								(SASPhysicalDrive) pdhspNode.value;

							data.addHotSpare(
								new SpareData(
									pd,
									true,
									engine,
									enclAffinity));
						}
						// we are drgging hotspare from one array to another
						else if (pdhspNode.flag == PD_HOT_SPARE) {
							// An existing spare is dedicated to the chosen array as it is, with no
							// new SpareData.
							SpareData spData = (SpareData) pdhspNode.value;
							data.addHotSpare(spData);
						} else {
							return;
						}

						// After the refresh, the combo returns to its disabled prompt-only state.
						refreshArraysWithSpace();
						refreshUnconfiguredPDList();
						clearHotSpareCombo();

					} catch (Exception ex) {
						new CustomMsgBox(
							getContentPane(),
							Resource.getString(
								"MSG_ADDHOTSPARE_FAILURE",
								"Can not add Hotspare to the array !"));
						ex.printStackTrace();
					}
				}
			});

			// Holds the combo only when the controller reports non-zero dedicated hot spare
			// support; otherwise the panel stays empty.
			JPanel hspComboPanel = new JPanel(new GridLayout(1, 1, 5, 0));

			clearHotSpareCombo();

			// The combo still exists and has its listener even when it is not added here.
			if (engine
				.getCurrentAdapter()
				.getInformation()
				.getadapterOperations_MR_CTRL_INFO()
				.getdedicatedHotSpares()
				!= 0)
				hspComboPanel.add(hspArray);

			// Refills the combo with the arrays the selected node could serve as a dedicated spare
			// for.
			pdTree.addTreeSelectionListener(new TreeSelectionListener() {

				public void valueChanged(TreeSelectionEvent e) {
					// Reset first, so any selection that is not a drive or spare leaves the combo
					// disabled with only the prompt.
					clearHotSpareCombo();

					DefaultMutableTreeNode nd =
						(DefaultMutableTreeNode) pdTree
							.getLastSelectedPathComponent();

					if (nd == null)
						return;

					GUIData data = (GUIData) nd.getUserObject();

					if (data == null)
						return;

					// Candidates come from engine.getArraysWithFreeSpaceRemaining, which is
					// separate from the list the right tree shows.
					ArrayList possibleArraysForDHSP = new ArrayList();
					ArrayList oldArrayWithFreeSpace =
						engine.getArraysWithFreeSpaceRemaining();

					// For a spare, arrays it is already dedicated to are skipped. The rest must
					// also accept its drive through isPDEligibleForDHSP.
					if (data.flag == PD_HOT_SPARE) {
						SpareData spare = (SpareData) data.value;
						ArrayList alreadyDedicatedArrays =
							spare.arraysToWhichThisSpareIsDedicated();

						for (int i = 0;
							i < oldArrayWithFreeSpace.size();
							i++) {
							ArrayData adata =
								(ArrayData) oldArrayWithFreeSpace.get(i);

							// Dedicated arrays are compared by their array reference boxed as a
							// Short, so contains uses value equality.
							Short ref =
								new Short(
									adata
										.getSLArrayInfoT()
										.getarray()
										.getarrayRef());

							if (!alreadyDedicatedArrays.contains(ref))
								if (adata
									.isPDEligibleForDHSP(
										spare.getSASPhysicalDrive()))
									possibleArraysForDHSP.add(
										new GUIData(adata, OLD_ARRAY));
						}
					}
					// an unconfigured physical drive is selected
					else if (data.flag == PD_IN_NEW_ARRAY) {
						// For an unconfigured drive, the only filter is drive eligibility.
						for (int i = 0;
							i < oldArrayWithFreeSpace.size();
							i++) {
							ArrayData adata =
								(ArrayData) oldArrayWithFreeSpace.get(i);
							if (adata
								.isPDEligibleForDHSP((SASPhysicalDrive) data.value))
								possibleArraysForDHSP.add(
									new GUIData(adata, OLD_ARRAY));
						}
					} else
						return;

					// now we'll fill-in the harray combo box with these array

					GUIData[] cmbItems = new GUIData[1 + possibleArraysForDHSP.size()];

					// The prompt entry is wrapped in GUIData with flag 0, which matches no node
					// constant, so it is never treated as an array.
					cmbItems[0] =
						new GUIData(
							Resource.getString(
								"LABEL_ADD_HSP",
								"-- Add Hotspare To --"),
							0);

					// Entries shift by one behind the prompt. For example, two eligible arrays
					// give a three-item model with the arrays at indexes 1 and 2.
					for (int i = 1; i < cmbItems.length; i++)
						cmbItems[i] = (GUIData) possibleArraysForDHSP.get(i - 1);

					DefaultComboBoxModel model = new DefaultComboBoxModel(cmbItems);
					hspArray.setModel(model);
					// Selecting the prompt here triggers the item listener, which then returns on
					// index 0.
					hspArray.setSelectedIndex(0);

					// Dedication is offered only for a single selected node with at least one
					// candidate array.
					if (model.getSize() > 1 && pdTree.getSelectionCount() == 1)
						hspArray.setEnabled(true);
				}

			});
			leftButtonPanel.add(hspComboPanel, BorderLayout.CENTER);

		}

		leftPart.add(leftButtonPanel, BorderLayout.SOUTH);

		centerPanel.add(leftPart, BorderLayout.WEST);

		leftPart.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
					Resource.getString(
						"LABEL_UNCONF_PDLIST",
						"Unconfigured Physical Drive List")),
				BorderFactory.createEmptyBorder(20, 20, 20, 20)));

		// Width scales from a 1024-pixel reference. For example, a 1280-pixel screen gives
		// 1280*260/1024 = 325 pixels; height 0 leaves it to the layout.
		leftPart.setPreferredSize(
			new Dimension(MainFrame.SCREEN_SIZE.width * 260 / 1024, 0));

		/********** right Part **************/
		JPanel rightPart = new JPanel(new BorderLayout(20, 20));
		rightPart.add(new JScrollPane(arrayTree), BorderLayout.CENTER);

		JPanel rightButtonPanel = new JPanel(new BorderLayout());

		JPanel leftArrowAcceptPanel = new JPanel();

		leftArrowAcceptPanel.add(leftArrow);
		leftArrowAcceptPanel.add(acceptButton);

		rightButtonPanel.add(leftArrowAcceptPanel, BorderLayout.NORTH);

		// Same adapter-type condition as the left side, so the two hot spare controls are built
		// together or not at all.
		if (engine.getCurrentAdapter().getAdapterType() != 2) {
			JPanel removeHspPanel = new JPanel();

			JButton removeHsp =
				new JButton(
					Resource.getString(
						"BUTTON_REMOVEHSP_TEXT",
						"Remove HotSpare"));
			// Enabled only by the right-tree selection listener below, when a spare node is
			// selected.
			removeHsp.setEnabled(false);

			// Removes a spare from the array whose node is its parent. Only newly dedicated spares
			// appear in the right tree, so only those can be removed here.
			removeHsp.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					DefaultMutableTreeNode nd =
						(DefaultMutableTreeNode) arrayTree
							.getLastSelectedPathComponent();

					if (nd == null)
						return;

					DefaultMutableTreeNode arrNd =
						(DefaultMutableTreeNode) nd.getParent();

					GUIData arData = (GUIData) arrNd.getUserObject();

					// The parent must be a real array, new or existing, because its value is cast
					// to ArrayData below.
					if (arData.flag != NEW_ARRAY_CREATED
						&& arData.flag != OLD_ARRAY)
						return;

					GUIData data = (GUIData) nd.getUserObject();

					// Drive nodes under the same array are ignored.
					if (data.flag != PD_HOT_SPARE)
						return;

					SpareData spDrive = (SpareData) data.value;
					ArrayData spArray = (ArrayData) arData.value;

					// Failures are reported, and the trees are still rebuilt so they reflect the
					// engine's current state.
					try {
						spArray.deleteHotSpare(spDrive);
					} catch (Exception ex) {
						new CustomMsgBox(
							getContentPane(),
							Resource.getString(
								"MSG_REMOVEHSP_FAILED",
								"Can not remove hotspare !"));
						ex.printStackTrace();
					}

					refreshArraysWithSpace();
					refreshUnconfiguredPDList();
				}

			});

			// Keeps the Remove HotSpare button in step with the right-tree selection.
			arrayTree.addTreeSelectionListener(new TreeSelectionListener() {

				public void valueChanged(TreeSelectionEvent e) {
					removeHsp.setEnabled(false);

					DefaultMutableTreeNode nd =
						(DefaultMutableTreeNode) arrayTree
							.getLastSelectedPathComponent();

					if (nd == null)
						return;

					GUIData data = (GUIData) nd.getUserObject();

					if (data == null)
						return;

					// Any other node type, or no selection, leaves the button disabled.
					if (data.flag == PD_HOT_SPARE)
						removeHsp.setEnabled(true);
				}

			});

			// As on the left, the button is shown only when dedicated hot spares are supported,
			// though its listeners are always registered.
			if (engine
				.getCurrentAdapter()
				.getInformation()
				.getadapterOperations_MR_CTRL_INFO()
				.getdedicatedHotSpares()
				!= 0)
				removeHspPanel.add(removeHsp);

			rightButtonPanel.add(removeHspPanel, BorderLayout.SOUTH);
		}

		rightPart.add(rightButtonPanel, BorderLayout.SOUTH);

		centerPanel.add(rightPart, BorderLayout.CENTER);

		rightPart.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
					Resource.getString(
						"LABEL_ARRAY_FREE",
						"Arrays with Available Space")),
				BorderFactory.createEmptyBorder(20, 20, 20, 20)));

		// buttons
		Dimension bDim =
			new Dimension(
				MainFrame.SCREEN_SIZE.width * 80 / 1024,
				MainFrame.SCREEN_SIZE.height * 40 / 768);

		// Sizes scale from a 1024x768 reference with integer division. For example, a 1280x1024
		// screen gives 1280*80/1024 = 100 by 1024*40/768 = 53 pixels.
		leftArrow.setPreferredSize(bDim);
		rightArrow.setPreferredSize(bDim);
		// Accept is wider than the arrows because it carries text instead of an image.
		acceptButton.setPreferredSize(
			new Dimension(
				MainFrame.SCREEN_SIZE.width * 120 / 1024,
				MainFrame.SCREEN_SIZE.height * 40 / 768));

		// Turns the pending drives into a new array in the engine.
		acceptButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An empty pending list does nothing, not even a refresh.
				if (pdListForCurrentArray == null
					|| pdListForCurrentArray.size() <= 0)
					return;

				// The IR engine reports too few drives through UnsupportedConfigException, which
				// the matching message below describes.
				try {
					engine.createNewArray(pdListForCurrentArray);
					// The list is cleared only on success, so after any failure the user's pending
					// drives stay in place.
					pdListForCurrentArray.clear();
				} catch (MaxConfigLimitCrossedException ex) {
					new CustomMsgBox(
						getContentPane(),
						Resource.getString(
							"MSG_MAXCONFIG_EXCEEDED",
							"Can not create new Array : Maximum Configuration Limit Exceeded !"));
				} catch (IlligalConfigOperationException ex) {
					new CustomMsgBox(
						getContentPane(),
						Resource.getString(
							"MSG_ILLEGAL_CONFIG",
							"Can not create new Array : Illegal Configuration Exception !"));
				} catch (UnsupportedConfigException ex) {
					new CustomMsgBox(
						getContentPane(),
						Resource.getString(
							"MSG_ARRAYCREATIONIR_FAILED",
							"Can not create new Array : At least 2 physical drives needed !"));
				} catch (Exception ex) {
					new CustomMsgBox(
						getContentPane(),
						Resource.getString("MSG_UNKNOWN", "Unknown Exception !"));
				}
				refreshArraysWithSpace();
				refreshUnconfiguredPDList();
			}
		});

		// Draws right-tree nodes by flag. Nodes whose user object is not GUIData keep the default
		// rendering.
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(
				JTree tree,
				Object value,
				boolean sel,
				boolean expanded,
				boolean leaf,
				int row,
				boolean hasFocus) {
				super.getTreeCellRendererComponent(
					tree,
					value,
					sel,
					expanded,
					leaf,
					row,
					hasFocus);
				DefaultMutableTreeNode nd = (DefaultMutableTreeNode) value;
				Object obj = nd.getUserObject();

				// The invisible root of the right tree has no user object, so it stops here.
				if (!(obj instanceof GUIData))
					return this;

				GUIData data = (GUIData) obj;

				// The label shows the spare drive's size, and the icon comes from the spare
				// itself.
				if (data.flag == PD_HOT_SPARE) {
					try {
						SpareData spare = (SpareData) data.value;
						setText(
							Resource.getString(
								"HotSpare",
								"HotSpare :")
								+ " ["
								+ spare.getSASPhysicalDrive().getSizeString()
								+ "]");

						setIcon(spare.getImage());

						// Black text keeps selected spare rows readable against the selection
						// background.
						if (sel)
							setForeground(Color.black);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				else if (
					data.flag == PD_IN_NEW_ARRAY
						|| data.flag == PD_IN_OLD_ARRAY) {
					// Drives in new and existing arrays share one icon and keep the text of
					// GUIData's toString.
					setIcon(
						Resource.getImage(
							"PHYSICALDRIVE_OFF",
							"physicaldriveoff.gif"));
					setToolTipText("Physical Drive");
				} else
					setIcon(data.getImage());

				return this;
			}
		};

		arrayTree.setCellRenderer(renderer);

		// Draws left-tree nodes: drives, ports and enclosures get fixed icons, and other nodes
		// such as the adapter use their own GUIData image.
		pdTree.setCellRenderer(new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(
				JTree tree,
				Object value,
				boolean sel,
				boolean expanded,
				boolean leaf,
				int row,
				boolean hasFocus) {
				super.getTreeCellRendererComponent(
					tree,
					value,
					sel,
					expanded,
					leaf,
					row,
					hasFocus);
				DefaultMutableTreeNode nd = (DefaultMutableTreeNode) value;
				Object obj = nd.getUserObject();

				if (!(obj instanceof GUIData))
					return this;

				GUIData data = (GUIData) obj;

				// Exceptions while reading drive details are printed, and the row keeps its
				// default text.
				if (data.flag == PD_IN_NEW_ARRAY) {
					try {
						SASPhysicalDrive pd = (SASPhysicalDrive) data.value;
						// The label is the negated enclosure device id and the phy number, both in
						// hex, followed by the size in brackets.
						setText(
							Long.toHexString(-pd.getInformation().getenclDeviceId())
								+ " : "
								+ Long.toHexString(pd.getInformation().getdevicePhyNumber())
								+ " ["
								+ pd.getSizeString()
								+ "]");
						setIcon(
							Resource.getImage(
								"PHYSICALDRIVE_OFF",
								"physicaldriveoff.gif"));

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else if (data.flag == PORT_NODE) {
					setIcon(Resource.getImage("PORT_IMAGE", "port.gif"));
				} else if (data.flag == ENCLOSURE_NODE) {
					setIcon(
						Resource.getImage(
							"ENCLOSURE_IMAGE",
							"enclosure.gif"));
					// Enclosure labels use the same negated-id hex form as the drives inside them.
					setText(
						Long.toHexString((-((SASEnclosure) data.value).getDeviceId()))
							+ " "
							+ Resource.getString(
								"ENCLOSURE_LABEL",
								"Enclosure"));
				} else
					setIcon(data.getImage());
				return this;
			}
		}); // pdTree renderer.

		// Shown only after both trees, listeners and renderers are in place.
		show();
	}

	/**
	 * Replaces the combo model with the prompt alone and disables it. Used after each dedication
	 * and whenever the left selection changes.
	 */
	private void clearHotSpareCombo() {
		GUIData[] cmbItems =
			{
				new GUIData(
					Resource.getString("LABEL_ADD_HSP", "-- Add Hotspare To --"),
					0)
		};

		DefaultComboBoxModel cModel = new DefaultComboBoxModel(cmbItems);
		hspArray.setModel(cModel);
		hspArray.setEnabled(false);
	}

	/**
	 * Moves on to virtual disk creation, using the IR dialog for the IR engine and the general
	 * dialog otherwise.
	 */
	public void next() {
		// Blocks only when no virtual disk can be added to existing space and none has been
		// created yet.
		if (!engine.newLDCanBeAddedWithoutCreatingNewArrays()
			&& engine.getNewlyCreatedLDs().size() <= 0)
			new CustomMsgBox(
				this,
				Resource.getString(
					"MSG_NOLD_POSSIBLE",
					"Please Create at least one array then go to next step !"));
		else if (engine instanceof IRConfigEngine) {
			// The IR path also requires every array created in this session to have at least two
			// drives.
			ArrayList newArr = engine.getNewArraysCreated();
			// check for minimumn size arrays
			for (int i = 0; i < newArr.size(); i++) {
				// For example, arrays with 2 and 1 drives stop at the second one, and the dialog
				// stays open.
				if (((ArrayData) newArr.get(i)).getRowSize() < 2) {
					new CustomMsgBox(
						this,
						Resource.getString(
							"MSG_INVALID_ARRAYSIZE",
							"Please Create arrays with at least 2 physical drives then go to next step !"));
					return;
				}
			}
			// Disposed before the next dialog is built, so only one wizard step is on screen.
			dispose();
			new IRVirtualDiskCreationDialog(
				(IRConfigEngine) engine,
				getSelectedMode());
		} else {
			dispose();
			new VirtualDiskCreationDialog(engine, getSelectedMode());
		}
	}

	/**
	 * Returns to mode selection, keeping the engine and any arrays already created in it.
	 */
	public void back() {
		dispose();
		new ModeSelectionDialog(engine, getSelectedMode());
	}

	/**
	 * Index of this step within getStepNames.
	 */
	public int getStep() {
		return 1;
	}

	/**
	 * The array is built on each call, so the names follow the current resources.
	 */
	public Object[] getStepNames() {
		final String[] STEP_NAMES =
			{
				Resource.getString("MODE_SEL_STEP", "Mode Selection"),
				Resource.getString("MANUAL_MODE_ARRAY", "Array Selection"),
				Resource.getString(
					"MANUAL_MODE_LOGICALDRIVE",
					"Create Virtual Disk")
		};
		return STEP_NAMES;
	}

	/**
	 * Step 1 is this dialog, so requesting it changes nothing. Step 2 runs the same validation as
	 * next.
	 */
	public void goToStep(int step) {
		if (step == 0 && engine instanceof ConfigEngine)
			back();
		else if (step == 2)
			next();
	}

	/**
	 * Wraps an array in a tree node with its drives, then its newly dedicated spares, as children.
	 * The old flag selects the existing-array constants, which the left arrow and the removal
	 * checks treat differently.
	 */
	private DefaultMutableTreeNode createArrayNode(
		ArrayData data,
		boolean old) {
		DefaultMutableTreeNode nd =
			new DefaultMutableTreeNode(new GUIData(data, old ? OLD_ARRAY : NEW_ARRAY_CREATED));

		// Null entries in the constituent drive list are skipped, so the row count shown can be
		// lower than the list size.
		for (int j = 0; j < data.getConstituentPDList().size(); j++) {
			SASPhysicalDrive pd =
				(SASPhysicalDrive) data.getConstituentPDList().get(j);
			if (pd != null) {
				DefaultMutableTreeNode pds =
					new DefaultMutableTreeNode(
						new GUIData(pd, old ? PD_IN_OLD_ARRAY : PD_IN_NEW_ARRAY));
				nd.add(pds);
			}
		}

		// Only spares dedicated in this session are listed, not spares the array already had.
		for (int j = 0;
			j < data.getHotSparesNewlyDedicatedToThisArray().size();
			j++) {
			SpareData sp =
				(SpareData) data.getHotSparesNewlyDedicatedToThisArray().get(j);
			DefaultMutableTreeNode hsp =
				new DefaultMutableTreeNode(new GUIData(sp, PD_HOT_SPARE));
			nd.add(hsp);
		}
		return nd;
	}

	/**
	 * Rebuilds the left tree: the adapter node holds port nodes, virtual enclosures, drives or
	 * enclosures attached to the adapter, and drives under their enclosures. Pending drives are
	 * left out throughout.
	 */
	private void refreshUnconfiguredPDList() {

		SASAdapter adapter = engine.getCurrentAdapter();
		DefaultMutableTreeNode adapterNode =
			new DefaultMutableTreeNode(
				new GUIData(adapter, ArraySelectionDialog.ADAPTER_NODE));

		// One port node is created per port, named "Port" followed by its index from 0.
		byte portCount = adapter.getPortCount();

		// Retireve the list of virtual enclosures available on the adapter...
		ArrayList listofVirtualEncl = new ArrayList();
		// A failed lookup is ignored and leaves the list empty, so the tree is built without
		// virtual enclosures.
		try {
			listofVirtualEncl = adapter.getSASObjectsArrayList(SASAdapter.OBJ_VIRTUAL_ENCLOSURES);
		} catch (Exception ex) {
		}

		// Indexed by port number; the bitmap and port-number checks below address this array
		// directly.
		DefaultMutableTreeNode[] portNode =
			new DefaultMutableTreeNode[portCount];

		// The same list is walked in three passes below.
		ArrayList listofPD = engine.getUnconfiguredPDList();

		// Moving is impossible when there are no unconfigured drives or when all of them are
		// pending. For example, with 3 unconfigured drives and 3 pending, the right arrow is
		// disabled.
		if (listofPD == null
			|| listofPD.size() == 0
			|| pdListForCurrentArray.size() == listofPD.size())
			rightArrow.setEnabled(false);
		else
			rightArrow.setEnabled(true);

		// populate the GUIData object of the portNode...
		for (byte i = 0; i < portCount; i++) {
			// Port nodes are added before any enclosure or drive, so they always come first under
			// the adapter.
			portNode[i] =
				new DefaultMutableTreeNode(
					new GUIData(
						Resource.getString("PORT_TEXT", "Port")
							+ " "
							+ i,
						PORT_NODE));
			adapterNode.add(portNode[i]);
		}

		// Populate the virtual enclosures into the adapter tree...
		for (int cnt = 0; cnt < listofVirtualEncl.size(); cnt++) {
			// Each virtual enclosure receives the non-pending drives whose enclosure device id
			// equals its own.
			SASEnclosure encl = (SASEnclosure) listofVirtualEncl.get(cnt);
			DefaultMutableTreeNode virtualEnclNode =
				new DefaultMutableTreeNode(new GUIData(encl, ENCLOSURE_NODE));

			for (int i = 0; i < listofPD.size(); i++) {
				// Membership is checked against the pending list's drive objects, so pending
				// drives are skipped here too.
				if (!(pdListForCurrentArray.contains(listofPD.get(i)))) {
					SASPhysicalDrive pd = (SASPhysicalDrive) listofPD.get(i);
					if (pd.getInformation().getenclDeviceId()
						== encl.getDeviceId()) {
						virtualEnclNode.add(
							new DefaultMutableTreeNode(
								new GUIData(pd, PD_IN_NEW_ARRAY)));
					}
				}
			}
			adapterNode.add(virtualEnclNode);
		}

		// Retireve the list of enclosures available on the adapter...
		ArrayList listofEncl = new ArrayList();
		try {
			listofEncl = adapter.getSASObjectsArrayList(SASAdapter.OBJ_ENCLOSURES);
		} catch (Exception ex) {
		}

		// Add the enclosures to the adapteNode
		DefaultMutableTreeNode[] enclNode =
			new DefaultMutableTreeNode[listofEncl.size()];

		// drives attached directly to the adapter or to a port (enclosure id 0xFFFF)
		for (int i = 0; i < listofPD.size(); i++) {

			// Pending drives are hidden so they cannot be selected twice.
			if (pdListForCurrentArray.contains(listofPD.get(i)))
				continue;

			SASPhysicalDrive pd = (SASPhysicalDrive) listofPD.get(i);

			// Bit n set means the drive is connected through port n.
			int bitmap = pd.getInformation().getconnectedAdapterPort();

			// The bitmap is used only for controllers reporting 0 for SupportMoreThan8Phys;
			// otherwise the address port numbers decide below.
			if (adapter
				.getInformation()
				.getadapterOperations_MR_CTRL_INFO()
				.getSupportMoreThan8Phys()
				== 0
				&& bitmap == 0
				&& NetworkToJavaConverter.unsignedIntToLong(
					pd.getInformation().getenclDeviceId())
					== 65535L) {
				// Placed directly under the adapter when no port bit is set.
				adapterNode.add(
					new DefaultMutableTreeNode(new GUIData(pd, PD_IN_NEW_ARRAY)));
			} else
				for (byte j = 0; j < portCount; j++) {
					// A drive is added under every matching port. For example, bitmap 0x05 places
					// it under port 0 and port 2.
					if (adapter
						.getInformation()
						.getadapterOperations_MR_CTRL_INFO()
						.getSupportMoreThan8Phys()
						== 0) {
						// For example, with j = 2, 1 << 2 is 4, which tests the third bit of the
						// bitmap.
						if (((1 << j) & bitmap) != 0) {
							if (NetworkToJavaConverter.unsignedIntToLong(
								pd.getInformation().getenclDeviceId())
								== 65535L)
								portNode[j].add(
									new DefaultMutableTreeNode(
										new GUIData(pd, PD_IN_NEW_ARRAY)));
						}
					} else if (
						j
							== pd.getAddress().getLowerPortNumber()
							|| j == pd.getAddress().getUpperPortNumber()) {
						// With more than 8 phys, the drive goes under the ports matching its lower
						// and upper port numbers, which can be one port or two.
						if (NetworkToJavaConverter.unsignedIntToLong(
							pd.getInformation().getenclDeviceId())
							== 65535L)
							portNode[j].add(
								new DefaultMutableTreeNode(
									new GUIData(pd, PD_IN_NEW_ARRAY)));
					}
				}
		}

		// show the enclosures arranged under the respective parents...
		for (int i = 0; i < listofEncl.size(); i++) {
			// Enclosures are placed by the same bitmap or port-number rules as the drives above.
			SASEnclosure encl = (SASEnclosure) listofEncl.get(i);
			int bitmap = encl.getInformation().getconnectedAdapterPort();
			// An enclosure with no port bit set is attached directly to the adapter node.
			if (adapter
				.getInformation()
				.getadapterOperations_MR_CTRL_INFO()
				.getSupportMoreThan8Phys()
				== 0
				&& bitmap == 0) { //adapter controlled enclosure...
				// The node is remembered by the enclosure's list index, so the drive pass below
				// can find it.
				enclNode[i] =
					new DefaultMutableTreeNode(new GUIData(encl, ENCLOSURE_NODE));
				adapterNode.add(enclNode[i]);
			} else
				for (byte j = 0; j < portCount; j++) {
					// With bitmap placement, each matching port gets its own new enclosure node.
					if (adapter
						.getInformation()
						.getadapterOperations_MR_CTRL_INFO()
						.getSupportMoreThan8Phys()
						== 0) {
						// The same bit test as for drives, for example 0x02 selecting port 1.
						if (((1 << j) & bitmap) != 0) {
							enclNode[i] =
								new DefaultMutableTreeNode(new GUIData(encl, ENCLOSURE_NODE));
							portNode[j].add(enclNode[i]);
						}
					} else if (
						j
							== encl.getAddress().getLowerPortNumber()
							|| j == encl.getAddress().getUpperPortNumber()) {
						enclNode[i] =
							new DefaultMutableTreeNode(new GUIData(encl, ENCLOSURE_NODE));
						portNode[j].add(enclNode[i]);
					}

				}
		}

		// Arrange the physical drives.
		for (int i = 0; i < listofPD.size(); i++) {

			if (pdListForCurrentArray.contains(listofPD.get(i)))
				continue;

			SASPhysicalDrive pd = (SASPhysicalDrive) listofPD.get(i);

			// A drive goes under every enclosure node whose device id equals its enclosure id,
			// compared directly without unsigned conversion.
			for (int j = 0; j < enclNode.length; j++) {
				if (pd.getInformation().getenclDeviceId()
					== ((SASEnclosure) listofEncl.get(j)).getDeviceId()) {
					enclNode[j].add(
						new DefaultMutableTreeNode(
							new GUIData(pd, ArraySelectionDialog.PD_IN_NEW_ARRAY)));
				}
			}

		} // next

		// A new model replaces the old one, so any selection or expansion state in pdTree is lost.
		pdTreeModel = new DefaultTreeModel(adapterNode);
		pdTree.setModel(pdTreeModel);

		// Expanded after every rebuild so all drives stay visible.
		expandTree(pdTree);
		this.validate();
	}

	/**
	 * Rebuilds the right tree in a fixed order: existing arrays with space, arrays created in this
	 * session, then the pending node. It also sets the Accept, Next and left-arrow buttons from
	 * the same state.
	 */
	private void refreshArraysWithSpace() {
		ArrayList existingArrays = engine.getOldArraysWithSpace();
		// A new root each time. The right-arrow handler reads the current root, so it must be
		// refreshed after any change.
		arrayNdRoot = new DefaultMutableTreeNode();

		for (int i = 0; i < existingArrays.size(); i++) {
			ArrayData data = (ArrayData) existingArrays.get(i);
			if (data != null)
				arrayNdRoot.add(createArrayNode(data, true));
		}
		// Arrays made in this session get NEW_ARRAY_CREATED nodes, which the left arrow may
		// delete.
		ArrayList newArrays = engine.getNewArraysCreated();
		for (int i = 0; i < newArrays.size(); i++) {
			ArrayData data = (ArrayData) newArrays.get(i);
			if (data != null)
				arrayNdRoot.add(createArrayNode(data, false));
		}
		// The pending node appears only while another array may be created and unconfigured drives
		// remain.
		if (engine.canCreateNewArray()
			&& engine.getUnconfiguredPDList().size() > 0) {
			DefaultMutableTreeNode newarray =
				new DefaultMutableTreeNode(
					new GUIData(
						Resource.getString("NEW_ARRAY_TEXT", "New Array"),
						NEW_ARRAY_TO_BE_CREATED));

			// add all the pds in the new array if any
			if (pdListForCurrentArray.size() > 0)
				for (int i = 0; i < pdListForCurrentArray.size(); i++) {
					// Pending drives are wrapped fresh on each refresh and carry the same flag as
					// drives of new arrays.
					GUIData nd = new GUIData(pdListForCurrentArray.get(i), PD_IN_NEW_ARRAY);
					newarray.add(new DefaultMutableTreeNode(nd));
				}

			arrayNdRoot.add(newarray);
			acceptButton.setEnabled(true);
		}

		else
			acceptButton.setEnabled(false);

		// Whatever the branch above set, Accept ends up enabled exactly when drives are pending.
		if (pdListForCurrentArray == null
			|| pdListForCurrentArray.size() == 0)
			acceptButton.setEnabled(false);
		else
			acceptButton.setEnabled(true);

		// Next is blocked while drives are pending, so they must be accepted or discarded first.
		// It is also blocked when there are no arrays at all.
		if (pdListForCurrentArray != null
			&& pdListForCurrentArray.size() > 0)
			nextButton.setEnabled(false);
		else if (existingArrays.size() == 0 && newArrays.size() == 0)
			nextButton.setEnabled(false);
		else
			nextButton.setEnabled(true);

		// The left arrow is enabled only when there is something it can remove: a new array or a
		// pending drive.
		if ((newArrays != null && newArrays.size() > 0)
			|| (pdListForCurrentArray != null
				&& pdListForCurrentArray.size() > 0)) {
			leftArrow.setEnabled(true);
		} else
			leftArrow.setEnabled(false);

		// As with the left tree, replacing the model drops the previous selection, which also
		// disables Remove HotSpare through its listener.
		arrayTreeModel = new DefaultTreeModel(arrayNdRoot);
		arrayTree.setModel(arrayTreeModel);

		expandTree(arrayTree);
		arrayTree.repaint();
	}

	/**
	 * Status text that guides the user through this step.
	 */
	public String getStatus() {
		return Resource.getString(
			"MSG_STATUS_ARRAYSEL",
			"Select one or more physical drive(s) and use the right arrow to move them to the right panel to create arrays");
	}

	/**
	 * Picks a help page from the selected mode.
	 */
	public String getHelpPage() {
		// Keys 1, 2 and 3 map to the auto, manual and guided pages; any other mode falls to the
		// default page.
		switch (getSelectedMode()) {
			case AUTO_MODE :
				return HelpContextResourse.getHelpPageName(
					"HELP_PAGE_CONF_WIZ_AUTO_DIALOG");

			case MANUAL_MODE :
				return HelpContextResourse.getHelpPageName(
					"HELP_PAGE_CONF_WIZ_MANUAL_DIALOG");

			case GUIDED_MODE :
				return HelpContextResourse.getHelpPageName(
					"HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
		}
		return HelpContextResourse.getHelpPageName(
			"HELP_PAGE_DEFAULT");
	}

	/**
	 * Returns false, keeping the window open, only when new arrays exist and the user declines to
	 * close.
	 */
	public boolean warningDialog() {

		// With no new arrays there is nothing to lose, so the window closes without asking.
		if (engine.getNewArraysCreated().size() > 0) {

			if (!(CustomMsgBox.confirm(
				getContentPane(),
				Resource.getString(
					"MSG_WARNING_DIALOG",
					"Do you want to close the window ?")))) {
				return false;
			}
			return true;
		}
		return true;
	}
}
