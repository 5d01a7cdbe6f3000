package GUI;

import KernelServices.NotifyObject;
import KernelServices.SimpleStatusNotification;

import SASKernel.PluginInfo;
import SASKernel.SASServer;
import SASKernel.SASServerInfo;

import Utils.ImagePanel;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *
 * This class implements a Splash screen for the application
 */

public final class SplashScreenWindow extends java. awt.Window implements Observer {
    
    
    //instance associated with MSM
    private static final SplashScreenWindow splashScreen = new SplashScreenWindow();


    //top level panel
    private JPanel topPanel = new JPanel();
    
    //image panel
    private ImagePanel imagePanel = null;
    
    //message panel
    private JPanel msgPanel = new JPanel();
    
    //message text field
    private JTextField msgText = new JTextField();
    
    //thread to show the splashscreen
    private Thread splashThread = null;
    /**
     * Records whether splashThread has been started. A Thread can be started only once, so later
     * display calls must show the window directly instead.
     */
    private boolean startThread = false;
    
    /** 
     * Constructor. Initialize screen
     *
     */
    private SplashScreenWindow()
    {        
         //call super constuctor
         super (new JFrame());

         //invoke initiator
         init();

         //create new thread   
         splashThread = new Thread(new Runnable()
         { public void run()
                    { initScreen();
                    } });
    }
    
     /**
      * Returns splash instance
      */
     public static SplashScreenWindow getSplashScreen()
     {  
         // Created when the class loads, so every caller shares one window and one splash thread.
         return splashScreen;
     }
     
    
    /** 
     * This method enables the splashscreen.
     */
    private void init()
    {        
        // Read Splash Image Resource
        imagePanel = new ImagePanel(Resource.getString("SPLASH_ICON","msm_splash_screen.jpg"),true,true,true);
         
        //set message text field ready only
        msgText.setEditable(false);
        
        //set layout manager
        msgPanel.setLayout (new BorderLayout());
        msgPanel.add(msgText);
        
        imagePanel. getDimension();
        
        //top level panel
        topPanel.setLayout (new BorderLayout ());
        topPanel.add (imagePanel, BorderLayout.CENTER);
        topPanel.add (msgPanel, BorderLayout.SOUTH);
        msgPanel.setBackground (Color.white);
        
        // Added before pack() so the packed size covers both the image and the message row.
        // initScreen centres the window using that size.
        add (topPanel);
        
        //pack
        pack ();
    }
    
    
    //Display the splash screen in awt thread. 
    public synchronized void displaySplasScreen(final int a_intOemType)
    {    
        //Illegal Oem ID
        if(a_intOemType!=71244)
        return;
        
        //start thread if not started.
        if(startThread==false)
        {
            // The flag is set before start() under this method's lock, so a repeated call takes
            // the else branch rather than starting the thread a second time, which would throw
            // IllegalThreadStateException. Any OEM type other than 71244 has already returned
            // without showing anything.
            startThread = true;
            splashThread.start();
        }
        else
        {
            // Calls the superclass directly because this class's own setVisible does nothing.
            super.setVisible(true);
        }
    }
    
    /** 
     * This method displays the splash screen
     *
     */
    private void initScreen()
    {         
        // The window is clamped to the screen so the centring offsets are never negative. For
        // example, an 800x600 screen and a 1024x700 window give a 800x600 size and a location of
        // (0,0) rather than (-112,-50).
        Dimension dS = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dL = getSize();

        if (dL. width > dS. width)
              dL. width = dS. width;

        if (dL. height > dS. height)
            dL. height = dS. height;

        //Set location
        setLocation((dS. width - dL. width)/2,
                    (dS. height - dL. height)/2);
        
        //this will be made visibe
        super.setVisible(true);
    }
        
       
    /** 
     * This method hides the splash screen
     */
    public synchronized void hideSplashScreen()
    {        
        //splash screen is already hidden
        if (splashScreen.isVisible() == false)
            return;
        
        //splash screen is not visible yet
        if(startThread==false)
            return;
        
        //hide splash screen
        if(startThread==true)
        super.setVisible(false);
    }
    
    
     /**
      * This method displays the message in the splash screen
      */
     public synchronized void setMessage(String a_strMsg)
     {          
         // The null test must come before trim(). A null or whitespace-only message clears the
         // field.
         if (a_strMsg == null ||
             a_strMsg.trim().length() == 0 )
         {
             a_strMsg = "";
         }
          
         //set text
         msgText.setText(a_strMsg);
         //Sleep for 500 msec to make splash screen to refresh itself
        try
        {
            // Blocks the caller, while it holds this object's lock, for half a second per message.
            // An interrupt ends the wait early and is otherwise ignored.
            Thread.sleep(500);
        } 
        catch (InterruptedException IntruptedEx)
        {}

    }
     
