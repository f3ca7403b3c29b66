/*
 * Shows a bold title above four check boxes for chart options: labels, values, ignoring totals and
 * animations. The getters return the same check box instances every time, so the view can attach
 * its own listeners to them and read their state.
 */
package jalralio.sutil.fx.control;

import javafx.geometry.Insets;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import jalralio.seventase.reportes.InterfazFX;

/**
 * Opciones de la gráfica; la vista engancha las escuchas en createMenu.
 */
public class Menu extends VBox {

    private final CheckBox checkBoxLabels = new CheckBox("Etiquetas");
    private final CheckBox checkBoxValores = new CheckBox("Valores");
    private final CheckBox checkBoxTotales = new CheckBox("Ignorar totales");
    private final CheckBox checkBoxAnimaciones = new CheckBox("Animaciones");

    public Menu(InterfazFX interfaz) {
        super(10);
        Label titulo = new Label("Opciones de la gráfica");
        titulo.setStyle("-fx-font-weight: bold");
        setPadding(new Insets(10));
        // Keeps the panel from shrinking below its preferred width, which would cut off the check
        // box texts.
        setMinWidth(Region.USE_PREF_SIZE);
        getChildren().addAll(titulo, checkBoxLabels, checkBoxValores, checkBoxTotales, checkBoxAnimaciones);
    }

    public CheckBox getCheckBoxLabels() {
        return checkBoxLabels;
    }

    public CheckBox getCheckBoxValores() {
        return checkBoxValores;
    }

    public CheckBox getCheckBoxTotales() {
        return checkBoxTotales;
    }

    public CheckBox getCheckBoxAnimaciones() {
        return checkBoxAnimaciones;
    }
}
