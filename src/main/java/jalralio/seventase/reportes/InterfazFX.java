package jalralio.seventase.reportes;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.beans.value.ObservableValue;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TableView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

import javax.swing.JFrame;

import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.util.ChartBuilder;
import jalralio.sutil.fx.control.Menu;
import jalralio.sutil.fx.interfaces.TableViewData;
import jalralio.sutil.fx.util.Enumerators.Grafica;
import jalralio.sutil.fx.util.Enumerators.Modo;
import jalralio.sutil.fx.util.Enumerators.Utilidad;

/**
 * Vista JavaFX de una estadística: sus getters y el comportamiento común de gráfica y tabla.
 */
public interface InterfazFX {

    XYChart<String, Number> getChart();

    TableView<TableViewData> getTabla();

    HBox getChartContainer();

    CategoryAxis getCategoryAxis();

    NumberAxis getNumberAxis();

    ChartBuilder getChartBuilder();

    ObservableValue<? extends ObservableList<Series<String, Number>>> getChartValue();

    Menu getMenu();

    void createMenu();

    Pane getRoot();

    DecimalFormat getPattern();

    ChoiceBox<Integer> getChoiceDia();

    ChoiceBox<Modo> getChoiceBoxModo();

    LocalDate getFechaInicial();

    LocalDate getFechaFinal();

    boolean isPorHoras();

    void setPorHoras(boolean porHoras);

    void selectChart();

    Utilidad getSeleccion();

    JFrame getMainFrame();

    // TODO(agente C): cuerpos.
    default void initChartChoice(ChoiceBox<Grafica> choice) { throw new UnsupportedOperationException(); }
    default void mutateChart(ChoiceBox<Grafica> choice) { throw new UnsupportedOperationException(); }
    default void setContextMenuTable(TableView<TableViewData> tabla) { throw new UnsupportedOperationException(); }
    default void setUpAxis() { throw new UnsupportedOperationException(); }
    default void loadCss() { throw new UnsupportedOperationException(); }
    default ArrayList<Data> limitar(ArrayList<Data> lista) { throw new UnsupportedOperationException(); }
    default ArrayList<DataName> limitarName(ArrayList<DataName> lista) { throw new UnsupportedOperationException(); }
    default ArrayList<Data> dropToDay(ArrayList<Data> lista, LocalDate inicio, LocalDate fin) { throw new UnsupportedOperationException(); }
    default ArrayList<DataName> dropToDayName(ArrayList<DataName> lista, LocalDate inicio, LocalDate fin) { throw new UnsupportedOperationException(); }
    default void clean() { throw new UnsupportedOperationException(); }
    default void drop() { throw new UnsupportedOperationException(); }
    default void setPorHoras() { throw new UnsupportedOperationException(); }
    default void menu() { throw new UnsupportedOperationException(); }
}
