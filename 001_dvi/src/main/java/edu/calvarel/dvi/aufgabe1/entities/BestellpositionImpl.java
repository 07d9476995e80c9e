/*
 * One line of an order: article, amount and the unit price in cent copied from the article when
 * the line is created, so later price changes leave the order's total alone.
 */
package edu.calvarel.dvi.aufgabe1.entities;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Persistente Bestellposition; sie behaelt den Preis des Artikels zur
 * Bestellzeit
 */
@Entity
@Table(name = "BESTELLPOSITION")
public class BestellpositionImpl implements Bestellposition {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * Owning side of BestellungImpl.positionen; this field, not the collection, fills the foreign
     * key.
     */
    @ManyToOne(targetEntity = BestellungImpl.class)
    private Bestellung bestellung;

    @ManyToOne(targetEntity = ArtikelImpl.class)
    private Artikel artikel;

    private int anzahl;

    private long preis;

    protected BestellpositionImpl() {
    }

    /**
     * The article must not be null, since its price is read here.
     */
    public BestellpositionImpl(Bestellung bestellung, Artikel artikel, int anzahl) {
        this.bestellung = bestellung;
        this.artikel = artikel;
        this.anzahl = anzahl;
        this.preis = artikel.getPreis();
    }

    @Override
    public Bestellung getBestellung() {
        return bestellung;
    }

    @Override
    public Artikel getArtikel() {
        return artikel;
    }

    @Override
    public int getAnzahl() {
        return anzahl;
    }

    @Override
    public long getPreis() {
        return preis;
    }
}
