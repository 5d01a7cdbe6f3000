/*
 * Shows modal Swing dialogs for errors and yes/no questions, each parented and titled from
 * VivaldiStartupDialog.mainScreen and FRAME_TITLE unless a parent is given. Error codes from
 * VKOperationFailedException are turned into text by errorMsg, which then opens a CustomMsgBox.
 * confirmWithCheck builds its own option pane, where the Yes button stays disabled until a
 * confirmation box is ticked, and reads the answer back from the button listeners.
 */
package Utils;

import GUI.VivaldiStartupDialog;

import KernelExceptions.VKOperationFailedException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Creating an instance shows the dialog at once; the object holds no state, so callers use it only
 * for that side effect.
 */
public class CustomMsgBox
{
	public CustomMsgBox(Component parent,Object msg,Object title)
	{
		// The message is echoed to standard output before the dialog blocks.
		System.out.println("Message = "+msg);
                
		// A null title becomes a single space so that toString() below cannot fail.
		if ( title == null )
			title = new String(" ");
		
		// Every box made through these constructors uses ERROR_MESSAGE, and the call returns only
		// after the user dismisses it.
		JOptionPane.showMessageDialog(parent,msg,title.toString(),JOptionPane.ERROR_MESSAGE);
	}
	
	public CustomMsgBox(Object msg)
	{
		this(VivaldiStartupDialog.mainScreen,msg,VivaldiStartupDialog.FRAME_TITLE);
	}
	
	public CustomMsgBox(Component parent,Object msg)
	{
		this(parent,msg,VivaldiStartupDialog.FRAME_TITLE);
	}
	
	/**
	 * Each confirm overload yields true only for the Yes button; No or closing the window gives
	 * false.
	 */
	public static boolean confirm(String msg)
	{
		return confirm(VivaldiStartupDialog.mainScreen,msg);
	}

	public static boolean confirm(String msg,int messageType)
	{
		return confirm(VivaldiStartupDialog.mainScreen,msg,messageType);
	}

