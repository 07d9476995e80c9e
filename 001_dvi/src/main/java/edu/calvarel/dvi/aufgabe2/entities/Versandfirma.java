package edu.calvarel.dvi.aufgabe2.entities;

/**
 * Versandfirma, die zum Ausfuehren einer Bestellung relevant ist
 */
public interface Versandfirma {

    /**
     * Liefert die Nummer der Versandfirma
     *
     * @return
     */
    public long getNr();

    /**
     * Liefert den Namen der Versandfirma
     *
     * @return
     */
    public String getName();
}
