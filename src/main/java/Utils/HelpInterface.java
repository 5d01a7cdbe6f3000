package Utils;

/**
 * Implemented by windows that have a help page.
 */
public interface HelpInterface
{
	/**
	 * Returns the file name of the help page, under /help/ on the classpath.
	 */
	String getHelpPage();
}
