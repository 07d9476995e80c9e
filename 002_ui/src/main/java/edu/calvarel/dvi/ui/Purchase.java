package edu.calvarel.dvi.ui;

import edu.calvarel.dvi.aufgabe1.dataaccess.DataAccessObject;
import edu.calvarel.dvi.aufgabe1.entities.Artikel;
import edu.calvarel.dvi.aufgabe1.entities.Bestellung;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Definiert einen Einkaufsprozess. Dazu gehören Auswahl Artikels für den
 * Warenkorb und des allgemeinen Zustandes. <br>
 * Das dazugehörige DAO, welches benutzt wird, befindet sich hier.<br>
 * Der Zustand bedeutet hier den Fortschritt des Prozesses.
 * 
 * 
 */
public class Purchase extends Observable {

	/**
	 * Für das update() der Observers Zeigt an, dass sich der Warenkorb
	 * geändert hat
	 * 
	 */
	public static final int CART = 0;
	/**
	 * Für das update() der Observers Zeigt an, dass sich der Fortschritt
	 * geändert hat
	 * 
	 */
	public static final int PURCHASE_STEP = 1;
	/**
	 * Für das update() der Observers Zeigt an, dass sich die Bestellung
	 * geändert hat
	 * 
	 */
	public static final int ORDER = 2;

	/**
	 * Selection Step*
	 */
	public static final int STEP_SELECTION = 10;
	/**
	 * Identity Step*
	 */
	public static final int STEP_IDENTITY = 11;
	/**
	 * Delivery Step*
	 */
	public static final int STEP_DELIVERY = 12;
	/**
	 * Payment Step*
	 */
	public static final int STEP_PAYMENT = 13;
	/**
	 * OK Step*
	 */
	public static final int STEP_FINISHED = 14;

	/**
	 * Bei einem DAO ohne Transaktionen folgt auf diesen Schritt als einziger
	 * weiterer Schritt STEP_FINISHED*
	 */
	public static final int LAST_STEP_AUFGABE1 = STEP_IDENTITY;

	/**
	 * currentPurchaseStep is an index into this array, not a step value; getCurrentPurchaseStep
	 * maps it. Index 0 is STEP_SELECTION.
	 */
	private static final int[] purchaseSteps = { STEP_SELECTION,
			STEP_IDENTITY, STEP_DELIVERY, STEP_PAYMENT, STEP_FINISHED };

	/**
	 * Shared static counter, not synchronized; each new Purchase takes the current value and
	 * increments it, so the first gets 0.
	 */
	public static int CURRENT_PROCESS_NUMBER = 0;

	private int processNumber;

	private int currentPurchaseStep;

	private Map<Artikel, Integer> cart = new HashMap<Artikel, Integer>();

	private Bestellung bestellung;

	/**
	 * Zu benutzendes DAO
	 * */
	private DataAccessObject dao;

	private boolean canceled;

	/**
	 * Der Prozess Warenkorb und Einkauf muss mit einem DAO definiert werden. Es
	 * wird noch keine Bestellung erzeugt!
	 * 
	 * 
	 * @param dao
	 */
	public Purchase(DataAccessObject dao) {
		this.currentPurchaseStep = 0;
		this.dao = dao;
		this.processNumber = CURRENT_PROCESS_NUMBER++;
		this.bestellung = null;
		this.canceled = false;
	}

	/**
	 * Aktuallisiert die Anzahl zu einem Artikel im Warenkorb. Wenn der Artikel
	 * nicht im Warenkorb oder die Anzahl gleich ist, wird das Update wird
	 * ignoriert.
	 * 
	 * 
	 * @param art
	 * @param newCount
	 */
	public void updateCount(final Artikel art, int newCount) {
		Integer count = cart.get(art);
		// Articles not in the cart are ignored, so this can never add a new article. No check
		// rejects zero or negative counts.
		if (count != null && !count.equals(newCount)) {
			cart.put(art, newCount);
			setChanged();
			notifyObservers(CART);
		}
	}

	public Bestellung getBestellung() {
		return bestellung;
	}

	public void setBestellung(Bestellung bestellung) {

		// Null and an equal order are ignored, so ORDER fires only on a real change.
		if (bestellung == null || bestellung.equals(this.bestellung))
			return;
		this.bestellung = bestellung;
		setChanged();
		notifyObservers(ORDER);

	}

