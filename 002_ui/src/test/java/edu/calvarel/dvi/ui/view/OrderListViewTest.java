/*
 * Opens the Bestellungen window, enters a customer number and checks the text it shows before and
 * after purchases made in the Shopping Tour of the same frame. With Aufgabe 1 an order appears as
 * soon as einkaufen returns; with Aufgabe 2 it appears only after Kauf abschlie&szlig;en. An
 * unknown number reports an error and empties the text.
 */
package edu.calvarel.dvi.ui.view;

import static edu.calvarel.dvi.ui.Oberflaeche.ausfuellen;
import static edu.calvarel.dvi.ui.Oberflaeche.einkaufen;
import static edu.calvarel.dvi.ui.Oberflaeche.fenster;
import static edu.calvarel.dvi.ui.Oberflaeche.finde;
import static edu.calvarel.dvi.ui.Oberflaeche.klicke;
import static edu.calvarel.dvi.ui.Oberflaeche.knopf;
import static edu.calvarel.dvi.ui.Oberflaeche.menue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.calvarel.dvi.ApplicationException;
import edu.calvarel.dvi.aufgabe1.dataaccess.Datenbank;
import edu.calvarel.dvi.ui.Oberflaeche.Hauptfenster;

import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class OrderListViewTest {

    /**
     * Oeffnet Bearbeiten > Bestellungen auflisten und zeigt die Bestellungen
     * des Kunden.
     */
    private static JInternalFrame zeige(Hauptfenster f, String kundennr) throws Exception {
        menue(f, 1, 0);
        JInternalFrame liste = fenster(f, "Bestellungen");
        finde(liste, CustomerNumberTextField.class, t -> true).setText(kundennr);
        klicke(knopf(liste, "Bestellungen anzeigen"));
        return liste;
    }

    @Test
    void listeZeigtDieBestellungenDesKundenUndNeueNachDemEinkauf() throws Exception {
        Datenbank db = new Datenbank();
        Hauptfenster f = new Hauptfenster(new edu.calvarel.dvi.aufgabe1.dataaccess.DataAccessObjectImpl());
        JInternalFrame liste = zeige(f, "1");
        JTextArea text = finde(liste, JTextArea.class, t -> true);
        assertEquals("Keine Bestellungen", text.getText());

        // The list is not reloaded after the purchase, so the text area must follow new orders by
        // itself.
        einkaufen(f, "1");
        long bestellnr = db.wert("SELECT BESTELLNR FROM BESTELLUNG");
        // The header is checked against the stored order number; one book at 14,99 Euro with
        // quantity 1 gives a total of 14,99.
        assertTrue(text.getText().startsWith("Bestellung " + bestellnr + " vom "), text.getText());
        assertTrue(text.getText().contains("1 x Der Zauberberg zu 14,99 Euro\n  Gesamtpreis: 14,99 Euro"), text.getText());

        finde(liste, CustomerNumberTextField.class, t -> true).setText("4711");
        klicke(knopf(liste, "Bestellungen anzeigen"));
        // fehler.get(0) means the unknown number 4711 produced the first collected error, and the
        // text area is cleared instead of keeping the earlier order.
        assertEquals("Kunde unbekannt", ((ApplicationException) f.fehler.get(0)).getTitle());
        assertEquals("", text.getText());
        menue(f, 0, 1);
    }

    @Test
    void listeZeigtVersandDerAufgabe2ErstNachDemCommit() throws Exception {
        Datenbank db = new Datenbank();
        Hauptfenster f = new Hauptfenster(new edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObjectImpl());
        JInternalFrame liste = zeige(f, "1");
        JTextArea text = finde(liste, JTextArea.class, t -> true);

        JInternalFrame tour = einkaufen(f, "1");
        // Picks the first delivery option and confirms; the order is not yet committed, so the
        // list still shows none.
        finde(tour, JList.class, l -> true).setSelectedIndex(0);
        klicke(knopf(tour, "OK"));
        assertEquals("Keine Bestellungen", text.getText());
        ausfuellen(tour, "1111", "2222", "3333", "4444", "Mustermann", "Max");
        klicke(knopf(tour, "Kauf abschlie\u00dfen"));
        // After completion the list shows the shipment with the VERSANDNR stored in VERSAND.
        assertTrue(text.getText().contains("Versand: Paketblitz, Versandnr "
                + db.wert("SELECT VERSANDNR FROM VERSAND")), text.getText());
        menue(f, 0, 1);
    }
}
