/*
 * Standalone window for the utility statistics panel. The constructor wires the panel (frame, then
 * factory, which triggers its init hook), builds the panel's actions from its class, grants the
 * user every one of them, puts the toolbar ones in a JToolBar and then asks JavaFX to build and
 * select the panel. main opens the persistence unit and shows the window on the Swing thread.
 */
package jalralio.seutilidade;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.stream.Collectors;

import javafx.application.Platform;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.jdesktop.application.ApplicationActionMap;
import org.jdesktop.application.ApplicationContext;

/**
 * Ventana que arranca el panel de utilidad con todos los permisos.
 */
public class FUtilidadE extends JFrame {

    static final String[] BARRA = {"buscar", "excel", "pdf", "verpdf", "imprimir", "email", "png", "configurar", "limpiar"};

    PUtilidadE panel;

    public FUtilidadE(EntityManagerFactory emf) {
        super("Estadísticas de utilidad");
        panel = new PUtilidadE();
        panel.setMainFrame(this);
        panel.setEntityManagerFactory(emf);
        // Sin programa anfitrión que lance una Application: el contexto y el mapa de acciones son propios.
        ActionMap acciones = new ApplicationActionMap(new ApplicationContext() {
        }, PUtilidadE.class, panel, null);
        // Every key of the action map becomes a permission, which is how the panel ends up with
        // all of them.
        panel.setListaAcciones(Arrays.stream(acciones.keys()).map(String::valueOf).collect(Collectors.toList()));
        JToolBar barra = new JToolBar();
        for (String nombre : BARRA) {
            // Each name in BARRA has to be a key of the map; a missing one yields null and
            // putValue fails.
            javax.swing.Action accion = acciones.get(nombre);
            accion.putValue(javax.swing.Action.NAME, nombre);
            barra.add(accion);
        }
        add(barra, BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1100, 700);
        // The FX content is built later on the JavaFX thread, after the Swing frame already
        // exists.
        Platform.runLater(() -> {
            panel.constructorFX();
            panel.onSelected();
        });
    }

    public static void main(String[] args) {
        // System properties are passed as overrides, so connection settings can be given with -D
        // options.
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("seutilidadePU", System.getProperties());
        SwingUtilities.invokeLater(() -> new FUtilidadE(emf).setVisible(true));
    }
}
