/*
 * Wraps an aufgabe2 DataAccessObject, whose purchase is spread over several calls, and forwards
 * each call to it unchanged. Only removeKunde, updateKunde and commitOrder notify observers
 * afterwards, with CUSTUMER, ORDER or both. startBestellung, specifyCreditCard, specifyShipment
 * and cancelOrder send nothing, so observing views learn of an order only once commitOrder has
 * returned. If the delegate throws, no notification goes out.
 */
package edu.calvarel.dvi.ui;

import edu.calvarel.dvi.ApplicationException;
import edu.calvarel.dvi.aufgabe1.entities.Artikel;
import edu.calvarel.dvi.aufgabe1.entities.Bestellung;
import edu.calvarel.dvi.aufgabe1.entities.Kategorie;
import edu.calvarel.dvi.aufgabe1.entities.Kunde;
import edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObject;
import edu.calvarel.dvi.aufgabe2.entities.Versandfirma;

import java.util.Collection;
import java.util.Map;

/**
 * Implementiert das Interface DataAccessObject und erweitert den Prozess des
 * Purchase um Transaktionen
 *
 *
 */
public class ObservableDAO2 extends ObservableDAO implements DataAccessObject {

	private DataAccessObject dao;

	public ObservableDAO2(DataAccessObject dao) {

		this.dao = dao;

	}

	@Override
	public Collection<Kategorie> getAllKategorie(Kategorie oberkategorie) {
		return dao.getAllKategorie(oberkategorie);
	}

	/**
	 * Die Methode braucht die Transaction nicht starten und managen!!
	 */
	@Override
	public Bestellung startBestellung(Map<Artikel, Integer> artikel,
			long kundennr) throws ApplicationException {
		// No notification here. Observers are told about the order only in commitOrder, which
		// fires ORDER and then CUSTUMER.
		return dao.startBestellung(artikel, kundennr);
	}

	@Override
	public Bestellung startBestellung(Map<Artikel, Integer> artikel,
			String Name, String Vorname, String wohnort, String plz,
			String strasse, String email) throws ApplicationException {
		// As with the other variant, even the customer data passed here reaches observers only
		// through the notifications of commitOrder.
		return dao.startBestellung(artikel, Name, Vorname, wohnort,
				plz, strasse, email);
	}

	@Override
	public Collection<Bestellung> getAllBestellungFor(long kundennummer)
			throws ApplicationException {
		return dao.getAllBestellungFor(kundennummer);
	}

	@Override
	public Collection<Kunde> getAllKunde() {

		return dao.getAllKunde();
	}

	@Override
	public void removeKunde(long kundennummer) throws ApplicationException {
		dao.removeKunde(kundennummer);
		setChanged();
		notifyObservers(CUSTUMER);
	}

	@Override
	public void updateKunde(long kundennummer, String name, String vorname,
			String wohnort, String plz, String strasse, String email)
			throws ApplicationException {
		dao.updateKunde(kundennummer, name, vorname, wohnort, plz, strasse,
				email);
		// Each notifyObservers clears the changed flag, so setChanged is called again before the
		// second notification.
		setChanged();
		notifyObservers(CUSTUMER);
		setChanged();
		notifyObservers(ORDER);

	}

	@Override
	public void specifyCreditCard(String nr, String name, String vorname)
			throws ApplicationException {
		
		dao.specifyCreditCard(nr, name, vorname);

	}

	@Override
	public Collection<Versandfirma> getAllVersandfirma() {
		return dao.getAllVersandfirma();
	}

	@Override
	public void specifyShipment(Versandfirma firma) throws ApplicationException {
		dao.specifyShipment(firma);
		
	}

		
	@Override
	public void commitOrder() throws ApplicationException {
		// The notifications run only after a successful commit. ORDER comes first and CUSTUMER
		// second, so both kinds of views refresh.
		dao.commitOrder();
		setChanged();
		notifyObservers(ORDER);
		setChanged();
		notifyObservers(CUSTUMER);
	}
	
	@Override
	public void cancelOrder() throws ApplicationException {
		// Cancelling sends no notification to observers.
		dao.cancelOrder();		
	}
	
	@Override
	public void close() throws ApplicationException {

		dao.close();

	}

}
