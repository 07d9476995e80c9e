/*
 * Starts the shop the way a user does, either through Main.main or through the collecting
 * Hauptfenster, and drives it with the Oberflaeche helpers. The tests check the title, the menu
 * bar and the number of purchase steps for each argument set. They also check how processException
 * presents an ApplicationException compared with any other exception, that closing the frame also
 * closes an Aufgabe 2 DAO, and that closing the Shopping Tour withdraws an open order. Each test
 * ends by clicking Datei's second item, which disposes the frame.
 */
package edu.calvarel.dvi.ui;

import static edu.calvarel.dvi.ui.Oberflaeche.alle;
import static edu.calvarel.dvi.ui.Oberflaeche.dialog;
import static edu.calvarel.dvi.ui.Oberflaeche.einkaufen;
import static edu.calvarel.dvi.ui.Oberflaeche.fenster;
import static edu.calvarel.dvi.ui.Oberflaeche.finde;
import static edu.calvarel.dvi.ui.Oberflaeche.menue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.calvarel.dvi.ApplicationException;
import edu.calvarel.dvi.aufgabe1.dataaccess.Datenbank;
import edu.calvarel.dvi.ui.Oberflaeche.Hauptfenster;
import edu.calvarel.dvi.ui.view.PurchaseView;

import java.awt.Frame;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ShopMainFrameTest {

    /**
     * Startet das Programm wie der Benutzer und liefert sein Hauptfenster.
     */
    private static ShopMainFrame starte(String... args) throws Exception {
        new Datenbank();
        Main.main(args);
        // Polls up to 100 times with 100 ms pauses, about ten seconds, so the frame need not be
        // showing yet when Main.main returns. Hauptfenster instances and frames that no longer
        // show are skipped, so the second start in a loop does not pick up the frame closed in the
        // first.
        for (int i = 0; i < 100; i++) {
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof ShopMainFrame && !(frame instanceof Hauptfenster) && frame.isShowing()) {
                    return (ShopMainFrame) frame;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("kein Hauptfenster");
    }

    @Test
    void startZeigtHauptfensterMitAufgabe2OderAufgabe1() throws Exception {
        for (String[] args : new String[][] {{}, {"1"}}) {
            ShopMainFrame f = starte(args);
            assertEquals("DVI - Shop (SS 2016)", f.getTitle());
            JMenuBar leiste = f.getJMenuBar();
            assertEquals(List.of("Datei", "Bearbeiten", "Info"), List.of(leiste.getMenu(0).getText(),
                    leiste.getMenu(1).getText(), leiste.getMenu(2).getText()));
            menue(f, 0, 0);
            PurchaseView schritte = finde(fenster(f, "Shopping Tour"), PurchaseView.class, p -> true);
            // With no arguments five purchase steps are expected, with "1" three.
            assertEquals(args.length == 0 ? 5 : 3, schritte.getComponentCount());

            // Clicked with invokeLater instead of menue, whose invokeAndWait would not return if
            // the handler blocks on the Info dialog; the test thread then finds the dialog through
            // dialog, reads its message and disposes it.
            SwingUtilities.invokeLater(() -> f.getJMenuBar().getMenu(2).getItem(0).doClick());
            assertTrue(dialog("Info").toString().contains("DVI-Praktikum"));
            menue(f, 0, 1);
            assertFalse(f.isDisplayable());
        }
    }

    @Test
    void beendenSchliesstFensterUndDao() throws Exception {
        new Datenbank();
        edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObject dao = new edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObjectImpl();
        Hauptfenster f = new Hauptfenster(dao);
        // einkaufen stops at the identity step, which leaves the Aufgabe 2 order open while the
        // frame is closed.
        einkaufen(f, "1");
        menue(f, 0, 1);
        assertFalse(f.isDisplayable());
        // Any DAO call throwing IllegalStateException afterwards shows that closing the frame
        // closed the DAO it was given.
        assertThrows(IllegalStateException.class, () -> dao.getAllKunde());
    }

    @Test
    void fehlerZeigenTitelUndMeldungOderUnerwartetenFehler() throws Exception {
        // The real frame is used, not Hauptfenster, so processException shows dialogs instead of
        // collecting exceptions; it runs through invokeLater for the same reason as the Info
        // click.
        ShopMainFrame f = starte();
        SwingUtilities.invokeLater(() -> f.processException(new ApplicationException("Kunde unbekannt", "Nummer 4711"), f));
        assertEquals("Nummer 4711", dialog("Kunde unbekannt"));

        SwingUtilities.invokeLater(() -> f.processException(new IllegalStateException("kaputt"), f));
        // Any exception other than ApplicationException appears under a fixed title as a scroll
        // pane whose text area starts with the exception's toString form, here class name and
        // message.
        JScrollPane meldung = (JScrollPane) dialog("Unerwarteter Fehler");
        assertTrue(((JTextArea) meldung.getViewport().getView()).getText().startsWith("java.lang.IllegalStateException: kaputt"));
        menue(f, 0, 1);
    }

    @Test
    void schliessenDerShoppingTourBrichtEineOffeneBestellungAb() throws Exception {
        Datenbank db = new Datenbank();
        Hauptfenster f = new Hauptfenster(new edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObjectImpl());
        // Round 0 closes the tour with an order open after the identity step, and round 1 closes a
        // freshly opened tour with nothing bought; both must end in the same state.
        for (int i = 0; i < 2; i++) {
            JInternalFrame tour = i == 0 ? einkaufen(f, "1") : oeffne(f);
            SwingUtilities.invokeAndWait(() -> {
                try {
                    tour.setClosed(true);
                } catch (java.beans.PropertyVetoException ex) {
                    throw new IllegalStateException(ex);
                }
            });
            assertEquals(List.of(), f.fehler);
            // Zero orders and a stock of 20 for ARTIKELNR 1 show that the open order was rolled
            // back.
            assertEquals(0, db.wert("SELECT COUNT(*) FROM BESTELLUNG"));
            assertEquals(20, db.wert("SELECT LAGERBESTAND FROM ARTIKEL WHERE ARTIKELNR = ?", 1));
            assertTrue(f.getJMenuBar().getMenu(0).getItem(0).isEnabled());
            assertTrue(alle(f.getContentPane(), JInternalFrame.class, t -> true).isEmpty());
        }
        menue(f, 0, 1);
    }

    private static JInternalFrame oeffne(ShopMainFrame f) throws Exception {
        menue(f, 0, 0);
        return fenster(f, "Shopping Tour");
    }
}
