/*
 * Builds one row of a ListSelector: a label with the name and a "Quitar" button, plus the id that
 * ListSelector.toList reports. Removing a row through the button also toggles one of two
 * properties, so the view either clears itself or runs its search again.
 */
package jalralio.sutil.fx.control;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

/**
 * Renglón del selector: el nombre y un botón que lo quita.
 */
public class ListData extends HBox {

    /**
     * The value that ListSelector.toList collects for this row.
     */
    private final int id;

    public ListData(int id, String nombre, ListSelector selector, SimpleBooleanProperty generar, SimpleBooleanProperty clean) {
        super(10);
        this.id = id;
        Label etiqueta = new Label(nombre);
        // An unbounded maximum width together with ALWAYS grow lets the label take the spare
        // space, which pushes the button to the right edge.
        etiqueta.setMaxWidth(Double.MAX_VALUE);
        HBox.setHgrow(etiqueta, Priority.ALWAYS);
        Button quitar = new Button("Quitar");
        quitar.setStyle("-fx-font-size: 10px");
        // Sin renglones se limpia; si quedan, se genera de nuevo
        quitar.setOnAction(e -> {
            // The removal has to happen before the emptiness check below; otherwise the check
            // would still count this row.
            selector.quitar(this);
            SimpleBooleanProperty x = selector.getItems().isEmpty() ? clean : generar;
            x.set(!x.get());
        });
        setAlignment(Pos.CENTER_LEFT);
        getChildren().addAll(etiqueta, quitar);
    }

    public int getID() {
        return id;
    }
}
