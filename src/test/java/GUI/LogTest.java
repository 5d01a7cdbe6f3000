/*
 * Tests the main window's event log against a logged-in host, with the host's records showing
 * newest first. The tests cover live records, the Save As, Load, Rollback and Clear menu actions,
 * and the details dialog opened by double-clicking a row, with its F1 help and Escape. They also
 * check how one record's XML fields decode into a row's values. Each test starts with Gui.reset,
 * and the GUI tests then log in to alpha before reading rows through JLogger's table model.
 */
package GUI;

import static org.junit.Assert.*;

import Services.LogXMLParser;
import StandIn.FrameworkHost;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The main window's event log. */
public class LogTest {

	/**
	 * Column 3 is the column the tests compare with record descriptions; String.valueOf turns a
	 * null cell into the text "null" rather than throwing.
	 */
	static String row(JLogger l, int r) {
		return String.valueOf(l.getValueAt(r, 3));
	}

	@Test
	public void logShowsLiveSavedAndClearedRecords() throws Exception {
		Gui.reset(null);
		MainFrame m = Gui.logIn("alpha");
		JLogger l = m.getLogger();
		FrameworkHost alpha = FrameworkHost.open("127.0.0.1");
		// After login the log holds three records, newest first: the logon at row 0 and the
		// firmware-initialization record at row 2.
		assertEquals(3, l.getRowCount());
		assertTrue(row(l, 0).startsWith("Successful log on"));
		assertEquals("Controller ID: 0 Firmware initialization started", row(l, 2));
		// A new server event lands at row 0, so live records are prepended.
		Gui.now(() -> alpha.addEvent(2, "A"));
		assertEquals("A", row(l, 0));
		File saved = new File(Files.createTempDirectory("log").toFile(), "alpha.log");
		Gui.menu(m, "Save As...");
		Gui.choose(saved);
		// Adding B only after the file has content keeps B out of the saved file, which then holds
		// four records: the three initial ones and A.
		Gui.await(() -> saved.length() > 0);
		Gui.now(() -> alpha.addEvent(1, "B"));
		Gui.menu(m, "Load...");
		Gui.choose(saved);
		// Loading replaces the view with the four saved records, so B is absent and A is on top.
		Gui.await(() -> l.getRowCount() == 4);
		assertEquals("A", row(l, 0));
		Gui.now(() -> alpha.addEvent(1, "C"));
		// While a loaded file is shown, the server's new record C does not reach the table, so the
		// count stays at 4.
		assertEquals(4, l.getRowCount());
		Gui.menu(m, "Rollback to Current Log");
		// Rollback brings back the server's log: three initial records plus A, B and C make 6.
		Gui.await(() -> l.getRowCount() == 6);
		assertEquals("C B A", row(l, 0) + " " + row(l, 1) + " " + row(l, 2));
		assertEquals(6, l.getValueAt(0, 0)); // C follows the five server records, not the four loaded ones
		Gui.menu(m, "Clear Log");
		// Clearing asks for confirmation first; Gui.msg returns that box's text.
		assertEquals("Do you want to clear the log on the server ?", Gui.msg());
		// After clearing, the only record left, in the view and on the host, is the one that logs
		// the clearing.
		Gui.await(() -> l.getRowCount() == 1);
		assertTrue(row(l, 0).startsWith("Log cleared on the server User: admin"));
		assertEquals(1, alpha.getLog().size());
	}

	/** A double click on the row's description cell, posted to its window as a user's reaches the table. */
	static void doubleClick(JLogger l, int row) throws Exception {
		// The cell is scrolled into view first so that the point computed below falls on a visible
		// part of the table.
		Gui.now(() -> l.scrollRectToVisible(l.getCellRect(row, 3, true)));
		Window w = SwingUtilities.getWindowAncestor(l);
		// The point lies 5 pixels inside the cell's top-left corner and is converted from table to
		// screen to window coordinates, because the posted events have the window as their source.
		Point p = l.getCellRect(row, 3, true).getLocation();
		p.translate(5, 5);
		SwingUtilities.convertPointToScreen(p, l);
		SwingUtilities.convertPointFromScreen(p, w);
		// Two rounds of press, release and click, with click counts 1 and 2. Only the press
		// carries BUTTON1_DOWN_MASK, since the button is up after release. The second round's
		// count of 2 is what makes it a double click.
		for (int n = 1; n <= 2; n++)
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(w, id, System.currentTimeMillis(),
						id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, p.x, p.y, n, false, MouseEvent.BUTTON1));
	}

	@Test
	public void doubleClickOpensTheRecordsDetails() throws Exception {
		Gui.reset(null);
		JLogger l = Gui.logIn("alpha").getLogger();
		// Row 0 is the logon record and row 2 is the firmware record, so two different records are
		// opened.
		for (int row : new int[] { 0, 2 }) {
			doubleClick(l, row);
			LogDetailsDialog d = Gui.await(LogDetailsDialog.class);
			// The label texts are joined with "|" and the text area's text is appended last, so
			// the checks find the ID label between separators and the row's description at the
			// very end.
			String text = Gui.all(d, JLabel.class).stream().map(JLabel::getText).collect(Collectors.joining("|"))
					+ "|" + Gui.all(d, JTextArea.class).get(0).getText();
			assertTrue(text, text.contains("|ID : " + l.getValueAt(row, 0) + "|"));
			assertTrue(text, text.endsWith("|" + row(l, row)));
			// F1 opens a help pane on the dialog's own help page. Its window is then disposed so
			// that it does not linger into the next round.
			Gui.key(d.getRootPane(), KeyEvent.VK_F1);
			JEditorPane help = Gui.await(JEditorPane.class);
			Gui.await(() -> String.valueOf(help.getPage()).endsWith("/help/" + d.getHelpPage()));
			Gui.now(() -> SwingUtilities.getWindowAncestor(help).dispose());
			Gui.key(d.getRootPane(), KeyEvent.VK_ESCAPE);
			// Escape closes the dialog; the test waits until it is no longer displayable.
			Gui.await(() -> !d.isDisplayable());
		}
	}

	@Test
	public void logRecordDecoding() throws Exception {
		// Decoding runs on a JLogger built on its own, with no login.
		JLogger l = new JLogger();
		// A full record decodes to four values: 1, the type and class pair, the date and time
		// joined as "2026-12-01, 08:00:05", and the message with &amp; unescaped to &.
		Object[] r = l.decodeFieldsFromXML(new LogXMLParser("<yyyy>2026</yyyy><month>12</month><dd>01</dd><hh>08</hh>"
			+ "<mm>00</mm><ss>05</ss><type>Warning</type><class>1</class><localizedMessage>m &amp; n</localizedMessage>"));
		assertEquals(Arrays.asList(1, Arrays.asList("Warning", "1"), "2026-12-01, 08:00:05", "m & n"), Arrays.asList(r));
		// With only seconds given, the type is empty, the class becomes "2" and the time reads as
		// seconds from reboot.
		r = l.decodeFieldsFromXML(new LogXMLParser("<ss>42</ss>"));
		assertEquals(Arrays.asList("", "2"), r[1]);
		assertEquals("42 seconds from reboot", r[2]);
		// With no time fields at all, the time value is a run of '#' characters.
		assertEquals("###################", l.decodeFieldsFromXML(new LogXMLParser("<type>x</type>"))[2]);
	}
}
