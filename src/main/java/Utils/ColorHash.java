/*
 * Looks up interface colours by name in a table that is filled once when the class loads; any name
 * the table lacks, and null, gives black instead of null, so callers can use the result directly.
 */
package Utils;

import java.awt.Color;
import java.util.Hashtable;

/**
 * Holds the colours of the user interface by name.
 */
public class ColorHash
{
	private static final Hashtable colors = new Hashtable();

	static
	{
		colors.put("GENERAL_BKGROUND",new Color(0xE4,0xEA,0xF2));
		// Both spellings of the general background name hold the same colour, so either key works.
		colors.put("GENERAL_BACKGROUND",new Color(0xE4,0xEA,0xF2));
		colors.put("LIGHT_BACKGROUND",new Color(0xF4,0xF7,0xFB));
		colors.put("TAB_BKGROUND",new Color(0xD2,0xDC,0xEA));
		colors.put("DISABLED_TEXT",new Color(0x80,0x80,0x80));
		colors.put("LABEL_FRGROUND_ON_BLUE",new Color(0x1A,0x33,0x66));
		colors.put("DEFAULT_HOST_COLOR",new Color(0xF4,0xF7,0xFB));
		colors.put("SELECTED_HOST_COLOR",new Color(0xB8,0xCC,0xE8));
		colors.put("PROPERTY_VIEW_COLOR1",new Color(0xF4,0xF7,0xFB));
		colors.put("PROPERTY_VIEW_COLOR2",new Color(0xE4,0xEA,0xF2));
		colors.put("LOG_INFO_COLOR",new Color(0x00,0x64,0x00));
		colors.put("LOG_WARNING_COLOR",new Color(0xE0,0x80,0x00));
		colors.put("LOG_ERROR_COLOR",new Color(0xD0,0x00,0x00));
		colors.put("LOG_FATAL_COLOR",new Color(0x80,0x00,0x00));
		colors.put("LOG_DEAD_COLOR",new Color(0x80,0x80,0x80));
	}

	public ColorHash()
	{
	}

	/**
	 * Returns the colour for a name, or black for an unknown name.
	 */
	public static Color getColor(String key)
	{
		Color c = key == null ? null : (Color)colors.get(key);
		// For example, getColor("NO_SUCH_NAME") and getColor(null) both return Color.black.
		return c == null ? Color.black : c;
	}
}
