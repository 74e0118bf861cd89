/*
 * A log pane that appends lines in black for good text or red for bad text. Each append drops the
 * oldest line once the limit is passed, then scrolls to the end. Both append methods are
 * synchronized on the pane, so their read, trim and insert steps don't interleave between threads.
 */
package ecr.ui.components;

import ecr.utils.Constants;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class SocketFrameColorPane extends JTextPane {

	private static final long serialVersionUID = 4841872675629540520L;

	private DefaultStyledDocument document = null;
	private Style goodStyle = null;
	private Style badStyle = null;
	/**
	 * Line limit; the first line is removed only once the text already holds more lines than this.
	 */
	private int rows = 100;

	public SocketFrameColorPane(int rows) {
		this.rows = rows;
		document = new DefaultStyledDocument();
		setStyledDocument(document);

		StyleContext goodContext = new StyleContext();
		goodStyle = goodContext.addStyle("goodStyle", null);
		StyleConstants.setForeground(goodStyle, Color.BLACK);

		StyleContext badContext = new StyleContext();
		badStyle = badContext.addStyle("badStyle", null);
		StyleConstants.setForeground(badStyle, Color.RED);
	}

	public synchronized void appendGoodText(String s) {
		try {
			String str = document.getText(0, document.getLength());

			// A newline goes before each new line, so the first text appended gets none.
			if (!str.equals("")) {
				s = Constants.NEW_LINE + s;
			}

			// Split with limit -1 so trailing empty lines count. With rows 100, the text grows to
			// 101 lines, then each append removes one line and adds one, holding 101.
			if (str.split(Constants.NEW_LINE, -1).length > rows) {
				int firstOccurence = str.indexOf(Constants.NEW_LINE)
						+ Constants.NEW_LINE.length();
				document.remove(0, firstOccurence);
			}

			document.insertString(document.getLength(), s, goodStyle);
			// Moving the caret to the end scrolls to the newest line.
			setCaretPosition(document.getLength());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as appendGoodText, but written in the red style.
	 */
	public synchronized void appendBadText(String s) {

		try {
			String str = document.getText(0, document.getLength());
			if (!str.equals("")) {
				s = Constants.NEW_LINE + s;
			}

			if (str.split(Constants.NEW_LINE, -1).length > rows) {
				int firstOccurence = str.indexOf(Constants.NEW_LINE)
						+ Constants.NEW_LINE.length();
				document.remove(0, firstOccurence);
			}

			document.insertString(document.getLength(), s, badStyle);
			setCaretPosition(document.getLength());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
