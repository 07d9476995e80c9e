/*
 * Text field that accepts a keystroke or paste only when the current text plus the inserted string
 * is one to six digits, for entering a customer number.
 */
package edu.calvarel.dvi.ui.view;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Extension of JTextField that accepts only numbers of up to six digits.
 */
public class CustomerNumberTextField extends JTextField {

    public CustomerNumberTextField() {
        setDocument(new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                // The whole text plus the new string is tested, whatever the offset: "12345" plus
                // "6" passes, while a seventh digit or any non-digit is refused.
                if ((getText(0, getLength()) + str).matches("[0-9]{1,6}")) {
                    super.insertString(offs, str, a);
                } else {
                    super.insertString(offs, "", a);
                }
            }
        });
    }
}
