package Utils;

import Wizard.ConfigWizard.GUIData;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Small helpers shared by the dialogs.
 */
public class GUIUtils {

	/**
	 * Keeps the combo box's tool tip showing the text of its selected item, which may be wider
	 * than the box.
	 */
	public static void addItemListeningToolTip(final JComboBox combo) {
		showSelectedItemAsToolTip(combo);
		combo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				showSelectedItemAsToolTip(combo);
			}
		});
	}

	/**
	 * The text of the selected item, or no tool tip when nothing is selected (the wizards clear
	 * the selection before choosing a default).
	 */
	private static void showSelectedItemAsToolTip(JComboBox combo) {
		Object item = combo.getSelectedItem();
		combo.setToolTipText(item == null ? null : item.toString());
	}

	/**
	 * A bold font of the name and size, made smaller until its line fits the height in pixels on
	 * the component.
	 */
	public static Font getDefaultFont(int height, String fontName, int size, Component comp) {
		Font font = new Font(fontName, Font.BOLD, size);
		while (font.getSize() > 1 && comp.getFontMetrics(font).getHeight() > height) {
			font = font.deriveFont((float) (font.getSize() - 1));
		}
		return font;
	}

	/**
	 * Ticks the check box to the default value.
	 */
	public static void setDefaultValueToJCheckboxFromGUIData(JCheckBox box, boolean value) {
		box.setSelected(value);
	}

	/**
	 * Selects the combo box item (a GUIData) whose flag is the default value.
	 */
	public static void setDefaultValueToJComboBoxFromGUIData(JComboBox combo, int value) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (combo.getItemAt(i) instanceof GUIData && ((GUIData) combo.getItemAt(i)).flag == value) {
				combo.setSelectedIndex(i);
				return;
			}
		}
	}
}