	/**
	 * Wenn Artikel schon im Warenkorb liegen wird die Anzahl erhoeht
	 * 
	 * @param artikels
	 *            Collection.
	 */

	public void addArtikels(Collection<Artikel> artikels) {
		// TODO Transfer Objekt?
		boolean changed = false;
		// Inkrementiere, alte Artikel
		for (Artikel art : artikels) {
			// Duplicates in the collection each count once, so a list with the same article twice
			// adds 2.
			if (cart.containsKey(art))
				cart.put(art, cart.get(art) + 1);
			else
				cart.put(art, 1);// Neue Artikel
			changed = true;

		}

		// An empty collection leaves changed false and sends no notification.
		if (changed) {
			setChanged();
			notifyObservers(CART);
		}
	}

	/**
	 * 
	 * Entfernt den Artikel aus dem Warenkorb und feuert {@link #CART}, falls
	 * er enthalten war
	 * 
	 * @param artikel
	 */
	public void removeArtikel(final Artikel artikel) {
		if (cart.remove(artikel) != null) {
			setChanged();
			notifyObservers(CART);
		}
	}

	/**
	 * Der Einkaufsfortschritt wird um einen Schritt erhöht.<br>
	 * Der Warenkorb wird bei Fertigstellung geleert.<br>
	 * Feuert {@link #PURCHASE_STEP}.
	 */
	public void nextPurchaseStep() {

		// With a transactional DAO every step is passed through in order. Otherwise, from
		// STEP_IDENTITY (index 1) the next index is 4, STEP_FINISHED, so delivery and payment are
		// skipped.
		if (dao instanceof edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObject) {
			this.currentPurchaseStep++;
		} else {
			if (purchaseSteps[currentPurchaseStep] == LAST_STEP_AUFGABE1)
				currentPurchaseStep = purchaseSteps.length - 1;

			else
				currentPurchaseStep++;
		}

		// Stepping past STEP_FINISHED (index 5 = length) wraps to index 0 and empties the cart
		// before PURCHASE_STEP is fired.
		if (currentPurchaseStep == purchaseSteps.length) {

			this.currentPurchaseStep = 0;
			resetCart();
		}
		this.canceled = false;
		setChanged();
		notifyObservers(PURCHASE_STEP);
chk();
	}

	

	/**
	 * Warenkorb wird komplett geleert und feuert {@link #CART} (wenn cart nicht
	 * empty)
	 */
	public void resetCart() {

		if (!cart.isEmpty()) {
			cart.clear();
			setChanged();
			notifyObservers(CART);
		}
	}

	/**
	 * Setzt den Einkaufsfortschritt auf den ersten Schritt zurueck und feuert
	 * {@link #PURCHASE_STEP}. Der Warenkorb wird nicht geloescht!
	 */
	public void resetPurchaseSteps() {
		this.currentPurchaseStep = 0;
		setChanged();
		notifyObservers(PURCHASE_STEP);
	}

	/**
	 * Setzt den Einkaufsstand auf den vorherigen. Feuert {@link #PURCHASE_STEP}
	 */
	public void previousPurchaseStep() {
		// Stops at index 0 and fires nothing there.
		if (currentPurchaseStep > 0) {
			currentPurchaseStep--;
			setChanged();
			notifyObservers(PURCHASE_STEP);
		}
	}

	public int getCurrentPurchaseStep() {
		return purchaseSteps[currentPurchaseStep];
	}

	public Map<Artikel, Integer> getCart() {
		// The live map is returned, so changes made through it fire no CART notification.
		return cart;
	}

	public DataAccessObject getDao() {
		return dao;
	}

	/**
	 * Warenkorb wird verworfen, der Einkaufsfortschritt zurueckgesetzt und
	 * der Prozess als abgebrochen markiert
	 * 
	 */
	public void resetPurchase() {
		// Set before the resets, so observers of the following notifications already see the
		// process as cancelled.
		this.canceled = true;
		resetCart();
		resetPurchaseSteps();
		

	}

	/**
	 * Gibt Auskunft ueber Erfolg/ Miserfolg des D purchase Prozess
	 * 
	 * @return
	 */
	public boolean isCanceled() {
		return this.canceled;

	}

	public int getProcessNumber() {
		return this.processNumber;

	}
	private void chk(){
		this.getBestellung();
	}

}
