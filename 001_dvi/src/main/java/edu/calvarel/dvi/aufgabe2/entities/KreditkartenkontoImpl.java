/*
 * A credit card account row keyed by card number, with holder names, expiry date, limit and
 * current charge in cent; only the charge has a setter, which specifyCreditCard uses after its
 * checks.
 */
package edu.calvarel.dvi.aufgabe2.entities;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Persistentes Kreditkartenkonto; Limit und Belastung in Cent
 */
@Entity
@Table(name = "KREDITKARTENKONTO")
public class KreditkartenkontoImpl implements Kreditkartenkonto {

    /**
     * The card number string is the primary key, so em.find looks accounts up by it directly.
     */
    @Id
    private String kartennr;

    private String inhaberName;

    private String inhaberVorname;

    @Temporal(TemporalType.DATE)
    private Date ablaufDatum;

    /**
     * Stored in column KARTENLIMIT rather than one named after the field.
     */
    @Column(name = "KARTENLIMIT")
    private long limit;

    /**
     * specifyCreditCard raises it by an order's total only when the sum stays within the limit.
     */
    private long belastung;

    protected KreditkartenkontoImpl() {
    }

    @Override
    public String getKartennr() {
        return kartennr;
    }

    @Override
    public String getInhaberName() {
        return inhaberName;
    }

    @Override
    public String getInhaberVorname() {
        return inhaberVorname;
    }

    @Override
    public Date getAblaufDatum() {
        return ablaufDatum;
    }

    @Override
    public long getLimit() {
        return limit;
    }

    @Override
    public long getBelastung() {
        return belastung;
    }

    public void setBelastung(long belastung) {
        this.belastung = belastung;
    }
}
