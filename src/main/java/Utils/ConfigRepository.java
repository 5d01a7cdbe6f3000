package Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Keeps settings between runs. Each section (the OEM type as decimal text) is stored in its own
 * file, &lt;dir&gt;/&lt;section&gt;.properties, where dir is the system property config.dir, by default
 * &lt;user.home&gt;/.storagemanager.
 */
public class ConfigRepository
{
	/**
	 * Returns the folder that holds the section files.
	 */
	private static File getDir()
	{
		return new File(System.getProperty("config.dir",System.getProperty("user.home")+File.separator+".storagemanager"));
	}

	private static File getFile(String section)
	{
		return new File(getDir(),section+".properties");
	}

	/**
	 * Reads a section file; a missing or unreadable file gives an empty set.
	 */
	private static Properties load(String section)
	{
		Properties props = new Properties();
		File file = getFile(section);
		if(file.exists())
		{
			try
			{
				InputStream in = new FileInputStream(file);
				try
				{
					props.load(in);
				}
				finally
				{
					in.close();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return props;
	}

	/**
	 * Returns the value of a key, or "" when it is not set. Never null.
	 */
	public static String get(String section,String key)
	{
		return get(section,key,"");
	}

	/**
	 * Returns the value of a key, or def when it is not set.
	 */
	public static synchronized String get(String section,String key,String def)
	{
		return load(section).getProperty(key,def);
	}

	/**
	 * Sets the value of a key and saves the section at once. A null value removes the key.
	 */
	public static synchronized void set(String section,String key,String value)
	{
		Properties props = load(section);
		if(value == null)
			props.remove(key);
		else
			props.setProperty(key,value);
		try
		{
			getDir().mkdirs();
			OutputStream out = new FileOutputStream(getFile(section));
			try
			{
				props.store(out,null);
			}
			finally
			{
				out.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
