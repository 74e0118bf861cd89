/*
 * Drives the text components through their documents, the way typing would, by appending at the
 * end with type. Each test builds its own components. The locale change is undone in finally so
 * later tests see the old separator.
 */
package ecr.ui.components;

import static org.junit.Assert.assertEquals;

import ecr.utils.Constants;

import java.awt.Color;
import java.util.Locale;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

public class ComponentsTest {

	private static void type(Document document, String text) throws BadLocationException {
		document.insertString(document.getLength(), text, null);
	}

	@Test
	public void doubleTextFieldKeepsDecimalsAndRange() throws BadLocationException {
		DoubleTextField field = new DoubleTextField(2, 0.0, 100.0);
		Document document = field.getDocument();
		type(document, "12.3");
		// Two decimals are allowed, so "4" fits. After that, "5", a second '.' and a letter are
		// each refused entirely.
		type(document, "4");
		assertEquals("12.34", field.getText());
		type(document, "5");
		type(document, ".");
		type(document, "x");
		assertEquals("12.34", field.getText());
		document.remove(0, document.getLength());
		type(document, "100");
		// 100 is the maximum, so the "1" that would make 1001 is refused.
		type(document, "1");
		assertEquals("100", field.getText());
		field.selectAll();
		field.replaceSelection("50");
		assertEquals("50", field.getText());
		field.setText("");
		assertEquals("", field.getText());
		DoubleTextField fromTen = new DoubleTextField(2, 10.0, 100.0);
		// With a minimum of 10, the partial "1" is still accepted, so the minimum does not block
		// typing a number digit by digit.
		type(fromTen.getDocument(), "1");
		type(fromTen.getDocument(), "5");
		assertEquals("15", fromTen.getText());
		Locale formatLocale = Locale.getDefault(Locale.Category.FORMAT);
		Locale.setDefault(Locale.Category.FORMAT, new Locale("mk", "MK"));
		try {
			DoubleTextField withComma = new DoubleTextField(2, 0.0, 100.0);
			// Under mk-MK the comma is the accepted separator and stays in the text.
			type(withComma.getDocument(), "12,5");
			assertEquals("12,5", withComma.getText());
		} finally {
			Locale.setDefault(Locale.Category.FORMAT, formatLocale);
		}
	}

	@Test
	public void integerTextFieldShowsWholeNumbers() {
		IntegerTextField field = new IntegerTextField();
		field.setValue(12.7);
		// 12.7 shows as 13, so setValue rounds instead of truncating.
		assertEquals("13", field.getText());
	}

	@Test
	public void lockedSpecialTextFieldRefusesTypingButTakesSetText() throws BadLocationException {
		SpecialTextField field = new SpecialTextField();
		type(field.getDocument(), "ab");
		// Disabling refuses typing and removal, yet setText still replaces the text. Enabling
		// allows typing again.
		field.setEnabled(false);
		type(field.getDocument(), "c");
		field.getDocument().remove(0, 1);
		assertEquals("ab", field.getText());
		field.setText("xyz");
		assertEquals("xyz", field.getText());
		type(field.getDocument(), "c");
		assertEquals("xyz", field.getText());
		field.setEnabled(true);
		type(field.getDocument(), "c");
		assertEquals("xyzc", field.getText());
	}

	@Test
	public void socketFrameColorPaneTrimsToItsRowsAndColoursBadText() {
		SocketFrameColorPane pane = new SocketFrameColorPane(2);
		pane.appendGoodText("a");
		pane.appendGoodText("b");
		pane.appendGoodText("c");
		pane.appendBadText("d");
		pane.appendGoodText("e");
		String newLine = Constants.NEW_LINE;
		// After five appends to a pane built with 2, only c, d and e remain, joined by
		// Constants.NEW_LINE.
		assertEquals("c" + newLine + "d" + newLine + "e", pane.getText());
		StyledDocument document = pane.getStyledDocument();
		// Text from appendGoodText is black and text from appendBadText is red.
		assertEquals(Color.BLACK, StyleConstants.getForeground(document.getCharacterElement(0).getAttributes()));
		assertEquals(Color.RED, StyleConstants.getForeground(document.getCharacterElement(pane.getText().indexOf('d')).getAttributes()));
	}
}
