/*
 * A Swing panel that lists every Kunde held by the DataAccessObject, shows the selected one in a
 * form, and lets the user change or delete it. The constructor fills the list from
 * dao.getAllKunde(). Selecting an entry copies its values into the text fields, then unlocks the
 * buttons and the editable fields. The buttons send the field texts or the Kundennr back through
 * the dao and report success or failure through the ShopMainFrame. When update is called with
 * ObservableDAO.CUSTUMER, the list is reloaded from the dao, the form is reset, and the previous
 * selection is restored if that Kunde is still present.
 */
package edu.calvarel.dvi.ui.view;

import edu.calvarel.dvi.aufgabe1.dataaccess.DataAccessObject;
import edu.calvarel.dvi.aufgabe1.entities.Kunde;
import edu.calvarel.dvi.ui.ObservableDAO;
import edu.calvarel.dvi.ui.ShopMainFrame;

import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * This panel will provide the possibility to
 * show all existing Customers and remove them.
 */
public class CustomerView extends javax.swing.JPanel implements Observer {
      
      /**
       * Source of the Kunde list, and the target of every update and remove call; it is set only
       * by the constructor.
       */
      private DataAccessObject dao;
      /**
       * Receives the success messages and every exception raised by the button handlers, with this
       * panel passed along as the parent component.
       */
      private ShopMainFrame smf;
            
      private javax.swing.JTextField customerCityTextField;
      private javax.swing.JTextField customerEmailTextField;
      /**
       * After construction its elements are the Kunde objects returned by the dao, which is why
       * every getSelectedValue result is cast to Kunde.
       */
      private javax.swing.JList customerList;
      private javax.swing.JTextField customerFirstNameTextField;
      /**
       * Shows the key that updateKunde and removeKunde use; unlike the other fields,
       * setEnabledSingleChoice never makes it editable.
       */
      private javax.swing.JTextField customerNumberTextField;
      private javax.swing.JTextField customerStreetTextField;
      private javax.swing.JTextField customerNameTextField;
      private javax.swing.JTextField customerZipTextField;
      private javax.swing.JLabel jLabel1;
      private javax.swing.JLabel jLabel10;
      private javax.swing.JLabel jLabel11;
      private javax.swing.JLabel jLabel2;
      private javax.swing.JLabel jLabel7;
      private javax.swing.JLabel jLabel8;
      private javax.swing.JLabel jLabel9;
      private javax.swing.JPanel jPanel1;
      private javax.swing.JPanel jPanel2;
      private javax.swing.JPanel jPanel4;
      private javax.swing.JScrollPane jScrollPane1;
      private javax.swing.JButton removeButton;
      private javax.swing.JButton updateButton;
      
      /** Creates new form CustomerView */
      public CustomerView(DataAccessObject dao, ShopMainFrame smf) {
            this.initComponents();
            this.dao = dao;
            this.smf = smf;
            // Replaces the placeholder model set up in initComponents with the current Kunde
            // objects; if the dao has no customers, the list is empty.
            this.customerList.setListData(this.dao.getAllKunde().toArray());
      }
      
      /** This method is called from within the constructor to
       * initialize the form.
       */
      private void initComponents() {
            this.jPanel2 = new javax.swing.JPanel();
            this.jScrollPane1 = new javax.swing.JScrollPane();
            this.customerList = new javax.swing.JList();
            this.jPanel4 = new javax.swing.JPanel();
            this.customerFirstNameTextField = new javax.swing.JTextField();
            this.jLabel7 = new javax.swing.JLabel();
            this.jLabel8 = new javax.swing.JLabel();
            this.customerNameTextField = new javax.swing.JTextField();
            this.jLabel9 = new javax.swing.JLabel();
            this.customerStreetTextField = new javax.swing.JTextField();
            this.jLabel10 = new javax.swing.JLabel();
            this.customerZipTextField = new javax.swing.JTextField();
            this.jLabel11 = new javax.swing.JLabel();
            this.customerCityTextField = new javax.swing.JTextField();
            this.jLabel1 = new javax.swing.JLabel();
            this.customerNumberTextField = new javax.swing.JTextField();
            this.jLabel2 = new javax.swing.JLabel();
            this.customerEmailTextField = new javax.swing.JTextField();
            this.jPanel1 = new javax.swing.JPanel();
            this.removeButton = new javax.swing.JButton();
            this.updateButton = new javax.swing.JButton();
            
            this.setLayout(new java.awt.BorderLayout());
            
            this.jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
            this.jPanel2.setLayout(new java.awt.BorderLayout());
            
            // Placeholder strings only; the constructor overwrites this model before the panel is
            // used, and so does every refresh in update.
            this.customerList.setModel(new javax.swing.AbstractListModel() {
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
            // With single selection, getSelectedValue always names the one Kunde that the remove
            // and update handlers act on.
            this.customerList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            this.customerList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
                  @Override
                  public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                        customerListValueChanged(evt);
                  }
            });
            
