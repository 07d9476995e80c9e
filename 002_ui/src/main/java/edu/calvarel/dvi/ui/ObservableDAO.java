package edu.calvarel.dvi.ui;

import java.util.Observable;

/**
 * Erweiterung des DAO um Observable Elemente
 * 
 *
 */
public class ObservableDAO extends Observable {
	
	/**
	 * Flag fuer das update() der Observer
	 * Anderungen an den Bestellungen, Artikels, Kategorien.. 
	 * 
	 */
	public static final int ORDER = 1000;
	/**
	 * Flag fuer das update() der Observer
	 * Anderungen an Kundendaten
	 * 
	 */
	public static final int CUSTUMER = 1001;

}
