/*
 * Panel that shows the cart of a Purchase as a vertical list of CartEntry rows, the total price
 * and a checkout button. It observes the Purchase: a CART notification rebuilds every row from
 * getCart, and a PURCHASE_STEP notification enables or disables the rows and the button. User
 * actions go back to the Purchase only: removing a row or leaving a count field calls
 * removeArtikel or updateCount, and the button calls nextPurchaseStep. The view never changes the
 * shown rows itself and redraws only when notified.
 */
package edu.calvarel.dvi.ui.view;

import edu.calvarel.dvi.aufgabe1.entities.Artikel;
import edu.calvarel.dvi.ui.Purchase;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class CartView extends javax.swing.JPanel implements Observer {
    private Purchase p;
    private List<CartEntry> entries;

    /**
     * initComponents must run first because renderCart fills cartPanel and summaryLabel; the
     * observer is added after the first render.
     */
    public CartView(Purchase p) {
        initComponents();
        this.p = p;
        this.entries = new ArrayList<CartEntry>();
        this.renderCart(p.getCart());
        
        p.addObserver(this);
    }
    
    /**
     * Formats a cent amount as euro with a comma and two cent digits: 700 becomes "7,00" and 4999
     * becomes "49,99".
     */
    static String getPriceString(long price) {
        String euro = Long.toString(price / 100);
        String cent = Long.toString(price % 100);
        
        return euro + "," + (cent.length() == 1 ? ("0" + cent) : cent);
    }
    

    private JButton checkIdentityButton;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JPanel cartPanel;
    private JLabel summaryLabel;

    /**
     * The total and the checkout button go in a panel at the bottom; the cart rows go in a scroll
     * pane that fills the center.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        checkIdentityButton = new JButton();
        jLabel1 = new JLabel();
        summaryLabel = new JLabel();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        cartPanel = new JPanel();

        setLayout(new java.awt.BorderLayout());

        checkIdentityButton.setFont(new java.awt.Font("Tahoma", 1, 12));
        checkIdentityButton.setText("Zur Kasse");
        checkIdentityButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkIdentityButtonActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel1.setText("Gesamtpreis:");

        summaryLabel.setFont(new java.awt.Font("Tahoma", 1, 12));
        summaryLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        summaryLabel.setText("jLabel2");

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel3.setText("Euro");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(summaryLabel, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 146, Short.MAX_VALUE)
                .addComponent(checkIdentityButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(checkIdentityButton)
                    .addComponent(jLabel1)
                    .addComponent(summaryLabel)
                    .addComponent(jLabel3))
                .addContainerGap())
        );

        add(jPanel1, java.awt.BorderLayout.SOUTH);

        // A vertical BoxLayout stacks the rows; CartEntry's fixed maximum height keeps each row at
        // its own height.
        cartPanel.setLayout(new javax.swing.BoxLayout(cartPanel, javax.swing.BoxLayout.Y_AXIS));
        jScrollPane1.setViewportView(cartPanel);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
    }

    /**
     * Checkout only moves the purchase to its next step; any change to this view comes from the
     * observer notification.
     */
    private void checkIdentityButtonActionPerformed(ActionEvent evt) {
        this.p.nextPurchaseStep();
    }

    /**
     * The notification argument is an Integer code. Purchase.CART means the cart contents changed
     * and Purchase.PURCHASE_STEP means the purchase step changed. Any other value is ignored.
     */
    public void update(Observable obs, Object obj) {
        if (obj.equals(Purchase.CART)) {
            this.renderCart(this.p.getCart());
        } else if (obj.equals(Purchase.PURCHASE_STEP)) {
            // Only in the product selection step can counts be edited, entries be removed and
            // checkout be started.
            boolean isSelectionStep = this.p.getCurrentPurchaseStep() == Purchase.STEP_SELECTION;
            // Checkout needs both the selection step and at least one row in the panel.
            this.checkIdentityButton.setEnabled(isSelectionStep && this.cartPanel.getComponents().length > 0);
            
            for (Component c : this.cartPanel.getComponents()) {
                // Each component is a CartEntry, whose setEnabled switches its count field and
                // remove button.
                c.setEnabled(isSelectionStep);
            }
        }
    }
    
    /**
     * Rendert den Warenkorb und zeigt ihn im Kaufdialog an.
     * @param artikels die Artikel im Warenkorb mit ihrer Anzahl
     */
    private void renderCart(Map<Artikel, Integer> artikels) {
        
        // The running total is in cents, as a long, and is summed over count times unit price.
        long price = 0;
        Set<Map.Entry<Artikel, Integer>> cartEntries = artikels.entrySet();
        // All old rows and their listeners are dropped; every render builds the rows again from
        // the map.
        this.cartPanel.removeAll();

        for (final Map.Entry<Artikel, Integer> cartEntry : cartEntries) {
            // The row is final so the anonymous listeners below can use it to find the article.
            final CartEntry entry = new CartEntry(cartEntry);
            entry.setRemoveListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // The row is not removed from the panel here; it disappears once the Purchase
                    // sends CART and the cart is rendered again.
                    p.removeArtikel(entry.getArtikel());
                }
            });
            entry.addCountFocusListener(new FocusListener() {

                public void focusGained(FocusEvent e) { }

                // Leaving the count field writes the count back: typing "0" removes the article,
                // while "5" calls updateCount with 5, and an empty field yields the previous
                // count.
                public void focusLost(FocusEvent e) {
                    int count = entry.getCount();
                    if (count == 0) {
                        p.removeArtikel(entry.getArtikel());
                    } else {
                        p.updateCount(entry.getArtikel(), count);
                    }
                }
            });
            cartPanel.add(entry);
            // For example, a unit price of 1250 cents with a count of 3 adds 3750, which shows as
            // "37,50".
            price = price + cartEntry.getKey().getPreis() * cartEntry.getValue();
        }

        this.summaryLabel.setText(getPriceString(price));
        // An empty cart disables checkout.
        this.checkIdentityButton.setEnabled(artikels.size() > 0);
        // validate lays out the newly added rows, and repaint clears the area left by removed
        // rows.
        this.validate();
        this.repaint();
    }
}
