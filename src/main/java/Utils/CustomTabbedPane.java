package Utils;

import javax.swing.JTabbedPane;

/**
 * The tabbed pane used throughout the user interface.
 */
public class CustomTabbedPane extends JTabbedPane
{
	public CustomTabbedPane()
	{
		super();
	}
}
