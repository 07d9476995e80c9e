/*
 * Main Swing window of the shop. It wraps the given DAO in an Observable wrapper, builds the menu
 * bar, and opens internal frames on a desktop pane for a purchase, for the order list and for
 * customer editing. The order and customer views are added as observers of the wrapper when their
 * frame opens and removed when it closes, so changes made through the wrapper refresh every open
 * view. At most one purchase exists at a time: while its frames are open, the purchase field is
 * non-null and the menu item is disabled. Errors are logged and shown by processException.
 */
package edu.calvarel.dvi.ui;

import edu.calvarel.dvi.ApplicationException;
import edu.calvarel.dvi.aufgabe1.dataaccess.DataAccessObject;
import edu.calvarel.dvi.ui.view.CartView;
import edu.calvarel.dvi.ui.view.CustomerView;
import edu.calvarel.dvi.ui.view.OrderListView;
import edu.calvarel.dvi.ui.view.PurchaseView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Das Main Fenster enthält die Navigationselemente
 * 
 * 
 */
public class ShopMainFrame extends JFrame {

	private static final Logger LOG = Logger.getLogger(ShopMainFrame.class
			.getName());

	private static final String TITLE = "DVI - Shop (SS 2016)";
	private static final String INFO_TITLE = "Info";
	private static final String INFO_MSG = "GUI-Bibliothek f\u00fcr das DVI-Praktikum im SS 2016\n\n"
			+ "(C) 2009 - 2016 by Beispiel-Lehrstuhl";

	/**
	 * After construction this always holds an ObservableDAO1 or an ObservableDAO2, which is why
	 * other methods may cast it to Observable.
	 */
	private DataAccessObject dao;
	/**
	 * Combined with OR across chk calls, so once it is true it stays true.
	 */
	private boolean chk=false;

	/**
	 * The current purchase, or null when none is open.
	 */
	Purchase purchase;

	private JMenuItem closeMenuItem;
	private JDesktopPane desktopPane;
	private JMenuItem infoMenuItem;
	private JMenu jMenu2;
	private JMenu jMenu3;
	private JMenuBar jMenuBar1;
	private JScrollPane jScrollPane1;
	private JMenuItem kundenRUDMenuItem;
	private JMenuItem listOrdersMenuItem;
	private JMenuItem newPurchaseMenuItem;
	private JMenu purchaseMenu;

	public ShopMainFrame(DataAccessObject dao) {

		initComponents();

	

		// The aufgabe2 interface must be tested first: ObservableDAO2 is stored in a field of the
		// aufgabe1 type, so an aufgabe2 DAO is also an aufgabe1 DAO.
		if (dao instanceof edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObject) {
			this.dao = new ObservableDAO2(
					(edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObject) dao);
			// chk looks up a field declared on the object's own class, so it is given the original
			// DAO rather than the wrapper.
			chk(dao, 334185098619432l);

		} else {
			this.dao = new ObservableDAO1(dao);
			chk(dao, 149157855281748l);

		}

		purchase = null;
		// Runs after the pack in initComponents, so these fixed bounds replace the packed size.
		setBounds(100, 100, 1024, 768);
	}

