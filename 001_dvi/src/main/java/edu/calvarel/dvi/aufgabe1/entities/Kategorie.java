package edu.calvarel.dvi.aufgabe1.entities;

import java.util.Collection;

/**
 * Artikelkategorie
 */
public interface Kategorie {

    /**
     * Bezeichnung der Kategorie
     *
     * @return Bezeichnung der Kategorie
     */
    public String getName();

    /**
     * Liefert die Artikel, die in dieser Kategorie enthalten sind
     *
     * @return Eine Collection von Artikel, die in dieser Kategorie enthalten
     * sind
     */
    public Collection<Artikel> getArtikel();

    /**
     * Liefert die Ueberkategorie
     *
     * @return Die Ueberkategorie der aktuellen Kategorie, bzw. {@code null} fuer
     * Kategorien ohne Ueberkategorie
     */
    public Kategorie getOberkategorie();
}