	public static boolean confirm(Component parent,String msg)
	{
		if(JOptionPane.showConfirmDialog(parent,msg,VivaldiStartupDialog.FRAME_TITLE,JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			return true;
		return false;
	}

	public static boolean confirm(Component parent,String msg,int messageType)
	{
		if(JOptionPane.showConfirmDialog(parent,msg,VivaldiStartupDialog.FRAME_TITLE,JOptionPane.YES_NO_OPTION,messageType) == JOptionPane.YES_OPTION)
			return true;
		return false;
	}

	/**
	 * Maps the exception's error code to a message text by key through Resource.getString and
	 * shows it in an error box parented to the main screen.
	 */
	public static void errorMsg(VKOperationFailedException ex) {
		String msg = "";
		// The raw code is logged in hex, so 0x8017 prints as "8017" after the 0x prefix.
		System.out.println("Error Encountered : Error code = 0x"+Integer.toHexString(ex.GetErrorCode()));
		switch(ex.GetErrorCode()){
			case 5:
				msg = Resource.getString("MSG_ABORT_NOT_POSSIBLE", "Abort not possible");
				break;
			case 29:
				msg = Resource.getString("MSG_RECON_INPROGRESS", "Operation can not be started while reconstruction is in progress !");
				break;
			case 38:
				msg = Resource.getString("MSG_PD_TYPE_WRONG", "Configuration is not possible with SAS/SATA mixed drives");
				break;
			case 0x8000: 
				break;
			case 0x8001: 
				msg = Resource.getString("MSG_INIT_NOT_DONE", "Storelib Initialization not completed");
				break;
			case 0x8002:
				msg = Resource.getString("MSG_INIT_FAILED", "Storelib Initialization failed");
				break;
			case 0x8009: 
				msg = Resource.getString("MSG_OP_TIMEDOUT", "Command to driver timed out");
				break;
			case 0x800A:
				msg = Resource.getString("MSG_INVALID_CTRL", "Incorrect controller number specified");
				break;
			// Grouped cases share one message, so codes 0x800B and 0x800C both report invalid
			// data.
			case 0x800B:
			case 0x800C:
				msg = Resource.getString("MSG_INVALID_DATA", "Invalid data sent to driver");
				break;
			case 0x800D:
			case 0x800E:
				msg = Resource.getString("MSG_INVALID_CMD", "Invalid Operation");
				break;
			// Six consecutive codes, 0x800F through 0x8014, all report an invalid flash image.
			case 0x800F:
			case 0x8010:
			case 0x8011:
			case 0x8012:
			case 0x8013:
			case 0x8014:
				msg = Resource.getString("MSG_INVALID_FLASH_IMAGE", "The firmware flash image is invalid");
				break;
			case 0x8015: 
				msg = Resource.getString("MSG_MEMALOC_FAILED", "Failed to allocate memory");
				break;
			case 0x8016: 
				msg = Resource.getString("MSG_MEMFREE_FAILED", "Failed to free memory");
				break;
			case 0x8017:
				msg = Resource.getString("MSG_CMDFAILED_OS", "Command failed by Operating System");
				break;
			case 0x8018:
				msg = Resource.getString("MSG_MUTEX_CREATE_FAILED", "Mutex creation failed");
				break;
			case 0x8019:
				msg = Resource.getString("MSG_INAVLID_PARAM", "The input parameter to the command was invalid");
				break;
			case 0x801A:
				msg = Resource.getString("MSG_INIT_NOT_COMPLETED", "Initialization was not yet completed.");
				break;
			case 0x801B:
				msg = Resource.getString("MSG_MAXEVENT_EXCEEDED", "The maximum number of events that can be retrieved has exceeded");
				break;
			case 0x801C:
				msg = Resource.getString("MSG_LDOS_MAP_INCOMPLETE", "The VD to OS drive mapping is not complete. This will happen when fw reports"); 
				break;
			case 0x801D:
				msg = Resource.getString("MSG_THREAD_CREATE_FAILED", "Thread creation failed");
				break;
			case 0x801E:
				msg = Resource.getString("MSG_LINUX_LIBSYSFS_MISSING", "libsysfs is not present in the system");
				break;
			case 0x801F:
				msg = Resource.getString("MSG_LINUX_SYSFS_NOTMOUNTED", "sysfs is not mounted in the system");
				break;
			case 0x8020:
				msg = Resource.getString("MSG_LINUX_SCSIMAP_FAILED", "The SCSI device to scsi address mapping failed");
				break;
			case 0x8021:
				msg = Resource.getString("MSG_LINUX_SYSFS_ERROR", "An error occurred while accessing sysfs");
				break;
			case 0x8022:
				msg = Resource.getString("MSG_SCSINAME_FAILED", "Failed to get SCSI device name");
				break;
			case 0x8023:
				msg = Resource.getString("MSG_GET_PARTITION_FAILED", "Failed to get partition. Partition may not exist");
				break;
			// Unlisted codes keep the number visible; code 0x8030 gives "Operation Failed :
			// ErrorCode = 0x8030".
			default:
				msg = Resource.getString("MSG_UNKNOWN_ERROR", "Operation Failed") + " : ErrorCode = " + "0x" + Integer.toHexString( ex.GetErrorCode() );
				break;
		
		}
		new CustomMsgBox(msg);
	}
        
        /**
         * Asks a yes/no question that can be answered Yes only after ticking a checkbox; returns
         * true only when Yes was pressed.
         */
        public static boolean confirmWithCheck(String a_strMsg)
        {
            // A null, empty or whitespace-only message returns false without showing any dialog.
            if ( a_strMsg == null || a_strMsg.trim().length() == 0)
            {
                return false;
        }
        JButton    l_btnOk               = new JButton(Resource.getString("BUTTON_YES_TEXT", "Yes"));
        JButton    l_btnCancel           = new JButton(Resource.getString("BUTTON_NO_TEXT", "No"));
        JCheckBox  l_chkConfirmation     = new JCheckBox(Resource.getString("CONFIRM_TEXT", "Confirm"));
        // The spaces-only label sits between the checkbox and the buttons as a spacer.
        JLabel     l_lblBlank            = new JLabel("                 ");

        // The listeners below can only capture final locals, so this mutable holder carries the
        // chosen answer out of them.
        final class ButtonStatus
        {
            private boolean l_boolButtonStatus = false;
            
            public void setStatus(boolean a_boolFlag)
            {
                l_boolButtonStatus = a_boolFlag;
            }
            
            public boolean getStatus()
            {
                return l_boolButtonStatus;
            }
        };
        
        final ButtonStatus l_boolButtonStatus = new ButtonStatus();
        
        // Passing these components as the options array makes JOptionPane place them in its button
        // row instead of its standard OK and Cancel buttons.
        Object[]   l_objCompArr          = {l_chkConfirmation, l_lblBlank, l_btnOk, l_btnCancel};

        // Yes starts disabled; the item listener enables it only while the checkbox is selected.
        l_btnOk.setEnabled(false);
            
        l_chkConfirmation.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                if ( !l_chkConfirmation.isSelected() )
                {
                    l_btnOk.setEnabled(false);
                }
                else
                {
                    l_btnOk.setEnabled(true);
                }
            }
        });
                                                        
        // The pane's own value is never read; the result comes only from the button listeners.
        JOptionPane l_objOptionPane = new JOptionPane(a_strMsg,
                                       JOptionPane.WARNING_MESSAGE,
                                       JOptionPane.OK_CANCEL_OPTION,
                                       null,
                                       l_objCompArr);
            
        // The dialog from createDialog is modal, so setVisible below blocks until a listener
        // disposes it or the window is closed.
        final JDialog l_objConfirmDialog = l_objOptionPane.createDialog(VivaldiStartupDialog.mainScreen,VivaldiStartupDialog.FRAME_TITLE);

        l_chkConfirmation.setBackground(l_objOptionPane.getBackground());
 
        // Disposing ends the blocking setVisible call; the status is set right after, still before
        // the method reads it.
        l_btnOk.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                l_objConfirmDialog.dispose();
                l_boolButtonStatus.setStatus(true);
            }
        });

        // Cancel stores false explicitly, matching the holder's initial value.
        l_btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                l_objConfirmDialog.dispose();
                l_boolButtonStatus.setStatus(false);
            }
        });
            
        l_objConfirmDialog.setVisible(true);

        // Closing the window without a button leaves the initial false, so that case counts as No.
        return l_boolButtonStatus.getStatus();
        }
}
