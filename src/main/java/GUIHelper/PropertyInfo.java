package GUIHelper;

/**
 * One row of a helper's property list.
 */
public class PropertyInfo {

	public String name;
	public String value;
	public String description;
}
