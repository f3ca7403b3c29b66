/*
 * Turns EstadisticaController's profit lists into chart series. Each public generar method picks a
 * grouping mode, and ChartEngine groups the data into a period-keyed map of name-to-value maps.
 * llenar then builds one series per name, sets the category axis, names the series with their
 * totals, refreshes the title and optionally hangs value labels on the points. A chart placed in
 * contenedor takes the place of the constructor's chart, so the title and label lookups go through
 * grafica(). The flags etiquetas, ignorarTotales and groupBy are read during each fill, so a
 * change takes effect on the next fill.
 */
package jalralio.smodulos.util;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Function;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.smodulos.controller.EstadisticaController.DataTime;
import jalralio.sutil.fx.chart.ChartEngine;
import jalralio.sutil.fx.util.Enumerators.Grafica;
import jalralio.sutil.fx.util.Enumerators.Modo;

/**
 * Llena las series de la gráfica y el eje de categorías con la utilidad agrupada por periodo.
 */
public class ChartBuilder {

    /**
     * Day/month/four-digit-year format used for both date ends in the title.
     */
    private static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * Style class that marks value labels; llenar sets it and etiquetasValor finds labels by it,
     * so the two must match.
     */
    private static final String ETIQUETA = "etiqueta-valor";

    private final DecimalFormat format;
    private final DatePicker inicio;
    private final DatePicker fin;
    private final XYChart<String, Number> chart;
    private final HBox contenedor;
    /**
     * When true, per-name fills give each point its own "period - name" category instead of
     * sharing one period category across series.
     */
    private final SimpleBooleanProperty groupBy = new SimpleBooleanProperty(false);
    private String kind;
    private boolean etiquetas;
    private boolean ignorarTotales;
    private boolean popover;

    public ChartBuilder(ChoiceBox<Grafica> choiceChart, DecimalFormat format, DatePicker inicio, DatePicker fin, SimpleBooleanProperty generar, XYChart<String, Number> chart, NumberAxis numberAxis, CategoryAxis categoryAxis, HBox contenedor) {
        this.format = format;
        this.inicio = inicio;
        this.fin = fin;
        this.chart = chart;
        this.contenedor = contenedor;
    }

    public void generarPorDias(ArrayList<Data> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) {
        generar(data, Modo.DIAS, chartValue, axis, false);
    }

    public void generarPorSemanas(ArrayList<Data> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) {
        generar(data, Modo.SEMANAS, chartValue, axis, false);
    }

    public void generarPorAnios(ArrayList<Data> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) {
        generar(data, Modo.ANIOS, chartValue, axis, false);
    }

    public void generarAutomaticamente(ArrayList<Data> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) {
        generar(data, automatico(data), chartValue, axis, false);
    }

    public void generarPorMeses(ArrayList<Data> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis, Modo modo) {
        generar(data, modo, chartValue, axis, false);
    }

    /**
     * Hourly data skips mode selection: ChartEngine.agruparHoras groups it and
     * ChartEngine.getEtiqueta labels the hour keys.
     */
    public void generarDataTime(ArrayList<DataTime> data, LocalDate inicio, LocalDate fin, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) {
        llenar(ChartEngine.agruparHoras(data), ChartEngine::getEtiqueta, chartValue, axis, false);
    }

    public void generarPorDiasNombres(ArrayList<DataName> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) {
        generar(data, Modo.DIAS, chartValue, axis, true);
    }

    public void generarPorSemanasNombres(ArrayList<DataName> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) {
        generar(data, Modo.SEMANAS, chartValue, axis, true);
    }

    public void generarPorAniosNombres(ArrayList<DataName> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) {
        generar(data, Modo.ANIOS, chartValue, axis, true);
    }

    public void generarAutomaticamenteName(ArrayList<DataName> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) {
        generar(data, automatico(data), chartValue, axis, true);
    }

