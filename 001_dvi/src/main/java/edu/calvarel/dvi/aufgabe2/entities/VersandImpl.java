/*
 * A shipment row linking an order to a shipping firm; specifyShipment creates, persists and
 * flushes it, after which its number is set.
 */
package edu.calvarel.dvi.aufgabe2.entities;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Persistenter Versand einer Bestellung; die Versandnr vergibt die Datenbank
 */
@Entity
@Table(name = "VERSAND")
public class VersandImpl implements Versand {

    /**
     * 0 until the row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long versandnr;

    /**
     * Many shipments can share one firm.
     */
    @ManyToOne(targetEntity = VersandfirmaImpl.class)
    private Versandfirma versandfirma;

    protected VersandImpl() {
    }

    public VersandImpl(Versandfirma versandfirma) {
        this.versandfirma = versandfirma;
    }

    @Override
    public long getVersandnr() {
        return versandnr;
    }

    @Override
    public Versandfirma getVersandfirma() {
        return versandfirma;
    }
}
