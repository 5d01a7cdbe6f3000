/*
 * Shows one adapter's ongoing operations as progress bars split into a virtual-disk column and a
 * physical-drive column. The constructor calls refresh, which reads the adapter's logical and
 * physical drives, builds a bar for each drive that reports progress info, and registers this
 * panel as an Observer of every drive helper. After that, update reacts to device events from
 * those helpers by adding or removing single bars. progHash is the shared state that links each
 * helper to its bar, and abort-all and cleanUp both read it. cleanUp must be called to detach this
 * panel and its bars from the helpers.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.OperationProgressBar;
import GUIHelper.PhysicalDriveHelper;

import KernelServices.NotifyObject;

import SASKernel.LibraryAPI.StoreLib.MR_EVT_DETAIL;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
    AdapterShowProgressTab

    THIS IS A JPANEL LAYED OUT FOR A SINGLE ADAPTER , SHOWS THE ONGOING OPERATIONS
    ON A SINGLE ADAPTER.

*/
public class AdapterShowProgressTab extends JPanel implements Observer{

    /**
     * Each column is a one-column GridLayout with 20 px vertical gaps, so every child gets the
     * same height.
     */
    private JPanel  physicalPart = new JPanel( new GridLayout(0,1,0,20) ),
                    virtualPart  = new JPanel( new GridLayout(0,1,0,20) ) ;

    /**
     * The owning dialog; the Close button casts it to GroupShowProgressDialog, so it must be of
     * that type.
     */
    private VivaldiBaseDialog iGroupprogressDialog = null;

    private LogicalDriveHelper  logi[];
    private PhysicalDriveHelper phys[];
    private AdapterHelper adapter;

    /**
     * Maps each drive helper to its OperationProgressBar. update uses the notifying Observable as
     * the key to find the bar, so there is at most one bar per helper.
     */
    private Hashtable progHash = new Hashtable();

    public AdapterShowProgressTab(AdapterHelper adap, VivaldiBaseDialog aGroupprogressDialog ){

        iGroupprogressDialog = aGroupprogressDialog;
        adapter = adap;

        setLayout( new BorderLayout());

        virtualPart.setBorder( BorderFactory.createTitledBorder (Resource.getString( "MSG_LDPROGRESS_TEXT" , "Ongoing Operations on Virtual Disks") ));

        physicalPart.setBorder( BorderFactory.createTitledBorder (Resource.getString( "MSG_PDPROGRESS_TEXT" , "Ongoing Operations on Physical Drives" ) ));

        physicalPart.setBackground(ColorHash.getColor( "LIGHT_BACKGROUND" ));
        virtualPart.setBackground(ColorHash.getColor( "LIGHT_BACKGROUND" ));

        JSplitPane splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT,
                                                new JScrollPane( virtualPart ),
                                                new JScrollPane( physicalPart ) );


        // The divider scales 320 px at 1024 width to the screen, e.g. 1280 wide gives
        // 1280*320/1024 = 400.
        splitPane.setDividerLocation( MainFrame.SCREEN_SIZE.width * 320 / 1024 );
        add( splitPane, "Center");


        // Must run before the buttons are built. It fills the columns and progHash and starts
        // observation, so events can arrive from here on.
        refresh();

        JPanel buttonPanel = new JPanel();

        String[] l_strTextWithMnemonic = Resource.getStringWithMnemonic( Resource.getString( "BUTTON_CLOSE_TEXT" , "Close[C]" ) );
        JButton closeButton = new JButton( l_strTextWithMnemonic[0] );
        // The second element returned by getStringWithMnemonic is used as the mnemonic only when
        // it is exactly one character long.
        if( l_strTextWithMnemonic[1].length() == 1 ){
               closeButton.setMnemonic(l_strTextWithMnemonic[1].charAt(0));
           }

        closeButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent  e){
                   ( (GroupShowProgressDialog) iGroupprogressDialog ).closeOpt();
                }
            });

        l_strTextWithMnemonic = Resource.getStringWithMnemonic( Resource.getString( "BUTTON_ABORTALL_TEXT" , "Abort All[A]" ) );
        JButton abortAllButton = new JButton(l_strTextWithMnemonic[0] );

        if( l_strTextWithMnemonic[1].length() == 1 ){
               abortAllButton.setMnemonic(l_strTextWithMnemonic[1].charAt(0));
           }

        // Abort All is shown only in full-access mode.
        abortAllButton.setVisible( MainFrame.fullAccess );

        abortAllButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent ae){
                // Takes a snapshot of the bars so the loop does not walk the live table. The
                // confirm box is skipped when there are no bars, and then the loop does nothing.
                Object[] allProgs = progHash.values().toArray();
                if( allProgs.length > 0 ){
                    if( !CustomMsgBox.confirm( Resource.getString( "MSG_ABORTALL_CONFIRM" , "This will abort all the operations shown above ! Are you sure ?" ) ) )
                        return;
                }

                for( int i = 0 ; i < allProgs.length ; i++ ){
                    ( ( OperationProgressBar )allProgs[i] ).kill();
                }
            }
        });

        buttonPanel.add( closeButton );
        buttonPanel.add( abortAllButton );

        add( buttonPanel , "South");

    }

    /**
     * Rebuilds the virtual column from scratch. A drive with non-null progress info gets a new
     * bar, which is also put in progHash. A helper that throws is skipped silently, so one bad
     * drive does not stop the rest.
     */
    private void updateLDProgress(){
        int count=0;
        virtualPart.removeAll();
        for( int j = 0; j < logi.length ; j ++ ){
            try{
                if( logi[j].getProgressInfo() != null ){

                    OperationProgressBar ldBlock = new OperationProgressBar( logi[j] );
                    progHash.put( logi[j] , ldBlock );
                    virtualPart.add( ldBlock );
                    count++;
                    // Minimum size scales 320 px wide and the preferred height plus 30 px to the
                    // screen. At 1024x768 with a preferred height of 50, this gives 320x80.
                    ldBlock.setMinimumSize( new Dimension( 320 * MainFrame.SCREEN_SIZE.width / 1024 , ( (int)ldBlock.getPreferredSize().getHeight() + 30 ) * MainFrame.SCREEN_SIZE.height / 768 ) );
                }
            }
            catch ( Exception ex ){}
        }

        // Pads the column to at least three rows with transparent panels. Because GridLayout gives
        // equal heights, a single bar then takes a third of the column instead of all of it; with
        // one bar, two fillers are added.
        for( int j = count ; j < 3; j ++ ){
            JPanel dummy = new JPanel();
            dummy.setOpaque( false );
            virtualPart.add( dummy );
        }

        virtualPart.validate();
        virtualPart.repaint();
    }

    /**
     * Same steps as updateLDProgress, applied to the physical drives and the physical column.
     */
    private void updatePDProgress(){
        int count=0;

        physicalPart.removeAll();
        for( int j=0 ; j<phys.length ; j++ ){
            try{
                if( phys[j].getProgressInfo() != null ){

                    OperationProgressBar pdBlock = new OperationProgressBar( phys[j] );
                    progHash.put(  phys[j] , pdBlock );
                    physicalPart.add( pdBlock );
                    count++;
                    pdBlock.setMinimumSize( new Dimension( 320 * MainFrame.SCREEN_SIZE.width / 1024 , ( (int)pdBlock.getPreferredSize().getHeight() + 30 ) * MainFrame.SCREEN_SIZE.height / 768 ) );
                }
            }
            catch ( Exception ex ){}
        }

        // The same three-row padding as in the virtual column.
        for( int j = count ; j < 3; j ++ ){
            JPanel dummy = new JPanel();
            dummy.setOpaque( false );
            physicalPart.add( dummy );
        }

        physicalPart.validate();
        physicalPart.repaint();
    }

    public void update( Observable o , Object arg ){

        NotifyObject notify = (NotifyObject)arg;

        // Event codes are offsets from NotifyObject.DEVICE_EVENT; the cases below match on that
        // offset.
        int eventCode = notify.getNotifyCode() - NotifyObject.DEVICE_EVENT;

        // The Observable is always one of the drive helpers this panel registered with, so it is
        // used directly as the progHash key.
        GUIHelperInterface helper = (GUIHelperInterface)o;

        //Debug
        MR_EVT_DETAIL detail = (MR_EVT_DETAIL)notify.getNotifyObject();
        if( detail != null ){
            System.out.println( "AdapterShowProgressTab Received AEN : " + new String( detail.getdescription() ).trim() );
        }

        try{

            // Any exception in the handling below is swallowed, so a failed lookup or cast leaves
            // the display unchanged.
            switch( eventCode ){
                // these events remove the progress bar of the drive
                case 46 :
                case 48 :
                case 49 :
                case 51 :
                case 56 :
                case 58 :
                case 59 :
                case 61 :
                case 62 :
                case 67 :
                case 68 :
                case 72 :
                case 74 :
                case 75 :
                case 98 :
                case 100 :
                case 101 :
                case 102 :
                case 107 :
                    // Only a helper that already has a bar is handled. The bar's own remove is
                    // called first, then the bar is taken out of whichever column holds it and out
                    // of progHash, and the whole tab is laid out again.
                    if( progHash.containsKey( helper ) ){
                        OperationProgressBar block = (OperationProgressBar)progHash.get( helper );
                        block.remove();
                        if( helper instanceof LogicalDriveHelper ){
                            virtualPart.remove( block );
                        }
                        else if( helper instanceof PhysicalDriveHelper ){
                            physicalPart.remove( block );
                        }
                        progHash.remove( helper );
                        validate();
                        repaint();
                    }
                    break;

                // these events add a progress bar for the drive if it reports progress
                case 53 :
                case 66 :
                case 71 :
                case 80 :
                case 105 :
                case 106 :
                    // A bar is added only if the drive now reports progress. If the helper already
                    // has a bar, the new block is dropped, which keeps one bar per drive. The new
                    // bar is appended to the column that matches the helper type.
                    if( helper.getProgressInfo() != null ){
                        OperationProgressBar block = new OperationProgressBar( helper );

                        if( !progHash.containsKey( helper ) ){
                            progHash.put( helper,block );
                            if( helper instanceof LogicalDriveHelper ){
                                virtualPart.add( block );
                                block.setMinimumSize( new Dimension( 320 * MainFrame.SCREEN_SIZE.width / 1024 , ( (int)block.getPreferredSize().getHeight() + 30 ) * MainFrame.SCREEN_SIZE.height / 768 ) );
                                virtualPart.validate();
                                virtualPart.repaint();
                            }
                            else if( helper instanceof PhysicalDriveHelper ){
                                physicalPart.add( block );
                                block.setMinimumSize( new Dimension( 320 * MainFrame.SCREEN_SIZE.width / 1024 , ( (int)block.getPreferredSize().getHeight() + 30 ) * MainFrame.SCREEN_SIZE.height / 768 ) );
                                physicalPart.validate();
                                physicalPart.repaint();
                            }
                        }
                    }
                    break;
            }
        }
        catch ( Exception ex ){}
    }

    /**
     * Stops this panel's own observation first, so no further event reaches update while the table
     * is walked. Each bar is then detached from its helper, and the table is emptied.
     */
    public void cleanUp(){

        stopObserving();

        Enumeration helpers = progHash.keys();
        while( helpers.hasMoreElements() ){
            Observable helper = (Observable)helpers.nextElement();
            // Bars are removed from helpers as Observers, so each OperationProgressBar is expected
            // to observe its drive.
            Observer pBar = (Observer)progHash.get( helper );
            if( pBar == null )
                continue;
            helper.deleteObserver( pBar );
        }

        progHash.clear();
    }

    /**
     * Clears progHash before rebuilding so that bars from a previous pass are not kept. Observers
     * are registered only after both columns are built.
     */
    private void refresh(){

        progHash.clear();
        logi = adapter.getLogicalDrives();
        phys = adapter.getPhysicalDrives();

        updateLDProgress();
        updatePDProgress();

        //register with the helpers
        for( int j = 0 ; j < logi.length ; j++ ){
            logi[j].addObserver( this );
        }
        for( int j = 0 ; j < phys.length ; j++ ){
            phys[j].addObserver( this );
        }
    }

    /**
     * The null checks cover arrays that were never assigned.
     */
    private void stopObserving(){
        if(logi!=null){
        for( int i = 0 ; i<logi.length ; i++ ){
            logi[i].deleteObserver( this );
        }
        }
        if(phys!=null){
        for( int i = 0 ; i< phys.length ; i++ ){
            phys[i].deleteObserver( this );
        }
        }
    }
}
