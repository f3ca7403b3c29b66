/*
 * Turns raw data into report rows, one per period and name. Each builder asks ChartEngine to group
 * the data by its Modo into a sorted map of periods, each holding a sorted map from name to value.
 * filas then flattens that map, labelling each period with ChartEngine.getEtiqueta. The ConNombre
 * variants copy DataName lists into Data lists and reuse the plain builders; the hourly pair works
 * the same way through agruparHoras.
 */
package jalralio.seventase.reportes;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.Function;

import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.smodulos.controller.EstadisticaController.DataTime;
import jalralio.sutil.fx.chart.ChartEngine;
import jalralio.sutil.fx.util.Enumerators.Modo;

/**
 * Renglones de reporte por periodo (y nombre), agrupados con ChartEngine.
 */
public class ObjetoBuilder {

    public static ArrayList<SimpleObjetoSemanal> getSemanas(ArrayList<Data> lista) {
        return filas(ChartEngine.agrupar(lista, Modo.SEMANAS), p -> ChartEngine.getEtiqueta(p, Modo.SEMANAS), (p, e) -> new SimpleObjetoSemanal(p, e.getKey(), e.getValue()));
    }

    public static ArrayList<SimpleObjetoSemanal> getSemanasConNombre(ArrayList<DataName> lista) {
        // new ArrayList<>(lista) is inferred as ArrayList<Data>, a shallow copy that lets the
        // subtype list fit the parameter.
        return getSemanas(new ArrayList<>(lista));
    }

    public static ArrayList<SimpleObjetoMensual> getMeses(ArrayList<Data> lista) {
        return filas(ChartEngine.agrupar(lista, Modo.MESES), p -> ChartEngine.getEtiqueta(p, Modo.MESES), (p, e) -> new SimpleObjetoMensual(p, e.getKey(), e.getValue()));
    }

    public static ArrayList<SimpleObjetoMensual> getMesesConNombre(ArrayList<DataName> lista) {
        return getMeses(new ArrayList<>(lista));
    }

    public static ArrayList<SimpleObjetoBimestral> getBimestres(ArrayList<Data> lista) {
        return filas(ChartEngine.agrupar(lista, Modo.BIMESTRES), p -> ChartEngine.getEtiqueta(p, Modo.BIMESTRES), (p, e) -> new SimpleObjetoBimestral(p, e.getKey(), e.getValue()));
    }

    public static ArrayList<SimpleObjetoBimestral> getBimestresConNombre(ArrayList<DataName> lista) {
        return getBimestres(new ArrayList<>(lista));
    }

    public static ArrayList<SimpleObjetoTrimestral> getTrimestres(ArrayList<Data> lista) {
        return filas(ChartEngine.agrupar(lista, Modo.TRIMESTRES), p -> ChartEngine.getEtiqueta(p, Modo.TRIMESTRES), (p, e) -> new SimpleObjetoTrimestral(p, e.getKey(), e.getValue()));
    }

    public static ArrayList<SimpleObjetoTrimestral> getTrimestresConNombre(ArrayList<DataName> lista) {
        return getTrimestres(new ArrayList<>(lista));
    }

    public static ArrayList<SimpleObjetoSemestral> getSemestres(ArrayList<Data> lista) {
        return filas(ChartEngine.agrupar(lista, Modo.SEMESTRES), p -> ChartEngine.getEtiqueta(p, Modo.SEMESTRES), (p, e) -> new SimpleObjetoSemestral(p, e.getKey(), e.getValue()));
    }

    public static ArrayList<SimpleObjetoSemestral> getSemestresConNombre(ArrayList<DataName> lista) {
        return getSemestres(new ArrayList<>(lista));
    }

    public static ArrayList<SimpleObjetoTiempo> toSimpleObjetoTiempo(ArrayList<DataTime> lista) {
        // The one-argument getEtiqueta overload labels the hour keys, with no Modo involved.
        return filas(ChartEngine.agruparHoras(lista), ChartEngine::getEtiqueta, (p, e) -> new SimpleObjetoTiempo(p, e.getKey(), e.getValue()));
    }

    public static ArrayList<SimpleObjetoTiempo> toSimpleObjetoTiempoName(ArrayList<DataNameTime> lista) {
        return toSimpleObjetoTiempo(new ArrayList<>(lista));
    }

    /**
     * Un renglón por periodo y nombre, en orden.
     */
    private static <K, T> ArrayList<T> filas(TreeMap<K, TreeMap<String, Double>> mapa, Function<K, String> etiqueta,
            BiFunction<String, Map.Entry<String, Double>, T> fila) {
        ArrayList<T> filas = new ArrayList<>();
        // TreeMap order makes periods ascending and names sorted within each period. For example,
        // two periods with names A and B give rows (p1,A), (p1,B), (p2,A), (p2,B). The label is
        // recomputed for every name of a period, and an empty map gives an empty list.
        mapa.forEach((periodo, nombres) -> nombres.entrySet().forEach(e -> filas.add(fila.apply(etiqueta.apply(periodo), e))));
        return filas;
    }
}
