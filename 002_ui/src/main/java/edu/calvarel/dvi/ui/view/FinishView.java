/*
 * A Swing panel for the last purchase step. It registers itself as an observer of the Purchase and,
 * when the finished step begins, confirms the order with its Bestellnr. Its button starts the next
 * purchase, which begins with an empty cart.
 */
package edu.calvarel.dvi.ui.view;

import edu.calvarel.dvi.ui.Purchase;

import java.util.Observable;
import java.util.Observer;

public class FinishView extends javax.swing.JPanel implements Observer {

      private Purchase p;

      private javax.swing.JPanel jPanel1;
      private javax.swing.JLabel messageLabel;
      private javax.swing.JButton nextButton;

      /** Creates new form FinishView */
      public FinishView(Purchase p) {
            this.initComponents();
            this.p = p;
            this.p.addObserver(this);
      }

      /** This method is called from within the constructor to
       * initialize the form.
       */
      private void initComponents() {
            this.messageLabel = new javax.swing.JLabel();
            this.jPanel1 = new javax.swing.JPanel();
            this.nextButton = new javax.swing.JButton();

            this.setLayout(new java.awt.BorderLayout());

            this.messageLabel.setFont(new java.awt.Font("Tahoma", 1, 12));
            this.messageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            this.add(this.messageLabel, java.awt.BorderLayout.CENTER);

            this.jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

            this.nextButton.setText("Neuer Einkauf");
            this.nextButton.addActionListener(new java.awt.event.ActionListener() {
                  @Override
                  public void actionPerformed(java.awt.event.ActionEvent evt) {
                        nextButtonActionPerformed(evt);
                  }
            });
            this.jPanel1.add(this.nextButton);

            this.add(this.jPanel1, java.awt.BorderLayout.SOUTH);
      }

      private void nextButtonActionPerformed(java.awt.event.ActionEvent evt) {
            this.p.nextPurchaseStep();
      }

      @Override
      public void update(Observable o, Object arg) {
            // The order was set on the purchase before the finished step began.
            if (arg.equals(Purchase.PURCHASE_STEP) && this.p.getCurrentPurchaseStep() == Purchase.STEP_FINISHED) {
                  this.messageLabel.setText("<html><center>Vielen Dank! Ihre Bestellung wurde aufgenommen.<br>Bestellnummer "
                              + this.p.getBestellung().getBestellnr() + "</center></html>");
            }
      }
}
