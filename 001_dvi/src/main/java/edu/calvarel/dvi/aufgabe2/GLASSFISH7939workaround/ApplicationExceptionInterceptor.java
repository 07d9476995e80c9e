package edu.calvarel.dvi.aufgabe2.GLASSFISH7939workaround;

import edu.calvarel.dvi.ApplicationException;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.interceptor.AroundInvoke;
import javax.interceptor.Interceptor;
import javax.interceptor.InvocationContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Faengt ApplicationExceptions ab und hinterlegt sie im Naming-Tree
 * 
 * <code>
 * public class DataAccessObject extends AbstractDataAccessObject {
 * 
 *  ...
 * 
 *  @Override
 *  @Interceptors({ApplicationExceptionInterceptor.class})
 *  public void WuchteBrumm() throws ApplicationException {
 *  ...
 * </code>
 *
 * @see ApplicationException
 */
@Interceptor
public class ApplicationExceptionInterceptor implements Serializable {

    private static final Logger LOG = Logger.getLogger(ApplicationExceptionInterceptor.class.getName());
    private static final Level LOG_LEVEL = Level.INFO;

    /**
     * Fuehrt den Aufruf aus und legt das Ergebnis (NULL oder die Ausnahme)
     * fuer den Inspector ab.
     *
     * @see ApplicationExceptionInspector
     */
    @AroundInvoke
    private Object catchApplicationException(InvocationContext ictx) throws Exception {

        Object retVal = null;

        // Created before the call so both the success and failure branches can write the result.
        Context ctx = new InitialContext();

        try {
            retVal = ictx.proceed();

            //
            // Alles Ok
            //
            try {
                // bind fails if the name already exists, so the fallback rebind overwrites the
                // previous result.
                ctx.bind(ApplicationExceptionInspector.getName(), ApplicationExceptionInspector.NULL);
            } catch (NamingException nex) {
                // Each successful call resets the thread's entry to NULL, clearing any stale
                // exception from an earlier call in this thread.
                ctx.rebind(ApplicationExceptionInspector.getName(), ApplicationExceptionInspector.NULL);
            }

        } catch (ApplicationException aex) {

            LOG.log(LOG_LEVEL, "ApplicationException catched: " + aex.getTitle() + " / " + aex.getMessage());

            try {
                // The exception is stored instead of rethrown; the caller receives a null return
                // value and must use the inspector to see the failure.
                ctx.bind(ApplicationExceptionInspector.getName(), aex);
            } catch (NamingException nex) {
                ctx.rebind(ApplicationExceptionInspector.getName(), aex);
            }

            LOG.log(LOG_LEVEL, "ApplicationException bound in "
                    + ApplicationExceptionInspector.getName());
        } finally {
            ctx.close();
        }

        // After an ApplicationException this is still null; other exceptions are not caught here
        // and propagate normally.
        return retVal;
    }
}
