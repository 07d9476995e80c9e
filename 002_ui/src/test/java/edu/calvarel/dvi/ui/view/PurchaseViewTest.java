/*
 * Drives the Shopping Tour and Warenkorb windows through the purchase paths and checks tree
 * contents, cart totals, stored orders and rollbacks. Each test builds the frame with starte for
 * Aufgabe 1 or Aufgabe 2. The AfterEach method closes it through the Datei menu, so starte must
 * have run before a test ends.
 */
package edu.calvarel.dvi.ui.view;

import static edu.calvarel.dvi.ui.Oberflaeche.alle;
import static edu.calvarel.dvi.ui.Oberflaeche.ausfuellen;
import static edu.calvarel.dvi.ui.Oberflaeche.einkaufen;
import static edu.calvarel.dvi.ui.Oberflaeche.fenster;
import static edu.calvarel.dvi.ui.Oberflaeche.finde;
import static edu.calvarel.dvi.ui.Oberflaeche.inDenWarenkorb;
import static edu.calvarel.dvi.ui.Oberflaeche.klicke;
import static edu.calvarel.dvi.ui.Oberflaeche.knopf;
import static edu.calvarel.dvi.ui.Oberflaeche.menue;
import static edu.calvarel.dvi.ui.Oberflaeche.tippe;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.calvarel.dvi.ApplicationException;
import edu.calvarel.dvi.aufgabe1.dataaccess.Datenbank;
import edu.calvarel.dvi.ui.Oberflaeche.Hauptfenster;