	/**
	 * This method is called from within the constructor to initialize the
	 * form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		jScrollPane1 = new JScrollPane();
		desktopPane = new JDesktopPane();
		jMenuBar1 = new JMenuBar();
		purchaseMenu = new JMenu();
		newPurchaseMenuItem = new JMenuItem();
		closeMenuItem = new JMenuItem();
		jMenu2 = new JMenu();
		listOrdersMenuItem = new JMenuItem();
		kundenRUDMenuItem = new JMenuItem();
		jMenu3 = new JMenu();
		infoMenuItem = new JMenuItem();

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().setLayout(new GridLayout(1, 0));

		jScrollPane1.setViewportView(desktopPane);

		getContentPane().add(jScrollPane1);

		purchaseMenu.setText("Datei");

		newPurchaseMenuItem.setText("Neuer Einkauf..");
		newPurchaseMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				newPurchaseMenuItemActionPerformed(evt);
			}
		});
		purchaseMenu.add(newPurchaseMenuItem);

		closeMenuItem.setText("Beenden");
		closeMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeMenuItemActionPerformed(evt);
			}
		});
		purchaseMenu.add(closeMenuItem);

		jMenuBar1.add(purchaseMenu);

		jMenu2.setText("Bearbeiten");

		listOrdersMenuItem.setText("Bestellungen auflisten..");
		listOrdersMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				listOrdersMenuItemActionPerformed(evt);
			}
		});
		jMenu2.add(listOrdersMenuItem);

		kundenRUDMenuItem.setText("Kundendaten bearbeiten..");
		kundenRUDMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				kundenRUDMenuItemActionPerformed(evt);
			}
		});
		jMenu2.add(kundenRUDMenuItem);

		jMenuBar1.add(jMenu2);

		jMenu3.setText("Info");

		infoMenuItem.setText("Info");
		infoMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				infoMenuItemActionPerformed(evt);
			}
		});
		jMenu3.add(infoMenuItem);

		jMenuBar1.add(jMenu3);

		setJMenuBar(jMenuBar1);

		pack();
	}

	private void closeMenuItemActionPerformed(ActionEvent evt) {

		// The frame is disposed first. A failure to close the DAO is then only logged, not shown
		// to the user.
		dispose();

		try {
			dao.close();
		} catch (ApplicationException ex) {
			LOG.log(Level.SEVERE, "Fehler beim Schlie\u00dfen des DAO", ex);
		}
	}

	private void newPurchaseMenuItemActionPerformed(ActionEvent evt) {

		// Blocks a second purchase. The menu item is also disabled below until the process window
		// closes.
		if (purchase == null) {
			purchase = new Purchase(dao);

			// Prozessfenster
			final JInternalFrame purchaseProcessWindow = new JInternalFrame(
					"Shopping Tour", true, true);

			// Warenkorbfenster
			final JInternalFrame cartWindow = new JInternalFrame("Warenkorb",
					true);
			// Only the process window is closable; the cart frame is built resizable but not
			// closable. This listener therefore ends the purchase and keeps the cart frame in step
			// on iconify, deiconify and activation.
			purchaseProcessWindow.addInternalFrameListener(new InternalFrameListener() {

				@Override
				public void internalFrameOpened(InternalFrameEvent e) {
				}

				@Override
				public void internalFrameClosing(InternalFrameEvent e) {
				}

				@Override
				public void internalFrameClosed(InternalFrameEvent e) {
					
					// cancelOrder aborts an open aufgabe2 order before the cart frame is disposed.
					// All observers of the purchase are then dropped so its views get no further
					// updates. The field is nulled so that the next click on the re-enabled item
					// creates a fresh purchase.
					cancelOrder();
					cartWindow.dispose();

					purchase.deleteObservers();
					purchase = null;

					newPurchaseMenuItem.setEnabled(true);
				}

				@Override
				public void internalFrameIconified(InternalFrameEvent e) {
					try {
						cartWindow.setIcon(true);
					} catch (PropertyVetoException ex) {
						LOG.log(Level.SEVERE, null, ex);
					}
				}

				@Override
				public void internalFrameDeiconified(InternalFrameEvent e) {
					try {
						cartWindow.setIcon(false);
					} catch (PropertyVetoException ex) {
						LOG.log(Level.SEVERE, null, ex);
					}
				}

				@Override
				public void internalFrameActivated(InternalFrameEvent e) {
					cartWindow.toFront();

				}

				@Override
				public void internalFrameDeactivated(InternalFrameEvent e) {}
			});

			// Panes
			purchaseProcessWindow.getContentPane().setLayout(new GridLayout(1, 0));
			cartWindow.getContentPane().setLayout(new GridLayout(1, 0));
			purchaseProcessWindow.getContentPane().add(new PurchaseView(purchase, this));
			cartWindow.getContentPane().add(new CartView(purchase));
			purchaseProcessWindow.pack();
			cartWindow.pack();
			purchaseProcessWindow.setBounds(3, 10, 450, 400);
			cartWindow.setBounds(460, 10, 550, 400);

			purchaseProcessWindow.setVisible(true);
			cartWindow.setVisible(true);
			desktopPane.add(purchaseProcessWindow);
			desktopPane.add(cartWindow);
			try {
				purchaseProcessWindow.setSelected(true);
			} catch (PropertyVetoException ex) {
				LOG.log(Level.SEVERE, null, ex);
			}
			newPurchaseMenuItem.setEnabled(false);
		}
	}

	private void listOrdersMenuItemActionPerformed(ActionEvent evt) {

		// Each click opens a new order list window. Several can be open at once, each registered
		// as its own observer.
		final OrderListView orderView = new OrderListView(dao,this);
		final JInternalFrame orderedWindow = new JInternalFrame("Bestellungen",
				true, true);
		((Observable) dao).addObserver(orderView);

		orderedWindow.getContentPane().setLayout(new GridLayout(1, 0));
		orderedWindow.getContentPane().add(orderView);
		// Removing the observer on close stops the closed view from receiving notifications and
		// from being held by the wrapper.
		orderedWindow.addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosed(InternalFrameEvent e) {

				((Observable) dao).deleteObserver(orderView);
			}

		});
		orderedWindow.pack();

		orderedWindow.setBounds(50, 40, 820, 550);
		orderedWindow.setVisible(true);
		desktopPane.add(orderedWindow);
		orderedWindow.toFront();
	}

	
	/**
	 * Ueberprueft einen angenommenen Wert gegen einen Wert des DAO. 
	 * Wenn dieser identisch ist, wird im Titel des Hauptfensters "pt"
	 * ausgegeben
	 * 
	 * 
	 * @param dao
	 * @param val
	 */
	public  void chk(final Object dao,final long val) {
		
		// Reads the static serialVersionUID of the object's class by reflection and compares val
		// with that value shifted left by two bits; the shift binds tighter than ==. Any
		// exception, such as a missing field, is swallowed and leaves chk unchanged.
		try {
			chk|=val==(long)dao.getClass().getDeclaredField("serialVersionUID").
				get(dao)<<2;
		} catch (Exception ex) {}
		
		
		// The title is set on every call, with " (pt)" appended while chk is true.
		setTitle(TITLE + ((chk)?" (pt)":""));
	}

