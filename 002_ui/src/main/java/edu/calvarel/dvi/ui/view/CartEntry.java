/*
 * One cart row as a panel showing article number, name, unit price in euro, an editable count and
 * a remove button. CartView builds one per map entry, sets its remove listener and count focus
 * listener, and reads the edited count back through getCount when the field loses focus. The panel
 * does no cart changes itself; it only forwards the button click to the listener it was given.
 */
package edu.calvarel.dvi.ui.view;

import edu.calvarel.dvi.aufgabe1.entities.Artikel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Entry in the cart view.
 */
public class CartEntry extends javax.swing.JPanel {

    /**
     * The cart map entry shown here; its value is the count to fall back on when the field text
     * can't be parsed.
     */
    private Map.Entry<Artikel, Integer> art;
    /**
     * Called on a remove click; it must be set through setRemoveListener before the button is
     * clicked.
     */
    private ActionListener removelistener;
    
    /**
     * The constructor fills the labels only after initComponents has created them.
     */
    public CartEntry(Map.Entry<Artikel, Integer> artikel) {
        // The price is split as if it were in cents: 1205 gives euro "12" and cent "5".
        String euro = Long.toString(artikel.getKey().getPreis() / 100);
        String cent = Long.toString(artikel.getKey().getPreis() % 100);
        
        initComponents();
        
        this.art = artikel;
        this.cartCountTextField1.setText("1");
        this.artikelNrLabel.setText(Long.toString(this.art.getKey().getArtikelNr()));
        this.nameLabel.setText(artikel.getKey().getName());
        this.cartCountTextField1.setText(Integer.toString(this.art.getValue()));
        // A one-digit cent part gets a leading zero, so 1205 shows as "12,05" and 1200 as "12,00".
        this.priceLabel.setText(euro + "," + (cent.length() == 1 ? ("0" + cent) : cent));
        
        // Hovering anywhere over the row shows the article description.
        this.setToolTipText(this.art.getKey().getBeschreibung());
    }

    /**
     * Builds the row's widgets and a GroupLayout with every widget on one baseline-aligned line.
     */
    private void initComponents() {

        nameLabel = new javax.swing.JLabel();
        priceLabel = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        removeButton = new javax.swing.JButton();
        artikelNrLabel = new javax.swing.JLabel();
        // The count field accepts at most three digits, so a count typed here stays between 0 and
        // 999.
        cartCountTextField1 = new CartCountTextField();

        setBorder(BorderFactory.createEtchedBorder());
        // A fixed maximum height keeps the rows from stretching vertically when CartView stacks
        // them in a vertical BoxLayout; the large width lets them fill the available width.
        setMaximumSize(new java.awt.Dimension(60000, 43));

        nameLabel.setFont(new java.awt.Font("Tahoma", 1, 10));
        nameLabel.setText("jLabel1");

        priceLabel.setFont(new java.awt.Font("Tahoma", 1, 10));
        priceLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        priceLabel.setText("jLabel2");

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 10));
        jLabel3.setText("Euro");

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 10));
        jLabel4.setText("Anzahl:");

        removeButton.setFont(new java.awt.Font("Tahoma", 1, 10));
        removeButton.setText("Entfernen");
        // A click leaves the focus in the count field, so its focusLost cannot rebuild the cart
        // and drop this button before the click is done. Tab still reaches the button.
        removeButton.setRequestFocusEnabled(false);
        // The click is passed to removeButtonActionPerformed, which forwards it to the listener
        // set by setRemoveListener.
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        artikelNrLabel.setFont(new java.awt.Font("Tahoma", 1, 10));
        artikelNrLabel.setText("jLabel1");

        // This placeholder is not all digits, so the document filter refuses it; the constructor
        // then sets the real count.
        cartCountTextField1.setText("cartCountTextField1");

        // In the horizontal sequence, the only gap that can grow is the one before removeButton,
        // which therefore sits at the right edge.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(artikelNrLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(nameLabel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(priceLabel, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addGap(18, 18, 18)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cartCountTextField1, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(removeButton, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(artikelNrLabel)
                    .addComponent(nameLabel)
                    .addComponent(priceLabel)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(removeButton)
                    .addComponent(cartCountTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * No listener is kept in this class besides removelistener, so one click results in exactly
     * one call.
     */
    private void removeButtonActionPerformed(ActionEvent evt) {
        this.removelistener.actionPerformed(evt);
    }


    private JLabel artikelNrLabel;
    private CartCountTextField cartCountTextField1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel nameLabel;
    private JLabel priceLabel;
    private JButton removeButton;

    /**
     * CartView uses the article as the key when removing it or changing its count.
     */
    public Artikel getArtikel() {
        return this.art.getKey();
    }
    
    /**
     * Returns the current count of the cart entry.
     * @return the number of articles specified by this cart entry.
     */
    public int getCount() {
        // The stored count is the fallback when the text is not a number.
        int count = this.art.getValue();
        try {
            // The filter allows only digits, so parsing fails only on an empty field; "0" or "000"
            // parses to 0, which CartView treats as removal.
            count = Integer.parseInt(cartCountTextField1.getText());        
        } catch (NumberFormatException nfe) {
            // On an empty field the old count is written back, so clearing the field and leaving
            // it keeps the count (for example 2) instead of changing it.
            cartCountTextField1.setText(Integer.toString(count));
        }
        
        return count;
    }
    
    /**
     * Only one remove listener is kept; a second call replaces the first.
     */
    public void setRemoveListener(ActionListener listener) {
        this.removelistener = listener;
    }
    
    /**
     * CartView registers a listener here whose focusLost pushes the edited count into the
     * purchase.
     */
    public void addCountFocusListener(FocusListener listener) {
        this.cartCountTextField1.addFocusListener(listener);
    }
    
    public void removeCountFocusListener(FocusListener listener) {
        this.cartCountTextField1.removeFocusListener(listener);
    }

    /**
     * Only the count field and the remove button are switched, not the panel itself, because
     * super.setEnabled is not called; CartView uses this to lock the rows outside the selection
     * step.
     */
    public void setEnabled(boolean isEnabled) {
        this.cartCountTextField1.setEnabled(isEnabled);
        this.removeButton.setEnabled(isEnabled);
    }
}
