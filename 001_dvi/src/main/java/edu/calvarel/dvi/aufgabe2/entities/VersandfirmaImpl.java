/*
 * A shipping firm row that is only read; getAllVersandfirma lists firms by number and
 * specifyShipment finds one through getNr.
 */
package edu.calvarel.dvi.aufgabe2.entities;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Persistente Versandfirma
 */
@Entity
@Table(name = "VERSANDFIRMA")
public class VersandfirmaImpl implements Versandfirma {

    @Id
    private long nr;

    private String name;

    protected VersandfirmaImpl() {
    }

    @Override
    public long getNr() {
        return nr;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Der Name, wie ihn die Liste der Versandfirmen zeigt
     */
    @Override
    public String toString() {
        // Only the name, as the firm list shows it.
        return name;
    }
}
