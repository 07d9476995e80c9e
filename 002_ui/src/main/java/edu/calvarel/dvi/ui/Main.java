package edu.calvarel.dvi.ui;

import edu.calvarel.dvi.ApplicationException;
import edu.calvarel.dvi.aufgabe1.dataaccess.DataAccessObject;

import javax.swing.SwingUtilities;

/**
 * Startet den Shop: mit dem DAO der Aufgabe 2, mit dem der Aufgabe 1, wenn
 * das erste Argument {@code 1} ist. Den Datenbankordner nennt die
 * Systemeigenschaft dvi.db.
 */
public class Main {

    public static void main(String[] args) throws ApplicationException {
        final DataAccessObject dao = args.length > 0 && args[0].equals("1")
                ? new edu.calvarel.dvi.aufgabe1.dataaccess.DataAccessObjectImpl()
                : new edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObjectImpl();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new ShopMainFrame(dao).setVisible(true);
            }
        });
    }
}
