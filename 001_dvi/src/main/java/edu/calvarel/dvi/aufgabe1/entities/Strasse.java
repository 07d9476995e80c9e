package edu.calvarel.dvi.aufgabe1.entities;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Eine bekannte Strasse mit PLZ und Wohnort; nur solche Adressen nimmt der
 * Shop an
 */
@Entity
@Table(name = "STRASSE")
public class Strasse {

    @Id
    private long id;

    private String name;

    private String plz;

    private String wohnort;

    protected Strasse() {
    }
}
