/*
 * An order row with date, customer, positions, shipment and charged card account. bestellen builds
 * it with a customer and the current time, adds positions and persists it; the aufgabe2 access
 * object later sets shipment and card. getGesamtpreis sums the copied position prices, and the
 * card check compares that sum with the account limit.
 */
package edu.calvarel.dvi.aufgabe1.entities;

import edu.calvarel.dvi.aufgabe2.entities.Kreditkartenkonto;
import edu.calvarel.dvi.aufgabe2.entities.KreditkartenkontoImpl;
import edu.calvarel.dvi.aufgabe2.entities.Versand;
import edu.calvarel.dvi.aufgabe2.entities.VersandImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Persistente Bestellung mit ihren Positionen, dem Versand und der
 * belasteten Kreditkarte (Aufgabe 2)
 */
@Entity
@Table(name = "BESTELLUNG")
public class BestellungImpl implements Bestellung {

    /**
     * Assigned by the database on insert, so it reads 0 until the order is flushed or committed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long bestellnr;

    @Temporal(TemporalType.TIMESTAMP)
    private Date bestelldatum;

    /**
     * The PERSIST cascade lets a new KundeImpl be saved together with its first order.
     */
    @ManyToOne(targetEntity = KundeImpl.class, cascade = CascadeType.PERSIST)
    private Kunde kunde;

    /**
     * Inverse side: each position needs its own bestellung set, which BestellpositionImpl's
     * constructor does; the cascade persists positions with the order.
     */
    @OneToMany(targetEntity = BestellpositionImpl.class, mappedBy = "bestellung", cascade = CascadeType.PERSIST)
    private Collection<Bestellposition> positionen = new ArrayList<Bestellposition>();

    /**
     * A shipment set here is persisted with the order through the cascade.
     */
    @OneToOne(targetEntity = VersandImpl.class, cascade = CascadeType.PERSIST)
    private Versand versand;

    /**
     * No cascade: the account must already exist, as specifyCreditCard finds it with em.find.
     */
    @ManyToOne(targetEntity = KreditkartenkontoImpl.class)
    private Kreditkartenkonto kreditkartenkonto;

    protected BestellungImpl() {
    }

    public BestellungImpl(Kunde kunde, Date bestelldatum) {
        this.kunde = kunde;
        this.bestelldatum = bestelldatum;
    }

    @Override
    public long getBestellnr() {
        return bestellnr;
    }

    @Override
    public Collection<Bestellposition> getPositionen() {
        return positionen;
    }

    @Override
    public Kunde getKunde() {
        return kunde;
    }

    @Override
    public Versand getVersand() {
        return versand;
    }

    public void setVersand(Versand versand) {
        this.versand = versand;
    }

    @Override
    public Date getBestelldatum() {
        return bestelldatum;
    }

    public void setKreditkartenkonto(Kreditkartenkonto kreditkartenkonto) {
        this.kreditkartenkonto = kreditkartenkonto;
    }

    /**
     * Summe der Positionen (Preis mal Anzahl) in Cent
     */
    public long getGesamtpreis() {
        // Example: 2 × 1499 plus 3 × 2199 gives 2998 + 6597 = 9595 cent; an order without
        // positions sums to 0.
        long summe = 0;
        for (Bestellposition pos : positionen) {
            summe += pos.getPreis() * pos.getAnzahl();
        }
        return summe;
    }
}
