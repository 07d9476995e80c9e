/*
 * A reorder record for one article; bestellen persists one for each position whose amount exceeds
 * the stock, with the shortfall as amount.
 */
package edu.calvarel.dvi.aufgabe1.entities;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Nachbestellung eines Artikels, dessen Lagerbestand fuer eine Bestellung
 * nicht reichte
 */
@Entity
@Table(name = "NACHBESTELLUNG")
public class Nachbestellung {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    @ManyToOne(targetEntity = ArtikelImpl.class)
    private Artikel artikel;

    /**
     * The shortfall; bestellen passes only positive values, e.g. 3 ordered with 1 in stock gives
     * 2.
     */
    private long anzahl;

    protected Nachbestellung() {
    }

    public Nachbestellung(Artikel artikel, long anzahl) {
        this.artikel = artikel;
        this.anzahl = anzahl;
    }
}
