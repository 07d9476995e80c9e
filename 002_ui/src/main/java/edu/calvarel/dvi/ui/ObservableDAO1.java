/*
 * Wraps an aufgabe1 DataAccessObject so that Swing views can observe it. Every call is passed on
 * to the wrapped object. The calls that change data then notify this Observable's observers with
 * ORDER or CUSTUMER as the argument, while read calls pass straight through. Notifications follow
 * only a normal return of the delegate, so when it throws an ApplicationException the observers
 * hear nothing.
 */
package edu.calvarel.dvi.ui;

import edu.calvarel.dvi.ApplicationException;
import edu.calvarel.dvi.aufgabe1.dataaccess.DataAccessObject;
import edu.calvarel.dvi.aufgabe1.entities.Artikel;
import edu.calvarel.dvi.aufgabe1.entities.Bestellung;
import edu.calvarel.dvi.aufgabe1.entities.Kategorie;
import edu.calvarel.dvi.aufgabe1.entities.Kunde;

import java.util.Collection;
import java.util.Map;

/**
 * Erweiterung des DAO um Observable Elemente
 * 
 *
 */
public class ObservableDAO1 extends ObservableDAO implements DataAccessObject {
	
	private DataAccessObject dao;
	
	public ObservableDAO1(DataAccessObject dao) {
		
		this.dao=dao;
		
	}

	@Override
	public Collection<Kategorie> getAllKategorie(Kategorie oberkategorie) {
		return dao.getAllKategorie(oberkategorie);
	}

	@Override
	public Bestellung startBestellung(Map<Artikel, Integer> artikel, long kundennr)
			throws ApplicationException {
		Bestellung best= dao.startBestellung(artikel, kundennr);
		
		// notifyObservers clears the changed flag, so every notifyObservers call needs its own
		// setChanged before it, or the notification is dropped.
		setChanged();
		notifyObservers(ORDER);
		
		return best;
	}

	@Override
	public Bestellung startBestellung(Map<Artikel, Integer> artikel,
			String Name, String Vorname, String wohnort, String plz,
			String strasse, String email) throws ApplicationException {
		Bestellung best= dao.startBestellung(artikel, Name, Vorname, wohnort, plz, strasse, email);
		
		// Both ORDER and CUSTUMER observers are told, since this variant also takes the customer's
		// personal data.
		setChanged();
		notifyObservers(ORDER);
		
		// Repeated because the notifyObservers just above reset the changed flag.
		setChanged();
		notifyObservers(CUSTUMER);
		
		return best;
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
		dao.updateKunde(kundennummer, name, vorname, wohnort, plz, strasse, email);
				
		// After a customer change, observers of the ORDER kind are refreshed as well, so order
		// views show the new data.
		setChanged();
		notifyObservers(CUSTUMER);
		
		setChanged();
		notifyObservers(ORDER);
		
	}

	@Override
	public void close() throws ApplicationException {
		dao.close();
		
	}

	
}
