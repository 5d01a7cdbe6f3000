/*
 * Limits typing in the panel's ldName field by consuming typed keys once its text reaches
 * OperationDetailPanel.MAX_LDNAME_LENGTH.
 */
package GUI;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameFieldKeyAdapter extends KeyAdapter{
	private final OperationDetailPanel panel;
	NameFieldKeyAdapter(OperationDetailPanel panel){
		this.panel = panel;
	}
	@Override
	public void keyTyped(KeyEvent evt) {
		// Backspace returns early so a field already at the limit can still be shortened.
		if(evt.getKeyChar() == KeyEvent.VK_BACK_SPACE){
			return;
		}
		// the name field takes at most 15 characters
		if(panel.ldName.getText().length()>=OperationDetailPanel.MAX_LDNAME_LENGTH){
			// Consuming the event stops the field from inserting the typed character.
			evt.consume();
		}
	}
}
