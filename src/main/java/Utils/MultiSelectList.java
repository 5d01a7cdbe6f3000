package Utils;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Class that will display the list item as check box that can be selected individually.
 */
public class MultiSelectList extends JPanel {
	private Object[] listItems;
	private JCheckBox[] checkBox;

        /**
         * Creates the multi select list panel with the given list.
         */
	public MultiSelectList(Object[] items){
		setItems(items);
	}

	/**
	 * Null or empty input hides the panel and leaves checkBox null. The queries below then return
	 * an empty array, false or 0. Each item must be non-null, because its toString() becomes the
	 * label.
	 */
	private void setItems(Object[] items){
		if ( items != null && items.length > 0 ){
			listItems = items;
			// Zero rows means one column with one row per item.
			setLayout(new  GridLayout(0,1));
			checkBox = new JCheckBox[items.length];
			setOpaque(true);
			setBackground((Color)UIManager.get("Button.background"));
			for ( int i=0;i< checkBox.length;i++){
				checkBox[i] = new JCheckBox(items[i].toString());
				checkBox[i].setSelected(false);
				// The boxes are transparent so the panel's button-coloured background shows
				// through.
				checkBox[i].setOpaque(false);
				add(checkBox[i]);
			}
		}else{
			setVisible(false);
		}
	}
        /**
         * Creates the multi select list panel from the array list.
         */
	public MultiSelectList(ArrayList arr){
		// arr must not be null. Items keep the list's iteration order.
		Object[] items = new Object[arr.size()];
		int i = 0;
		for (Iterator it = arr.iterator(); it.hasNext();){
			items[i] = it.next();
			i++;
		}
		setItems(items);
	}
        /**
         * Set the title of the control.
         * @param title Title of the panel as a string
         */
	public void setTitle(String title){
		setBorder(BorderFactory.createTitledBorder(title));
	}
        
        /**
         * select the check box at the given index.
         */
	public void setSelectedIndex(int indx,boolean sel){
		// An out-of-range index is ignored here and gives false in isSelectedIndex.
		if ( checkBox != null && indx >= 0 && indx < checkBox.length)
			checkBox[indx].setSelected(sel);
	}
        /**
         *  returns true if the check box is checked
         */
	public boolean isSelectedIndex(int indx){
		if ( checkBox != null && indx >= 0 && indx < checkBox.length)
			return checkBox[indx].isSelected();
		return false;
	}
        /**
         *  returns array of indices that have their corresponding check box selected.
         */
	public int[] getSelectedIndices(){
		// The first pass counts so the result is sized exactly, and the second fills it. Indices
		// come out in ascending order.
		int j = 0;
		if ( checkBox == null){
			return new int[0];
		}
		for(int i=0;i<checkBox.length;i++){
			if ( checkBox[i].isSelected()){
				j++;
			}
		}
		int[] ret = new int[j];
		j = 0;
		for(int i=0;i<checkBox.length;i++){
			if ( checkBox[i].isSelected()){
				ret[j] = i;
				j++;
			}
		}
		
		return ret;
	}
	
	/**
         * @return array of objects that have their corresponding check box selected.
	 */
	public Object[] getSelectedObjects(){
		int j = 0;
		if ( checkBox == null){
			return new Object[0];
		}
		for(int i=0;i<checkBox.length;i++){
			if ( checkBox[i].isSelected()){
				j++;
			}
		}
		Object[] ret = new Object[j];
		j = 0;
		for(int i=0;i<checkBox.length;i++){
			if ( checkBox[i].isSelected()){
				ret[j] = listItems[i];
				j++;
			}
		}
		
		return ret;
	}

	/**
         * @return the number of items in the list
	 */
	public int getListCount(){
		if ( listItems != null )
			return listItems.length;
		return 0;
	}
 }
