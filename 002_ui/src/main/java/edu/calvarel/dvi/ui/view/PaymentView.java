/*
 * Collects a credit card number in four parts, plus the card holder's surname and first name, and
 * completes the order through the purchase's DataAccessObject. OK passes the joined number and
 * both names to specifyCreditCard, commits the order and advances the Purchase to its next step.
 * Abbrechen cancels the order and resets the Purchase. Any Throwable from those calls goes to
 * ShopMainFrame.processException. The panel observes the Purchase: it enables OK only in the
 * payment step and empties every field after a cancel, while focus listeners on the four parts
 * hold focus there until every part has four characters.
 */
package edu.calvarel.dvi.ui.view;

import edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObject;
import edu.calvarel.dvi.ui.Purchase;
import edu.calvarel.dvi.ui.ShopMainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;

/**
 * Both button handlers cast p.getDao() to DataAccessObject, so the panel needs a Purchase whose
 * DAO is of that type; a failing cast happens inside the try blocks and is passed to
 * processException like any other error.
 */
public class PaymentView extends JPanel implements Observer {

    /**
     * Shared purchase state: read for the DAO, the current step and the cancel flag, and moved on
     * by resetPurchase and nextPurchaseStep.
     */
    private Purchase p;
    /**
     * Receives every Throwable from the DAO calls, together with this panel, through
     * processException.
     */
    private ShopMainFrame smf;

    private CardNumberPartTextField forceFocus;

    private JButton cancelButton;
    /**
     * The four parts are read left to right and concatenated in this order when OK is pressed.
     */
    private CardNumberPartTextField cardNumberPart1TextField;
    private CardNumberPartTextField cardNumberPart2TextField;
    private CardNumberPartTextField cardNumberPart3TextField;
    private CardNumberPartTextField cardNumberPart4TextField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JTextField firstNameTextField;
    private JButton okButton;
    private JTextField nameTextField;

    /** Creates new form PaymentView */
    public PaymentView(Purchase p, ShopMainFrame smf) {
        // All components are built first, because the observer registration below can lead to
        // update() calls that touch okButton and the text fields.
        initComponents();
        forceFocus = null;
        this.p = p;
        this.smf = smf;
        // From here on every Purchase notification reaches update(), which keeps OK in step with
        // the current purchase step.
        p.addObserver(this);
        // Asks for the caret to start in the first card part.
        cardNumberPart1TextField.requestFocusInWindow();
    }

    // Keeps the focus on the card number fields while any of the four parts is shorter than 4 characters.
    private void checkNumber(CardNumberPartTextField numberField, Component nextFocusComp) {
        // Moving between the four parts is always allowed, because the opposite component is then
        // a CardNumberPartTextField; leaving for anything else while a part is short pulls focus
        // back to the field just left. Example: part 2 holds 12 and the user clicks the Nachname
        // field, so the length 2 is below 4 and the opposite is a plain JTextField, and focus
        // returns to part 2. A null opposite component, such as when focus leaves the window, also
        // fails the instanceof test and triggers the request.
        if ((cardNumberPart1TextField.getText().length() < 4 || cardNumberPart2TextField.getText().length() < 4 || cardNumberPart3TextField.getText().length() < 4 || cardNumberPart4TextField.getText().length() < 4) && !(nextFocusComp instanceof CardNumberPartTextField)) {
            numberField.requestFocusInWindow();
        }
    }

