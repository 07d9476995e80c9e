/*
 * Runs the Aufgabe 2 DAO inside a Weld SE container with discovery off and DataAccessObjectImpl as
 * its only bean class. A rejected removeKunde returns normally, and ApplicationExceptionInspector
 * then throws the stored ApplicationException once and stays silent on the second check. The
 * try-with-resources closes the container after dao.close.
 */
package edu.calvarel.dvi.beispiel;

import edu.calvarel.dvi.ApplicationException;
import edu.calvarel.dvi.aufgabe2.GLASSFISH7939workaround.ApplicationExceptionInspector;
import edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObject;
import edu.calvarel.dvi.aufgabe2.dataaccess.DataAccessObjectImpl;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;

/**
 * Beispiel zum GLASSFISH7939workaround: Weld SE uebernimmt die Rolle des
 * Containers und ruft den ApplicationExceptionInterceptor um die Methoden des
 * DAO der Aufgabe 2; den Naming-Tree stellt simple-jndi (jndi.properties).
 */
public class Beispiel {

    public static void main(String[] args) throws ApplicationException {
        try (WeldContainer container = new Weld().disableDiscovery()
                .addBeanClass(DataAccessObjectImpl.class).initialize()) {
            DataAccessObject dao = container.select(DataAccessObjectImpl.class).get();

            dao.removeKunde(4711);
            System.out.println("removeKunde(4711) ist ohne Ausnahme zurueckgekehrt.");
            try {
                ApplicationExceptionInspector.checkForApplicationException();
            } catch (ApplicationException ex) {
                System.out.println("Der Inspector wirft: " + ex.getTitle() + " / " + ex.getMessage());
            }
            // Outside the try, so if this second check threw, main would end with the exception.
            ApplicationExceptionInspector.checkForApplicationException();
            System.out.println("Die zweite Pruefung findet keine ApplicationException mehr.");
            dao.close();
        }
    }
}
