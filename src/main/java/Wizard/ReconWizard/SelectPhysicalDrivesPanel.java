/*
 * Builds a wizard step where the user moves physical drives from a table of candidates into a
 * table of chosen drives. The number of drives that can be chosen is capped by a running limit,
 * which is shown in a bold heading. CreateGUI fills the candidate table from the parent dialog's
 * logical drive. In free mode the candidates are adapter drives that pass a size and type filter;
 * in used mode they are the drives of its arrays. The add and remove buttons move rows between the
 * tables and adjust the limit. Each selection change recomputes the button states, toggles the
 * parent's Next button and forwards a fresh event to this panel's own listeners.
 */
package Wizard.ReconWizard;

import SASKernel.ISASObject;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASLogical.SASArray;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectPhysicalDrivesPanel extends javax.swing.JPanel implements ActionListener, ListSelectionListener{

    /**
     * Values for the constructor's ori argument: free mode offers adapter drives as candidates,
     * and used mode offers the drives already in the logical drive's arrays.
     */
    public static final byte	FREE_PHYSICAL_DRIVE_SELECTION	= 0;
    public static final byte	USED_PHYSICAL_DRIVE_SELECTION	= 1;

    //Reference to parent dialog
    private ReconDriveSelWizardDialog		parent;


    //Components
    private JList			leftList = new JList();
    private JList			rightList = new JList();
    private javax.swing.JButton		addButton = new javax.swing.JButton();
    private javax.swing.JButton		removeButton = new javax.swing.JButton();
    private PhysicalDrivesJTable 	drivesJTable = null;
    private PhysicalDrivesJTable 	selectedDrivesJTable = null;

    // Variable declarations
    private ArrayList			physicalDrivesList = null;
    /**
     * Holds whatever selectedDrivesJTable.addDataList or removePhysicalDrives last returned, and
     * stays null until the first add, so isPhysicalDrivesSelected reports false before then.
     */
    private ArrayList			selectedPhysicalDrivesList = null;
    private javax.swing.JLabel		maxDriveLabel = new javax.swing.JLabel();

    /**
     * The chosen mode, read only by the switch in CreateGUI that builds the candidate list.
     */
    private byte			origin = FREE_PHYSICAL_DRIVE_SELECTION;

    //Listeners
    private ListSelectionModel		listSelectionModel;
    private boolean			modifyingModel = false;
    /**
     * Listeners notified by fireListSelectionEvent; addListSelectionListener keeps duplicates out.
     */
    private Vector			selectionListeners = new Vector(1);

    //Data structures
    private short				maxSelectableDrives = 0;

    /**
     * parent must already hold its logical drive, its message pattern and a Next button, because
     * CreateGUI reads and toggles them during construction.
     */
    public SelectPhysicalDrivesPanel(ReconDriveSelWizardDialog parent,byte ori) {        super();
        this.parent = parent;
        this.origin = ori;
        CreateGUI();
    }

    /**
     * Stacks the heading, candidate table, arrow buttons and chosen table in one GridBag panel,
     * works out the candidates and the cap for the mode, then leaves both buttons and Next
     * disabled.
     */
    private void CreateGUI() {
        final JPanel	topPanel = new JPanel( new GridBagLayout());
        JScrollPane	scrollPane = new JScrollPane();
        JScrollPane	selScrollPane = new JScrollPane();
        GridBagConstraints gbc = new GridBagConstraints();
        JLabel 		selectedDrivesLabel = new JLabel();
        JLabel		dummyLabel = new JLabel();

        setLayout( new BoxLayout(this, BoxLayout.Y_AXIS) );

        //Panel's GridbagConstraint setting
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0,0,5,10);

        //The maxDrive label
        maxDriveLabel.setAlignmentX(LEFT_ALIGNMENT);
        Font titleFont = (Font) UIManager.get("Label.font");
        titleFont = titleFont.deriveFont(Font.BOLD);
        maxDriveLabel.setFont(titleFont);
        topPanel.add(maxDriveLabel,gbc);


        //Panels gridbagConstraint setting

        gbc.gridx = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridheight = 6;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        drivesJTable = new PhysicalDrivesJTable(this, FREE_PHYSICAL_DRIVE_SELECTION);

		ArrayList 		availableDisks = new ArrayList();
		SASPhysicalDrive[] 	physicalDrives = null;
		SASPhysicalDrive 		drive = null;
		// Starts at Long.MAX_VALUE so the first array drive's size replaces it; if the arrays hold
		// no drives it stays there and the size filter rejects nearly every adapter drive.
		long 					minimumsize = Long.MAX_VALUE;
		long 					size = 0;

       	SASAdapter adapter = (SASAdapter)parent.ld.parent();

		SASArray[] sasArrays = parent.ld.getArrayList();

		// Starting cap of 32: free mode lowers it by the drives already in the arrays and then to
		// the number of candidates, while used mode overrides it with 1.
		maxSelectableDrives = 32;
		switch(origin)
		{
			case FREE_PHYSICAL_DRIVE_SELECTION:
				// Getting the minimum PD Size information in array drives.
				for(int i = 0; i < sasArrays.length; i++)
				{
					physicalDrives = sasArrays[i].getPhysicalDriveList();
					for (int j = 0; j < physicalDrives.length; j++)
					{
						// Both array drives and adapter drives go through BLK2MB, so the minimum
						// and the filter compare values in the same unit.
						size = KernelConstants.BLK2MB(physicalDrives[j].getSize());
						if(minimumsize > size)
						{
							minimumsize = size ;
						}
					}
				}

				// Any exception ends the scan with a stack trace. Drives already added stay listed,
				// and the cap keeps whatever value it had reached.
				try{
					int usedPorts=0;
					for(int i =0; i<sasArrays.length; i++)
					{
						usedPorts += sasArrays[i].getPhysicalDriveList().length;
					}
					// Example: two arrays with 3 and 2 drives give usedPorts 5, so the cap drops
					// from 32 to 27.
					maxSelectableDrives = (short)(maxSelectableDrives - usedPorts);

					// 4096 selects the physical drive objects of the adapter
					ISASObject[] sasObjects = adapter.getSASObjectsList(SASAdapter.OBJ_PHYSICAL_DRIVES);

					for(int i =0; i < sasObjects.length; i++)
					{
						drive = (SASPhysicalDrive)sasObjects[i];
						// A candidate must have state 0 and be no smaller than the smallest array
						// drive; with array drives of 300000 and 500000 MB, a 400000 MB drive
						// qualifies and a 200000 MB drive does not.
						if (
								drive.getState() ==  0 &&
								KernelConstants.BLK2MB(drive.getSize()) >= minimumsize &&
								drive != null
						 )
						{
							// Drive types must match when mixing in a logical drive is not allowed
							if (adapter.getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD() == 0)
							{
								// Compares against the first drive of the first array; with no
								// arrays, or an empty first array, the indexing throws and the
								// catch ends the scan.
								if (drive.getDriveType() == (physicalDrives = sasArrays[0].getPhysicalDriveList())[0].getDriveType())
								{
									availableDisks.add(drive);
								}
							}
							else
							{
								availableDisks.add(drive);
							}

						}
					}

					// Keeps the cap no higher than the candidate count, e.g. cap 27 with 4
					// candidates becomes 4; a cap driven below zero by more than 32 array drives
					// is left as it is.
					if(availableDisks.size() < maxSelectableDrives)
					{
						maxSelectableDrives = (short)availableDisks.size();
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			break;
			case USED_PHYSICAL_DRIVE_SELECTION:
					// Used mode offers every non-null drive of every array and caps the choice at
					// one drive.
					for(int i =0; i<sasArrays.length; i++)
					{
						physicalDrives = sasArrays[i].getPhysicalDriveList();
						for (int j = 0; j < physicalDrives.length; j++)
						{
							if (physicalDrives[j] != null)
							{
								availableDisks.add(physicalDrives[j]);
							}
						}

					}
					maxSelectableDrives = 1;
			break;
		}

		// The cap is passed as argument 0 of the parent's MessageFormat pattern to form the
		// heading text.
		final Object[] 	maxSelectableDriveValue = new Object[1];
        maxSelectableDriveValue[0] = new Integer(maxSelectableDrives);
        maxDriveLabel.setText(
            MessageFormat.format(parent.message, maxSelectableDriveValue));

        drivesJTable.setDataList(availableDisks);

        // Both tables report selection changes to valueChanged, which keeps the arrow buttons and
        // the parent's Next button in step with the rows.
        ListSelectionModel cellSelectionModel = drivesJTable.getSelectionModel();
        cellSelectionModel.addListSelectionListener(this);

        scrollPane = new JScrollPane(drivesJTable);
        scrollPane.setOpaque(true);
        scrollPane.setMinimumSize(new Dimension(500,100));
        scrollPane.setPreferredSize(new Dimension(500,100));
        topPanel.add(scrollPane,gbc);

        final JPanel	middlePanel = new JPanel(new GridBagLayout());
        GridBagConstraints midGbc = new GridBagConstraints();
        //Panel's gridbagConstraint setting
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0,0,0,0);

        midGbc.insets = new Insets(5,0,5,15);

        selectedDrivesLabel.setText(Resource.getString("SELECTED_DRIVES_TEXT", "Selected Drives"));
        selectedDrivesLabel.setAlignmentX(LEFT_ALIGNMENT);
        middlePanel.add( selectedDrivesLabel,midGbc );

        midGbc.insets = new Insets(5,5,5,5);
        addButton.setIcon(Resource.getImage("RECON_DOWN_IMG", "arrowdown.jpg"));
        addButton.setPreferredSize(new Dimension(30,30));
        addButton.addActionListener(this);
        middlePanel.add(addButton,midGbc);

        removeButton.setIcon(Resource.getImage("RECON_UP_IMG", "arrowup.jpg"));
        removeButton.setPreferredSize(new Dimension(30,30));
        removeButton.addActionListener(this);
        middlePanel.add(removeButton,midGbc);

        gbc.gridx = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5,0,5,0);
        topPanel.add(middlePanel,gbc);

        //Panels gridbagConstraint setting
        gbc.gridx = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridheight = 6;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0,0,0,0);

        selectedDrivesJTable = new PhysicalDrivesJTable(this, FREE_PHYSICAL_DRIVE_SELECTION);
        ListSelectionModel selCellSelectionModel = selectedDrivesJTable.getSelectionModel();
        selCellSelectionModel.addListSelectionListener(this);

        selScrollPane = new JScrollPane(selectedDrivesJTable);
        selScrollPane.setOpaque(true);
        selScrollPane.setMinimumSize(new Dimension(500,100));
        selScrollPane.setPreferredSize(new Dimension(500,100));
        topPanel.add(selScrollPane,gbc);

        listSelectionModel = selectedDrivesJTable.getSelectionModel();
        listSelectionModel.addListSelectionListener(this);
        addButton.setEnabled(true);
        removeButton.setEnabled(false);

        add(topPanel);

        // Overrides the states set just above, so both buttons and Next start disabled until a
        // selection event reaches valueChanged.
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
      	parent.setNextButtonEnable(false);

    }


    /**
     * Routes clicks from the two arrow buttons; events from any other source are ignored.
     */
    public void actionPerformed(ActionEvent ev) {
      final Object eventSource = ev.getSource();

      if (eventSource == addButton) addButtonPressed();
      if (eventSource == removeButton) removeButtonPressed();
    }

    /**
     * Runs for both tables. Add is enabled only when candidates exist and the selected count is
     * within the remaining cap, e.g. cap 2 with 3 rows selected disables it. Remove and Next
     * depend only on whether the chosen table has rows. Adjusting events are skipped, so listeners
     * see one event per finished change.
     */
    public void valueChanged(ListSelectionEvent ev) {
		final Object eventSource = ev.getSource();
		if (ev.getValueIsAdjusting()) return;
		if(drivesJTable.getRowCount() > 0)
		{
			if(drivesJTable.getSelectedRowCount() > maxSelectableDrives)
			{
				addButton.setEnabled(false);
			}
			else
			{
				addButton.setEnabled(true);
			}
		} else{
			addButton.setEnabled(false);
		}
		if(selectedDrivesJTable.getRowCount() > 0)
		{
			removeButton.setEnabled(true);
			parent.setNextButtonEnable(true);
		} else {
			removeButton.setEnabled(false);
			parent.setNextButtonEnable(false);
		}
		fireListSelectionEvent();
    }

    /**
     * A listener that is already registered is not added again, so each listener is notified once
     * per event.
     */
    public void addListSelectionListener(ListSelectionListener l) {
        if (!selectionListeners.contains(l))
          selectionListeners.addElement(l);
    }

    public void removeListSelectionListener(ListSelectionListener l) {
      selectionListeners.removeElement(l);
    }

    /**
     * The forwarded event has this panel as source and a 0..0 range, so listeners must query the
     * panel rather than the event for details.
     */
    private void fireListSelectionEvent() {
      if (modifyingModel) return;

      final ListSelectionEvent ev =
          new ListSelectionEvent(this, 0, 0, false);

      for (int i = 0; i < selectionListeners.size(); i++)
        ((ListSelectionListener)selectionListeners.elementAt(i)).valueChanged(ev);
    }

    /**
     * Moves the selected candidate rows into the chosen table and charges them against the cap. A
     * selection larger than the cap shows an error and moves nothing. Example: cap 4 with 3 rows
     * selected leaves cap 1.
     */
    private void addButtonPressed() {

        int numDrivesSelected = -1;

        ArrayList selPhysicalDrivesList = null;

        int[] selectedDriveIndices = drivesJTable.getSelectedRows();
        if(selectedDriveIndices.length == 0)
        {
           return;
        }
        numDrivesSelected = selectedDriveIndices.length;
        if(numDrivesSelected > maxSelectableDrives)
        {
           JOptionPane.showMessageDialog(this,
                                      Resource.getString("MAX_DRIVE_SELECTION_EXCEEDED_TEXT"),
                                      Resource.getString("RECONSTRUCTION_CARD_TITLE"),
                                      JOptionPane.ERROR_MESSAGE);
           return;
        }

        maxSelectableDrives = (short)(maxSelectableDrives - numDrivesSelected);

        // The drive objects are read before their rows are removed, because the removal shifts the
        // indices.
        selectedPhysicalDrivesList = drivesJTable.getPhysicalDriveListFromIndex(selectedDriveIndices);
        drivesJTable.removePhysicalDrives(selectedDriveIndices);
        drivesJTable.fireTableDataChanged();
        if(drivesJTable.getRowCount() > 0)
        {
          // Selecting the first row of a non-empty table changes its selection model, which calls
          // valueChanged and refreshes the button states.
          drivesJTable.clearSelection();
          drivesJTable.setRowSelectionInterval(0,0);
        }

        // The list returned by the chosen table becomes selectedPhysicalDrivesList, which
        // getSelectedPhysicalDrivesList returns.
        selectedPhysicalDrivesList = selectedDrivesJTable.addDataList(selectedPhysicalDrivesList);
        selectedDrivesJTable.fireTableDataChanged();
        if(selectedDrivesJTable.getRowCount() > 0)
        {
          selectedDrivesJTable.clearSelection();
          selectedDrivesJTable.setRowSelectionInterval(0,0);
        }


    }

    /**
     * Reverse of addButtonPressed: returns the selected chosen rows to the candidates and gives
     * their count back to the cap, with no limit check. Example: cap 1 with 2 rows removed gives
     * cap 3.
     */
    private void removeButtonPressed() {
        int numDrivesSelected = -1;

        ArrayList selPhysicalDrivesList = null;

        int[] selectedDriveIndices = selectedDrivesJTable.getSelectedRows();
        if(selectedDriveIndices.length == 0)
        {
           return;
        }
        numDrivesSelected = selectedDriveIndices.length;

        maxSelectableDrives = (short)(maxSelectableDrives+numDrivesSelected);

        // Drives are copied to the candidate table before they are removed from the chosen one,
        // because the removal invalidates the indices.
        drivesJTable.addDataList(selectedDrivesJTable.getPhysicalDriveListFromIndex(selectedDriveIndices));
        drivesJTable.fireTableDataChanged();
        if(drivesJTable.getRowCount() > 0)
        {
          drivesJTable.clearSelection();
          drivesJTable.setRowSelectionInterval(0,0);
        }
        selectedPhysicalDrivesList = selectedDrivesJTable.removePhysicalDrives(selectedDriveIndices);
        selectedDrivesJTable.fireTableDataChanged();
        if(selectedDrivesJTable.getRowCount() > 0)
        {
          selectedDrivesJTable.clearSelection();
          selectedDrivesJTable.setRowSelectionInterval(0,0);
        }


    }

    /**
     * Replaces the candidate rows with freePDList, which must be non-null, and preselects the
     * first row when any exist; the field cap and the heading keep the values CreateGUI gave them.
     */
    public void setPhysicalDrivesList(short maxSelectableDrives,ArrayList freePDList) {
        physicalDrivesList = freePDList;
        drivesJTable.setDataList(physicalDrivesList);
        if(physicalDrivesList.size() > 0)
        {
           drivesJTable.setRowSelectionInterval(0, 0);
        }
    }

    public ArrayList getSelectedPhysicalDrivesList() {
        return selectedPhysicalDrivesList;
    }

    /**
     * Reports false until a first add has produced a list, then whether that list is non-empty.
     */
    public boolean isPhysicalDrivesSelected() {
        if(selectedPhysicalDrivesList != null){
          return selectedPhysicalDrivesList.size()>0;
        }
        return false;
    }
}
