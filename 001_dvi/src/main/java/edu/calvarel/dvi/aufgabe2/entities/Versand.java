package edu.calvarel.dvi.aufgabe2.entities;

/**
 * Versand der Bestellung
 */
public interface Versand {

    /**
     * Liefert die Versandnummer
     *
     * @return
     */
    public long getVersandnr();

    /**
     * Liefert die Versandfirma, die den Versand ausgefuehrt hat
     *
     * @return
     */
    public Versandfirma getVersandfirma();
}