    /**
     * Code inside this class calls super.setVisible to get past this override.
     */
    public void setVisible(boolean a_blnVisible)
    {
            /*
             * Visibility is controlled only by displaySplasScreen() and hideSplashScreen()
             */        
    }
       
    /**
     * Only a NotifyObject with code 2101251 can change the text. Null and every other object are
     * ignored.
     */
    public void update(Observable a_objSource, Object a_object)
    {
        
        //Notify Object is null 
        if(a_object==null)
        return;
        
        String l_strSplashMessage = "";
        NotifyObject l_objNotifyObject = null;
        SimpleStatusNotification l_objSimpleStatusNotification = null;
        
        //Check if SASServer has marked this object as a NotifyObject
        if(a_object instanceof NotifyObject)
        {
            // Events with this code must carry a SimpleStatusNotification, or the cast below
            // fails.
            l_objNotifyObject = (NotifyObject) a_object;
                
            //ignore any other messages
            if(l_objNotifyObject.getNotifyCode()!=NotifyObject.STATUS_NOTIFICATION)
            return;

            //Let us begin the game
            l_objSimpleStatusNotification = (SimpleStatusNotification) 
                      l_objNotifyObject.getNotifyObject();

            int l_intNotificationType = l_objSimpleStatusNotification.getStatusNotificationType();
            Object l_objSource                  = l_objSimpleStatusNotification.getSource();
            Object l_objNotificationObject      = l_objSimpleStatusNotification.getStatusNotificationObject();

            // Each case casts the payload to its own type: a String for 4097, a Byte for 4100 and
            // a PluginInfo for 4098.
            switch (l_intNotificationType)
            {
                //connecting to server
                case 4097:

                    // Passed through getIP, so only the text before the first colon is shown.
                    String l_strWWN = (String) l_objNotificationObject;
                    l_strSplashMessage = new StringBuffer()
                                                .append (Resource.getString("SPLASH_MSG_CONNECT_FRAMEWORK", "Connecting Server"))
                                                .append(" ")
                                                .append(getIP(l_strWWN)).toString(); 
                    break;

                //login request
                case 4100:

                    Byte l_objFwAccessRequest = (Byte) l_objNotificationObject;
                    // A value of 0 selects the full-access text. Any other value selects
                    // view-only.
                    if(l_objFwAccessRequest.byteValue() == 0)
                    {
                     l_strSplashMessage = new StringBuffer()          
                               .append(getIP(((SASServer)l_objSource).getSvrWWN()))
                                              .append(" :: ")
                                              .append(Resource.getString("SPLASH_MSG_LOGIN_FULL_ACCESS_REQUEST", "Logging in with 'Full Access' mode..."))
                                              .toString();
                  }
                  else
                  {
                      l_strSplashMessage = new StringBuffer()          
                               .append(getIP(((SASServer)l_objSource).getSvrWWN()))
                                              .append(" :: ")
                                              .append(Resource.getString("SPLASH_SCREEN_LOGIN_VIEW_ONLY_REQUEST", "Logging in with 'View Only' mode..."))
                                              .toString();
                  }
                  break;
                  
                //loading plugin
                case 4098:
                 
                  PluginInfo l_objPluginInfo = (PluginInfo) l_objNotificationObject;
                  l_strSplashMessage =  new StringBuffer()          
                               .append(getIP(l_objPluginInfo.getWWN()))
                               .append(" :: ")
                               .append (Resource.getString("SPLASH_MSG_LOADING_PLUGIN", "Loading"))
                               .append(" ")
                               .append(l_objPluginInfo.getDescription().trim()).toString();

                   break;  
                   
                //scanning adapter
                case 8193:
               
                  l_strSplashMessage = Resource.getString("SPLASH_MSG_ADAPTER_FOUND", "Scanning Adapter...");
                  break;
                  
                 case 8192:
                   // Ends without changing the text and without the 500 ms wait.
                   return;
                 
                //server information arrived
                case 4099:
                  SASServerInfo l_objServerInfo = (SASServerInfo) l_objNotificationObject;
                   // Leaves the message empty, so setMessage below clears the text and still waits
                   // 500 ms.
                   break;

                default:
                 
                 //show it no more
                 return;
                 
            }
            
            // Runs on whichever thread delivered the notification and blocks that thread for 500
            // ms.
            setMessage(l_strSplashMessage);
        }
    }
    
    
    
    /**
     * This method returns the IP Address corresponding to this WWN
     */
    private String  getIP(String a_strWWN)
    {
     if(a_strWWN==null||a_strWWN.trim().length()==0)
     return "";
     
     return a_strWWN.split(":")[0];
    }
}
