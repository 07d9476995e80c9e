package edu.calvarel.dvi.aufgabe1.entities;

import edu.calvarel.dvi.aufgabe2.entities.Versand;

import java.util.Collection;
import java.util.Date;

/**
 * Bestellung
 */
public interface Bestellung {

    /**
     * Order number; the Versand it refers to is part of the separate shipping interface.
     */
    public long getBestellnr();

    /**
     * Liefert die Bestellpositionen
     *
     * @return
     */
    public Collection<Bestellposition> getPositionen();

    /**
     * Liefert den Kunden
     *
     * @return
     */
    public Kunde getKunde();

    /**
     * Liefert Versandart / Versandfirma und Versandnummer (Aufgabe 2.1)
     *
     * @return
     */
    public Versand getVersand();

    /**
     * Liefert das Bestelldatum
     *
     * @return
     */
    public Date getBestelldatum();
}
