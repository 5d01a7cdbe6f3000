package Utils;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * Gives the texts and images of the user interface. Texts are read once from the strings file
 * /Resource.properties on the classpath; images come from the /images/ folder on the classpath.
 */
public class Resource
{
	/** The texts of the strings file, loaded on first use. */
	private static Properties strings = null;

	/**
	 * Loads the strings file once. A missing or unreadable file leaves the table empty, so every
	 * lookup then returns its default.
	 */
	private static synchronized Properties getStrings()
	{
		if(strings == null)
		{
			strings = new Properties();
			InputStream in = Resource.class.getResourceAsStream("/Resource.properties");
			if(in != null)
			{
				try
				{
					strings.load(new InputStreamReader(in,"UTF-8"));
					in.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return strings;
	}

	/**
	 * Returns the text for a key, or def when the strings file does not hold the key.
	 */
	public static String getString(String key,String def)
	{
		return getStrings().getProperty(key,def);
	}

	/**
	 * Returns the text for a key, or the key itself when the strings file does not hold it.
	 */
	public static String getString(String key)
	{
		return getString(key,key);
	}

	/**
	 * Returns the image named by a key (defFile when the key is not in the strings file), loaded
	 * from /images/ on the classpath. A missing image gives a blank 16x16 icon, never null.
	 */
	public static ImageIcon getImage(String key,String defFile)
	{
		URL url = Resource.class.getResource("/images/"+getString(key,defFile));
		if(url == null)
			return new ImageIcon(new BufferedImage(16,16,BufferedImage.TYPE_INT_ARGB));
		return new ImageIcon(url);
	}

	/**
	 * Splits a text like "Close[C]" into the label and the mnemonic: {"Close", "C"}. A text
	 * without brackets gives {text, ""}.
	 */
	public static String[] getStringWithMnemonic(String text)
	{
		if(text == null)
			return new String[] {"",""};
		int start = text.lastIndexOf('[');
		int end = text.lastIndexOf(']');
		if(start < 0 || end < start)
			return new String[] {text,""};
		return new String[] {text.substring(0,start)+text.substring(end+1),text.substring(start+1,end)};
	}

	/**
	 * The texts exist only in English, so the locale is supported only when its language is
	 * English.
	 */
	public static boolean isLocaleSupportedForOEM()
	{
		return Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage());
	}
}
