/*
 * Checks through a Weld SE container how ApplicationExceptionInspector reports DAO calls.
 * checkForApplicationException throws a rejected call's exception once, after which the JNDI entry
 * under getName holds NULL. A successful call leaves NULL, and a success on another thread does
 * not clear this thread's pending exception.
 */
package edu.calvarel.dvi.beispiel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import edu.calvarel.dvi.ApplicationException;
import edu.calvarel.dvi.aufgabe2.GLASSFISH7939workaround.ApplicationExceptionInspector;
import edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObject;
import edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObjectImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.naming.InitialContext;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BeispielTest {

    private WeldContainer container;
    private DataAccessObject dao;

    @BeforeEach
    void starten() {
        // Set before the container starts and the DAO bean is obtained.
        System.setProperty("dvi.db", "memory:beispieltest");
        container = new Weld().disableDiscovery().addBeanClass(DataAccessObjectImpl.class).initialize();
        dao = container.select(DataAccessObjectImpl.class).get();
    }

    @AfterEach
    void beenden() throws ApplicationException {
        // The DAO is closed before the container that produced it.
        dao.close();
        container.close();
    }

    @Test
    void abgewiesenerAufrufWirdHinterlegtUndEinmalGeworfen() throws Exception {
        dao.removeKunde(4711);
        ApplicationException ex = assertThrows(ApplicationException.class,
                ApplicationExceptionInspector::checkForApplicationException);
        assertEquals("Kunde unbekannt", ex.getTitle());
        // The second check returns normally, because the first one already threw the stored
        // exception.
        ApplicationExceptionInspector.checkForApplicationException();
        assertEquals(ApplicationExceptionInspector.NULL, new InitialContext().lookup(ApplicationExceptionInspector.getName()));
    }

    @Test
    void erfolgreicherAufrufHinterlaesstNull() throws Exception {
        dao.removeKunde(4711);
        // Two customers remain, so removing 4711 deleted nothing.
        assertEquals(2, dao.getAllKunde().size());
        assertEquals(ApplicationExceptionInspector.NULL, new InitialContext().lookup(ApplicationExceptionInspector.getName()));
        ApplicationExceptionInspector.checkForApplicationException();
    }

    @Test
    void gleichzeitigerErfolgUeberschreibtDieAusnahmeNicht() throws Exception {
        dao.removeKunde(4711);
        ExecutorService andererBenutzer = Executors.newSingleThreadExecutor();
        // get() waits until the other thread's successful call has finished before this thread
        // checks.
        andererBenutzer.submit(dao::getAllKunde).get();
        andererBenutzer.shutdown();
        ApplicationException ex = assertThrows(ApplicationException.class,
                ApplicationExceptionInspector::checkForApplicationException);
        assertEquals("Kunde unbekannt", ex.getTitle());
    }
}
