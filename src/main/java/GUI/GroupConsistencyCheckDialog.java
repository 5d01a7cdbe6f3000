/*
 * Modal dialog with one tab per adapter on the server, each holding an AdapterCCTab. The
 * constructor shows the dialog itself, so for a modal dialog it blocks until the dialog closes.
 * With no adapters it disposes without showing.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ServerObjectHelper;

import Utils.CustomTabbedPane;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;

public class GroupConsistencyCheckDialog extends VivaldiBaseDialog{

    private CustomTabbedPane tabPane = new CustomTabbedPane();

    public GroupConsistencyCheckDialog( ServerObjectHelper server ){

        setModal( true );
        setResizable( false );
        setTitle( Resource.getString( "GRP_CONCHECK_TITLE" , "Group Consistency Check" ) );
        setSize( MainFrame.SCREEN_SIZE.width * 600 / 1024 , MainFrame.SCREEN_SIZE.height * 500 / 768 );

        // Centers the dialog; at 1024x768 the 600x500 dialog lands at (212, 134).
        setLocation( ( MainFrame.SCREEN_SIZE.width - getWidth() ) / 2 , ( MainFrame.SCREEN_SIZE.height - getHeight() ) / 2 );

        AdapterHelper adap[] = server.getAdapterHelpers();
        if( adap == null || adap.length <= 0  ){
            dispose();
            return;
        }

        for( int i = 0 ; i < adap.length ; i++ ){
            tabPane.addTab( adap[i].getText() , new AdapterCCTab( adap[i] ) );
        }

        contentPane.add( tabPane , BorderLayout.CENTER );

        show();
    }
      public String getHelpPage()
    {
         return HelpContextResourse.getHelpPageName("HELP_PAGE_GROUP_CONSISTENCY_CHECK_DIALOG");
    }
}
