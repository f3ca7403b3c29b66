/*
 * Contract for a JavaFX statistics view plus the behaviour its implementations share. The getters
 * expose the chart, its axes, the bound series list, the table and the choice boxes. The defaults
 * use them to swap the chart type, clear and rebuild the view, copy table rows, filter data by
 * date and toggle the side menu. A rebuild goes through drop, which clears hovers, pop-over,
 * series and table, before the implementing class's procesar refills them.
 */
package jalralio.seventase.reportes;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.chart.AreaChart;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.ScatterChart;
import javafx.scene.chart.StackedAreaChart;
import javafx.scene.chart.StackedBarChart;
import javafx.scene.chart.XYChart;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.util.converter.NumberStringConverter;

import javax.swing.JFrame;

import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.util.ChartBuilder;
import jalralio.sutil.fx.chart.ChartEngine;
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

    /**
     * The series list that charts bind their dataProperty to; clearing it empties every chart
     * bound to it.
     */
    ObservableValue<? extends ObservableList<Series<String, Number>>> getChartValue();

    Menu getMenu();

    void createMenu();

    void procesar();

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

    /**
     * Llena la elección con los tipos de gráfica; el índice 2 es LINEA.
     */
    default void initChartChoice(ChoiceBox<Grafica> choice) {
        choice.getItems().setAll(Grafica.values());
    }

    /**
     * Vuelve a dibujar lo guardado con el tipo elegido; la gráfica original sigue ligada, oculta,
     * y su casilla de animaciones manda también en la nueva.
     */
    default void mutateChart(ChoiceBox<Grafica> choice) {
        HBox caja = getChartContainer();
        // The first XYChart among the container's children is the one on screen; when there is
        // none, the original chart is taken.
        XYChart<String, Number> vieja = (XYChart<String, Number>) caja.getChildren().stream()
                .filter(n -> n instanceof XYChart).findFirst().orElse(getChart());
        // A previous replacement is unbound and emptied so its nodes are released before the new
        // chart takes the data; the original chart stays bound.
        if (vieja != getChart()) {
            vieja.dataProperty().unbind();
            vieja.setData(FXCollections.observableArrayList());
        }
        // Oculta, la original no crea nodos propios
        ((LineChart<String, Number>) getChart()).setCreateSymbols(false);
        CategoryAxis x = getCategoryAxis();
        NumberAxis y = getNumberAxis();
        // LINEA, and any value without its own case, gives a LineChart.
        XYChart<String, Number> nueva = switch (choice.getValue()) {
            case AREA -> new AreaChart<>(x, y);
            case BARRAS -> new BarChart<>(x, y);
            case PUNTOS -> new ScatterChart<>(x, y);
            case AREA_APILADA -> new StackedAreaChart<>(x, y);
            case BARRAS_APILADAS -> new StackedBarChart<>(x, y);
            default -> new LineChart<>(x, y);
        };
        // The new chart reuses the same axis objects, so categories and the tick formatter carry
        // over.
        nueva.setTitle(vieja.getTitle());
        nueva.setAnimated(getChart().getAnimated());
        // A listener is added each time the type changes.
        getChart().animatedProperty().addListener((o, antes, ahora) -> nueva.setAnimated(ahora));
        // Vacía antes de ligar: ningún nodo de otra gráfica se reutiliza
        getChartValue().getValue().clear();
        nueva.dataProperty().bind(getChartValue());
        // Replacing at the same index keeps the chart's place among the container's children; when
        // the old chart is not a child, the new one goes first.
        int i = caja.getChildren().indexOf(vieja);
        if (i < 0) {
            caja.getChildren().add(0, nueva);
        } else {
            caja.getChildren().set(i, nueva);
        }
        HBox.setHgrow(nueva, Priority.ALWAYS);
        // Se rehace con etiquetas y pop-over, como al cambiar las opciones del menú
        procesar();
    }

    /**
     * Menú contextual "Copiar": los renglones seleccionados al portapapeles.
     */
    default void setContextMenuTable(TableView<TableViewData> tabla) {
        MenuItem copiar = new MenuItem("Copiar");
        copiar.setOnAction(e -> {
            ClipboardContent contenido = new ClipboardContent();
            // Each selected row becomes period, name and formatted value separated by tabs, with
            // rows separated by newlines, so it pastes into a spreadsheet. No selection copies an
            // empty string.
            contenido.putString(tabla.getSelectionModel().getSelectedItems().stream()
                    .map(r -> r.getPeriodo() + "\t" + r.getNombre() + "\t" + getPattern().format(r.getValor()))
                    .collect(Collectors.joining("\n")));
            Clipboard.getSystemClipboard().setContent(contenido);
        });
        tabla.setContextMenu(new ContextMenu(copiar));
    }

    default void setUpAxis() {
        // Tick labels use the same DecimalFormat as the clipboard copy.
        getNumberAxis().setTickLabelFormatter(new NumberStringConverter(getPattern()));
    }

    default void loadCss() {
        // The stylesheet has to be on the classpath; getResource returns null otherwise and
        // toExternalForm fails.
        getRoot().getStylesheets().add(InterfazFX.class.getResource("/jalralio/sutil/fx/css/estadisticas.css").toExternalForm());
    }

    /**
     * Cada mes hasta el día elegido en getChoiceDia.
     */
    default ArrayList<Data> limitar(ArrayList<Data> lista) {
        // Applies to every month in the data: with day 10 chosen, entries on day 3 of any month
        // stay and those on day 20 are dropped.
        return filtrar(lista, f -> f.getDayOfMonth() <= getChoiceDia().getValue());
    }

    default ArrayList<DataName> limitarName(ArrayList<DataName> lista) {
        return filtrar(lista, f -> f.getDayOfMonth() <= getChoiceDia().getValue());
    }

    /**
     * Solo las fechas entre inicio y fin, ambas incluidas.
     */
    default ArrayList<Data> dropToDay(ArrayList<Data> lista, LocalDate inicio, LocalDate fin) {
        // Written with negations so both bounds are kept; when inicio equals fin, that single
        // day's entries remain.
        return filtrar(lista, f -> !f.isBefore(inicio) && !f.isAfter(fin));
    }

    default ArrayList<DataName> dropToDayName(ArrayList<DataName> lista, LocalDate inicio, LocalDate fin) {
        return filtrar(lista, f -> !f.isBefore(inicio) && !f.isAfter(fin));
    }

    private <T extends Data> ArrayList<T> filtrar(ArrayList<T> lista, Predicate<LocalDate> filtro) {
        // Returns a new list and leaves the input as it is; DataName lists fit here because
        // DataName is a subtype of Data.
        return lista.stream().filter(d -> filtro.test(d.getDate())).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Vacía gráfica y tabla.
     */
    default void clean() {
        getChartValue().getValue().clear();
        // A fresh empty category list, then invalidateRange so the axis recomputes its range for
        // no categories.
        getCategoryAxis().setCategories(FXCollections.observableArrayList());
        getCategoryAxis().invalidateRange(getCategoryAxis().getCategories());
        getTabla().getItems().clear();
    }

    /**
     * Vacía antes de reconstruir, con etiquetas y pop-over.
     */
    default void drop() {
        // Hover handlers and the pop-over hang on the current nodes, so they are removed before
        // the series are cleared.
        getChartBuilder().dropHovers();
        ChartEngine.removeShowPopOver(getChart());
        clean();
    }

    default void setPorHoras() {
        // Hourly when the range is a single day or the mode is HORAS.
        setPorHoras(getFechaInicial().isEqual(getFechaFinal()) || getChoiceBoxModo().getValue() == Modo.HORAS);
    }

    /**
     * Muestra u oculta el menú junto a la gráfica; se crea la primera vez.
     */
    default void menu() {
        // configurar llega desde el hilo de Swing
        if (!Platform.isFxApplicationThread()) {
            // Reposts itself on the FX thread and returns; the real work runs there.
            Platform.runLater(this::menu);
            return;
        }
        if (getMenu() == null) {
            createMenu();
        }
        // remove returns false when the menu is not shown, so the same call hides a shown menu and
        // shows a hidden one.
        if (!getChartContainer().getChildren().remove(getMenu())) {
            getChartContainer().getChildren().add(getMenu());
        }
    }
}
