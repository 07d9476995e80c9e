/*
 * Extends the aufgabe1 access object so one order stays open over several calls:
 * bestellungAngelegt flushes instead of committing and remembers the order, so the transaction
 * begun in bestellen stays open while specifyCreditCard and specifyShipment add to it. commitOrder
 * commits everything together; cancelOrder rolls it all back, stock, reorders and new customer
 * included. While the field is set, keineOffeneBestellung blocks new orders and the customer
 * operations, and the two specify methods and commitOrder require it to be set.
 */
package edu.calvarel.dvi.aufgabe2.dataaccess;

import edu.calvarel.dvi.ApplicationException;
import edu.calvarel.dvi.aufgabe1.entities.BestellungImpl;
import edu.calvarel.dvi.aufgabe2.GLASSFISH7939workaround.ApplicationExceptionInterceptor;
import edu.calvarel.dvi.aufgabe2.entities.KreditkartenkontoImpl;
import edu.calvarel.dvi.aufgabe2.entities.VersandImpl;
import edu.calvarel.dvi.aufgabe2.entities.Versandfirma;
import edu.calvarel.dvi.aufgabe2.entities.VersandfirmaImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.interceptor.Interceptors;

/**
 * Datenzugriff der Aufgabe 2: startBestellung oeffnet eine Bestellung, die
 * ueber Versand und Kreditkarte offen bleibt, bis commitOrder sie
 * festschreibt oder cancelOrder sie zuruecknimmt.
 */
@Interceptors({ApplicationExceptionInterceptor.class})
public class DataAccessObjectImpl extends edu.calvarel.dvi.aufgabe1.dataaccess.DataAccessObjectImpl
        implements DataAccessObject {

    /**
     * Die offene Bestellung, {@code null} wenn keine vorliegt
     */
    private BestellungImpl bestellung;

    public DataAccessObjectImpl() throws ApplicationException {
        super();
    }

    /**
     * Die Bestellung bleibt offen; flush vergibt ihre Nummern.
     */
    @Override
    protected void bestellungAngelegt(BestellungImpl bestellung) {
        // Flush sends the inserts inside the still open transaction, so bestellnr, kundennr and
        // position ids get their database values now.
        em.flush();
        // Remembered only after a successful flush; if flush throws, bestellen rolls back and no
        // order counts as open.
        this.bestellung = bestellung;
    }

    @Override
    protected void keineOffeneBestellung() throws ApplicationException {
        // Blocks startBestellung, getAllBestellungFor, updateKunde and removeKunde while an order
        // is open.
        if (bestellung != null) {
            throw new ApplicationException("Bestellung offen", "Es liegt eine offene Bestellung vor."
                    + " Schlie\u00dfen Sie sie zuerst ab oder brechen Sie sie ab.");
        }
    }

    private BestellungImpl offeneBestellung() throws ApplicationException {
        if (bestellung == null) {
            throw new ApplicationException("Keine Bestellung", "Es liegt keine offene Bestellung vor.");
        }
        return bestellung;
    }

    @Override
    public void specifyCreditCard(String kartennr, String inhaberName, String inhaberVorname)
            throws ApplicationException {
        // Checks go as open order, card and holder, expiry, limit; the first failure throws before
        // anything changes.
        BestellungImpl offen = offeneBestellung();
        KreditkartenkontoImpl konto = em.find(KreditkartenkontoImpl.class, kartennr);
        // Number and both holder names must match exactly; an unknown number and a wrong name give
        // the same message.
        if (konto == null || !konto.getInhaberName().equals(inhaberName)
                || !konto.getInhaberVorname().equals(inhaberVorname)) {
            throw new ApplicationException("Kreditkarte unbekannt",
                    "Es gibt keine Kreditkarte mit dieser Nummer f\u00fcr diesen Inhaber.");
        }
        // The column holds only a day, so the stored value is that day's midnight and a card dated
        // today already counts as expired.
        if (konto.getAblaufDatum().before(new Date())) {
            throw new ApplicationException("Kreditkarte abgelaufen",
                    "Die Kreditkarte ist nicht mehr g\u00fcltig.");
        }
        // Example in cent: charge 5000 plus order 9595 gives 14595, which fails a limit of 10000
        // but passes one of 15000.
        long belastung = konto.getBelastung() + offen.getGesamtpreis();
        if (belastung > konto.getLimit()) {
            throw new ApplicationException("Limit \u00fcberschritten",
                    "Der Betrag der Bestellung \u00fcbersteigt den Verf\u00fcgungsrahmen der Kreditkarte.");
        }
        // Changed on the managed account inside the open transaction, so commitOrder writes it and
        // cancelOrder undoes it.
        konto.setBelastung(belastung);
        offen.setKreditkartenkonto(konto);
    }

    @Override
    public Collection<Versandfirma> getAllVersandfirma() {
        return new ArrayList<Versandfirma>(em.createQuery(
                "SELECT v FROM VersandfirmaImpl v ORDER BY v.nr", VersandfirmaImpl.class).getResultList());
    }

    @Override
    public void specifyShipment(Versandfirma versandfirma) throws ApplicationException {
        BestellungImpl offen = offeneBestellung();
        // The firm is looked up again by number so the shipment refers to the managed instance.
        VersandImpl versand = new VersandImpl(em.find(VersandfirmaImpl.class, versandfirma.getNr()));
        em.persist(versand);
        offen.setVersand(versand);
        // Flush gives the new shipment its versandnr while the transaction stays open.
        em.flush();
    }

    @Override
    public void commitOrder() throws ApplicationException {
        // Called only for its check; throws when no order is open.
        offeneBestellung();
        try {
            em.getTransaction().commit();
        } finally {
            // Cleared in finally, so even a failed commit leaves no order counted as open.
            bestellung = null;
        }
    }

    /**
     * Ohne offene Bestellung geschieht nichts.
     */
    @Override
    public void cancelOrder() throws ApplicationException {
        // Cleared before rolling back; the rollback undoes the order, its new customer, stock
        // changes, reorders and card charge together.
        bestellung = null;
        zuruecksetzen();
    }
}
