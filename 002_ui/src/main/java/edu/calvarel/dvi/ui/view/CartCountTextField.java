/*
 * Text field whose document accepts a keystroke or paste only when the current text plus the
 * inserted string is one to three digits, as used for cart item counts.
 */
package edu.calvarel.dvi.ui.view;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Extension of JTextField that accepts only numbers of up to three digits.
 */
public class CartCountTextField extends JTextField {
    public CartCountTextField() {
        setDocument(new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		// The test joins the inserted string to the end of the whole text, whatever the offset:
		// "12" plus "3" passes, then "1234" fails, and "5a" is refused as a whole.
		if ((getText(0, getLength()) + str).matches("[0-9]{1,3}")) {
                    super.insertString(offs, str, a);
		} else {
                    super.insertString(offs, "", a);
		}
            }	
        });
    }
}