    public void generarPorMesesNombre(ArrayList<DataName> data, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis, Modo modo) {
        generar(data, modo, chartValue, axis, true);
    }

    public void generarDataTimeName(ArrayList<DataNameTime> data, LocalDate inicio, LocalDate fin, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis) {
        llenar(ChartEngine.agruparHoras(data), ChartEngine::getEtiqueta, chartValue, axis, true);
    }

    /**
     * Título de la gráfica: tipo de utilidad y rango de fechas.
     */
    public void setKindTitle(String titulo) {
        kind = titulo;
        titulo();
    }

    public SimpleBooleanProperty getGroupBy() {
        return groupBy;
    }

    public boolean isEtiquetas() {
        return etiquetas;
    }

    public void setEtiquetas(boolean etiquetas) {
        this.etiquetas = etiquetas;
    }

    /**
     * Quita las etiquetas de valor de los puntos.
     */
    public void dropHovers() {
        // Removes every marked label from the current chart's point nodes, rather than hiding it.
        for (Label l : etiquetasValor()) {
            ((Pane) l.getParent()).getChildren().remove(l);
        }
    }

    /**
     * Oculta las etiquetas que se enciman con una anterior visible.
     */
    public void analizeCollisionHover() {
        // Without labels enabled there is nothing to check.
        if (!etiquetas) {
            return;
        }
        // CSS and layout run first so that sizes and scene bounds reflect the current chart.
        contenedor.applyCss();
        contenedor.layout();
        ArrayList<Bounds> visibles = new ArrayList<>();
        // Works greedily in series, then point, order: a label stays visible only if it overlaps
        // no label kept so far, and hidden labels do not block later ones. Bounds are taken in
        // scene coordinates because each label sits in a different point node.
        for (Label l : etiquetasValor()) {
            colocar(l);
            Bounds b = l.localToScene(l.getBoundsInLocal());
            boolean choca = visibles.stream().anyMatch(b::intersects);
            l.setVisible(!choca);
            if (!choca) {
                visibles.add(b);
            }
        }
    }

    public boolean isIgnorarTotales() {
        return ignorarTotales;
    }

    public void setIgnorarTotales(boolean ignorarTotales) {
        this.ignorarTotales = ignorarTotales;
    }

    public boolean isPopover() {
        return popover;
    }

    /**
     * Gráfica actual: la primera del contenedor, o la original.
     */
    @SuppressWarnings("unchecked")
    private XYChart<String, Number> grafica() {
        // The first XYChart child of contenedor wins; the constructor chart is used only when
        // contenedor has none.
        for (Node n : contenedor.getChildren()) {
            if (n instanceof XYChart) {
                return (XYChart<String, Number>) n;
            }
        }
        return chart;
    }

    private void titulo() {
        grafica().setTitle(kind + " del " + fecha(inicio) + " al " + fecha(fin));
    }

    private static String fecha(DatePicker picker) {
        // A picker without a value gives an empty date in the title.
        return picker.getValue() == null ? "" : picker.getValue().format(FECHA);
    }

    /**
     * Agrupación del modo automático según el lapso de las fechas de los datos (también la de la tabla).
     */
    static Modo automatico(List<? extends Data> data) {
        // Fewer than two distinct days returns DIAS before firstKey and lastKey are used, which
        // matters for an empty list because TreeMap.firstKey throws on an empty map. Otherwise
        // ChartEngine.getModo judges the first-to-last span.
        TreeMap<LocalDate, ?> dias = ChartEngine.agrupar(data, Modo.DIAS);
        return dias.size() < 2 ? Modo.DIAS : ChartEngine.getModo(dias.firstKey(), dias.lastKey());
    }

    private void generar(List<? extends Data> data, Modo modo, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis, boolean nombres) {
        llenar(ChartEngine.agrupar(data, modo), p -> ChartEngine.getEtiqueta(p, modo), chartValue, axis, nombres);
    }

