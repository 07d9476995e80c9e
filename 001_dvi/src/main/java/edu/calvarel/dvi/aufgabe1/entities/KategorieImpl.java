/*
 * A category row with name, parent and the articles that refer to it; the entity has no setters,
 * and getAllKategorie finds children through the oberkategorie field.
 */
package edu.calvarel.dvi.aufgabe1.entities;

import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * Persistente Artikelkategorie
 */
@Entity
@Table(name = "KATEGORIE")
public class KategorieImpl implements Kategorie {

    @Id
    private long id;

    private String name;

    /**
     * Same entity type, so categories form a tree through this self-reference.
     */
    @ManyToOne(targetEntity = KategorieImpl.class)
    private Kategorie oberkategorie;

    /**
     * Inverse of ArtikelImpl.kategorie, loaded in article number order; changing it writes
     * nothing.
     */
    @OneToMany(targetEntity = ArtikelImpl.class, mappedBy = "kategorie")
    @OrderBy("artikelNr")
    private Collection<Artikel> artikel;

    protected KategorieImpl() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Collection<Artikel> getArtikel() {
        return artikel;
    }

    @Override
    public Kategorie getOberkategorie() {
        return oberkategorie;
    }

    /**
     * Der Name, wie ihn der Kategoriebaum zeigt
     */
    @Override
    public String toString() {
        return name;
    }
}
