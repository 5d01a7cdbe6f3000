/*
 * Base dialog that places an image banner across the top of a BorderLayout content pane, with a
 * logo at the banner's east edge unless the OEM type is 98761. It registers itself with
 * HelpContext when built and unregisters when it is closed or disposed. A window-closing event
 * goes through the overridable closeWindowFunction, which may veto it; every other window event
 * takes the default path.
 */
package GUI;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.ImagePanel;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class VivaldiBaseDialog extends EscapeDialog implements HelpInterface{
    

    protected Container contentPane;
    
    protected ImagePanel banner;
    
    public VivaldiBaseDialog() {
        // Delegates to the Frame constructor with the startup dialog's main screen as owner, so
        // all banner and help setup happens there first.
        this(VivaldiStartupDialog.mainScreen);
        try
        {
            HelpContext.registerHelp(this);
        }
        catch(HelpException hex)
        {
            hex. printStackTrace();
        }
    }
    
    public VivaldiBaseDialog(Frame frame)
    {
        super(frame);
         contentPane = getContentPane();
         contentPane.setLayout(new BorderLayout());
         banner = new ImagePanel(Resource.getString("BANNER_IMAGE", "banner.jpg"),
             true, true, false);
        banner.setLayout(new BorderLayout());
         int x =1;
         int y =1;
        //scale the banner down on small screens
        if(MainFrame.SCREEN_SIZE.height < 700){
            x=4;
            y=5;
        }
        // Only the height scales, using integer arithmetic after the cast: a 125-pixel banner
        // gives 125*4/5 = 100 on a short screen and stays 125 otherwise; the width is fixed at
        // 1024.
        banner.setPreferredSize(new Dimension(1024, (int)banner.getDimension().getHeight()*x/y));
        if(VivaldiStartupDialog.OEM_TYPE !=98761)
        {
        ImageIcon l_objLogoImage =  Resource.getImage("LSI_LOGO_IMAGE", "lsi_logo.jpg");
        JLabel logo = new JLabel(l_objLogoImage);
        banner.add(logo,BorderLayout.EAST);
        }
        banner.setBorder(BorderFactory.createLineBorder(Color.black));
        contentPane.add(banner, BorderLayout.NORTH);
        try
        {
            HelpContext.registerHelp(this);
        }
        catch(HelpException hex)
        {
            hex. printStackTrace();
        }
    }
    
    public String getHelpPage()
    {
        // Subclasses can override this to point at their own page; the base returns whatever page
        // is mapped to the HELP_PAGE_DEFAULT key.
        return HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
    }
    
     /**
      * Process all events for this dialog.
      */
    protected final void processWindowEvent(WindowEvent e)
    {
        // The superclass never sees WINDOW_CLOSING, so the window closes only through closeOpt,
        // and only when closeWindowFunction agrees.
        if(e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            if(closeWindowFunction(e))
            {
                 HelpContext.unregisterHelp(this);
                closeOpt();
            }
        }
        else
        {
            super.processWindowEvent(e);
        }
    }
    /**
    Allow the user to do window closing operation, like destroying local resources or ask for user confirmation.
    @param e which contains the window event details.
    @return true if the window is to be closed, else false.
    */
    protected boolean closeWindowFunction(WindowEvent e)
    {        
        // The default allows every close; overriders return false to keep the dialog open, in
        // which case help stays registered.
        return true;
    }

    public void dispose() {
        // Help is unregistered before the superclass releases the window.
        HelpContext.unregisterHelp(this);
        super.dispose();        
    }
}
