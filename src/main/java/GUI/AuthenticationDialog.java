/*
 * Modal login dialog for the server that a HostView shows. It collects a user name, a password and
 * a login mode, and the caller reads these through the getters after the dialog closes. The Login
 * and Cancel buttons are public fields, so code outside this class can attach actions to them. A
 * shared focus listener keeps the root pane's default button in step with focus, so Enter triggers
 * the focused button or Login.
 */
package GUI;

import Utils.ColorHash;
import Utils.CustomComboBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;

public class AuthenticationDialog extends VivaldiBaseDialog{

    private JTextField  userName = new JTextField( 15 );
    private JPasswordField password = new JPasswordField( 15 );
    /**
     * Index 0 is full access and index 1 is view only; getLoginMode depends on this order.
     */
    private JComboBox mode   = new CustomComboBox( new String[]{ Resource.getString( "LOGINMODE_FULLACCESS","Full Access" ),
                                                                    Resource.getString( "LOGINMODE_VIEWONLY"  ,"View Only" ) });
    public JButton loginButton = new JButton( Resource.getString( "BUTTON_LOGIN_TEXT" , "Login" ));
    public JButton cancelButton = new JButton( Resource.getString( "BUTTON_CANCEL_TEXT" , "Cancel" ));

    private JLabel passwordLabel = new JLabel( Resource.getString( "PASSWORD_TEXT" , "Password :" ));
    private JLabel loginModeLabel = new JLabel( Resource.getString( "LOGINMODE_TEXT" , "Login Mode :" ));
    private JLabel userNameLabel = new JLabel( Resource.getString( "USERNAME_TEXT" , "User Name :" ));

    /**
     * Kept as fields so the focus listener can change the default button after construction.
     */
    JRootPane rootPane;
    JButton defaultButton;

    private JLabel i_lblServer = new JLabel( Resource.getString( "SERVERIP_TEXT" , "Server :"  ) );
    private JLabel i_lblServerIP    = new JLabel();

    public AuthenticationDialog( HostView a_objHostview) {
        super(null);
        setTitle(Resource.getString( "AUTHENTICATE_DIALOG_TITLE", "Enter User Name & Password"));

        JPanel content = new JPanel();
        // Two columns put each label beside its field in add order. The gaps scale 20 px at
        // 1024x768 to the screen.
        content.setLayout(new GridLayout(0, 2, MainFrame.SCREEN_SIZE.width * 20 / 1024, MainFrame.SCREEN_SIZE.height * 20 / 768));
        i_lblServerIP.setText(a_objHostview.getHostIPAddress());
        content.add( i_lblServer );
        content.add( i_lblServerIP );

        userName.setSize( MainFrame.SCREEN_SIZE.width * 250 / 1024 , MainFrame.SCREEN_SIZE.height * 30 / 768 );
        password.setPreferredSize(new Dimension( MainFrame.SCREEN_SIZE.width * 150 / 1024 , MainFrame.SCREEN_SIZE.height * 30 / 768 ) );

        content.add( userNameLabel );
        content.add( userName );
        content.add( passwordLabel );
        content.add( password );
        content.add( loginModeLabel );
        content.add( mode );

        userNameLabel.setForeground( ColorHash.getColor( "LABEL_FRGROUND_ON_BLUE" ) );
        rootPane = getRootPane();
        i_lblServer.setForeground(ColorHash.getColor( "LABEL_FRGROUND_ON_BLUE" ));
        passwordLabel.setForeground( ColorHash.getColor( "LABEL_FRGROUND_ON_BLUE" ) );
        loginModeLabel.setForeground( ColorHash.getColor( "LABEL_FRGROUND_ON_BLUE" ) );

        content.setBorder( BorderFactory.createEmptyBorder( 5,5,5,5 ) );

        JPanel bottom = new JPanel();
        bottom.add( loginButton );
        bottom.add( cancelButton );

        // Login starts as the default button, so Enter submits before any focus change.
        defaultButton = loginButton;

        rootPane.setDefaultButton(defaultButton);


        FocusAdapter focusing = new FocusAdapter(){
            public void focusGained( FocusEvent evt ){

                Component srcComp = (Component)evt.getSource();

                if( srcComp instanceof JTextField ){
                    ((JTextField)srcComp).selectAll();
                }
                if( srcComp instanceof JPasswordField ){
                    ((JPasswordField)srcComp).selectAll();
                }

                // A focused button becomes the default, and any other component makes Login the
                // default. Enter in a text field therefore logs in, while Enter with Cancel
                // focused cancels.
                defaultButton = (JButton)( ( srcComp instanceof JButton ) ? srcComp : loginButton );

                rootPane.setDefaultButton(defaultButton);

                defaultButton.repaint();
            }
        };

        userName.addFocusListener( focusing );
        password.addFocusListener( focusing );
        loginButton.addFocusListener( focusing  );
        cancelButton.addFocusListener( focusing );

        contentPane.add(content, BorderLayout.CENTER);
        contentPane.add(bottom, BorderLayout.SOUTH);

        setModal(true);
        // Base height is 225 when the screen is taller than 900, 275 when taller than 700, and 310
        // otherwise. At 768 high this gives 275*768/768 = 275.
        int ht = ( MainFrame.SCREEN_SIZE.height > 700 ) ? ( (MainFrame.SCREEN_SIZE.height > 900) ? 225 : 275 ) : 310;
        int wd = 0;
        // A width of 500 is used for this OEM type. Otherwise it is 400 above 1100 px wide and 450
        // at or below; at 1280 wide, 400 scales to 400*1280/1024 = 500.
        if( VivaldiStartupDialog.OEM_TYPE == 98761 ){
            wd = 500;
        }
        else{
            wd = MainFrame.SCREEN_SIZE.width > 1100 ? 400 : 450;
        }
        setSize((wd * MainFrame.SCREEN_SIZE.width / 1024) , ht * MainFrame.SCREEN_SIZE.height / 768);
        // The banner is widened to the unscaled width, and pack then sizes the dialog from its
        // components' preferred sizes.
        banner.setPreferredSize( new Dimension( wd, (int)banner.getDimension().getHeight() ) );
        pack();

        setResizable(false);
        userName.requestFocus();
    }


    public String getUserName() {
        return userName.getText();
    }

    public String getPassword() {
        // Builds a String from the field's char array.
        return new String( password.getPassword() );
    }

    // 0 = full access, 1 = view only
    public byte getLoginMode() {
        // Any index other than 0, including -1 when nothing is selected, maps to 1.
        if( mode.getSelectedIndex() == 0 )
            return  0;

        return 1;
    }
    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_AUTHENTICATE_DIALOG");
    }
}//End of Class
