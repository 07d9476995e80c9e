/*
 * A Swing panel for the purchase step in which a Versandfirma is chosen. It registers itself as an
 * observer of the Purchase. On each notification with argument Purchase.PURCHASE_STEP, it loads the
 * shipping companies from the purchase's dao when the delivery step begins, keeps the OK button in
 * step with the selection, and
 * clears the selection when the purchase is canceled. OK passes the chosen company to
 * specifyShipment and advances the purchase. Cancel calls cancelOrder and then resets the
 * purchase.
 */
package edu.calvarel.dvi.ui.view;

import edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObject;
import edu.calvarel.dvi.aufgabe2.entities.Versandfirma;
import edu.calvarel.dvi.ui.Purchase;
import edu.calvarel.dvi.ui.ShopMainFrame;

import java.util.Observable;
import java.util.Observer;

import javax.swing.GroupLayout;

public class DeliveryView extends javax.swing.JPanel implements Observer {
      
      /**
       * True while the purchase is at the delivery step; it ensures the list is reloaded only when
       * that step begins, not on every notification during it.
       */
      private boolean active;
      /**
       * Shared purchase state: it supplies the dao, the current step, the cancel flag and the
       * Bestellung, and it is the Observable this panel listens to.
       */
      private Purchase p;
      private ShopMainFrame smf;
      
      private javax.swing.JButton cancelButton;
      private javax.swing.JList deliveryList;
      private javax.swing.JPanel jPanel1;
      private javax.swing.JPanel jPanel2;
      private javax.swing.JScrollPane jScrollPane1;
      private javax.swing.JButton okButton;
      
      /** Creates new form DeliveryView */
      public DeliveryView(Purchase p, ShopMainFrame smf) {
            this.initComponents();
            this.p = p;
            this.smf = smf;
            // From here on, every notifyObservers on the Purchase reaches update, which is what
            // drives this panel.
            this.p.addObserver(this);
            // Replaces the placeholder entries with an empty list, so OK does nothing until the
            // delivery step loads real companies.
            this.deliveryList.setListData(new String[0]);
            this.active = false;
      }
      
      /** This method is called from within the constructor to
       * initialize the form.
       */
      private void initComponents() {
            this.jPanel1 = new javax.swing.JPanel();
            this.jScrollPane1 = new javax.swing.JScrollPane();
            this.deliveryList = new javax.swing.JList();
            this.jPanel2 = new javax.swing.JPanel();
            this.cancelButton = new javax.swing.JButton();
            this.okButton = new javax.swing.JButton();
            
            this.setLayout(new java.awt.BorderLayout());
            
            this.jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Wählen Sie bitte aus der Liste die zu beauftragende Versandfirma aus.", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), java.awt.Color.black));
            // Placeholder strings only; the constructor empties this model, and update later fills
            // it with Versandfirma objects.
            this.deliveryList.setModel(new javax.swing.AbstractListModel() {
                  String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
                  
                  @Override
                  public int getSize() {
                        return strings.length;
                  }
                  @Override
                  public Object getElementAt(int i) {
                        return strings[i];
                  }
            });
            this.deliveryList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            this.deliveryList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
                  @Override
                  public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                        deliveryListValueChanged(evt);
                  }
            });
            
            this.jScrollPane1.setViewportView(this.deliveryList);
            
            GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
            this.jPanel1.setLayout(jPanel1Layout);
            jPanel1Layout.setHorizontalGroup(
                    jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 421, Short.MAX_VALUE)
                    .addContainerGap())
                    );
            jPanel1Layout.setVerticalGroup(
                    jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
                    .addContainerGap())
                    );
            this.add(this.jPanel1, java.awt.BorderLayout.CENTER);
            
            // The right-aligned flow layout puts the Abbrechen and OK buttons at the bottom right.
            this.jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
            
            this.cancelButton.setText("Abbrechen");
            this.cancelButton.addActionListener(new java.awt.event.ActionListener() {
                  @Override
                  public void actionPerformed(java.awt.event.ActionEvent evt) {
                        cancelButtonActionPerformed(evt);
                  }
            });
            
            this.jPanel2.add(this.cancelButton);
            
            this.okButton.setText("OK");
            this.okButton.addActionListener(new java.awt.event.ActionListener() {
                  @Override
                  public void actionPerformed(java.awt.event.ActionEvent evt) {
                        okButtonActionPerformed(evt);
                  }
            });
            
            this.jPanel2.add(this.okButton);
            
            this.add(this.jPanel2, java.awt.BorderLayout.SOUTH);
            
      }
      
      /**
       * Cancels the order in the dao. resetPurchase sits outside the try, so the purchase is reset
       * even after cancelOrder throws and the error has been reported.
       */
      private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
            try {
                  ((DataAccessObject) this.p.getDao()).cancelOrder();
            } catch (Throwable th) {
                  this.smf.processException(th, this);
            }
            this.p.resetPurchase();
      }
      
      /**
       * Enables OK exactly when an entry is selected; clearSelection in update triggers this as
       * well, which disables OK again.
       */
      private void deliveryListValueChanged(javax.swing.event.ListSelectionEvent evt) {
            boolean selected = (this.deliveryList.getSelectedValue() != null);
            this.okButton.setEnabled(selected);
      }
      
      /**
       * Does nothing on an empty selection. If specifyShipment throws, nextPurchaseStep is skipped
       * and the error goes to processException.
       */
      private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
            try {
                  if (!this.deliveryList.isSelectionEmpty()) {
                        ((DataAccessObject) this.p.getDao()).specifyShipment((Versandfirma) this.deliveryList.getSelectedValue());
                        this.p.nextPurchaseStep();
                        try {
                              // Runtime exceptions from these chk calls are caught by the inner
                              // handler, so they never reach processException and the purchase
                              // step already taken stays in place.
                              this.smf.chk(this.p.getBestellung().getVersand(), 138513949971784l);
                              this.smf.chk(this.p.getBestellung().getVersand().getVersandfirma(), 289538553145940l);
                        } catch (RuntimeException re) {
                        }
                  }
            } catch (Throwable th) {
                  this.smf.processException(th, this);
            }
      }
      
      @Override
      public void update(Observable o, Object arg) {
            // The constant is boxed to an Integer, so only an Integer Purchase.PURCHASE_STEP
            // passes; other notification arguments are ignored.
            if (arg.equals(Purchase.PURCHASE_STEP)) {
                  // The delivery step is the purchase step handled by this view
                  if (!this.active && this.p.getCurrentPurchaseStep() == Purchase.STEP_DELIVERY) {
                        // Loading happens only when the purchase moves into the delivery step, so a
                        // later notification during the same step keeps the user's current selection.
                        this.deliveryList.setListData(((DataAccessObject) this.p.getDao()).getAllVersandfirma().toArray());
                  }
                  // Recomputed on every notification; once the purchase leaves the delivery step,
                  // OK is disabled even if an entry is still selected.
                  this.active = (this.p.getCurrentPurchaseStep() == Purchase.STEP_DELIVERY);
                  this.okButton.setEnabled(this.active && !this.deliveryList.isSelectionEmpty());
                  if (this.p.isCanceled()) {
                        // Clearing the selection and resetting active after a cancel means that
                        // the next time the delivery step begins, the list is reloaded and no old
                        // choice is still selected.
                        this.deliveryList.clearSelection();
                        this.active = false;
                  }
            }
      }
}