            this.jScrollPane1.setViewportView(this.customerList);
            
            this.jPanel2.add(this.jScrollPane1, java.awt.BorderLayout.CENTER);
            
            this.jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Kundendaten", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), java.awt.Color.black));
            // All data fields start read-only; setEnabledSingleChoice(true) unlocks them all
            // except the customer number.
            this.customerFirstNameTextField.setEditable(false);
            
            this.jLabel7.setText("Vorname:");
            
            this.jLabel8.setText("Nachname:");
            
            this.customerNameTextField.setEditable(false);
            
            this.jLabel9.setText("Stra\u00dfe/Nr:");
            
            this.customerStreetTextField.setEditable(false);
            
            this.jLabel10.setText("PLZ:");
            
            this.customerZipTextField.setEditable(false);
            
            this.jLabel11.setText("Wohnort:");
            
            this.customerCityTextField.setEditable(false);
            
            this.jLabel1.setText("Kundennummer:");
            
            this.customerNumberTextField.setEditable(false);
            
            this.jLabel2.setText("Email:");
            
            this.customerEmailTextField.setEditable(false);
            
            // The horizontal layout puts labels in a left column and fields in a right one; the
            // number (73), zip (50) and first-name (150) fields have a fixed width, while city,
            // street and surname start at 310, 428 and 202 pixels and grow with the panel.
            GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
            this.jPanel4.setLayout(jPanel4Layout);
            jPanel4Layout.setHorizontalGroup(
                    jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                    .addComponent(this.jLabel1)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.customerNumberTextField, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(this.jLabel7)
                    .addComponent(this.jLabel9)
                    .addComponent(this.jLabel2)
                    .addComponent(this.jLabel10))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                    .addComponent(this.customerZipTextField, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(this.jLabel11)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.customerCityTextField, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE))
                    .addComponent(this.customerEmailTextField)
                    .addComponent(this.customerStreetTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                    .addComponent(this.customerFirstNameTextField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(this.jLabel8)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.customerNameTextField, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)))))
                    .addContainerGap())
                    );
            // Vertical rows, top to bottom: number, first and last name, street, email, and zip
            // with city; each row is baseline-aligned and separated by gaps, and the trailing
            // container gap takes up any extra height.
            jPanel4Layout.setVerticalGroup(
                    jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel1)
                    .addComponent(this.customerNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel7)
                    .addComponent(this.customerFirstNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel8)
                    .addComponent(this.customerNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.customerStreetTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel9))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(this.jLabel2)
                    .addComponent(this.customerEmailTextField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.customerCityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel11)
                    .addComponent(this.customerZipTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(this.jLabel10))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    );
            this.jPanel2.add(this.jPanel4, java.awt.BorderLayout.SOUTH);
            
            this.add(this.jPanel2, java.awt.BorderLayout.CENTER);
            
            // Both buttons start disabled, so neither handler runs before a Kunde has been
            // selected at least once.
            this.removeButton.setText("L\u00f6schen");
            this.removeButton.setEnabled(false);
            this.removeButton.addActionListener(new java.awt.event.ActionListener() {
                  @Override
                  public void actionPerformed(java.awt.event.ActionEvent evt) {
                        removeButtonActionPerformed(evt);
                  }
            });
            
            this.jPanel1.add(this.removeButton);
            
            this.updateButton.setText("\u00c4ndern");
            this.updateButton.setEnabled(false);
            this.updateButton.addActionListener(new java.awt.event.ActionListener() {
                  @Override
                  public void actionPerformed(java.awt.event.ActionEvent evt) {
                        updateButtonActionPerformed(evt);
                  }
            });
            
            this.jPanel1.add(this.updateButton);
            
            this.add(this.jPanel1, java.awt.BorderLayout.SOUTH);
            
      }
      
      
      /**
       * Called for every selection change. A null selection, as when the model is replaced, is
       * ignored, so the fields and buttons keep their state and update() resets them itself.
       */
      private void customerListValueChanged(javax.swing.event.ListSelectionEvent evt) {
            Kunde kunde = (Kunde) this.customerList.getSelectedValue();
            if (kunde != null) {
                  this.setFields(kunde);
                  this.setEnabledSingleChoice(true);
            }
      }
      
      /**
       * Deletes the selected Kunde by its Kundennr and then shows a success message; any Throwable
       * from the dao or from building the message goes to smf.processException instead of escaping
       * into the Swing event thread.
       */
      private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {
            Kunde toDelete;
            try {
                  toDelete = (Kunde) this.customerList.getSelectedValue();
                  if (toDelete != null) {
                        this.dao.removeKunde(toDelete.getKundennr());
                        this.smf.showSuccessMessage("Kunde löschen", "Der Kunde(" + toDelete.getKundennr() + ") wurde erfolgreich gelöscht", this);
                  }
            } catch (Throwable th) {
                  // Handle exception.
                  this.smf.processException(th, this);
            }
      }
      
      /**
       * Writes the edited field texts back to the selected Kunde's record. The argument order is
       * Kundennr, then the customerNameTextField text, first name, city, zip, street and
       * email, the order of the interface's updateKunde. The list entry itself is not changed here.
       */
      private void updateButtonActionPerformed(java.awt.event.ActionEvent evt) {
            Kunde toUpdate;
            try {
                  toUpdate = (Kunde) this.customerList.getSelectedValue();
                  if (toUpdate != null) {
                        this.dao.updateKunde(toUpdate.getKundennr(),
                                    this.customerNameTextField.getText(),
                                    this.customerFirstNameTextField.getText(),
                                    this.customerCityTextField.getText(),
                                    this.customerZipTextField.getText(),
                                    this.customerStreetTextField.getText(),
                                    this.customerEmailTextField.getText());
                        this.smf.showSuccessMessage("Kunde ändern", "Der Kunde(" + toUpdate.getKundennr() + ") wurde erfolgreich geändert", this);
                  }
                  
            } catch (Throwable th) {
                  // Handle exceptions
                  this.smf.processException(th, this);
            }
      }
      
      /**
       * Copies one Kunde into the form; the numeric Kundennr is turned into text, so 42 appears as
       * "42".
       */
      private void setFields(Kunde kunde) {
            // Set all fields values
            this.customerCityTextField.setText(kunde.getWohnort());
            this.customerFirstNameTextField.setText(kunde.getVorname());
            this.customerNumberTextField.setText(Long.toString(kunde.getKundennr()));
            this.customerStreetTextField.setText(kunde.getStrasse());
            this.customerNameTextField.setText(kunde.getName());
            this.customerZipTextField.setText(kunde.getPLZ());
            this.customerEmailTextField.setText(kunde.getEmail());
      }
      
      /**
       * Empties every field, including the customer number, so no data from a Kunde that is no
       * longer selected stays visible.
       */
      private void clearFields() {
            // Clears all fields
            this.customerCityTextField.setText("");
            this.customerFirstNameTextField.setText("");
            this.customerNumberTextField.setText("");
            this.customerStreetTextField.setText("");
            this.customerNameTextField.setText("");
            this.customerZipTextField.setText("");
            this.customerEmailTextField.setText("");
           
      }
      
      /**
       * The Observer callback; only the argument ObservableDAO.CUSTUMER triggers a refresh, and any
       * other notification leaves the panel unchanged.
       */
      @Override
      public void update(Observable o, Object arg) {
            // If the kunden list in the DAO has changed, then update the visualisation
            // of the list
            if ( arg.equals(ObservableDAO.CUSTUMER) ) {
                  // The selection must be read before setListData, because replacing the list
                  // model clears the JList selection.
                  Kunde selected = (Kunde) this.customerList.getSelectedValue();
                  
                  Collection<Kunde> kunden = this.dao.getAllKunde();
                  this.customerList.setListData(kunden.toArray());
                  
                  // Clearing and locking must happen before the selection is restored:
                  // setSelectedValue fires customerListValueChanged, which fills the fields again
                  // and re-enables them, and doing it in the other order would wipe the restored
                  // state.
                  this.clearFields();
                  this.setEnabledSingleChoice(false);
                  
                  // Restore kunde selection from previous list
                  if ( kunden.contains(selected) )
                        this.customerList.setSelectedValue(selected, true);
            }
      }
      
      /**
       * Switches between browsing mode and edit mode: the remove and update buttons and every
       * field except the customer number follow the flag together. It has package access, so code
       * in the same package can call it as well.
       */
      void setEnabledSingleChoice(boolean enabled) {
            this.removeButton.setEnabled(enabled);
            this.updateButton.setEnabled(enabled);
            this.customerCityTextField.setEditable(enabled);
            this.customerFirstNameTextField.setEditable(enabled);
            this.customerStreetTextField.setEditable(enabled);
            this.customerNameTextField.setEditable(enabled);
            this.customerZipTextField.setEditable(enabled);
            this.customerEmailTextField.setEditable(enabled);
      }
      
}
