/*
 * Turns chart data and chart nodes into what the statistics views show. It picks a grouping from
 * the length of a date range, maps each date to the first day of its period and labels that
 * period, and sums values per period or per hour and per name into sorted maps. It also captures a
 * node as a PNG stream and attaches click pop-overs or hover tooltips to each plotted point. The
 * methods share no state, but the period start from getPeriodo is the key that agrupar builds and
 * the date that getEtiqueta expects.
 */
package jalralio.sutil.fx.chart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Node;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;

import javax.imageio.ImageIO;

import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.smodulos.controller.EstadisticaController.DataTime;
import jalralio.sutil.fx.PopOver;
import jalralio.sutil.fx.util.Enumerators.Modo;

/**
 * Utilidades de las gráficas: imagen, agrupación por periodo, pop-over y extras.
 */
public class ChartEngine {

    /**
     * Spanish locale, used only to spell out month names in the MESES label.
     */
    private static final Locale ES = new Locale("es");

    /**
     * Imagen PNG del nodo; desde otro hilo espera al hilo de JavaFX.
     */
    public static InputStream getInputStream(Node node) {
        // Node.snapshot has to run on the JavaFX thread, so a call from any other thread re-enters
        // this same method there and blocks until it finishes.
        try {
            if (!Platform.isFxApplicationThread()) {
                FutureTask<InputStream> tarea = new FutureTask<>(() -> getInputStream(node));
                Platform.runLater(tarea);
                // Blocks the caller until the JavaFX thread has run the task; an exception thrown
                // inside it comes back through get and reaches the catch below.
                return tarea.get();
            }
            ByteArrayOutputStream salida = new ByteArrayOutputStream();
            ImageIO.write(SwingFXUtils.fromFXImage(node.snapshot(null, null), null), "png", salida);
            return new ByteArrayInputStream(salida.toByteArray());
        } catch (Exception ex) {
            // Any failure, whether in the snapshot, the PNG encoding or the wait, is logged and
            // turns into a null result, so callers must check for null.
            Logger.getLogger(ChartEngine.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Agrupación para el lapso entre dos fechas, ambas incluidas.
     */
    public static Modo getModo(LocalDate inicio, LocalDate fin) {
        // Counts both ends, so a range that starts and ends on the same day is 1 day, and one
        // whose end is 31 days after its start is 32 days, which selects SEMANAS. An end before
        // the start gives a count of zero or less, which falls into DIAS.
        long dias = ChronoUnit.DAYS.between(inicio, fin) + 1;
        if (dias <= 31) {
            return Modo.DIAS;
        } else if (dias <= 120) {
            return Modo.SEMANAS;
        } else if (dias <= 366) {
            return Modo.MESES;
        } else if (dias <= 731) {
            return Modo.BIMESTRES;
        } else if (dias <= 1096) {
            return Modo.TRIMESTRES;
        } else if (dias <= 1827) {
            return Modo.SEMESTRES;
        }
        return Modo.ANIOS;
    }

    /**
     * Primer día del periodo de la fecha: lunes de la semana, primer día del mes, del bimestre,
     * del trimestre, del semestre o del año.
     */
    public static LocalDate getPeriodo(LocalDate fecha, Modo modo) {
        // Holds the length of the period in months for the month-based modes.
        int meses;
        switch (modo) {
            case SEMANAS:
                // Weeks start on Monday; a date that is already a Monday stays as it is.
                return fecha.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            case MESES:
                meses = 1;
                break;
            case BIMESTRES:
                meses = 2;
                break;
            case TRIMESTRES:
                meses = 3;
                break;
            case SEMESTRES:
                meses = 6;
                break;
            case ANIOS:
                meses = 12;
                break;
            default:
                // AUTOMATICO, HORAS and DIAS leave the date unchanged.
                return fecha;
        }
        // Integer division rounds the zero-based month down to a multiple of the period length.
        // For a May date with TRIMESTRES: (5 − 1) / 3 * 3 + 1 = 4, giving the first day of April.
        // With ANIOS the result is always January 1.
        return LocalDate.of(fecha.getYear(), (fecha.getMonthValue() - 1) / meses * meses + 1, 1);
    }

    /**
     * Etiqueta del periodo que empieza en la fecha dada por getPeriodo.
     */
    public static String getEtiqueta(LocalDate periodo, Modo modo) {
        // Zero-based month; dividing it by the period length and adding 1 gives the period's
        // number within the year, so an April start gives trimestre 3 / 3 + 1 = 2.
        int n = (periodo.getMonthValue() - 1);
        switch (modo) {
            case SEMANAS:
                return "Semana " + periodo.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            case MESES:
                return periodo.format(DateTimeFormatter.ofPattern("MMMM yyyy", ES));
            case BIMESTRES:
                return "Bimestre " + (n / 2 + 1) + " " + periodo.getYear();
            case TRIMESTRES:
                return "Trimestre " + (n / 3 + 1) + " " + periodo.getYear();
            case SEMESTRES:
                return "Semestre " + (n / 6 + 1) + " " + periodo.getYear();
            case ANIOS:
                return String.valueOf(periodo.getYear());
            default:
                return periodo.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        }
    }

    public static String getEtiqueta(LocalDateTime hora) {
        // Minutes are fixed to "00", matching the hour-truncated keys built by agruparHoras.
        return hora.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:00"));
    }

    /**
     * Suma los valores por periodo y por nombre ("" sin nombre), en orden.
     */
    public static TreeMap<LocalDate, TreeMap<String, Double>> agrupar(List<? extends Data> lista, Modo modo) {
        // Both map levels are TreeMaps, so periods come out in date order and names in
        // alphabetical order, with the unnamed "" entry first.
        TreeMap<LocalDate, TreeMap<String, Double>> mapa = new TreeMap<>();
        for (Data d : lista) {
            String nombre = (d instanceof DataName) ? ((DataName) d).getNombre() : "";
            // merge adds values that share a period and a name. Two values of 30 and 15 in the
            // same week under SEMANAS become a single entry of 45.
            mapa.computeIfAbsent(getPeriodo(d.getDate(), modo), k -> new TreeMap<>()).merge(nombre, d.getValor(), Double::sum);
        }
        return mapa;
    }

    /**
     * Suma los valores por hora y por nombre ("" sin nombre), en orden.
     */
    public static TreeMap<LocalDateTime, TreeMap<String, Double>> agruparHoras(List<? extends DataTime> lista) {
        TreeMap<LocalDateTime, TreeMap<String, Double>> mapa = new TreeMap<>();
        for (DataTime d : lista) {
            String nombre = (d instanceof DataNameTime) ? ((DataNameTime) d).getNombre() : "";
            // Truncating to the hour puts 11:00 and 11:30 under the same 11:00 key, so their
            // values are added together.
            mapa.computeIfAbsent(d.getFecha().truncatedTo(ChronoUnit.HOURS), k -> new TreeMap<>()).merge(nombre, d.getValor(), Double::sum);
        }
        return mapa;
    }

    /**
     * Al hacer clic en un punto muestra su valor en el pop-over.
     */
    public static void addShowPopOver(XYChart<String, Number> chart, DecimalFormat format, PopOver pop, Label label) {
        for (XYChart.Series<String, Number> serie : chart.getData()) {
            for (XYChart.Data<String, Number> dato : serie.getData()) {
                // Points without a node yet are skipped, so this has to be called after the chart
                // has created the nodes of its data.
                if (dato.getNode() != null) {
                    dato.getNode().setOnMouseClicked(e -> {
                        // The value is read at click time, and the single shared label is filled
                        // again and set as the content on each click.
                        label.setText(serie.getName() + "\n" + dato.getXValue() + ": " + format.format(dato.getYValue()));
                        pop.setContentNode(label);
                        pop.show(dato.getNode());
                    });
                }
            }
        }
    }

    public static void removeShowPopOver(XYChart<String, Number> chart) {
        for (XYChart.Series<String, Number> serie : chart.getData()) {
            for (XYChart.Data<String, Number> dato : serie.getData()) {
                if (dato.getNode() != null) {
                    // Clears any click handler on the point, not only the one set by
                    // addShowPopOver.
                    dato.getNode().setOnMouseClicked(null);
                }
            }
        }
    }

    /**
     * Al pasar el ratón sobre un punto muestra su valor.
     */
    public static void addExtras(XYChart<String, Number> chart, DecimalFormat format, PopOver pop, Label label) {
        for (XYChart.Series<String, Number> serie : chart.getData()) {
            for (XYChart.Data<String, Number> dato : serie.getData()) {
                if (dato.getNode() != null) {
                    // The tooltip text is fixed when it is installed, so a later change to a value
                    // does not show until the tooltips are installed again.
                    Tooltip.install(dato.getNode(), new Tooltip(serie.getName() + "\n" + dato.getXValue() + ": " + format.format(dato.getYValue())));
                }
            }
        }
    }
}