import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PurchaseViewTest {

    private Datenbank db = new Datenbank();
    private Hauptfenster f;

    @AfterEach
    void schliessen() throws Exception {
        menue(f, 0, 1);
    }

    private void starte(boolean aufgabe2) throws Exception {
        f = new Hauptfenster(aufgabe2 ? new edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObjectImpl()
                : new edu.calvarel.dvi.aufgabe1.dataaccess.DataAccessObjectImpl());
    }

    private static List<JTextField> felder(JInternalFrame tour) {
        return alle(tour, JTextField.class, t -> true);
    }

    /**
     * Takes the first showing label in the Warenkorb whose text contains a comma as the total, so
     * no label before it may hold a comma.
     */
    private String gesamtpreis() {
        return alle(fenster(f, "Warenkorb"), JLabel.class, l -> l.getText().contains(",")).get(0).getText();
    }

    @Test
    void baumZeigtJedeKategorieEinmalUndDieArtikelDerAuswahl() throws Exception {
        starte(true);
        menue(f, 0, 0);
        JInternalFrame tour = fenster(f, "Shopping Tour");
        JTree baum = finde(tour, JTree.class, t -> true);
        Object wurzel = baum.getModel().getRoot();
        assertEquals(3, baum.getModel().getChildCount(wurzel));
        assertEquals("Buecher", baum.getModel().getChild(wurzel, 0).toString());
        assertEquals(2, baum.getModel().getChildCount(baum.getModel().getChild(wurzel, 0)));

        // inDenWarenkorb also puts article 0 into the cart; only the article list of Elektronik,
        // Computer is checked here.
        inDenWarenkorb(tour, new String[] {"Elektronik", "Computer"}, 0);
        JList<?> artikel = finde(tour, JList.class, l -> true);
        assertEquals(2, artikel.getModel().getSize());
        assertEquals("USB-Stick 64 GB (15,95 Euro)", artikel.getModel().getElementAt(0).toString());
    }

    @Test
    void warenkorbAendertAnzahlenEntferntUndSummiert() throws Exception {
        starte(true);
        menue(f, 0, 0);
        JInternalFrame tour = fenster(f, "Shopping Tour");
        JInternalFrame korb = fenster(f, "Warenkorb");
        // Adding articles 0 and 1, then 0 again, yields counts 2 and 1. From the totals below,
        // article 0 costs 53,96 - 38,97 = 14,99 and article 1 costs 38,97 - 2 x 14,99 = 8,99.
        inDenWarenkorb(tour, new String[] {"Buecher", "Romane"}, 0, 1);
        inDenWarenkorb(tour, new String[] {"Buecher", "Romane"}, 0);
        assertEquals("38,97", gesamtpreis());

        // tippe fires focusLost so the new count is taken over; the field is found by its current
        // text, 2 for article 0, and raising it to 3 adds 14,99.
        tippe(finde(korb, CartCountTextField.class, t -> t.getText().equals("2")), "3");
        assertEquals("53,96", gesamtpreis());
        // A count of 0 drops article 0 from the total, leaving 8,99.
        tippe(finde(korb, CartCountTextField.class, t -> t.getText().equals("3")), "0");
        assertEquals("8,99", gesamtpreis());
        klicke(knopf(korb, "Entfernen"));
        assertEquals("0,00", gesamtpreis());
        assertFalse(knopf(korb, "Zur Kasse").isEnabled());

        inDenWarenkorb(tour, new String[] {"Musik", "Klassik"}, 0);
        // Abbrechen in the tour empties the cart as well, even before checkout.
        klicke(knopf(tour, "Abbrechen"));
        assertEquals("0,00", gesamtpreis());
    }

    @Test
    void einkaufAufgabe2LaeuftUeberLieferungUndZahlungBisZurBestaetigung() throws Exception {
        starte(true);
        JInternalFrame tour = einkaufen(f, "1");
        JList<?> firmen = finde(tour, JList.class, l -> true);
        // Selects the second delivery company; the payment step's six fields then take four
        // card-number groups, surname and first name.
        firmen.setSelectedIndex(1);
        klicke(knopf(tour, "OK"));
        ausfuellen(tour, "1111", "2222", "3333", "4444", "Mustermann", "Max");
        klicke(knopf(tour, "Kauf abschlie\u00dfen"));

        assertEquals(List.of(), f.fehler);
        // The four groups are stored as one card number, 1111222233334444, together with a
        // shipment and customer 1.
        assertEquals(1, db.wert("SELECT COUNT(*) FROM BESTELLUNG WHERE VERSAND_VERSANDNR IS NOT NULL"
                + " AND KREDITKARTENKONTO_KARTENNR = ? AND KUNDE_KUNDENNR = ?", "1111222233334444", 1));
        long bestellnr = db.wert("SELECT BESTELLNR FROM BESTELLUNG");
        // finde throws an AssertionError when no label names the order number, and that makes this
        // line fail.
        assertTrue(finde(tour, JLabel.class, l -> l.getText().contains("Bestellnummer " + bestellnr)) != null);

        klicke(knopf(tour, "Neuer Einkauf"));
        assertTrue(finde(tour, JTree.class, t -> true).isShowing());
        assertEquals("0,00", gesamtpreis());
    }

    @Test
    void einkaufAufgabe1MitNeuemKundenSpeichertSofort() throws Exception {
        starte(false);
        menue(f, 0, 0);
        JInternalFrame tour = fenster(f, "Shopping Tour");
        inDenWarenkorb(tour, new String[] {"Musik", "Jazz"}, 0);
        klicke(knopf(fenster(f, "Warenkorb"), "Zur Kasse"));
        // The empty first field leaves the customer number blank, so the remaining fields describe
        // a new customer, stored together with the order when OK is pressed.
        ausfuellen(tour, "", "Neu", "Nina", "Bergstrasse 12", "69120", "Heidelberg", "nina@example.org");
        klicke(knopf(tour, "OK"));

        assertEquals(List.of(), f.fehler);
        assertEquals(1, db.wert("SELECT COUNT(*) FROM BESTELLUNG B JOIN KUNDE K ON B.KUNDE_KUNDENNR = K.KUNDENNR"
                + " WHERE K.NAME = ? AND K.WOHNORT = ? AND K.STRASSE = ?", "Neu", "Heidelberg", "Bergstrasse 12"));
        assertTrue(finde(tour, JLabel.class, l -> l.getText().contains("Bestellnummer")) != null);
    }

    @Test
    void identitaetZeigtFehlerGehtZurueckUndLeertNachAbbruch() throws Exception {
        starte(true);
        // 4711 is not a known customer, so the first collected error is Kunde unbekannt and the
        // identity step stays open for the next input.
        JInternalFrame tour = einkaufen(f, "4711");
        assertEquals("Kunde unbekannt", ((ApplicationException) f.fehler.get(0)).getTitle());

        // Only the fourth field, the street, is filled; the lookup by address fails with Adresse
        // unbekannt and no order is stored.
        ausfuellen(tour, "", "", "", "Bergweg 1");
        klicke(knopf(tour, "OK"));
        assertEquals("Adresse unbekannt", ((ApplicationException) f.fehler.get(1)).getTitle());
        assertEquals(0, db.wert("SELECT COUNT(*) FROM BESTELLUNG"));

        // Zur&uuml;ck returns to the tree but keeps the form input, so the street is still there
        // at the next checkout; after Abbrechen the next checkout shows it empty.
        klicke(knopf(tour, "Zur\u00fcck"));
        assertTrue(finde(tour, JTree.class, t -> true).isShowing());
        klicke(knopf(fenster(f, "Warenkorb"), "Zur Kasse"));
        assertEquals("Bergweg 1", felder(tour).get(3).getText());
        klicke(knopf(tour, "Abbrechen"));
        inDenWarenkorb(tour, new String[] {"Buecher", "Romane"}, 0);
        klicke(knopf(fenster(f, "Warenkorb"), "Zur Kasse"));
        assertEquals("", felder(tour).get(3).getText());
    }

    @Test
    void abbruchInLieferungOderZahlungNimmtDieBestellungZurueck() throws Exception {
        starte(true);
        // Customer 2 reaches the delivery step with an open order; Abbrechen there leaves no order
        // and a stock of 20 for ARTIKELNR 1.
        JInternalFrame tour = einkaufen(f, "2");
        klicke(knopf(tour, "Abbrechen"));
        assertEquals(0, db.wert("SELECT COUNT(*) FROM BESTELLUNG"));
        assertEquals(20, db.wert("SELECT LAGERBESTAND FROM ARTIKEL WHERE ARTIKELNR = ?", 1));

        inDenWarenkorb(tour, new String[] {"Buecher", "Romane"}, 0);
        klicke(knopf(fenster(f, "Warenkorb"), "Zur Kasse"));
        // Second attempt: the customer number is typed into the first field directly instead of
        // through einkaufen.
        ausfuellen(tour, "2");
        klicke(knopf(tour, "OK"));
        finde(tour, JList.class, l -> true).setSelectedIndex(0);
        klicke(knopf(tour, "OK"));
        ausfuellen(tour, "5555", "6666", "7777", "8888", "Musterfrau", "Erika");
        klicke(knopf(tour, "Kauf abschlie\u00dfen"));
        // The card entered for customer 2 is rejected as expired; Abbrechen afterwards must remove
        // both the order and its shipment and show the tree again.
        assertEquals("Kreditkarte abgelaufen", ((ApplicationException) f.fehler.get(0)).getTitle());
        klicke(knopf(tour, "Abbrechen"));
        assertEquals(0, db.wert("SELECT COUNT(*) FROM BESTELLUNG"));
        assertEquals(0, db.wert("SELECT COUNT(*) FROM VERSAND"));
        assertTrue(finde(tour, JTree.class, t -> true).isShowing());
    }
}
