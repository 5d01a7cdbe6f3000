package Utils;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.net.URL;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Keeps the windows that have help pages on a stack and shows the page of the most recently
 * registered one.
 */
public class HelpContext
{
	/** Registered windows, the most recent last. */
	private static final Vector registry = new Vector();

	/**
	 * Puts a window on top of the stack. Registering it again moves it to the top, so it is held
	 * only once.
	 */
	public static synchronized void registerHelp(HelpInterface h) throws HelpException
	{
		if(h == null)
			throw new HelpException("Cannot register help for null");
		registry.remove(h);
		registry.add(h);
	}

	/**
	 * Removes a window from the stack; a window not registered is ignored.
	 */
	public static synchronized void unregisterHelp(HelpInterface h)
	{
		registry.remove(h);
	}

	/**
	 * Returns the most recently registered window still registered, or null.
	 */
	public static synchronized HelpInterface getActive()
	{
		return registry.isEmpty() ? null : (HelpInterface)registry.lastElement();
	}

	/**
	 * Shows the help page of the active window, or the default page when none is registered.
	 */
	public static void showHelp()
	{
		HelpInterface h = getActive();
		String page = h == null ? null : h.getHelpPage();
		if(page == null)
			page = HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
		showPage(page);
	}

	/**
	 * Shows the page /help/&lt;pageName&gt; from the classpath in a non-modal window. The window is
	 * owned by the active window, so a modal dialog does not block it.
	 */
	public static void showPage(String pageName)
	{
		Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		URL url = HelpContext.class.getResource("/help/"+pageName);
		if(url == null)
		{
			JOptionPane.showMessageDialog(owner,"Help page not found: "+pageName);
			return;
		}
		try
		{
			JEditorPane pane = new JEditorPane();
			pane.setContentType("text/html");
			pane.setEditable(false);
			pane.setPage(url);
			JDialog dialog = new JDialog(owner,"Help");
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.getContentPane().add(new JScrollPane(pane));
			dialog.setSize(500,400);
			dialog.setLocationRelativeTo(owner);
			dialog.setVisible(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(owner,"Help page not found: "+pageName);
		}
	}
}
