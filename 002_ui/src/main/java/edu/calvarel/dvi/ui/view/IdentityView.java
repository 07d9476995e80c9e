/*
 * A Swing panel for the purchase step in which the customer identifies himself: an existing
 * customer by his number, or a new one with his data. It registers itself as an observer of the
 * Purchase. OK starts the order through the purchase's dao and advances the purchase; Zurueck goes
 * back to the selection; Abbrechen resets the purchase, which also empties the fields.
 */
package edu.calvarel.dvi.ui.view;

import edu.calvarel.dvi.aufgabe1.entities.Bestellung;
import edu.calvarel.dvi.ui.Purchase;
import edu.calvarel.dvi.ui.ShopMainFrame;

import java.util.Observable;
import java.util.Observer;

import javax.swing.GroupLayout;

public class IdentityView extends javax.swing.JPanel implements Observer {

      /**
       * Shared purchase state: supplies the cart and the dao, receives the started order, and
       * moves between steps; this view observes it.
       */
      private Purchase p;
      /**
       * Used only to report failures through processException.
       */
      private ShopMainFrame smf;

      private javax.swing.JButton backButton;
      private javax.swing.JButton cancelButton;
      private javax.swing.JTextField cityTextField;
      /**
       * An empty field means a new customer; any text is parsed as a Kundennr in
       * okButtonActionPerformed.
       */
      private CustomerNumberTextField customerNumberTextField;
      private javax.swing.JTextField emailTextField;
      private javax.swing.JTextField firstNameTextField;
      private javax.swing.JLabel jLabel1;
      private javax.swing.JLabel jLabel2;
      private javax.swing.JLabel jLabel3;
      private javax.swing.JLabel jLabel4;
      private javax.swing.JLabel jLabel5;
      private javax.swing.JLabel jLabel6;
      private javax.swing.JLabel jLabel7;
      private javax.swing.JPanel jPanel1;
      private javax.swing.JPanel jPanel2;
      private javax.swing.JPanel jPanel3;
      private javax.swing.JPanel jPanel4;
      private javax.swing.JTextField nameTextField;
      private javax.swing.JButton okButton;
      private javax.swing.JTextField streetTextField;
      private javax.swing.JTextField zipTextField;

      /** Creates new form IdentityView */
      public IdentityView(Purchase p, ShopMainFrame smf) {
            this.initComponents();
            this.p = p;
            this.smf = smf;
            // Registered only after initComponents, so a notification never finds the fields still
            // null.
            this.p.addObserver(this);
            // OK stays disabled until a PURCHASE_STEP notification reports the identity step.
            this.okButton.setEnabled(false);
      }

