package jalralio.sutil.fx.control;

import java.time.LocalDate;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.layout.HBox;

import jalralio.sutil.fx.util.Enumerators.Modo;

// TODO(agente C)
public class ChartDatePicker extends HBox {

    public DatePicker getPickerInicio() { throw new UnsupportedOperationException(); }
    public DatePicker getPickerFin() { throw new UnsupportedOperationException(); }
    public LocalDate getFechaInicial() { throw new UnsupportedOperationException(); }
    public LocalDate getFechaFinal() { throw new UnsupportedOperationException(); }
    public void setGenerar(SimpleBooleanProperty generar) { throw new UnsupportedOperationException(); }
    public void setChoiceSelector(ChoiceBox<Modo> choice) { throw new UnsupportedOperationException(); }
    public void setDates(TabEnumerator tab) { throw new UnsupportedOperationException(); }
}
