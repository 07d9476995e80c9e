package edu.calvarel.dvi.aufgabe1.entities;

/**
 * Bestellposition fuer eine Bestellung
 */
public interface Bestellposition {

    /**
     * Returns the order this position belongs to.
     */
    public Bestellung getBestellung();

    /**
     * Returns the ordered article, whose own price is separate from this position's price.
     */
    public Artikel getArtikel();

    /**
     * Anzahl des relevannten Artikel
     *
     * @return
     */
    public int getAnzahl();

    /**
     * Preis des relevannten Artikel
     *
     * @return
     */
    public long getPreis();
}
