/*
 * Tests the aufgabe1 access object against a Derby database, reading results through the access
 * object and through SQL handed to db.wert. Each test gets a fresh Datenbank and access object and
 * closes the access object afterwards; expected counts, stock values and prices assume the start
 * data in every test. The warenkorb arguments after dao read as article number and amount pairs,
 * as the traces below assume.
 */
package edu.calvarel.dvi.aufgabe1.dataaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.calvarel.dvi.ApplicationException;
import edu.calvarel.dvi.aufgabe1.entities.Bestellung;
import edu.calvarel.dvi.aufgabe1.entities.Kategorie;
import edu.calvarel.dvi.aufgabe1.entities.Kunde;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataAccessObjectImplTest {

    private Datenbank db;
    private DataAccessObject dao;

    /**
     * Runs before each test, so no test reuses another test's access object.
     */
    @BeforeEach
    void oeffnen() throws ApplicationException {
        db = new Datenbank();
        dao = new DataAccessObjectImpl();
    }

    @AfterEach
    void schliessen() throws ApplicationException {
        dao.close();
    }

    @Test
    void getAllKategorieLiefertMitNullAlleSonstDieDirektenUnterkategorien() {
        // Eight categories in total; the first in id order has exactly the two direct children
        // named below.
        assertEquals(8, dao.getAllKategorie(null).size());
        Kategorie buecher = dao.getAllKategorie(null).iterator().next();
        List<String> namen = new ArrayList<String>();
        for (Kategorie k : dao.getAllKategorie(buecher)) {
            namen.add(k.getName());
        }
        assertEquals(List.of("Romane", "Sachbuecher"), namen);
    }

    @Test
    void bestellungPerNummerSenktBestandUndSetztFehlbestandAlsNachbestellungAb() throws Exception {
        // Traced through bestellen: article 1, 2 ordered of 20, leaves 18; article 8, 3 ordered
        // with 1 in stock, gives shortfall 2, a reorder of 2 and stock 0; article 2 with amount 0
        // adds no position.
        Bestellung bestellung = dao.startBestellung(Datenbank.warenkorb(dao, 1, 2, 8, 3, 2, 0), 1);

        assertEquals(1, bestellung.getKunde().getKundennr());
        assertEquals(1, db.wert("SELECT COUNT(*) FROM BESTELLUNG"));
        assertEquals(2, db.wert("SELECT COUNT(*) FROM BESTELLPOSITION"), "Anzahl 0 wird keine Position");
        // Positions keep article prices in cent: 3 × 2199 + 2 × 1499 = 6597 + 2998 = 9595.
        assertEquals(3 * 2199 + 2 * 1499, db.wert("SELECT SUM(ANZAHL * PREIS) FROM BESTELLPOSITION"));
        assertEquals(18, db.wert("SELECT LAGERBESTAND FROM ARTIKEL WHERE ARTIKELNR = ?", 1));
        assertEquals(0, db.wert("SELECT LAGERBESTAND FROM ARTIKEL WHERE ARTIKELNR = ?", 8));
        assertEquals(2, db.wert("SELECT ANZAHL FROM NACHBESTELLUNG WHERE ARTIKEL_ARTIKELNR = ?", 8));
        assertEquals(1, db.wert("SELECT COUNT(*) FROM NACHBESTELLUNG"));
        // The order date is the time of the call, so it lies within the last minute.
        assertTrue(System.currentTimeMillis() - bestellung.getBestelldatum().getTime() < 60000);
    }

    @Test
    void neuerKundeErhaeltNummerUndWirdNurMitBekannterAdresseUndNurEinmalAngelegt() throws Exception {
        Bestellung bestellung = dao.startBestellung(Datenbank.warenkorb(dao, 2, 1),
                "Neu", "Nina", "Heidelberg", "69120", "Bergstrasse 12", "nina@example.org");
        Kunde kunde = bestellung.getKunde();
        // The number comes from the identity column; the test only asks that it be at least 100.
        assertTrue(kunde.getKundennr() >= 100);
        assertEquals("Bergstrasse 12", kunde.getStrasse());
        // Two customers in the start data plus the new one.
        assertEquals(3, dao.getAllKunde().size());

        // Same six fields again: the duplicate query finds the customer just saved.
        assertEquals("Kunde vorhanden", assertThrows(ApplicationException.class, () -> dao.startBestellung(
                Datenbank.warenkorb(dao, 2, 1), "Neu", "Nina", "Heidelberg", "69120", "Bergstrasse 12",
                "nina@example.org")).getTitle());
        // Each case breaks one part of the address check: no space before the house number, wrong
        // PLZ, wrong Wohnort, unknown street name.
        for (String[] adresse : new String[][] {{"Heidelberg", "69120", "Bergstrasse12"},
                {"Heidelberg", "69117", "Bergstrasse 12"}, {"Berlin", "69120", "Bergstrasse 12"},
                {"Heidelberg", "69120", "Bergweg 12"}}) {
            assertEquals("Adresse unbekannt", assertThrows(ApplicationException.class, () -> dao.startBestellung(
                    Datenbank.warenkorb(dao, 2, 1), "Anders", "Anna", adresse[0], adresse[1], adresse[2],
                    "anna@example.org")).getTitle());
        }
        // None of the refused calls added a customer or an order.
        assertEquals(3, dao.getAllKunde().size());
        assertEquals(1, db.wert("SELECT COUNT(*) FROM BESTELLUNG"));
    }

    @Test
    void unbekannterKundeWirdAbgewiesen() throws Exception {
        // 4711 has no customer, so each operation fails in kundeFinden.
        assertEquals("Kunde unbekannt", assertThrows(ApplicationException.class,
                () -> dao.startBestellung(Datenbank.warenkorb(dao, 1, 1), 4711)).getTitle());
        assertThrows(ApplicationException.class, () -> dao.getAllBestellungFor(4711));
        assertThrows(ApplicationException.class, () -> dao.updateKunde(4711, "A", "B", "Berlin", "10115",
                "Schlossallee 1", "a@b"));
        assertThrows(ApplicationException.class, () -> dao.removeKunde(4711));
        assertEquals(0, db.wert("SELECT COUNT(*) FROM BESTELLUNG"));
        // Article 1 still holds 20, so the refused order changed no stock.
        assertEquals(20, db.wert("SELECT LAGERBESTAND FROM ARTIKEL WHERE ARTIKELNR = ?", 1));
    }

    @Test
    void getAllBestellungForLiefertNurDieBestellungenDesKunden() throws Exception {
        // Customer 1 orders twice and customer 2 once; only the two orders of customer 1 must come
        // back.
        dao.startBestellung(Datenbank.warenkorb(dao, 1, 1), 1);
        dao.startBestellung(Datenbank.warenkorb(dao, 2, 1), 2);
        dao.startBestellung(Datenbank.warenkorb(dao, 3, 1), 1);
        assertEquals(2, dao.getAllBestellungFor(1).size());
        for (Bestellung b : dao.getAllBestellungFor(1)) {
            assertEquals(1, b.getKunde().getKundennr());
        }
    }

    @Test
    void updateKundePrueftDieAdresseUndSpeichertDieDaten() throws Exception {
        // Marktplatz with 68159 Mannheim must be a known street for this call to pass.
        dao.updateKunde(1, "Mustermann", "Moritz", "Mannheim", "68159", "Marktplatz 3", "moritz@example.org");
        assertEquals(1, db.wert("SELECT COUNT(*) FROM KUNDE WHERE KUNDENNR = ? AND VORNAME = ?"
                + " AND WOHNORT = ? AND PLZ = ? AND STRASSE = ?", 1, "Moritz", "Mannheim", "68159", "Marktplatz 3"));

        // Wohnort and Strasse are swapped: "Mannheim" has no space, so the check fails before any
        // query and the stored data stays.
        assertEquals("Adresse unbekannt", assertThrows(ApplicationException.class, () -> dao.updateKunde(1,
                "Mustermann", "Max", "Marktplatz 3", "68159", "Mannheim", "max@example.org")).getTitle());
        assertEquals(1, db.wert("SELECT COUNT(*) FROM KUNDE WHERE WOHNORT = ?", "Mannheim"));
    }

    @Test
    void removeKundeLoeschtNurKundenOhneBestellungen() throws Exception {
        // Customer 1 now has an order and is refused; customer 2 has none and is removed, leaving
        // only customer 1.
        dao.startBestellung(Datenbank.warenkorb(dao, 1, 1), 1);
        assertEquals("Kunde hat Bestellungen",
                assertThrows(ApplicationException.class, () -> dao.removeKunde(1)).getTitle());
        dao.removeKunde(2);
        assertEquals(1, dao.getAllKunde().size());
        assertEquals(1, dao.getAllKunde().iterator().next().getKundennr());
    }

    @Test
    void datenUeberstehenEinenNeustart(@TempDir Path ordner) throws Exception {
        // Closes the default access object before switching folders.
        dao.close();
        // The property is read in the constructor, so the next instance creates a new database in
        // the temporary folder.
        System.setProperty(DataAccessObjectImpl.ORDNER_EIGENSCHAFT, ordner.resolve("db").toString());
        dao = new DataAccessObjectImpl();
        dao.startBestellung(Datenbank.warenkorb(dao, 1, 1), 1);
        dao.close();
        assertTrue(Files.isDirectory(ordner.resolve("db")));

        // A second instance on the same folder gets Derby's existing-database warning, so the
        // script does not run again and the earlier order is still there.
        dao = new DataAccessObjectImpl();
        assertEquals(1, dao.getAllBestellungFor(1).size());
        assertEquals(2, dao.getAllKunde().size());
        assertEquals(8, dao.getAllKategorie(null).size());
    }
}
