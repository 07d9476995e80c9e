/*
 * Gives the shop's persistence operations over one JPA EntityManager on an embedded Derby
 * database. The constructor first makes sure the database exists, running the bundled SQL script
 * on a new one, and then opens the factory and the single context that every method shares.
 * Queries copy their results into new lists, and each writing method checks its preconditions
 * before it begins a transaction and commits at once. Orders go from startBestellung to bestellen,
 * which calls the protected hooks keineOffeneBestellung, bestellungAngelegt and zuruecksetzen, so
 * a subclass can keep an order's transaction open instead of committing it.
 */
package edu.calvarel.dvi.aufgabe1.dataaccess;

import edu.calvarel.dvi.ApplicationException;
import edu.calvarel.dvi.aufgabe1.entities.Artikel;
import edu.calvarel.dvi.aufgabe1.entities.ArtikelImpl;
import edu.calvarel.dvi.aufgabe1.entities.BestellpositionImpl;
import edu.calvarel.dvi.aufgabe1.entities.Bestellung;
import edu.calvarel.dvi.aufgabe1.entities.BestellungImpl;
import edu.calvarel.dvi.aufgabe1.entities.Kategorie;
import edu.calvarel.dvi.aufgabe1.entities.KategorieImpl;
import edu.calvarel.dvi.aufgabe1.entities.Kunde;
import edu.calvarel.dvi.aufgabe1.entities.KundeImpl;
import edu.calvarel.dvi.aufgabe1.entities.Nachbestellung;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Datenzugriff der Aufgabe 1 auf eine eingebettete Derby-Datenbank ueber JPA.
 * Jede Aenderung wird sofort festgeschrieben.
 * <p>
 * Der Datenbankordner steht in der Systemeigenschaft {@value #ORDNER_EIGENSCHAFT}
 * (Vorgabe: dvi-shop-db im Benutzerverzeichnis). Eine neue Datenbank erhaelt
 * Schema und Startdaten aus {@value #SKRIPT}.
 */
public class DataAccessObjectImpl implements DataAccessObject {

    /**
     * Read in each constructor call, so setting it before creating an instance chooses the
     * database folder for that instance.
     */
    public static final String ORDNER_EIGENSCHAFT = "dvi.db";
    /**
     * The leading slash makes the classpath lookup absolute rather than relative to this package.
     */
    private static final String SKRIPT = "/META-INF/datenbank.sql";
    /**
     * SQLState der Derby-Warnung "Datenbank nicht angelegt, Verbindung zu
     * einer vorhandenen hergestellt"
     */
    private static final String DATENBANK_VORHANDEN = "01J01";

    private final EntityManagerFactory emf;
    /**
     * Der Objekt-Kontext
     */
    protected final EntityManager em;

    /**
     * Order matters: the database must exist with its schema before the factory opens it. The same
     * URL goes to JPA and, as session name, to EclipseLink, so instances on different folders get
     * differently named sessions.
     */
    public DataAccessObjectImpl() throws ApplicationException {
        // Without the property, on a system whose separator is '/', the URL is jdbc:derby:
        // followed by the home directory and /dvi-shop-db.
        String url = "jdbc:derby:" + System.getProperty(ORDNER_EIGENSCHAFT,
                System.getProperty("user.home") + File.separator + "dvi-shop-db");
        anlegen(url);
        Map<String, String> eigenschaften = new HashMap<String, String>();
        eigenschaften.put("javax.persistence.jdbc.url", url);
        eigenschaften.put("eclipselink.session-name", url);
        emf = Persistence.createEntityManagerFactory("dvi", eigenschaften);
        em = emf.createEntityManager();
    }

    /**
     * Legt eine neue Datenbank mit Schema und Startdaten an; eine vorhandene
     * bleibt wie sie ist.
     */
    private static void anlegen(String url) throws ApplicationException {
        // create=true lets Derby create a missing database; this connection is closed when the
        // block ends, before JPA opens its own.
        try (Connection con = DriverManager.getConnection(url + ";create=true")) {
            SQLWarning warnung = con.getWarnings();
            // Derby reports an existing database only through this warning, so when it is present,
            // schema and start data are already there and the script must not run again.
            if (warnung != null && DATENBANK_VORHANDEN.equals(warnung.getSQLState())) {
                return;
            }
            String skript;
            try (InputStream in = DataAccessObjectImpl.class.getResourceAsStream(SKRIPT)) {
                skript = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // With auto-commit off the whole script is one transaction; if any statement fails,
            // the exception leaves the block before commit is reached.
            con.setAutoCommit(false);
            try (Statement st = con.createStatement()) {
                // Comment lines starting with -- are removed first, then the text is split at
                // every semicolon into single statements.
                for (String sql : skript.replaceAll("(?m)^--.*$", "").split(";")) {
                    // Skips empty pieces, such as the one after the final semicolon.
                    if (!sql.isBlank()) {
                        st.execute(sql);
                    }
                }
            }
            con.commit();
        } catch (SQLException | IOException ex) {
            throw new ApplicationException("Datenbankfehler",
                    "Die Datenbank " + url + " kann nicht ge\u00f6ffnet werden: " + ex.getMessage(), ex);
        }
    }

    /**
     * With null, every category comes back ordered by id, not only the top ones; otherwise only
     * categories whose oberkategorie equals the argument, so grandchildren are left out.
     */
    @Override
    public Collection<Kategorie> getAllKategorie(Kategorie oberkategorie) {
        if (oberkategorie == null) {
            return new ArrayList<Kategorie>(em.createQuery(
                    "SELECT k FROM KategorieImpl k ORDER BY k.id", KategorieImpl.class).getResultList());
        }
        return new ArrayList<Kategorie>(em.createQuery(
                "SELECT k FROM KategorieImpl k WHERE k.oberkategorie = :ober ORDER BY k.id", KategorieImpl.class)
                .setParameter("ober", oberkategorie).getResultList());
    }

    /**
     * The customer is looked up before any transaction begins, so an unknown number fails without
     * touching stock.
     */
    @Override
    public Bestellung startBestellung(Map<Artikel, Integer> warenkorb, long kundennr)
            throws ApplicationException {
        keineOffeneBestellung();
        return bestellen(warenkorb, kundeFinden(kundennr));
    }

    /**
     * Checks run as open order, address, duplicate; only after all of them pass does bestellen
     * start a transaction.
     */
    @Override
    public Bestellung startBestellung(Map<Artikel, Integer> warenkorb, String name,
            String vorname, String wohnort, String plz, String strasse, String email)
            throws ApplicationException {
        keineOffeneBestellung();
        adressePruefen(wohnort, plz, strasse);
        // A duplicate means all six fields are equal; a customer differing only in the email
        // counts as new.
        long gleiche = em.createQuery("SELECT COUNT(k) FROM KundeImpl k WHERE k.name = :name"
                + " AND k.vorname = :vorname AND k.wohnort = :wohnort AND k.plz = :plz"
                + " AND k.strasse = :strasse AND k.email = :email", Long.class)
                .setParameter("name", name).setParameter("vorname", vorname)
                .setParameter("wohnort", wohnort).setParameter("plz", plz)
                .setParameter("strasse", strasse).setParameter("email", email).getSingleResult();
        if (gleiche > 0) {
            throw new ApplicationException("Kunde vorhanden",
                    "Ein Kunde mit diesen Daten existiert bereits. Bitte bestellen Sie mit Ihrer Kundennummer.");
        }
        // The new customer is not persisted here; the PERSIST cascade on the order's kunde saves
        // it when bestellen persists the order.
        return bestellen(warenkorb, new KundeImpl(name, vorname, wohnort, plz, strasse, email));
    }

    /**
     * Legt die Bestellung mit den Positionen der positiven Anzahlen an, senkt
     * die Lagerbestaende und setzt fuer jeden Fehlbestand eine Nachbestellung
     * ab. Die Artikel werden ueber ihre Nummer im Objekt-Kontext gesucht, da
     * der Warenkorb sie aus einem frueheren Kontext haben kann. Ein neuer
     * Kunde wird mit der Bestellung gespeichert.
     */
    private Bestellung bestellen(Map<Artikel, Integer> warenkorb, Kunde kunde) {
        // Stock changes, reorders and the order itself all belong to this one transaction.
        em.getTransaction().begin();
        try {
            BestellungImpl bestellung = new BestellungImpl(kunde, new Date());
            for (Map.Entry<Artikel, Integer> eintrag : warenkorb.entrySet()) {
                int anzahl = eintrag.getValue();
                // Zero or negative amounts add no position and leave stock alone.
                if (anzahl > 0) {
                    // Looked up again by number so the managed instance receives the stock change,
                    // not the basket's copy.
                    ArtikelImpl artikel = em.find(ArtikelImpl.class, eintrag.getKey().getArtikelNr());
                    bestellung.getPositionen().add(new BestellpositionImpl(bestellung, artikel, anzahl));
                    // Example: 3 ordered with 1 in stock gives fehlbestand 2, a reorder of 2 and
                    // stock max(0, -2) = 0; 2 ordered with 20 in stock gives -18 and stock 18.
                    long fehlbestand = anzahl - artikel.getLagerbestand();
                    if (fehlbestand > 0) {
                        em.persist(new Nachbestellung(artikel, fehlbestand));
                    }
                    artikel.setLagerbestand(Math.max(0, -fehlbestand));
                }
            }
            // Persisting the order also persists its positions and a new customer through the
            // cascades on BestellungImpl.
            em.persist(bestellung);
            // The hook decides whether the transaction ends here; the order stays managed in em
            // either way.
            bestellungAngelegt(bestellung);
            return bestellung;
        } catch (RuntimeException ex) {
            zuruecksetzen();
            throw ex;
        }
    }

    /**
     * Aufgabe 1 schreibt die neue Bestellung sofort fest.
     */
    protected void bestellungAngelegt(BestellungImpl bestellung) {
        em.getTransaction().commit();
    }

    /**
     * Aufgabe 1 kennt keine offene Bestellung, daher ist hier nichts zu
     * pruefen.
     *
     * @throws ApplicationException wenn eine Bestellung offen ist
     */
    protected void keineOffeneBestellung() throws ApplicationException {
    }

    /**
     * Rollt eine laufende Transaktion zurueck.
     */
    protected void zuruecksetzen() {
        // Checking isActive first lets close and cancelOrder call this with no transaction
        // running; rollback on an inactive JPA transaction would throw.
        if (em.getTransaction().isActive()) {
            em.getTransaction().rollback();
        }
    }

    /**
     * Primary key lookup; a missing customer becomes an ApplicationException instead of null.
     */
    private KundeImpl kundeFinden(long kundennr) throws ApplicationException {
        KundeImpl kunde = em.find(KundeImpl.class, kundennr);
        if (kunde == null) {
            throw new ApplicationException("Kunde unbekannt",
                    "Es gibt keinen Kunden mit der Kundennummer " + kundennr + ".");
        }
        return kunde;
    }

    /**
     * Die Strasse ist "Strassenname Hausnr"; Strassenname (vor dem letzten
     * Leerzeichen), PLZ und Wohnort muessen als bekannte Strasse hinterlegt
     * sein.
     */
    private void adressePruefen(String wohnort, String plz, String strasse)
            throws ApplicationException {
        // The street name is everything before the last space: "Am Markt 3" gives "Am Markt". With
        // no space, as in "Bergstrasse12", the || stops before the query and the address is
        // refused; the house number is not checked.
        int leerzeichen = strasse.lastIndexOf(' ');
        if (leerzeichen < 0 || em.createQuery("SELECT COUNT(s) FROM Strasse s WHERE s.name = :name"
                + " AND s.plz = :plz AND s.wohnort = :wohnort", Long.class)
                .setParameter("name", strasse.substring(0, leerzeichen)).setParameter("plz", plz)
                .setParameter("wohnort", wohnort).getSingleResult() == 0) {
            throw new ApplicationException("Adresse unbekannt", "Die Adresse \"" + strasse + ", "
                    + plz + " " + wohnort + "\" ist nicht hinterlegt. Bitte geben Sie die Strasse"
                    + " als \"Strassenname Hausnr\" an.");
        }
    }

    /**
     * Unknown numbers throw from kundeFinden; a known customer without orders gets an empty list.
     */
    @Override
    public Collection<Bestellung> getAllBestellungFor(long kundennr) throws ApplicationException {
        keineOffeneBestellung();
        return new ArrayList<Bestellung>(em.createQuery(
                "SELECT b FROM BestellungImpl b WHERE b.kunde = :kunde ORDER BY b.bestellnr",
                BestellungImpl.class).setParameter("kunde", kundeFinden(kundennr)).getResultList());
    }

    @Override
    public Collection<Kunde> getAllKunde() {
        return new ArrayList<Kunde>(em.createQuery(
                "SELECT k FROM KundeImpl k ORDER BY k.kundennr", KundeImpl.class).getResultList());
    }

    /**
     * The customer is found before the address is checked, so an unknown number reports Kunde
     * unbekannt even with a bad address. Setting data on the managed instance inside the
     * transaction is enough for commit to write it.
     */
    @Override
    public void updateKunde(long kundennr, String name, String vorname, String wohnort,
            String plz, String strasse, String email) throws ApplicationException {
        keineOffeneBestellung();
        KundeImpl kunde = kundeFinden(kundennr);
        adressePruefen(wohnort, plz, strasse);
        em.getTransaction().begin();
        kunde.setDaten(name, vorname, wohnort, plz, strasse, email);
        em.getTransaction().commit();
    }

    /**
     * Refuses any customer with at least one order, so no order is left referring to a removed
     * customer.
     */
    @Override
    public void removeKunde(long kundennr) throws ApplicationException {
        keineOffeneBestellung();
        KundeImpl kunde = kundeFinden(kundennr);
        if (em.createQuery("SELECT COUNT(b) FROM BestellungImpl b WHERE b.kunde = :kunde", Long.class)
                .setParameter("kunde", kunde).getSingleResult() > 0) {
            throw new ApplicationException("Kunde hat Bestellungen", "Der Kunde " + kundennr
                    + " hat Bestellungen und kann nicht gel\u00f6scht werden.");
        }
        em.getTransaction().begin();
        em.remove(kunde);
        em.getTransaction().commit();
    }

    /**
     * Rolls back first so an open transaction is discarded, then closes the context before the
     * factory that created it.
     */
    @Override
    public void close() throws ApplicationException {
        zuruecksetzen();
        em.close();
        emf.close();
    }
}
