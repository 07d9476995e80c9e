/*
 * Checked exception that carries a title next to its message; every constructor leaves the title
 * non-null, so getTitle never returns null.
 */
package edu.calvarel.dvi;

/**
 * Basisklasse fuer fachliche Ausnahmen
 */
public class ApplicationException extends Exception {

    private String title;

    /**
     * Default-Konstruktor
     */
    public ApplicationException() {
        super();
        this.title = "";
    }

    public ApplicationException(String title, String message) {
        // Passes a null cause, so the title is normalised in the three-argument constructor.
        this(title, message, null);
    }

    public ApplicationException(String title, String msg, Throwable cause) {
        super(msg, cause);

        this.title = title == null ? "" : title;
    }

    public String getTitle() {
        return this.title;
    }
}
