/*
 * A label that shows one server's host name, IP address and OS as HTML. Its icon marks failed or
 * degraded logical drives, and its background color marks the selected state. The text and icon
 * are fixed at construction from the server's information and are not refreshed. A login counter
 * is stored for callers.
 */
package GUI;

import SASKernel.SASServer;
import SASKernel.SASServerInfo;

import Utils.ColorHash;
import Utils.Resource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
    Host View

    A Host View is a JLabel showing the details of a server
    The HostView can be marked as selected by calling the setSelected()
    method.
 */
public class HostView extends JLabel
 {
    public SASServer getServer()
    {
        return this.server;
    }

    /**
     * Starts false, so a new view shows the default color.
     */
    private boolean selected = false;

    private  ImageIcon defaultImage   = Resource.getImage( "DEFAULT_HOST_IMAGE","host.jpg" ),
                       degradedImage  = Resource.getImage( "DEGRADED_HOST_IMAGE" , "degraded.jpg" ),
                       failedImage    = Resource.getImage( "FAILED_HOST_IMAGE" , "failed.jpg" );

    private static final Color DEFAULT_HOST_COLOR  = ColorHash.getColor( "DEFAULT_HOST_COLOR" ),
                               SELECTED_HOST_COLOR = ColorHash.getColor( "SELECTED_HOST_COLOR" );



    private String hostName;
    private String hostOS   ;
    private String hostIPAddress;
    private SASServer server;

    /**
     * Only stored and returned here; this class never changes it by itself.
     */
    private int loginCnt = 0;


    public HostView( SASServer serv ){

        server = serv;
        setFont( getFont().deriveFont( Font.PLAIN ,10.0F ) );
        SASServerInfo sinfo = serv.getInformation();
        setPreferredSize( new Dimension( 200 * MainFrame.SCREEN_SIZE.width / 1024 ,
                                         80 * MainFrame.SCREEN_SIZE.height / 768 )  );

        hostName         = sinfo.getHostName();
        hostOS           = sinfo.OperatingSystemName();
        hostIPAddress    = sinfo.getIP();

        setHorizontalAlignment( SwingConstants.CENTER );

        //getInformation
        SASServerInfo info = server.getInformation();


        // Failed takes priority over degraded. A server with both shows the failed image.
        if( info.isFailedLogicalDrivePresent() )
            setIcon( failedImage );
        else if( info.isDegradedLogicalDrivePresent() )
            setIcon( degradedImage );
        else
            setIcon( defaultImage );


        String text = "<html>";
        if( hostName != null ){
            // Names longer than 14 characters are cut to 11 plus "...". A 20-character name
            // therefore shows as 14 characters.
            if( hostName.length() > 14 )
                text += Resource.getString( "LABEL_HOSTNAME_TEXT" , "Host" ) + " : " + hostName.substring( 0 , 11 ) + "..." + "<br>";
            else
                text += Resource.getString( "LABEL_HOSTNAME_TEXT", "Host" ) + " : " + hostName + "<br>";
        }
        text +=  Resource.getString( "LABEL_IPADDRESS_TEXT", "IP Address") + " : "  + hostIPAddress  + "<br>";

        // The OS line is omitted when the name is null, while the IP line is always added.
        if(hostOS != null)
            text +=    Resource.getString( "LABEL_OSNAME_TEXT" , "OS") + " : "       + hostOS;
        text += "</html>";

        setText( text );

        setBorder( BorderFactory.createEtchedBorder() );
        setOpaque( true );
        setBackground( DEFAULT_HOST_COLOR );

    }

    public void setSelected( boolean sel ){
        // Returns early when the state is unchanged, so the background is set only on a real
        // change.
        if( selected == sel )
            return;
        selected = sel;
        if( sel )
            setBackground( SELECTED_HOST_COLOR );
        else
            setBackground( DEFAULT_HOST_COLOR );
    }

    public boolean isSelected(){
        return selected;
    }

    public String getHostName()     { return hostName; }
    public String getHostOS()       { return hostOS;   }
    public String getHostIPAddress(){ return hostIPAddress;}

    public int getLoginCnt(){ return loginCnt; }
    public void setLoginCnt( int loginCnt ){ this.loginCnt = loginCnt; }
}
