/*
 * Maps an article row with prices in cent; only the stock can change, through the setter bestellen
 * uses, and JPA builds instances through the protected no-argument constructor.
 */
package edu.calvarel.dvi.aufgabe1.entities;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Persistenter Artikel; Preise in Cent
 */
@Entity
@Table(name = "ARTIKEL")
public class ArtikelImpl implements Artikel {

    @Id
    private long artikelNr;

    private String name;

    private String beschreibung;

    private long preis;

    private long lagerbestand;

    @ManyToOne(targetEntity = KategorieImpl.class)
    private Kategorie kategorie;

    protected ArtikelImpl() {
    }

    @Override
    public long getArtikelNr() {
        return artikelNr;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getBeschreibung() {
        return beschreibung;
    }

    @Override
    public long getPreis() {
        return preis;
    }

    @Override
    public long getLagerbestand() {
        return lagerbestand;
    }

    /**
     * No bounds check here; bestellen passes values of zero or more.
     */
    public void setLagerbestand(long lagerbestand) {
        this.lagerbestand = lagerbestand;
    }

    @Override
    public Kategorie getKategorie() {
        return kategorie;
    }

    /**
     * Name und Preis in Euro, wie sie die Artikelliste zeigt
     */
    @Override
    public String toString() {
        // Splits the cent price: 1499 gives "14,99", and %02d pads 1205 to "12,05".
        return String.format("%s (%d,%02d Euro)", name, preis / 100, preis % 100);
    }
}
