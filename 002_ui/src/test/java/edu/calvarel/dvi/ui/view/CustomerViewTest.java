/*
 * Edits and deletes customers in the Kundendaten bearbeiten window on an Aufgabe 2 DAO and checks
 * that the database, the list and the form agree afterwards.
 */
package edu.calvarel.dvi.ui.view;

import static edu.calvarel.dvi.ui.Oberflaeche.feld;
import static edu.calvarel.dvi.ui.Oberflaeche.fenster;
import static edu.calvarel.dvi.ui.Oberflaeche.finde;
import static edu.calvarel.dvi.ui.Oberflaeche.klicke;
import static edu.calvarel.dvi.ui.Oberflaeche.knopf;
import static edu.calvarel.dvi.ui.Oberflaeche.menue;
import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.calvarel.dvi.aufgabe1.dataaccess.Datenbank;
import edu.calvarel.dvi.ui.Oberflaeche.Hauptfenster;

import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

class CustomerViewTest {

    @Test
    void kundeWirdGeaendertUndGeloeschtUndDieListeFolgt() throws Exception {
        Datenbank db = new Datenbank();
        Hauptfenster f = new Hauptfenster(new edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObjectImpl());
        menue(f, 1, 1);
        JInternalFrame kunden = fenster(f, "Kundendaten bearbeiten");
        JList<?> liste = finde(kunden, JList.class, l -> true);
        assertEquals("1: Mustermann, Max", liste.getModel().getElementAt(0).toString());

        // Selecting the first entry fills the form, which is why the fields can then be located by
        // the stored city, postcode and street.
        liste.setSelectedIndex(0);
        feld(kunden, "Heidelberg").setText("Mannheim");
        feld(kunden, "69117").setText("68159");
        feld(kunden, "Hauptstrasse 1").setText("Marktplatz 3");
        klicke(knopf(kunden, "\u00c4ndern"));
        assertEquals(List.of(), f.fehler);
        assertEquals(1, db.wert("SELECT COUNT(*) FROM KUNDE WHERE KUNDENNR = ? AND WOHNORT = ?"
                + " AND PLZ = ? AND STRASSE = ?", 1, "Mannheim", "68159", "Marktplatz 3"));
        // After the change the selection stays on index 0 and the form shows the saved street.
        assertEquals(0, liste.getSelectedIndex());
        assertEquals("Marktplatz 3", feld(kunden, "Marktplatz 3").getText());

        liste.setSelectedIndex(1);
        klicke(knopf(kunden, "L\u00f6schen"));
        // One entry and one KUNDE row remain, so the list held two customers before the delete.
        assertEquals(1, liste.getModel().getSize());
        assertEquals(1, db.wert("SELECT COUNT(*) FROM KUNDE"));
        // Two success messages are expected, one for the change and one for the delete.
        assertEquals(2, f.meldungen.size());
        menue(f, 0, 1);
    }
}
