/*
 * Base for the program's panels, holding the frame, the EntityManagerFactory and the action names
 * the user may run, and declaring the hooks each panel implements. Setting the factory immediately
 * calls initEntityManagerFactory, so a subclass gets its database access at that moment.
 */
package jalralio.selemento;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Panel del programa principal: guarda la ventana, la fábrica de EntityManager y las acciones
 * permitidas al usuario.
 */
public abstract class PanelElement extends JPanel {

    private JFrame mainFrame;
    private EntityManagerFactory entityManagerFactory;
    /**
     * Starts as an empty list rather than null, so permission checks on a panel that was never
     * given a list see no actions.
     */
    private List<String> listaAcciones = new ArrayList<>();

    public JFrame getMainFrame() {
        return mainFrame;
    }

    public void setMainFrame(JFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public EntityManagerFactory getEntityManagerFactory() {
        return entityManagerFactory;
    }

    public void setEntityManagerFactory(EntityManagerFactory entityManagerFactory) {
        // Stored first so the hook below can already read it through getEntityManagerFactory.
        this.entityManagerFactory = entityManagerFactory;
        initEntityManagerFactory(entityManagerFactory);
    }

    public List<String> getListaAcciones() {
        return listaAcciones;
    }

    public void setListaAcciones(List<String> listaAcciones) {
        this.listaAcciones = listaAcciones;
    }

    public abstract void initEntityManagerFactory(EntityManagerFactory emf);

    public abstract void createWorker();

    public abstract void recuperarFocus();

    public abstract void procesarPermisos();

    public abstract void onSelected();
}
