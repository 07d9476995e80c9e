/*
 * A customer row; the constructor and updateKunde both go through setDaten, which sets all six
 * data fields at once, and the number comes from the database when the row is inserted. toString
 * gives the entry for the customer list.
 */
package edu.calvarel.dvi.aufgabe1.entities;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Persistenter Kunde; die Kundennr vergibt die Datenbank
 */
@Entity
@Table(name = "KUNDE")
public class KundeImpl implements Kunde {

    /**
     * 0 for a new customer until its first order is flushed or committed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long kundennr;

    private String name;

    private String vorname;

    private String wohnort;

    private String plz;

    private String strasse;

    private String email;

    protected KundeImpl() {
    }

    public KundeImpl(String name, String vorname, String wohnort, String plz,
            String strasse, String email) {
        // setDaten is final, so this constructor call cannot reach an override in a subclass.
        setDaten(name, vorname, wohnort, plz, strasse, email);
    }

    /**
     * Setzt alle Kundendaten; die Strasse wird mit ihrem Leerzeichen
     * gespeichert.
     */
    public final void setDaten(String name, String vorname, String wohnort,
            String plz, String strasse, String email) {
        this.name = name;
        this.vorname = vorname;
        this.wohnort = wohnort;
        this.plz = plz;
        // Kept whole, house number included; adressePruefen splits it only for its check.
        this.strasse = strasse;
        this.email = email;
    }

    @Override
    public long getKundennr() {
        return kundennr;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getVorname() {
        return vorname;
    }

    @Override
    public String getWohnort() {
        return wohnort;
    }

    @Override
    public String getPLZ() {
        return plz;
    }

    @Override
    public String getStrasse() {
        return strasse;
    }

    @Override
    public String getEmail() {
        return email;
    }

    /**
     * Nummer und Name, wie sie die Kundenliste zeigt
     */
    @Override
    public String toString() {
        // With number 7 and name Neu, Nina this gives "7: Neu, Nina".
        return kundennr + ": " + name + ", " + vorname;
    }
}
