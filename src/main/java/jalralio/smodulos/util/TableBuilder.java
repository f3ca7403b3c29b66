/*
 * Sets up and fills a three-column profit table, and shows the sum of the selected rows in the
 * Utilidad header. setTableCalculator must run first, because llenar toggles column 1 and the
 * listener retitles column 2 by index. The DecimalFormat is kept in the table's properties under
 * DecimalFormat.class, so the cell factory and the listener read the current one when they run.
 * Grouping reuses ChartEngine and ChartBuilder.automatico, so the table rows match the chart's
 * periods.
 */
package jalralio.smodulos.util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Function;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.smodulos.controller.EstadisticaController.DataTime;
import jalralio.sutil.fx.chart.ChartEngine;
import jalralio.sutil.fx.interfaces.TableViewData;
import jalralio.sutil.fx.util.Enumerators.Modo;

/**
 * Llena la tabla de utilidad (periodo, departamento, utilidad) y suma los renglones seleccionados.
 */
public class TableBuilder {

    /**
     * Columnas Periodo, Departamento y Utilidad, selección múltiple y formato de los valores.
     */
    public static void setTableCalculator(TableView<TableViewData> tabla, DecimalFormat format) {
        TableColumn<TableViewData, String> periodo = new TableColumn<>("Periodo");
        periodo.setCellValueFactory(c -> new ReadOnlyObjectWrapper<>(c.getValue().getPeriodo()));
        TableColumn<TableViewData, String> nombre = new TableColumn<>("Departamento");
        nombre.setCellValueFactory(c -> new ReadOnlyObjectWrapper<>(c.getValue().getNombre()));
        TableColumn<TableViewData, Double> utilidad = new TableColumn<>("Utilidad");
        utilidad.setCellValueFactory(c -> new ReadOnlyObjectWrapper<>(c.getValue().getValor()));
        // Formats at paint time with the table's stored format, so a format replaced by llenar
        // applies to cells drawn after that.
        utilidad.setCellFactory(c -> new TableCell<TableViewData, Double>() {
            @Override
            protected void updateItem(Double item, boolean empty) {
                super.updateItem(item, empty);
                setText(empty || item == null ? null : formato(getTableView()).format(item));
            }
        });
        // Order matters: indices 1 and 2 are used elsewhere for Departamento and Utilidad.
        tabla.getColumns().setAll(List.of(periodo, nombre, utilidad));
        tabla.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        // Multiple selection is what lets the header show a sum over several rows.
        tabla.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        tabla.getProperties().put(DecimalFormat.class, format);
    }

    /**
     * Muestra en el encabezado de Utilidad la suma de los renglones seleccionados.
     */
    @SuppressWarnings("unchecked")
    public static ChangeListener<TableViewData> getChangeListener() {
        return (observable, oldValue, newValue) -> {
            // Assumes it listens to the selectedItemProperty of a TableView selection model, whose
            // bean is that model, and reaches the table from there; attached anywhere else, the
            // casts fail.
            TableView<TableViewData> tabla = ((TableView.TableViewSelectionModel<TableViewData>) ((ReadOnlyProperty<?>) observable).getBean()).getTableView();
            List<TableViewData> seleccion = tabla.getSelectionModel().getSelectedItems();
            // Sums every selected row, not just the changed one, and skips null entries: selecting
            // rows worth 10.5 and 4.5 shows 15 formatted. An empty selection restores the plain
            // title.
            double suma = seleccion.stream().filter(Objects::nonNull).mapToDouble(TableViewData::getValor).sum();
            tabla.getColumns().get(2).setText(seleccion.isEmpty() ? "Utilidad" : "Utilidad (Suma: " + formato(tabla).format(suma) + ")");
        };
    }

    public static void generarAutomaticamente(ArrayList<Data> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change) {
        // Uses the same mode rule as the chart, so the table's periods match the chart's.
        generar(data, ChartBuilder.automatico(data), tabla, format, change, false);
    }

    public static void generarPorDias(ArrayList<Data> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change) {
        generar(data, Modo.DIAS, tabla, format, change, false);
    }

    public static void generarPorAnios(ArrayList<Data> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change) {
        generar(data, Modo.ANIOS, tabla, format, change, false);
    }

    public static void generarPorMeses(ArrayList<Data> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change, Modo modo) {
        generar(data, modo, tabla, format, change, false);
    }

    public static void generarDataTime(ArrayList<DataTime> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change) {
        llenar(ChartEngine.agruparHoras(data), ChartEngine::getEtiqueta, tabla, format, change, false);
    }

    public static void generarAutomaticamenteName(ArrayList<DataName> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change) {
        generar(data, ChartBuilder.automatico(data), tabla, format, change, true);
    }

    public static void generarPorDiasNombre(ArrayList<DataName> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change) {
        generar(data, Modo.DIAS, tabla, format, change, true);
    }

    public static void generarPorMesesNombre(ArrayList<DataName> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change, Modo modo) {
        generar(data, modo, tabla, format, change, true);
    }

    public static void generarDataTimeName(ArrayList<DataNameTime> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change) {
        llenar(ChartEngine.agruparHoras(data), ChartEngine::getEtiqueta, tabla, format, change, true);
    }

    /**
     * Returns null if the table never had a format stored.
     */
    private static DecimalFormat formato(TableView<?> tabla) {
        return (DecimalFormat) tabla.getProperties().get(DecimalFormat.class);
    }

    private static void generar(List<? extends Data> data, Modo modo, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change, boolean nombres) {
        llenar(ChartEngine.agrupar(data, modo), p -> ChartEngine.getEtiqueta(p, modo), tabla, format, change, nombres);
    }

    /**
     * Un renglón por periodo y nombre, en orden; cuelga una sola vez la escucha de la selección.
     */
    private static <K> void llenar(TreeMap<K, TreeMap<String, Double>> mapa, Function<K, String> etiqueta, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change, boolean nombres) {
        ObservableList<TableViewData> filas = FXCollections.observableArrayList();
        // Adds one row per period and name, in map order; without departments every name is the
        // empty string.
        mapa.forEach((k, v) -> v.forEach((n, valor) -> filas.add(new TableViewData(etiqueta.apply(k), n, valor))));
        tabla.getProperties().put(DecimalFormat.class, format);
        // The Departamento column shows only for per-name data.
        tabla.getColumns().get(1).setVisible(nombres);
        // Removing an unregistered listener does nothing. Keeping a single registration depends on
        // getting the same listener instance on every call, since a fresh lambda would not match
        // the old one.
        tabla.getSelectionModel().selectedItemProperty().removeListener(change);
        tabla.getSelectionModel().selectedItemProperty().addListener(change);
        tabla.setItems(filas);
    }
}