      /** This method is called from within the constructor to
       * initialize the form.
       */
      private void initComponents() {
            this.jPanel1 = new javax.swing.JPanel();
            this.jPanel2 = new javax.swing.JPanel();
            this.jLabel1 = new javax.swing.JLabel();
            this.customerNumberTextField = new CustomerNumberTextField();
            this.jPanel3 = new javax.swing.JPanel();
            this.jLabel2 = new javax.swing.JLabel();
            this.nameTextField = new javax.swing.JTextField();
            this.jLabel3 = new javax.swing.JLabel();
            this.firstNameTextField = new javax.swing.JTextField();
            this.jLabel4 = new javax.swing.JLabel();
            this.streetTextField = new javax.swing.JTextField();
            this.jLabel5 = new javax.swing.JLabel();
            this.zipTextField = new javax.swing.JTextField();
            this.jLabel6 = new javax.swing.JLabel();
            this.cityTextField = new javax.swing.JTextField();
            this.jLabel7 = new javax.swing.JLabel();
            this.emailTextField = new javax.swing.JTextField();
            this.jPanel4 = new javax.swing.JPanel();
            this.backButton = new javax.swing.JButton();
            this.cancelButton = new javax.swing.JButton();
            this.okButton = new javax.swing.JButton();

            this.setLayout(new java.awt.BorderLayout());

            // Stacks the existing-customer panel above the new-customer panel.
            this.jPanel1.setLayout(new javax.swing.BoxLayout(this.jPanel1, javax.swing.BoxLayout.Y_AXIS));

            this.jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Ich bin bereits Kunde", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), java.awt.Color.black));
            this.jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

            this.jLabel1.setText("Kundennummer:");
            this.jPanel2.add(this.jLabel1);

            this.customerNumberTextField.setColumns(8);
            this.jPanel2.add(this.customerNumberTextField);

            // Caps the height at the preferred height, so BoxLayout does not stretch this one-row
            // panel vertically while its width can still grow. It must come after the label and
            // field are added, because the preferred size is computed from them.
            this.jPanel2.setMaximumSize(new java.awt.Dimension(Short.MAX_VALUE, this.jPanel2.getPreferredSize().height));
            this.jPanel1.add(this.jPanel2);

            this.jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Ich bin neu hier", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), java.awt.Color.black));

            this.jLabel2.setText("Nachname:");

            this.jLabel3.setText("Vorname:");

            this.jLabel4.setText("Stra\u00dfe/Nr:");

            this.jLabel5.setText("PLZ:");

            this.jLabel6.setText("Wohnort:");

            this.jLabel7.setText("Email:");

            // Labels in the left column, fields in the right one; each row is baseline-aligned.
            GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
            this.jPanel3.setLayout(jPanel3Layout);
            jPanel3Layout.setAutoCreateGaps(true);
            jPanel3Layout.setAutoCreateContainerGaps(true);
            // Two leading-aligned columns: labels on the left, fields on the right. The fields
            // start at 300 and may stretch without limit, except the PLZ field, which is fixed at
            // 60.
            jPanel3Layout.setHorizontalGroup(
                    jPanel3Layout.createSequentialGroup()
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(this.jLabel2)
                    .addComponent(this.jLabel3)
                    .addComponent(this.jLabel4)
                    .addComponent(this.jLabel5)
                    .addComponent(this.jLabel6)
                    .addComponent(this.jLabel7))
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(this.nameTextField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(this.firstNameTextField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(this.streetTextField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(this.zipTextField, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.cityTextField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(this.emailTextField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                    );
            // One row per label and field, aligned on their baseline; each field keeps its
            // preferred height.
            jPanel3Layout.setVerticalGroup(
                    jPanel3Layout.createSequentialGroup()
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel2)
                    .addComponent(this.nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel3)
                    .addComponent(this.firstNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel4)
                    .addComponent(this.streetTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel5)
                    .addComponent(this.zipTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel6)
                    .addComponent(this.cityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel7)
                    .addComponent(this.emailTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    );

            this.jPanel1.add(this.jPanel3);

            this.add(this.jPanel1, java.awt.BorderLayout.CENTER);

            // Right-aligned, so the buttons sit at the lower right in the order Zurück, Abbrechen,
            // OK.
            this.jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

            this.backButton.setText("Zur\u00fcck");
            this.backButton.addActionListener(new java.awt.event.ActionListener() {
                  @Override
                  public void actionPerformed(java.awt.event.ActionEvent evt) {
                        backButtonActionPerformed(evt);
                  }
            });
            this.jPanel4.add(this.backButton);

            this.cancelButton.setText("Abbrechen");
            this.cancelButton.addActionListener(new java.awt.event.ActionListener() {
                  @Override
                  public void actionPerformed(java.awt.event.ActionEvent evt) {
                        cancelButtonActionPerformed(evt);
                  }
            });
            this.jPanel4.add(this.cancelButton);

            this.okButton.setText("OK");
            this.okButton.addActionListener(new java.awt.event.ActionListener() {
                  @Override
                  public void actionPerformed(java.awt.event.ActionEvent evt) {
                        okButtonActionPerformed(evt);
                  }
            });
            this.jPanel4.add(this.okButton);

            this.add(this.jPanel4, java.awt.BorderLayout.SOUTH);
      }

      private void backButtonActionPerformed(java.awt.event.ActionEvent evt) {
            // Going back keeps the entered data, because the fields are cleared only when the
            // purchase is canceled.
            this.p.previousPurchaseStep();
      }

      private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
            // The fields are emptied afterwards by update, which sees isCanceled.
            this.p.resetPurchase();
      }

      /**
       * Orders the cart for the customer with the entered number, or, when no number is entered,
       * for a new customer with the entered data. A failure goes to processException and leaves the
       * purchase in this step.
       */
      private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
            try {
                  Bestellung bestellung;
                  // The text fields are passed as name, first name, city, zip, street and email.
                  // This is not their on-screen order, but it is the parameter order of
                  // startBestellung as the DAO tests use it.
                  if (this.customerNumberTextField.getText().isEmpty()) {
                        bestellung = this.p.getDao().startBestellung(this.p.getCart(),
                                    this.nameTextField.getText(),
                                    this.firstNameTextField.getText(),
                                    this.cityTextField.getText(),
                                    this.zipTextField.getText(),
                                    this.streetTextField.getText(),
                                    this.emailTextField.getText());
                  } else {
                        // Long.parseLong throws NumberFormatException on text it cannot parse; the
                        // catch below reports it like any DAO failure.
                        bestellung = this.p.getDao().startBestellung(this.p.getCart(),
                                    Long.parseLong(this.customerNumberTextField.getText()));
                  }
                  // The order is stored before the step advances, so observers woken by
                  // nextPurchaseStep can read it. If startBestellung throws, neither line runs and
                  // the purchase stays in this step.
                  this.p.setBestellung(bestellung);
                  this.p.nextPurchaseStep();
            } catch (Throwable th) {
                  // Catching Throwable also routes runtime errors, such as a parse failure, to the
                  // frame instead of the event thread; this view is passed along as the component.
                  this.smf.processException(th, this);
            }
      }

      /**
       * Resets all seven inputs, the Kundennr included.
       */
      private void clearFields() {
            this.customerNumberTextField.setText("");
            this.nameTextField.setText("");
            this.firstNameTextField.setText("");
            this.streetTextField.setText("");
            this.zipTextField.setText("");
            this.cityTextField.setText("");
            this.emailTextField.setText("");
      }

      @Override
      public void update(Observable o, Object arg) {
            // Other notification kinds are ignored.
            if (arg.equals(Purchase.PURCHASE_STEP)) {
                  // OK starts an order only in the identity step.
                  this.okButton.setEnabled(this.p.getCurrentPurchaseStep() == Purchase.STEP_IDENTITY);
                  // Only a canceled purchase clears the fields, so going forward and back keeps
                  // what was typed.
                  if (this.p.isCanceled()) {
                        this.clearFields();
                  }
            }
      }
}
