package edu.calvarel.dvi.aufgabe1.entities;

/**
 * Artikel eines Shop-Systems
 */
public interface Artikel {

    /**
     * Nummer des Artikels
     *
     * @return
     */
    public long getArtikelNr();

    /**
     * Bezeichnung des Artikels
     *
     * @return
     */
    public String getName();

    /**
     * Beschreibung des Artikels
     *
     * @return
     */
    public String getBeschreibung();

    /**
     * Preis des Artikels
     *
     * @return
     */
    public long getPreis();

    /**
     * Bestandszahl des Lagers (fuer einen Artikel)
     *
     * @return Verfuegbare Anzahl dieses Artikels
     */
    public long getLagerbestand();

    /**
     * Kategorie des Artikels
     *
     * @return
     */
    public Kategorie getKategorie();
}
