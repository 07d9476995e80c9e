package edu.calvarel.dvi.aufgabe2.GLASSFISH7939workaround;

import edu.calvarel.dvi.ApplicationException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Zur Benutzung in einem Controller, nach jedem JSF Aufruf
 * 
 * <code>
 * ...
 * <f:view>
 *   ...
 *   <f:event type="postValidate" listener="#{applicationExceptionInspector.checkForApplicationException}" />
 *   ...
 * </f:view>
 * ...
 * </code>
 * 
 */
public class ApplicationExceptionInspector {

    private static final Logger LOG = Logger.getLogger(ApplicationExceptionInspector.class.getName());
    private static final Level LOG_LEVEL = Level.INFO;
    public static final String NAME = "cn=applicationexception";
    public static final String NULL = "NULL";

    /**
     * Name des Eintrags fuer den aufrufenden Thread. Interceptor und Inspector
     * laufen im Thread der Anfrage, so ueberschreiben sich gleichzeitige
     * Aufrufe verschiedener Benutzer nicht.
     */
    public static String getName() {
        return NAME + "-" + Thread.currentThread().getId();
    }

    /**
     * Wirft eine im Naming-Tree hinterlegte ApplicationException erneut und
     * setzt den Eintrag zurueck.
     *
     * @throws ApplicationException
     */
    public static void checkForApplicationException() throws ApplicationException {

        Context ctx = null;

        try {
            ctx = new InitialContext();

            LOG.log(LOG_LEVEL, "Checking for ApplicationException");

            // Throws NamingException if nothing was bound yet; that case is only logged as a
            // warning below.
            Object obj = ctx.lookup(ApplicationExceptionInspector.getName());

            // The interceptor binds either the NULL marker string or the exception itself, so
            // anything other than the marker is cast to ApplicationException.
            if (!obj.equals(ApplicationExceptionInspector.NULL)) {

                ApplicationException aex = (ApplicationException) obj;

                LOG.log(LOG_LEVEL, "Found ApplicationException Title / Message: "
                        + aex.getTitle()
                        + " / "
                        + aex.getMessage());

                // Resetting to the marker before the throw keeps the same exception from being
                // rethrown on the next check.
                ctx.rebind(ApplicationExceptionInspector.getName(), ApplicationExceptionInspector.NULL);

                LOG.log(LOG_LEVEL, "Removed ApplicationException from Naming-Tree");

                throw aex;
            }

            LOG.log(LOG_LEVEL, "No ApplicationException found");
        } catch (NamingException ex) {
            // Naming problems are logged and swallowed, so the caller then sees no exception at
            // all.
            LOG.log(Level.WARNING, "NamingException:\n\t" + ex.getMessage() + "\n\t" + ex.getExplanation());
        } finally {
            try {
                if (ctx != null) {
                    ctx.close();
                }
            } catch (NamingException ex) {
                LOG.log(Level.WARNING, "NamingException:\n\t" + ex.getMessage() + "\n\t" + ex.getExplanation());
            }
        }
    }
}