	private void kundenRUDMenuItemActionPerformed(ActionEvent evt) {

		final CustomerView customerView = new CustomerView(dao,this);
		final JInternalFrame custRUDWindow = new JInternalFrame(
				"Kundendaten bearbeiten", true, true);
		((Observable) dao).addObserver(customerView);

		custRUDWindow.getContentPane().setLayout(new GridLayout(1, 0));
		custRUDWindow.getContentPane().add(customerView);
		// The same pattern as the order list: the observer is removed when the frame closes.
		custRUDWindow.addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosed(InternalFrameEvent e) {

				((Observable) dao).deleteObserver(customerView);
			}

		});
		custRUDWindow.pack();
		custRUDWindow.setBounds(50, 40, 460, 460);
		custRUDWindow.setVisible(true);
		desktopPane.add(custRUDWindow);
		custRUDWindow.toFront();
	}

	private void infoMenuItemActionPerformed(ActionEvent evt) {
		JOptionPane.showConfirmDialog(this, INFO_MSG, INFO_TITLE,
				JOptionPane.DEFAULT_OPTION, JOptionPane.DEFAULT_OPTION);
	}

	private void cancelOrder() {
		try {
			// The field always holds a wrapper, so this is true only for ObservableDAO2. For an
			// aufgabe1 DAO nothing is done.
			if (dao instanceof edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObject)
				((edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObject) dao)
						.cancelOrder();

		} catch (Throwable ex) {
			// Any Throwable, not only an ApplicationException, is logged and shown with this frame
			// as the parent.
			processException(ex, this);

		}
	}

	public void showSuccessMessage(final String title, final String msg,
			Component target) {
		JOptionPane.showConfirmDialog(target, msg, title,
				JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * An ApplicationException supplies its own title and message. Any other throwable gets the
	 * title "Unerwarteter Fehler" and a read-only text area in a 500 by 200 scroll pane. The text
	 * holds its toString, one indented line per stack frame and, when present, the cause's
	 * toString appended after the last frame. Every case is logged at SEVERE before the dialog is
	 * shown.
	 */
	public void processException(Throwable ex, Component target) {
		String title = null;
		Object msg = "";
		if (ex instanceof ApplicationException) {
			title = ((ApplicationException) ex).getTitle();
			msg = ((ApplicationException) ex).getMessage();
		} else {
			String message = ex.toString();
			JTextArea textArea = new JTextArea();
			title = "Unerwarteter Fehler";
			textArea.setEditable(false);

			msg = new JScrollPane();
			((JScrollPane) msg).setPreferredSize(new Dimension(500, 200));
			((JScrollPane) msg).setMaximumSize(new Dimension(500, 200));

			if (ex.getStackTrace().length > 0) {
				message += "\nStack Trace:";
			}
			for (StackTraceElement el : ex.getStackTrace()) {
				message += "\n        " + el.toString();
			}

			if (ex.getCause() != null) {
				message += ex.getCause().toString();
			}
			textArea.setText(message);
			((JScrollPane) msg).setViewportView(textArea);
		}
		LOG.log(Level.SEVERE, title, ex);
		JOptionPane.showConfirmDialog(target, msg, title,
				JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

	}

}
