/*
 * Checks how the window is assembled at startup: the panel sits in the center of a BorderLayout,
 * its mode tab pane holds three titled tabs, and the toolbar in the north holds the buttons listed
 * in FUtilidadE.BARRA, in that order. A second test removes the "tabIngresos" action from the
 * panel's action list, reselects the panel and expects the other two tabs, then restores the full
 * list.
 */
package jalralio.seutilidade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Tab;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

class ArranqueTest {

    /**
     * Tab titles are read on the JavaFX thread through Entorno.fx.
     */
    static List<String> pestanias(PUtilidadE p) throws Exception {
        return Entorno.fx(() -> p.interfaz.tabPaneModo.getTabs().stream().map(Tab::getText).collect(Collectors.toList()));
    }

    @Test
    void laVentanaMuestraElPanelSusTresPestaniasYLaBarra() throws Exception {
        FUtilidadE ventana = Entorno.ventana();
        BorderLayout layout = (BorderLayout) ventana.getContentPane().getLayout();
        assertSame(ventana.panel, layout.getLayoutComponent(BorderLayout.CENTER));
        // El otro caso vuelve a poner Ingresos al final: se compara sin orden.
        assertEquals(new HashSet<>(Arrays.asList("Utilidades / Ventas", "Utilidades / Ingresos", "Utilidades / Departamentos")), new HashSet<>(pestanias(ventana.panel)));
        List<String> botones = new ArrayList<>();
        for (Component c : ((JToolBar) layout.getLayoutComponent(BorderLayout.NORTH)).getComponents()) {
            // Every toolbar component is cast to AbstractButton, so the toolbar must contain only
            // buttons.
            botones.add(((AbstractButton) c).getText());
        }
        // Compares as lists, so the button order matters here, unlike the tab check above.
        assertEquals(Arrays.asList(FUtilidadE.BARRA), botones);
    }

    @Test
    void sinElPermisoDeIngresosQuedanLasOtrasDos() throws Exception {
        PUtilidadE p = Entorno.panel();
        // Kept so that the finally block can restore every action and leave the shared window as
        // later tests expect it.
        List<String> todas = p.getListaAcciones();
        try {
            p.setListaAcciones(todas.stream().filter(a -> !a.equals("tabIngresos")).collect(Collectors.toList()));
            p.onSelected();
            assertEquals(Arrays.asList("Utilidades / Ventas", "Utilidades / Departamentos"), pestanias(p));
        } finally {
            p.setListaAcciones(todas);
            p.onSelected();
            // Waits until the JavaFX work queued before this point has run, so the next test
            // starts from a settled panel.
            Entorno.fx(() -> null);
        }
    }
}
