package edu.calvarel.dvi.aufgabe1.dataaccess;

import edu.calvarel.dvi.ApplicationException;
import edu.calvarel.dvi.aufgabe1.entities.Artikel;
import edu.calvarel.dvi.aufgabe1.entities.Bestellung;
import edu.calvarel.dvi.aufgabe1.entities.Kategorie;
import edu.calvarel.dvi.aufgabe1.entities.Kunde;

import java.util.Collection;
import java.util.Map;

/**
 * Schnittstelle fuer Kommunikation mit persistentem Speicher
 */
public interface DataAccessObject {

    /**
     * Diese Methode liefert alle Kategorien.
     * 
     * @param oberkategorie Eine Kategorie, die als Filter verwendet wird. Nur
     * Kategorien, die diese Kategorie als Oberkategorie haben, werden geliefert.
     * Wird {@code null} fuer oberkategorie angegeben, so werden alle Kategorien
     * geliefert (Aufgabe 1.1)
     * @return Eine Sammlung von Kategorien
     */
    public Collection<Kategorie> getAllKategorie(Kategorie oberkategorie);

    /**
     * Diese Methode speichert den relevanten Teil des Warenkorbs in einer neuen
     * Bestellung ab und setzt alle Artikelnachbestellungen ab.
     * <p>
     * <b>Vorbedingungen</b>: Es darf keine Bestellung vorliegen. Die uebergebene
     * Kundennummer muss auf einen existierenden Kunden verweisen.<br>
     * <b>Nachbedingungen</b>: Es liegt im Objekt-Kontext eine neue Bestellung vor.<br><br>
     *
     * @param warenkorb Bestellte Artikel (nur positive Anzahlen sind relevant)
     * @param kundennr Nummer des bestellenden Kunden
     * @return Die Bestellung
     * @throws ApplicationException Wird im Fehlerfall mit aussagekraeftigem
     * Titel und Nachricht ausgeloest
     */
    public Bestellung startBestellung(Map<Artikel, Integer> warenkorb,
            long kundennr) throws ApplicationException;

    /**
     * Diese Methode speichert den relevanten Teil des Warenkorbs in einer neuen
     * Bestellung ab und setzt alle Artikelnachbestellungen ab.
     * <p>
     * <b>Vorbedingungen</b>: Es darf keine Bestellung vorliegen. Es darf keinen
     * Kunden mit den angegebenen Kundendaten geben. Wohnort, PLZ und Strasse
     * muessen in der Datenbank hinterlegt sein.<br>
     * <b>Nachbedingungen</b>: Es liegt im Objekt-Kontext eine neue Bestellung und
     * ein neuer Kunde vor.<br><br>
     *
     * @param warenkorb Bestellte Artikel (nur positive Anzahlen sind relevant)
     * @param name Name des bestellenden Kunden
     * @param vorname Name des bestellenden Kunden
     * @param wohnort Wohnort des bestellenden Kunden
     * @param plz Postleitzahl des bestellenden Kunden
     * @param strasse Strasse des bestellenden Kunden
     * @param email E-Mail-Adresse des bestellenden Kunden
     * @return Die Bestellung
     * @throws ApplicationException Wird im Fehlerfall mit aussagekraeftigem
     * Titel und Nachricht ausgeloest
     */
    public Bestellung startBestellung(Map<Artikel, Integer> warenkorb,
            String name, String vorname, String wohnort,
            String plz, String strasse, String email) throws ApplicationException;

    /**
     * Die Methode liefert alle Bestellungen eines Kunden
     * <p>
     * <b>Vorbedingungen</b>: Es darf keine Bestellung vorliegen. Die
     * uebergebene Kundennummer muss auf einen existierenden Kunden verweisen.<br>
     * <b>Nachbedingungen</b>: Der Zustand des Objektkontext wird nicht
     * veraendert.<br><br>
     * 
     * @param kundennr Nummer des Kunden, dessen Bestellungen zu liefern sind.
     * @return Eine Sammlung aller Bestellungen des Kunden
     * @throws ApplicationException Wird im Fehlerfall mit aussagekraeftigem
     * Titel und Nachricht ausgeloest
     */
    public Collection<Bestellung> getAllBestellungFor(
            long kundennr) throws ApplicationException;

    /**
     * Diese Methode liefert alle Kunden
     *
     * @return Eine Sammlung aller Kunden
     */
    public Collection<Kunde> getAllKunde();

    /**
     * Uebernehme Aenderungen der Kundendaten in die Datenbank
     * <p>
     * <b>Vorbedingungen</b>: Es existiert ein Kunde mit der uebergebenen
     * Kundennummer. Es existieren die hinuebergebenen Wohnort, PLZ und
     * Strasse.<br>
     * <b>Nachbedingungen</b>: Die Kundendaten sind aktualisiert und in der
     * Datenbank abgespeichert. Es liegt keine Bestellung vor.<br><br>
     *
     * @param kundennr Nummer des zu aendernden Kunden
     * @param name Name des zu aktualisierenden Kunden
     * @param vorname Name des zu aktualisierenden Kunden
     * @param wohnort Wohnort des zu aktualisierenden Kunden
     * @param plz Postleitzahl des zu aktualisierenden Kunden
     * @param strasse Strasse des zu aktualisierenden Kunden
     * @param email E-Mail-Adresse des zu aktualisierenden Kunden
     * @throws ApplicationException Wird im Fehlerfall mit aussagekraeftigem
     * Titel und Nachricht ausgeloest
     */
    public void updateKunde(long kundennr, String name, String vorname,
            String wohnort, String plz,
            String strasse, String email) throws ApplicationException;

    /**
     * Loesche einen Kunden
     * <p>
     * <b>Vorbedingungen</b>: Es muss ein Kunde mit der uebergebenen
     * Kundennummer existieren, der keine Bestellungen hat.<br>
     * <b>Nachbedingungen</b>: Der Kunde ist geloescht. Es liegt keine
     * Bestellung vor.<br><br>
     *
     * @param kundennr Nummer des zu loeschenden Kunden
     * @throws ApplicationException Wird im Fehlerfall mit aussagekraeftigem
     * Titel und Nachricht ausgeloest
     */
    public void removeKunde(long kundennr) throws ApplicationException;

    /**
     * Gebe aktuelle Datenbankverbindungen frei (Connection)
     *
     * @throws ApplicationException Wird im Fehlerfall mit aussagekraeftigem
     * Titel und Nachricht ausgeloest
     */
    public void close() throws ApplicationException;
}
