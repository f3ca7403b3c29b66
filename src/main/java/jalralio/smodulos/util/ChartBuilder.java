package jalralio.smodulos.util;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.layout.HBox;

import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.smodulos.controller.EstadisticaController.DataTime;
import jalralio.sutil.fx.util.Enumerators.Grafica;
import jalralio.sutil.fx.util.Enumerators.Modo;

// TODO(agente B)
public class ChartBuilder {

    public ChartBuilder(ChoiceBox<Grafica> choiceChart, DecimalFormat format, DatePicker inicio, DatePicker fin, SimpleBooleanProperty generar, XYChart<String, Number> chart, NumberAxis numberAxis, CategoryAxis categoryAxis, HBox contenedor) {
    }

    public void generarPorDias(ArrayList<Data> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) { throw new UnsupportedOperationException(); }
    public void generarPorSemanas(ArrayList<Data> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) { throw new UnsupportedOperationException(); }
    public void generarPorAnios(ArrayList<Data> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) { throw new UnsupportedOperationException(); }
    public void generarAutomaticamente(ArrayList<Data> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) { throw new UnsupportedOperationException(); }
    public void generarPorMeses(ArrayList<Data> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis, Modo modo) { throw new UnsupportedOperationException(); }
    public void generarDataTime(ArrayList<DataTime> data, LocalDate inicio, LocalDate fin, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) { throw new UnsupportedOperationException(); }
    public void generarPorDiasNombres(ArrayList<DataName> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) { throw new UnsupportedOperationException(); }
    public void generarPorSemanasNombres(ArrayList<DataName> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) { throw new UnsupportedOperationException(); }
    public void generarPorAniosNombres(ArrayList<DataName> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) { throw new UnsupportedOperationException(); }
    public void generarAutomaticamenteName(ArrayList<DataName> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) { throw new UnsupportedOperationException(); }
    public void generarPorMesesNombre(ArrayList<DataName> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis, Modo modo) { throw new UnsupportedOperationException(); }
    public void generarDataTimeName(ArrayList<DataNameTime> data, LocalDate inicio, LocalDate fin, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) { throw new UnsupportedOperationException(); }
    public void setKindTitle(String titulo) { throw new UnsupportedOperationException(); }
    public SimpleBooleanProperty getGroupBy() { throw new UnsupportedOperationException(); }
    public boolean isEtiquetas() { throw new UnsupportedOperationException(); }
    public void setEtiquetas(boolean etiquetas) { throw new UnsupportedOperationException(); }
    public void dropHovers() { throw new UnsupportedOperationException(); }
    public void analizeCollisionHover() { throw new UnsupportedOperationException(); }
    public boolean isIgnorarTotales() { throw new UnsupportedOperationException(); }
    public void setIgnorarTotales(boolean ignorarTotales) { throw new UnsupportedOperationException(); }
    public boolean isPopover() { throw new UnsupportedOperationException(); }
}
