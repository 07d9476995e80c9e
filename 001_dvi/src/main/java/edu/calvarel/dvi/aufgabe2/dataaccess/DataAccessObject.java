package edu.calvarel.dvi.aufgabe2.dataaccess;

import edu.calvarel.dvi.ApplicationException;
import edu.calvarel.dvi.aufgabe2.entities.Versandfirma;

import java.util.Collection;

/**
 * Schnittstelle fuer Kommunikation mit persistentem Speicher
 */
public interface DataAccessObject extends edu.calvarel.dvi.aufgabe1.dataaccess.DataAccessObject {

    /**
     * Trage die Kreditkartendaten in die Datenbank ein
     * <p>
     * <b>Vorbedingung</b>: Im Objektkontext liegt eine neue Bestellung vor<br>
     * <b>Nachbedingung</b>: Die Kreditkarte wurde hinterlegt<br><br>
     *
     * @param kartennr Nummer der Kreditkarte
     * @param inhaberName Name des Kreditkarteninhabers
     * @param inhaberVorname Vorname des Kreditkarteninhabers
     * @throws ApplicationException Wird im Fehlerfall mit aussagekraeftigem
     * Titel und Nachricht ausgeloest
     */
    public void specifyCreditCard(String kartennr, String inhaberName,
            String inhaberVorname) throws ApplicationException;

    /**
     * Liefere alle Versandfirmen
     *
     * @return Alle Versandfirmen
     */
    public Collection<Versandfirma> getAllVersandfirma();

    /**
     * Versandfirma angeben
     * <p>
     * <b>Vorbedingung</b>: Es liegt eine neue Bestellung vor<br>
     * <b>Nachbedingung</b>: Der Versand ist hinterlegt
     * <p><br>
     * 
     * @param versandfirma Zu uebernehmende Versandfirma
     * @throws ApplicationException Wird im Fehlerfall mit aussagekraeftigem
     * Titel und Nachricht ausgeloest
     */
    public void specifyShipment(Versandfirma versandfirma) throws ApplicationException;

    /**
     * Bestellung absenden - Uebernehme aktuelle Bestellung in die Datensammlung
     * <p>
     * <b>Vorbedingung</b>: Es liegt eine neue Bestellung und ein neuer Kunde vor
     * <b>Nachbedingung</b>: Es liegt keine neue Bestellung mehr im Objektkontext vor
     * <p><br>
     *
     * @throws ApplicationException Wird im Fehlerfall mit aussagekraeftigem
     * Titel und Nachricht ausgeloest
     */
    public void commitOrder() throws ApplicationException;

    /**
     * Brich die aktuelle Bestellung ab
     * <p>
     * <b>Vorbedingung</b>: Es liegt eine neue Bestellung und ein neuer Kunde vor
     * <b>Nachbedingung</b>: Es liegt keine Bestellung mehr im Objektkontext vor
     * <p><br>
     *
     * @throws ApplicationException Wird im Fehlerfall mit aussagekraeftigem
     * Titel und Nachricht ausgeloest
     */
    public void cancelOrder() throws ApplicationException;
}
