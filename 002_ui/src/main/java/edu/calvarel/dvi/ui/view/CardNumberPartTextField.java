package edu.calvarel.dvi.ui.view;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Eigene JTextField-Klasse, in der man nur höchstens 4-stellige Zahlen 
 * hineinschreiben kann. Diese wird für die Kreditkartendaten verwendet.
 */
public class CardNumberPartTextField extends JTextField {
    /**
     * Accepts only edits that keep the field to one to four digits. A rejected edit inserts an
     * empty string, so the content stays unchanged.
     */
    public CardNumberPartTextField() {
        setDocument(new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		// The new text is checked as if appended, whatever offs is. Because only digits pass, the
		// length and digit rule holds at any insert position. For example, "123" plus "45" is
		// refused.
		if ((getText(0, getLength()) + str).matches("[0-9]{1,4}")) {
                    super.insertString(offs, str, a);
		} else {
                    super.insertString(offs, "", a);
		}
            }	
        });
    }
}
