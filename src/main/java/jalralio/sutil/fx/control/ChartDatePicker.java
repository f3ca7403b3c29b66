/*
 * Lays out two date pickers, the start defaulting to the first of the current month and the end to
 * today, followed by a "Generar" button. The button only toggles a property that the caller
 * supplies; listeners on that property then run the search. When the caller passes each newly
 * selected tab to setDates, the picker keeps a separate date range, and the mode from an optional
 * ChoiceBox, for every tab.
 */
package jalralio.sutil.fx.control;

import java.time.LocalDate;
import java.util.HashMap;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import jalralio.sutil.fx.util.Enumerators.Modo;

/**
 * Rango de fechas con el botón "Generar"; guarda un rango y un modo por pestaña.
 */
public class ChartDatePicker extends HBox {

    private record Rango(LocalDate inicio, LocalDate fin, Modo modo) {
    }

    private final DatePicker pickerInicio = new DatePicker(LocalDate.now().withDayOfMonth(1));
    private final DatePicker pickerFin = new DatePicker(LocalDate.now());
    private final Button botonGenerar = new Button("Generar");
    /**
     * Keyed by tab. The first setDates call stores the current values under a null key, because
     * tabActual is still null at that point.
     */
    private final HashMap<TabEnumerator, Rango> rangos = new HashMap<>();
    private TabEnumerator tabActual;
    /**
     * Optional; while it is null the mode is saved as null and never restored.
     */
    private ChoiceBox<Modo> choiceModo;

    public ChartDatePicker() {
        super(5);
        setAlignment(Pos.CENTER_LEFT);
        pickerInicio.setPrefWidth(120);
        pickerFin.setPrefWidth(120);
        getChildren().addAll(new Label("Del"), pickerInicio, new Label("al"), pickerFin, botonGenerar);
    }

    public DatePicker getPickerInicio() {
        return pickerInicio;
    }

    public DatePicker getPickerFin() {
        return pickerFin;
    }

    public LocalDate getFechaInicial() {
        return pickerInicio.getValue();
    }

    public LocalDate getFechaFinal() {
        return pickerFin.getValue();
    }

    /**
     * "Generar" invierte la propiedad para que siempre avise el cambio.
     */
    public void setGenerar(SimpleBooleanProperty generar) {
        // Replaces any earlier action, so only the property from the latest call is toggled.
        botonGenerar.setOnAction(e -> generar.set(!generar.get()));
    }

    public void setChoiceSelector(ChoiceBox<Modo> choice) {
        choiceModo = choice;
    }

    /**
     * Guarda el rango de la pestaña anterior y recupera el de la nueva, si lo hay.
     */
    public void setDates(TabEnumerator tab) {
        // Saving has to come before tabActual changes, so that the values on screen are stored
        // under the tab being left.
        rangos.put(tabActual, new Rango(getFechaInicial(), getFechaFinal(), choiceModo == null ? null : choiceModo.getValue()));
        tabActual = tab;
        Rango rango = rangos.get(tab);
        // A tab seen for the first time has no entry and simply keeps the dates currently shown.
        if (rango != null) {
            pickerInicio.setValue(rango.inicio());
            pickerFin.setValue(rango.fin());
            if (choiceModo != null && rango.modo() != null) {
                choiceModo.setValue(rango.modo());
            }
        }
    }
}
