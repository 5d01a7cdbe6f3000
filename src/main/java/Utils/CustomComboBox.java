/*
 * A JComboBox whose four constructors pass their arguments unchanged to the matching JComboBox
 * constructors and add no behaviour of their own.
 */
package Utils;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * The combo box used throughout the user interface.
 */
public class CustomComboBox extends JComboBox
{
	public CustomComboBox()
	{
		super();
	}

	public CustomComboBox(ComboBoxModel model)
	{
		super(model);
	}

	public CustomComboBox(Object[] items)
	{
		super(items);
	}

	public CustomComboBox(Vector items)
	{
		super(items);
	}
}
