package Utils;

/**
 * Thrown when a help registration fails.
 */
public class HelpException extends Exception
{
	public HelpException(String msg)
	{
		super(msg);
	}
}
