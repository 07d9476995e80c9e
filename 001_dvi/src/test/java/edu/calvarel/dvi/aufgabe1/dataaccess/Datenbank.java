package edu.calvarel.dvi.aufgabe1.dataaccess;

import edu.calvarel.dvi.aufgabe1.entities.Artikel;
import edu.calvarel.dvi.aufgabe1.entities.Kategorie;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Testhilfe: eine neue Wegwerf-Datenbank im Speicher und ein Blick auf ihre
 * Tabellen vorbei am Objekt-Kontext.
 */
public class Datenbank {

    private final String url;

    /**
     * Laesst das naechste DAO eine neue Datenbank im Speicher anlegen.
     */
    public Datenbank() {
        String ordner = "memory:" + UUID.randomUUID();
        System.setProperty(DataAccessObjectImpl.ORDNER_EIGENSCHAFT, ordner);
        url = "jdbc:derby:" + ordner;
    }

    /**
     * Erster Wert der ersten Zeile einer Abfrage, deren Parameter der Reihe
     * nach an die Werte gebunden werden
     */
    public long wert(String sql, Object... werte) throws SQLException {
        try (Connection con = DriverManager.getConnection(url);
                PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < werte.length; i++) {
                ps.setObject(i + 1, werte[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getLong(1);
            }
        }
    }

    /**
     * Ein Warenkorb mit den Artikeln der Nummern und Anzahlen (nr1, anzahl1,
     * nr2, anzahl2, ...) aus dem Objekt-Kontext des DAO
     */
    public static Map<Artikel, Integer> warenkorb(DataAccessObject dao, long... nrUndAnzahl) {
        Map<Artikel, Integer> warenkorb = new HashMap<Artikel, Integer>();
        for (Kategorie kategorie : dao.getAllKategorie(null)) {
            for (Artikel artikel : kategorie.getArtikel()) {
                for (int i = 0; i < nrUndAnzahl.length; i += 2) {
                    if (artikel.getArtikelNr() == nrUndAnzahl[i]) {
                        warenkorb.put(artikel, (int) nrUndAnzahl[i + 1]);
                    }
                }
            }
        }
        return warenkorb;
    }
}