    /**
     * Una serie por nombre con un punto por periodo; categorías, título, totales y etiquetas.
     */
    private <K> void llenar(TreeMap<K, TreeMap<String, Double>> mapa, Function<K, String> etiqueta, ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue, CategoryAxis axis, boolean nombres) {
        // Combined categories apply only to per-name data; plain data keeps shared period
        // categories even with groupBy on.
        boolean junto = nombres && groupBy.get();
        // Keyed by name, so series come out alphabetically, and each name's points follow the
        // period order of mapa.
        TreeMap<String, Series<String, Number>> series = new TreeMap<>();
        ArrayList<String> periodos = new ArrayList<>();
        mapa.forEach((k, v) -> {
            String e = etiqueta.apply(k);
            periodos.add(e);
            // A name with no value in a period gets no point there, so series can differ in
            // length.
            v.forEach((n, valor) -> series.computeIfAbsent(n, x -> new Series<>()).getData().add(new XYChart.Data<>(junto ? e + " - " + n : e, valor)));
        });
        // With junto, categories are collected series by series, so they group by name: periods
        // P1, P2 and names A, B give "P1 - A", "P2 - A", "P1 - B", "P2 - B". Otherwise the
        // categories are the period labels, one per period.
        ArrayList<String> categorias = junto ? new ArrayList<>() : periodos;
        series.forEach((n, s) -> {
            // The empty name used for data without departments is shown as "Utilidad".
            String nombre = n.isEmpty() ? "Utilidad" : n;
            // The total is the plain sum of the series' Y values, formatted with format.
            double total = s.getData().stream().mapToDouble(d -> d.getYValue().doubleValue()).sum();
            s.setName(ignorarTotales ? nombre : nombre + " (Total: " + format.format(total) + ")");
            if (junto) {
                s.getData().forEach(d -> categorias.add(d.getXValue()));
            }
        });
        // The list passed in is cleared and refilled rather than replaced, so the chart keeps the
        // same list instance.
        ObservableList<Series<String, Number>> lista = chartValue.getValue();
        lista.clear();
        axis.setCategories(FXCollections.observableArrayList(categorias));
        lista.addAll(series.values());
        // Sin auto-rango el eje no vuelve a trazar sus marcas si no cambia su ancho.
        axis.invalidateRange(categorias);
        titulo();
        if (etiquetas) {
            for (Series<String, Number> s : lista) {
                for (XYChart.Data<String, Number> d : s.getData()) {
                    // Only StackPane point nodes get a label, and points with no node yet are
                    // skipped. Labels are unmanaged so the point's layout leaves them alone and
                    // colocar sets their place.
                    if (d.getNode() instanceof StackPane) {
                        Label l = new Label(format.format(d.getYValue()));
                        l.getStyleClass().add(ETIQUETA);
                        l.setManaged(false);
                        ((StackPane) d.getNode()).getChildren().add(l);
                        colocar(l);
                    }
                }
            }
        }
    }

    /**
     * Centra la etiqueta justo arriba de su punto.
     */
    private static void colocar(Label l) {
        // applyCss and autosize give the label its real size before it is placed. For a pane 10
        // wide and a label 40 wide, x = -15, and y puts the label its own height plus 2 above the
        // top.
        l.applyCss();
        l.autosize();
        Pane p = (Pane) l.getParent();
        l.relocate((p.getWidth() - l.getWidth()) / 2, -l.getHeight() - 2);
    }

    /**
     * Etiquetas de valor puestas en los puntos de la gráfica actual.
     */
    private ArrayList<Label> etiquetasValor() {
        ArrayList<Label> lista = new ArrayList<>();
        // Searches the current chart, which may not be the one whose series list llenar filled.
        for (Series<String, Number> s : grafica().getData()) {
            for (XYChart.Data<String, Number> d : s.getData()) {
                if (d.getNode() != null) {
                    d.getNode().lookupAll("." + ETIQUETA).forEach(n -> lista.add((Label) n));
                }
            }
        }
        return lista;
    }
}
