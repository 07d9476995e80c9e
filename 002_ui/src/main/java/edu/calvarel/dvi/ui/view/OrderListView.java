/*
 * A Swing panel that lists the orders of one customer: for each order its Bestellnr, Bestelldatum,
 * the Versandfirma and Versandnr where there is one, its positions and its total in euro. The
 * button loads the orders of the entered Kundennr from the dao. When update is called with 1000
 * (ObservableDAO.ORDER), the shown customer's orders are loaded again.
 */
package edu.calvarel.dvi.ui.view;

import edu.calvarel.dvi.aufgabe1.dataaccess.DataAccessObject;
import edu.calvarel.dvi.aufgabe1.entities.Bestellposition;
import edu.calvarel.dvi.aufgabe1.entities.Bestellung;
import edu.calvarel.dvi.ui.ObservableDAO;
import edu.calvarel.dvi.ui.ShopMainFrame;

import java.text.SimpleDateFormat;
import java.util.Observable;
import java.util.Observer;

public class OrderListView extends javax.swing.JPanel implements Observer {

      /**
       * Orders are read directly from this dao, independently of any Purchase.
       */
      private DataAccessObject dao;
      private ShopMainFrame smf;
      /**
       * The Kundennr whose orders are shown, {@code null} before the first listing
       */
      private Long shownCustomer;

      private CustomerNumberTextField customerNumberTextField;
      private javax.swing.JLabel jLabel1;
      private javax.swing.JPanel jPanel1;
      private javax.swing.JScrollPane jScrollPane1;
      private javax.swing.JButton listButton;
      private javax.swing.JTextArea orderTextArea;

      /** Creates new form OrderListView */
      public OrderListView(DataAccessObject dao, ShopMainFrame smf) {
            this.initComponents();
            this.dao = dao;
            this.smf = smf;
      }

      /** This method is called from within the constructor to
       * initialize the form.
       */
      private void initComponents() {
            this.jPanel1 = new javax.swing.JPanel();
            this.jLabel1 = new javax.swing.JLabel();
            this.customerNumberTextField = new CustomerNumberTextField();
            this.listButton = new javax.swing.JButton();
            this.jScrollPane1 = new javax.swing.JScrollPane();
            this.orderTextArea = new javax.swing.JTextArea();

            this.setLayout(new java.awt.BorderLayout());

            this.jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

            this.jLabel1.setText("Kundennummer:");
            this.jPanel1.add(this.jLabel1);

            this.customerNumberTextField.setColumns(8);
            this.jPanel1.add(this.customerNumberTextField);

            this.listButton.setText("Bestellungen anzeigen");
            this.listButton.addActionListener(new java.awt.event.ActionListener() {
                  @Override
                  public void actionPerformed(java.awt.event.ActionEvent evt) {
                        listButtonActionPerformed(evt);
                  }
            });
            this.jPanel1.add(this.listButton);

            this.add(this.jPanel1, java.awt.BorderLayout.NORTH);

            this.orderTextArea.setEditable(false);
            // A monospaced font keeps the indented order lines aligned.
            this.orderTextArea.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, 0, 12));
            this.jScrollPane1.setViewportView(this.orderTextArea);

            this.add(this.jScrollPane1, java.awt.BorderLayout.CENTER);
      }

      private void listButtonActionPerformed(java.awt.event.ActionEvent evt) {
            // An empty field does nothing; the listing shown so far stays.
            if (!this.customerNumberTextField.getText().isEmpty()) {
                  this.showOrders(Long.parseLong(this.customerNumberTextField.getText()));
            }
      }

      /**
       * Shows the orders of the customer; a failure empties the list and goes to processException.
       */
      private void showOrders(long kundennr) {
            // Cleared before the query, so a failure leaves an empty list and no shown customer.
            // An ORDER notification then does not reload a listing that failed.
            this.shownCustomer = null;
            this.orderTextArea.setText("");
            try {
                  // Day.month.year and 24-hour hours:minutes.
                  SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
                  StringBuilder text = new StringBuilder();
                  for (Bestellung bestellung : this.dao.getAllBestellungFor(kundennr)) {
                        text.append("Bestellung ").append(bestellung.getBestellnr()).append(" vom ")
                                    .append(dateFormat.format(bestellung.getBestelldatum())).append('\n');
                        // An order without a shipment has no Versand and gets no shipment line.
                        if (bestellung.getVersand() != null) {
                              text.append("  Versand: ").append(bestellung.getVersand().getVersandfirma().getName())
                                          .append(", Versandnr ").append(bestellung.getVersand().getVersandnr()).append('\n');
                        }
                        // Sums price times Anzahl over all positions. For 2 at 1499 and 3 at 2199
                        // the total is 2998 + 6597 = 9595, which is then formatted by
                        // CartView.getPriceString.
                        long total = 0;
                        for (Bestellposition position : bestellung.getPositionen()) {
                              text.append("  ").append(position.getAnzahl()).append(" x ")
                                          .append(position.getArtikel().getName()).append(" zu ")
                                          .append(CartView.getPriceString(position.getPreis())).append(" Euro\n");
                              total += position.getPreis() * position.getAnzahl();
                        }
                        text.append("  Gesamtpreis: ").append(CartView.getPriceString(total)).append(" Euro\n\n");
                  }
                  // An empty builder means the customer has no orders.
                  this.orderTextArea.setText(text.length() == 0 ? "Keine Bestellungen" : text.toString());
                  // Puts the caret at the start so the view scrolls to the first order.
                  this.orderTextArea.setCaretPosition(0);
                  // Set only after a successful listing, so later refreshes repeat the last query
                  // that worked.
                  this.shownCustomer = kundennr;
            } catch (Throwable th) {
                  this.smf.processException(th, this);
            }
      }

      @Override
      public void update(Observable o, Object arg) {
            // Reloads only when an order notification arrives and a listing has already succeeded.
            if (arg.equals(ObservableDAO.ORDER) && this.shownCustomer != null) {
                  this.showOrders(this.shownCustomer);
            }
      }
}
