/*
 * Integration tests for the order workflow of the aufgabe2 DataAccessObjectImpl. Each test gets a
 * fresh in-memory Derby database from Datenbank and a DAO opened on it. The tests drive
 * startBestellung, specifyShipment, specifyCreditCard and then commitOrder or cancelOrder. They
 * check the outcome through db.wert, which reads the tables over its own JDBC connection rather
 * than through the DAO. Rejected steps are checked by the title of the ApplicationException they
 * throw.
 */
package edu.calvarel.dvi.aufgabe2.dataaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import edu.calvarel.dvi.ApplicationException;
import edu.calvarel.dvi.aufgabe1.dataaccess.Datenbank;
import edu.calvarel.dvi.aufgabe1.entities.Bestellung;
import edu.calvarel.dvi.aufgabe2.entities.Versandfirma;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class DataAccessObjectImplTest {

    /**
     * In the seed data this card is accepted for Mustermann, Max; offered for another name it is
     * rejected as unknown.
     */
    private static final String KARTE = "1111222233334444";

    private Datenbank db;
    private DataAccessObject dao;

    @BeforeEach
    void oeffnen() throws ApplicationException {
        // Must run before the DAO is created: the Datenbank constructor sets the system property
        // that makes the next DAO create a new, empty database.
        db = new Datenbank();
        dao = new DataAccessObjectImpl();
    }

    @AfterEach
    void schliessen() throws ApplicationException {
        // closeRolltEineOffeneBestellungZurueck replaces dao, so the DAO closed here is the one
        // the test opened last.
        dao.close();
    }

    private Bestellung bestellen() throws ApplicationException {
        // Customer 1 orders 2 of article 1 and 3 of article 8. The expected charge in the commit
        // test is 2 * 1499 + 3 * 2199 = 9595.
        return dao.startBestellung(Datenbank.warenkorb(dao, 1, 2, 8, 3), 1);
    }

    private static void abgewiesen(String titel, Executable aufruf) {
        // Passes only if the call throws an ApplicationException whose title equals the expected
        // text.
        assertEquals(titel, assertThrows(ApplicationException.class, aufruf).getTitle());
    }

    @Test
    void commitOrderSchreibtBestellungVersandUndBelastungFest() throws Exception {
        Bestellung bestellung = bestellen();
        // Takes the second firm in iteration order, so the assertion checks the firm actually
        // chosen rather than whichever firm comes first.
        Versandfirma firma = List.copyOf(dao.getAllVersandfirma()).get(1);
        dao.specifyShipment(firma);
        dao.specifyCreditCard(KARTE, "Mustermann", "Max");
        dao.commitOrder();

        assertEquals(firma.getNr(), bestellung.getVersand().getVersandfirma().getNr());
        // There is no WHERE clause because the fresh database holds only this one order.
        assertEquals(bestellung.getVersand().getVersandnr(), db.wert("SELECT VERSAND_VERSANDNR FROM BESTELLUNG"));
        assertEquals(2 * 1499 + 3 * 2199, db.wert("SELECT BELASTUNG FROM KREDITKARTENKONTO WHERE KARTENNR = ?", KARTE));
        assertEquals(1, db.wert("SELECT COUNT(*) FROM BESTELLUNG WHERE KREDITKARTENKONTO_KARTENNR = ?", KARTE));
        // Three were ordered but the stock ends at 0; the cancel test expects 1 in stock and a
        // Nachbestellung of 2 for the shortfall.
        assertEquals(0, db.wert("SELECT LAGERBESTAND FROM ARTIKEL WHERE ARTIKELNR = ?", 8));
        // Reading orders is allowed again once the order is committed; while it is open the same
        // call is rejected (offeneBestellungSperrt... test).
        assertEquals(1, dao.getAllBestellungFor(1).size());
    }

    @Test
    void cancelOrderHinterlaesstKeineSpur() throws Exception {
        // New-customer variant. After the cancel, KUNDE must still hold only its 2 seed rows, so
        // the new customer is rolled back as well.
        dao.startBestellung(Datenbank.warenkorb(dao, 8, 3), "Neu", "Nina", "Heidelberg", "69120",
                "Bergstrasse 12", "nina@example.org");
        dao.specifyShipment(dao.getAllVersandfirma().iterator().next());
        dao.specifyCreditCard(KARTE, "Mustermann", "Max");
        dao.cancelOrder();

        for (String tabelle : new String[] {"BESTELLUNG", "BESTELLPOSITION", "NACHBESTELLUNG", "VERSAND"}) {
            // The table name is the assertion message, so a failure names the table that kept
            // rows.
            assertEquals(0, db.wert("SELECT COUNT(*) FROM " + tabelle), tabelle);
        }
        assertEquals(2, db.wert("SELECT COUNT(*) FROM KUNDE"));
        assertEquals(1, db.wert("SELECT LAGERBESTAND FROM ARTIKEL WHERE ARTIKELNR = ?", 8));
        assertEquals(0, db.wert("SELECT BELASTUNG FROM KREDITKARTENKONTO WHERE KARTENNR = ?", KARTE));

        // Der Warenkorb stammt noch aus dem zurueckgerollten Kontext.
        bestellen();
        // Committing a cart whose Artikel objects came from the rolled-back context still works:
        // stock 1 goes to 0, and 3 − 1 = 2 is reordered.
        dao.commitOrder();
        assertEquals(0, db.wert("SELECT LAGERBESTAND FROM ARTIKEL WHERE ARTIKELNR = ?", 8));
        assertEquals(2, db.wert("SELECT ANZAHL FROM NACHBESTELLUNG"));
    }

    @Test
    void offeneBestellungSperrtUndFehlendeBestellungVerbietetSchritte() throws Exception {
        // Cancelling with no open order does not throw; only the later steps are rejected.
        dao.cancelOrder();
        abgewiesen("Keine Bestellung", () -> dao.specifyShipment(dao.getAllVersandfirma().iterator().next()));
        abgewiesen("Keine Bestellung", () -> dao.specifyCreditCard(KARTE, "Mustermann", "Max"));
        abgewiesen("Keine Bestellung", () -> dao.commitOrder());

        bestellen();
        // While an order is open, a second start, reading orders and changing or removing
        // customers are all refused.
        abgewiesen("Bestellung offen", () -> bestellen());
        abgewiesen("Bestellung offen", () -> dao.getAllBestellungFor(1));
        abgewiesen("Bestellung offen", () -> dao.updateKunde(2, "Musterfrau", "Erika", "Berlin", "10115",
                "Schlossallee 8", "erika@example.org"));
        abgewiesen("Bestellung offen", () -> dao.removeKunde(2));
        // The refused calls leave the open order intact, so the commit still stores exactly one
        // order.
        dao.commitOrder();
        assertEquals(1, db.wert("SELECT COUNT(*) FROM BESTELLUNG"));
    }

    @Test
    void kreditkarteWirdGeprueftUndNurImRahmenBelastet() throws Exception {
        String begrenzt = "9999000011112222";
        dao.startBestellung(Datenbank.warenkorb(dao, 2, 1), 2);
        // The three rejections are an unknown number, a known number under the wrong name, and an
        // expired card.
        abgewiesen("Kreditkarte unbekannt", () -> dao.specifyCreditCard("0000000000000000", "Musterfrau", "Erika"));
        abgewiesen("Kreditkarte unbekannt", () -> dao.specifyCreditCard(KARTE, "Musterfrau", "Erika"));
        abgewiesen("Kreditkarte abgelaufen", () -> dao.specifyCreditCard("5555666677778888", "Musterfrau", "Erika"));
        dao.specifyCreditCard(begrenzt, "Musterfrau", "Erika");
        dao.commitOrder();
        // Written as 500 + 899: the charge the card already carries plus the price of one article
        // 2.
        assertEquals(500 + 899, db.wert("SELECT BELASTUNG FROM KREDITKARTENKONTO WHERE KARTENNR = ?", begrenzt));

        dao.startBestellung(Datenbank.warenkorb(dao, 2, 1), 2);
        // The second identical order would exceed the card's limit and is refused at
        // specifyCreditCard, before any commit.
        abgewiesen("Limit \u00fcberschritten", () -> dao.specifyCreditCard(begrenzt, "Musterfrau", "Erika"));
        dao.cancelOrder();
        assertEquals(500 + 899, db.wert("SELECT BELASTUNG FROM KREDITKARTENKONTO WHERE KARTENNR = ?", begrenzt));
    }

    @Test
    void closeRolltEineOffeneBestellungZurueck() throws Exception {
        bestellen();
        // Closing with an open order must roll it back. The new DAO opens the same database,
        // because no new Datenbank has changed the property.
        dao.close();
        dao = new DataAccessObjectImpl();
        assertEquals(0, db.wert("SELECT COUNT(*) FROM BESTELLUNG"));
        // Article 1 is back at its stock of 20, so the 2 units taken from stock when the order
        // started were returned.
        assertEquals(20, db.wert("SELECT LAGERBESTAND FROM ARTIKEL WHERE ARTIKELNR = ?", 1));
    }
}
