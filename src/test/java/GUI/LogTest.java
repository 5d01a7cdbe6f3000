package GUI;

import static org.junit.Assert.*;

import Services.LogXMLParser;
import StandIn.FrameworkHost;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** J10 the main window's event log. */
public class LogTest {

	static String row(JLogger l, int r) {
		return String.valueOf(l.getValueAt(r, 3));
	}

	@Test
	public void logShowsLiveSavedAndClearedRecords() throws Exception {
		Gui.reset(null);
		MainFrame m = Gui.logIn("alpha");
		JLogger l = m.getLogger();
		FrameworkHost alpha = FrameworkHost.open("127.0.0.1");
		assertEquals(3, l.getRowCount());
		assertTrue(row(l, 0).startsWith("Successful log on"));
		assertEquals("Controller ID: 0 Firmware initialization started", row(l, 2));
		Gui.now(() -> alpha.addEvent(2, "A"));
		assertEquals("A", row(l, 0));
		File saved = new File(Files.createTempDirectory("log").toFile(), "alpha.log");
		Gui.menu(m, "Save As...");
		Gui.choose(saved);
		Gui.await(() -> saved.length() > 0);
		Gui.now(() -> alpha.addEvent(1, "B"));
		Gui.menu(m, "Load...");
		Gui.choose(saved);
		Gui.await(() -> l.getRowCount() == 4);
		assertEquals("A", row(l, 0));
		Gui.now(() -> alpha.addEvent(1, "C"));
		assertEquals(4, l.getRowCount());
		Gui.menu(m, "Rollback to Current Log");
		Gui.await(() -> l.getRowCount() == 6);
		assertEquals("C B A", row(l, 0) + " " + row(l, 1) + " " + row(l, 2));
		Gui.menu(m, "Clear Log");
		assertEquals("Do you want to clear the log on the server ?", Gui.msg());
		Gui.await(() -> l.getRowCount() == 1);
		assertTrue(row(l, 0).startsWith("Log cleared on the server User: admin"));
		assertEquals(1, alpha.getLog().size());
	}

	@Test
	public void logRecordDecoding() throws Exception {
		JLogger l = new JLogger();
		Object[] r = l.decodeFieldsFromXML(new LogXMLParser("<yyyy>2026</yyyy><month>12</month><dd>01</dd><hh>08</hh>"
			+ "<mm>00</mm><ss>05</ss><type>Warning</type><class>1</class><localizedMessage>m &amp; n</localizedMessage>"));
		assertEquals(Arrays.asList(1, Arrays.asList("Warning", "1"), "2026-12-01, 08:00:05", "m & n"), Arrays.asList(r));
		r = l.decodeFieldsFromXML(new LogXMLParser("<ss>42</ss>"));
		assertEquals(Arrays.asList("", "2"), r[1]);
		assertEquals("42 seconds from reboot", r[2]);
		assertEquals("###################", l.decodeFieldsFromXML(new LogXMLParser("<type>x</type>"))[2]);
	}
}
