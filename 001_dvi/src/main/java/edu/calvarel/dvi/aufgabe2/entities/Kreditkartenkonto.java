package edu.calvarel.dvi.aufgabe2.entities;

import java.util.Date;

/**
 * Entitaet Kreditkartenkonto, fuer die Bezahlung einer Bestellung
 */
public interface Kreditkartenkonto {

    /**
     * Kreditkartennummer des Kreditkartenkontos
     *
     * @return
     */
    public String getKartennr();

    /**
     * Name des Kreditkarteninhabers
     *
     * @return
     */
    public String getInhaberName();

    /**
     * Vorname des Kreditkarteninhabers
     *
     * @return
     */
    public String getInhaberVorname();

    /**
     * Ablaufdatum der Kreditkarte
     *
     * @return
     */
    public Date getAblaufDatum();

    /**
     * Limit (Verfuegungsrahmen) des Kreditkartenkontos
     *
     * @return
     */
    public long getLimit();

    /**
     * Aktuelle Belastung des Kreditkartenkontos
     *
     * @return
     */
    public long getBelastung();
}
