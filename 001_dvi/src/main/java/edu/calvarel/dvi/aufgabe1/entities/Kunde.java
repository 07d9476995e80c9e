package edu.calvarel.dvi.aufgabe1.entities;

/**
 * Kunde des Shop-Systems
 */
public interface Kunde {

    /**
     * Identifikationsnummer des Kunden
     *
     * @return
     */
    public long getKundennr();

    /**
     * Name des Kunden
     *
     * @return
     */
    public String getName();

    /**
     * Vorname des Kunden
     *
     * @return
     */
    public String getVorname();

    /**
     * Wohnort des Kunden
     *
     * @return
     */
    public String getWohnort();

    /**
     * Liefert die Postleitzahl des Kunden.
     *
     * @return
     */
    public String getPLZ();

    /**
     * Liefert die Strasse des Kunden. Muss mit einem Leerzeichen zwischen
     * Strassenname und Hausnr getrennt (delimited) sein. Das Leerzeichen muss
     * beim Setzen des Attributs *gespeichert* werden.<br>
     *
     * @return
     */
    public String getStrasse();

    /**
     * Liefert die Email-Adresse des Kunden
     *
     * @return
     */
    public String getEmail();
}
