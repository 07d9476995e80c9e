package edu.calvarel.dvi.ui;

import edu.calvarel.dvi.aufgabe1.dataaccess.DataAccessObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Testhilfe: bedient die Oberflaeche so, wie ein Benutzer sie bedient.
 */
public class Oberflaeche {

    /**
     * Hauptfenster, das Fehler und Erfolgsmeldungen sammelt, statt sie in
     * modalen Dialogen zu zeigen
     */
    public static class Hauptfenster extends ShopMainFrame {

        public final List<Throwable> fehler = new ArrayList<Throwable>();
        public final List<String> meldungen = new ArrayList<String>();

        public Hauptfenster(DataAccessObject dao) throws Exception {
            super(dao);
            SwingUtilities.invokeAndWait(() -> setVisible(true));
        }

        @Override
        public void processException(Throwable ex, Component target) {
            fehler.add(ex);
        }

        @Override
        public void showSuccessMessage(String title, String msg, Component target) {
            meldungen.add(msg);
        }
    }

    /**
     * Die sichtbaren Komponenten eines Typs unter der Wurzel, in der
     * Reihenfolge des Komponentenbaums
     */
    public static <T extends Component> List<T> alle(Container wurzel, Class<T> typ, Predicate<T> bedingung) {
        List<T> gefunden = new ArrayList<T>();
        for (Component c : wurzel.getComponents()) {
            if (typ.isInstance(c) && c.isShowing() && bedingung.test(typ.cast(c))) {
                gefunden.add(typ.cast(c));
            }
            if (c instanceof Container) {
                gefunden.addAll(alle((Container) c, typ, bedingung));
            }
        }
        return gefunden;
    }

    public static <T extends Component> T finde(Container wurzel, Class<T> typ, Predicate<T> bedingung) {
        List<T> gefunden = alle(wurzel, typ, bedingung);
        if (gefunden.isEmpty()) {
            throw new AssertionError("nicht sichtbar: " + typ.getSimpleName());
        }
        return gefunden.get(0);
    }

    public static JButton knopf(Container wurzel, String text) {
        return finde(wurzel, JButton.class, b -> b.getText().equals(text));
    }

    public static JTextField feld(Container wurzel, String text) {
        return finde(wurzel, JTextField.class, f -> f.getText().equals(text));
    }

    public static JInternalFrame fenster(ShopMainFrame f, String titel) {
        return finde(f.getContentPane(), JInternalFrame.class, i -> i.getTitle().equals(titel));
    }

    public static void klicke(AbstractButton knopf) throws Exception {
        SwingUtilities.invokeAndWait(knopf::doClick);
    }

    /**
     * Klickt den Menuepunkt (Menue, Eintrag) der Menueleiste.
     */
    public static void menue(ShopMainFrame f, int menue, int eintrag) throws Exception {
        klicke(f.getJMenuBar().getMenu(menue).getItem(eintrag));
    }

    /**
     * Fuellt die sichtbaren Textfelder der Reihe nach mit den Werten.
     */
    public static void ausfuellen(Container wurzel, String... werte) {
        List<JTextField> felder = alle(wurzel, JTextField.class, t -> true);
        for (int i = 0; i < werte.length; i++) {
            felder.get(i).setText(werte[i]);
        }
    }

    /**
     * Schreibt den Text in das Feld und verlaesst es, wie mit der Tabulatortaste.
     */
    public static void tippe(JTextField feld, String text) {
        feld.setText(text);
        for (FocusListener l : feld.getFocusListeners()) {
            l.focusLost(new FocusEvent(feld, FocusEvent.FOCUS_LOST));
        }
    }

    /**
     * Waehlt im Kategoriebaum den Pfad der Namen und dort die Artikel mit den
     * Indizes aus und legt sie in den Warenkorb.
     */
    public static void inDenWarenkorb(Container tour, String[] kategorien, int... artikel) throws Exception {
        JTree baum = finde(tour, JTree.class, t -> true);
        TreePath pfad = baum.getPathForRow(0);
        for (String name : kategorien) {
            baum.expandPath(pfad);
            for (int i = 0; i < baum.getModel().getChildCount(pfad.getLastPathComponent()); i++) {
                Object kind = baum.getModel().getChild(pfad.getLastPathComponent(), i);
                if (kind.toString().equals(name)) {
                    pfad = pfad.pathByAddingChild(kind);
                    break;
                }
            }
        }
        baum.setSelectionPath(pfad);
        finde(tour, JList.class, l -> true).setSelectedIndices(artikel);
        klicke(knopf(tour, "In den Warenkorb"));
    }

    /**
     * Ein Einkauf ueber die Oberflaeche bis zum Identitaetsschritt mit der
     * Kundennummer: bei Aufgabe 1 ist die Bestellung damit gespeichert, bei
     * Aufgabe 2 offen.
     */
    public static JInternalFrame einkaufen(ShopMainFrame f, String kundennr) throws Exception {
        menue(f, 0, 0);
        JInternalFrame tour = fenster(f, "Shopping Tour");
        inDenWarenkorb(tour, new String[] {"Buecher", "Romane"}, 0);
        klicke(knopf(fenster(f, "Warenkorb"), "Zur Kasse"));
        feld(tour, "").setText(kundennr);
        klicke(knopf(tour, "OK"));
        return tour;
    }

    /**
     * Wartet auf den sichtbaren Dialog mit dem Titel, liefert die Meldung
     * seines JOptionPane und schliesst ihn.
     */
    public static Object dialog(String titel) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && titel.equals(((JDialog) w).getTitle())) {
                    Object meldung = finde((JDialog) w, JOptionPane.class, p -> true).getMessage();
                    SwingUtilities.invokeAndWait(w::dispose);
                    return meldung;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("kein Dialog " + titel);
    }
}