    /**
     * Called from update() after a cancel so the next purchase starts with empty card and holder
     * fields; it does not touch the enabled state of OK.
     */
    private void clearFields() {
        cardNumberPart1TextField.setText("");
        cardNumberPart2TextField.setText("");
        cardNumberPart3TextField.setText("");
        cardNumberPart4TextField.setText("");
        nameTextField.setText("");
        firstNameTextField.setText("");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        cardNumberPart1TextField = new CardNumberPartTextField();
        jPanel5 = new JPanel();
        cardNumberPart2TextField = new CardNumberPartTextField();
        jPanel6 = new JPanel();
        cardNumberPart3TextField = new CardNumberPartTextField();
        jPanel7 = new JPanel();
        cardNumberPart4TextField = new CardNumberPartTextField();
        jPanel8 = new JPanel();
        firstNameTextField = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        nameTextField = new JTextField();
        jPanel1 = new JPanel();
        cancelButton = new JButton();
        okButton = new JButton();

        setLayout(new BorderLayout());

        // Outer etched, titled frame around the card number row and the holder panel.
        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Geben bitte Sie Ihre Kreditkartendaten an", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 11), new Color(0, 0, 0)));

        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Kartennummer", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 11), new Color(0, 0, 0)));
        jPanel3.setMinimumSize(new Dimension(282, 22));
        jPanel3.setPreferredSize(new Dimension(328, 22));
        // A no-argument GridLayout puts the four wrapper panels in one row of equal cells that
        // share the panel's width, so their own 5-pixel preferred widths do not set the cell size.
        jPanel3.setLayout(new GridLayout());

        jPanel4.setMaximumSize(new Dimension(5, 20));
        jPanel4.setPreferredSize(new Dimension(5, 20));
        // Each wrapper centres its 70x20 field with no gaps, so the field keeps its preferred size
        // inside the wider grid cell.
        jPanel4.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        // The digits-only document of CardNumberPartTextField refuses these texts, so the parts
        // start empty; clearFields() empties them again after a cancel.
        cardNumberPart1TextField.setText("cardNumberPartTextField4");
        cardNumberPart1TextField.setMinimumSize(new Dimension(70, 20));
        cardNumberPart1TextField.setPreferredSize(new Dimension(70, 20));
        // Each part forwards focus loss to its own handler, and all four end in checkNumber with
        // the field that lost focus and the component gaining it.
        cardNumberPart1TextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                cardNumberPart1TextFieldFocusLost(evt);
            }
        });
        jPanel4.add(cardNumberPart1TextField);

        jPanel3.add(jPanel4);

        jPanel5.setMaximumSize(new Dimension(5, 20));
        jPanel5.setPreferredSize(new Dimension(5, 20));
        jPanel5.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        cardNumberPart2TextField.setText("cardNumberPartTextField3");
        cardNumberPart2TextField.setMinimumSize(new Dimension(70, 20));
        cardNumberPart2TextField.setPreferredSize(new Dimension(70, 20));
        cardNumberPart2TextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                cardNumberPart2TextFieldFocusLost(evt);
            }
        });
        jPanel5.add(cardNumberPart2TextField);

        jPanel3.add(jPanel5);

        jPanel6.setMaximumSize(new Dimension(5, 20));
        jPanel6.setPreferredSize(new Dimension(5, 20));
        jPanel6.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        cardNumberPart3TextField.setText("cardNumberPartTextField2");
        cardNumberPart3TextField.setMinimumSize(new Dimension(70, 20));
        cardNumberPart3TextField.setPreferredSize(new Dimension(70, 20));
        cardNumberPart3TextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                cardNumberPart3TextFieldFocusLost(evt);
            }
        });
        jPanel6.add(cardNumberPart3TextField);

        jPanel3.add(jPanel6);

        jPanel7.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        cardNumberPart4TextField.setText("cardNumberPartTextField1");
        cardNumberPart4TextField.setMinimumSize(new Dimension(70, 20));
        cardNumberPart4TextField.setPreferredSize(new Dimension(70, 20));
        cardNumberPart4TextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                cardNumberPart4TextFieldFocusLost(evt);
            }
        });
        jPanel7.add(cardNumberPart4TextField);

        jPanel3.add(jPanel7);

        jPanel8.setBorder(BorderFactory.createTitledBorder(null, "Karteninhaber", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 11), new Color(0, 0, 0)));

        jLabel1.setText("Nachname:");

        jLabel2.setText("Vorname:");

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        // Labels form one column, then comes an 18-pixel gap, then the two text fields, which
        // prefer 243 pixels and may grow without limit.
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel8Layout.createSequentialGroup()
                .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addGap(18, 18, 18)
                .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(nameTextField, GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
                    .addComponent(firstNameTextField, GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows: the Nachname label and field aligned on their text baseline, a related gap, then
        // the Vorname row; the trailing gap absorbs any extra height.
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel8Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(firstNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jPanel3, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                    .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The card number panel is held at a fixed height of 56 pixels, since its minimum and
        // maximum equal its preferred size, above the holder panel.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(jPanel2, BorderLayout.CENTER);

        // Right-aligned bar with Abbrechen before the OK button, placed along the bottom of the
        // panel.
        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

        cancelButton.setText("Abbrechen");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel1.add(cancelButton);

        okButton.setText("Kauf abschlie\u00dfen");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        jPanel1.add(okButton);

        add(jPanel1, BorderLayout.SOUTH);
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        // resetPurchase sits outside the try, so the Purchase is reset even when cancelOrder
        // throws; the error is reported first and the reset follows.
        try {
            ((DataAccessObject) p.getDao()).cancelOrder();
        } catch (Throwable th) {
            smf.processException(th, this);
        }
        p.resetPurchase();
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        // The card number is the four parts joined without separators, for example 1234, 5678,
        // 9012 and 3456 give 1234567890123456, and the surname comes before the first name.
        // commitOrder runs only if specifyCreditCard returned normally, and nextPurchaseStep only
        // after both succeed, so on any failure the step is not advanced.
        try {
            ((DataAccessObject) p.getDao()).specifyCreditCard(cardNumberPart1TextField.getText() + cardNumberPart2TextField.getText() + cardNumberPart3TextField.getText() + cardNumberPart4TextField.getText(), nameTextField.getText(), firstNameTextField.getText());
            ((DataAccessObject) p.getDao()).commitOrder();
            p.nextPurchaseStep();
        } catch (Throwable th) {
            smf.processException(th, this);
        }
    }

    /**
     * The event source is the field that lost focus, and getOppositeComponent is the one gaining
     * it, which may be null.
     */
    private void cardNumberPart1TextFieldFocusLost(FocusEvent evt) {
        checkNumber((CardNumberPartTextField) evt.getSource(), evt.getOppositeComponent());
    }

    private void cardNumberPart2TextFieldFocusLost(FocusEvent evt) {
        checkNumber((CardNumberPartTextField) evt.getSource(), evt.getOppositeComponent());
    }

    private void cardNumberPart3TextFieldFocusLost(FocusEvent evt) {
        checkNumber((CardNumberPartTextField) evt.getSource(), evt.getOppositeComponent());
    }

    private void cardNumberPart4TextFieldFocusLost(FocusEvent evt) {
        checkNumber((CardNumberPartTextField) evt.getSource(), evt.getOppositeComponent());
    }

    /**
     * Runs for each notification of the observed Purchase and reads its step and cancel flag as
     * they are after the change.
     */
    @Override
    public void update(Observable o, Object arg) {
        // Only the notification argument Purchase.PURCHASE_STEP is handled; any other value is
        // ignored, and a null argument would throw here.
        if (arg.equals(Purchase.PURCHASE_STEP)) {
            // PurchaseView shows this panel in the payment step, so OK is only clickable while it
            // is shown.
            boolean isPaymentStep = p.getCurrentPurchaseStep() == Purchase.STEP_PAYMENT;
            okButton.setEnabled(isPaymentStep);
            // A cancel also clears the typed card number and names, while a normal step change
            // leaves them in place.
            if (p.isCanceled()) {
                clearFields();

            }
        }
    }
}
