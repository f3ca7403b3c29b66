/*
 * Sums the profit of DetalleVenta lines, computed in the query as importe minus costo, into day,
 * month, year or hour periods. Periods are keyed by sale date (fecha) or collection date
 * (fechaCobro), and optionally also by department. Each public query method passes sumar a field,
 * a unit, an optional id list and a converter, which turns each summed (period, name) entry into
 * Data, DataTime, DataName or DataNameTime. Every call opens its own EntityManager from the
 * factory given to setEntityManagerFactory, which must be set first, and closes it before
 * returning.
 */
package jalralio.smodulos.controller;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.TypedQuery;

import jalralio.smodulos.jpa.Empresa;

/**
 * Consultas de utilidad (importe - costo) de DetalleVenta y datos de la empresa.
 */
public class EstadisticaController {

    private EntityManagerFactory emf;

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    /**
     * Falls back to "$" when no Empresa row exists or its moneda is null, since Optional.map turns
     * a null result into an empty Optional; every call queries the database again.
     */
    public String getPattern() {
        return Optional.ofNullable(empresa()).map(Empresa::getMoneda).orElse("$");
    }

    public String getNombreEmpresa() {
        return Optional.ofNullable(empresa()).map(Empresa::getNombre).orElse("");
    }

    /**
     * Builds a new stream over the logo bytes on each call; it is null when there is no company or
     * no logo.
     */
    public InputStream getLogo() {
        return Optional.ofNullable(empresa()).map(Empresa::getLogo).map(ByteArrayInputStream::new).orElse(null);
    }

    public ArrayList<Data> getUtilidadVentas(LocalDate inicio, LocalDate fin) {
        return sumar("fecha", ChronoUnit.DAYS, null, inicio, fin, EstadisticaController::dia);
    }

    /**
     * Each Data date is the first day of its month, so a sale on the 20th lands on the 1st.
     */
    public ArrayList<Data> getUtilidadVentasMes(LocalDate inicio, LocalDate fin) {
        return sumar("fecha", ChronoUnit.MONTHS, null, inicio, fin, EstadisticaController::dia);
    }

    public ArrayList<Data> getUtilidadVentasAnio(LocalDate inicio, LocalDate fin) {
        return sumar("fecha", ChronoUnit.YEARS, null, inicio, fin, EstadisticaController::dia);
    }

    public ArrayList<DataTime> getUtilidadVentasTime(LocalDate inicio, LocalDate fin) {
        return sumar("fecha", ChronoUnit.HOURS, null, inicio, fin, EstadisticaController::hora);
    }

    /**
     * Grouped by fechaCobro, so a line counts when it is collected; a null fechaCobro fails both
     * bound comparisons in the query, so uncollected lines are left out.
     */
    public ArrayList<Data> getUtilidadSobreIngreso(LocalDate inicio, LocalDate fin) {
        return sumar("fechaCobro", ChronoUnit.DAYS, null, inicio, fin, EstadisticaController::dia);
    }

    public ArrayList<Data> getUtilidadSobreIngresoMes(LocalDate inicio, LocalDate fin) {
        return sumar("fechaCobro", ChronoUnit.MONTHS, null, inicio, fin, EstadisticaController::dia);
    }

    public ArrayList<Data> getUtilidadSobreIngresoAnio(LocalDate inicio, LocalDate fin) {
        return sumar("fechaCobro", ChronoUnit.YEARS, null, inicio, fin, EstadisticaController::dia);
    }

    public ArrayList<DataTime> getUtilidadSobreIngresoTime(LocalDate inicio, LocalDate fin) {
        return sumar("fechaCobro", ChronoUnit.HOURS, null, inicio, fin, EstadisticaController::hora);
    }

    /**
     * An empty ids list returns an empty result without querying. A null list drops the filter and
     * yields one entry per day with an empty name. Lines without a department never match the IN
     * filter.
     */
    public ArrayList<DataName> getUtilidadPorDepartamento(ArrayList<Integer> ids, LocalDate inicio, LocalDate fin) {
        return sumar("fecha", ChronoUnit.DAYS, ids, inicio, fin, EstadisticaController::diaNombre);
    }

    public ArrayList<DataName> getUtilidadPorDepartamentoMes(ArrayList<Integer> ids, LocalDate inicio, LocalDate fin) {
        return sumar("fecha", ChronoUnit.MONTHS, ids, inicio, fin, EstadisticaController::diaNombre);
    }

    public ArrayList<DataName> getUtilidadPorDepartamentoAnio(ArrayList<Integer> ids, LocalDate inicio, LocalDate fin) {
        return sumar("fecha", ChronoUnit.YEARS, ids, inicio, fin, EstadisticaController::diaNombre);
    }

    public ArrayList<DataNameTime> getUtilidadPorDepartamentoTime(ArrayList<Integer> ids, LocalDate inicio, LocalDate fin) {
        return sumar("fecha", ChronoUnit.HOURS, ids, inicio, fin, EstadisticaController::horaNombre);
    }

    /**
     * Converters for sumar: the outer key holds the truncated period and the name, and the value
     * holds the summed profit. The dia forms drop the time part and the hora forms keep it.
     */
    private static Data dia(Map.Entry<Map.Entry<LocalDateTime, String>, Double> e) {
        return new Data(e.getKey().getKey().toLocalDate(), e.getValue());
    }

    private static DataTime hora(Map.Entry<Map.Entry<LocalDateTime, String>, Double> e) {
        return new DataTime(e.getKey().getKey(), e.getValue());
    }

    private static DataName diaNombre(Map.Entry<Map.Entry<LocalDateTime, String>, Double> e) {
        return new DataName(e.getKey().getKey().toLocalDate(), e.getKey().getValue(), e.getValue());
    }

    private static DataNameTime horaNombre(Map.Entry<Map.Entry<LocalDateTime, String>, Double> e) {
        return new DataNameTime(e.getKey().getKey(), e.getKey().getValue(), e.getValue());
    }

    /** La empresa de menor id, o null si no hay ninguna. */
    private Empresa empresa() {
        EntityManager em = emf.createEntityManager();
        try {
            return em.createQuery("SELECT e FROM Empresa e ORDER BY e.id", Empresa.class).setMaxResults(1)
                    .getResultStream().findFirst().orElse(null);
        } finally {
            em.close();
        }
    }

    /**
     * Suma la utilidad por periodo (campo truncado a la unidad) y, con ids (departamentos), por nombre;
     * ambos días extremos cuentan; el mapa ordenado por periodo y nombre pasa por el conversor.
     */
    private <T> ArrayList<T> sumar(String campo, ChronoUnit unidad, List<Integer> ids, LocalDate inicio, LocalDate fin,
            Function<Map.Entry<Map.Entry<LocalDateTime, String>, Double>, T> conversor) {
        // Returns before an EntityManager is opened or any query runs.
        if (ids != null && ids.isEmpty()) {
            return new ArrayList<>();
        }
        // Keys compare by period first, then by name. Results therefore come out in date order,
        // with departments alphabetical within a period, and equal keys merge instead of
        // repeating.
        TreeMap<Map.Entry<LocalDateTime, String>, Double> suma = new TreeMap<>(
                Map.Entry.<LocalDateTime, String>comparingByKey().thenComparing(Map.Entry.comparingByValue()));
        EntityManager em = emf.createEntityManager();
        try {
            // campo is spliced into the JPQL and must name a LocalDateTime attribute, since column
            // 0 is cast to one below. The LEFT JOIN keeps lines that have no department. The upper
            // bound is midnight after fin and is exclusive, so all of fin counts: a fin on the
            // 10th gives a bound of < the 11th at 00:00.
            TypedQuery<Object[]> query = em.createQuery("SELECT d." + campo + ", dep.nombre, d.importe - d.costo"
                    + " FROM DetalleVenta d LEFT JOIN d.departamento dep WHERE d." + campo + " >= :inicio AND d."
                    + campo + " < :fin" + (ids == null ? "" : " AND dep.depId IN :ids"), Object[].class)
                    .setParameter("inicio", inicio.atStartOfDay())
                    .setParameter("fin", fin.plusDays(1).atStartOfDay());
            // Bound only under the same condition that put :ids into the query text.
            if (ids != null) {
                query.setParameter("ids", ids);
            }
            for (Object[] fila : query.getResultList()) {
                // HOURS truncates to the hour and every other unit to the day. YEARS then moves to
                // the 1st of January and MONTHS to the 1st of the month, so with MONTHS 14:37 on
                // the 20th becomes 00:00 on the 1st.
                LocalDateTime f = ((LocalDateTime) fila[0]).truncatedTo(unidad == ChronoUnit.HOURS ? unidad : ChronoUnit.DAYS);
                f = unidad == ChronoUnit.YEARS ? f.withDayOfYear(1) : unidad == ChronoUnit.MONTHS ? f.withDayOfMonth(1) : f;
                // Without ids every line shares the empty name, so sums are per period only; a
                // null department name also becomes empty.
                String nombre = ids == null ? "" : Objects.toString(fila[1], "");
                // The profit is read as Number and added to any earlier total for the same
                // (period, name) key.
                suma.merge(new AbstractMap.SimpleEntry<>(f, nombre), ((Number) fila[2]).doubleValue(), Double::sum);
            }
        } finally {
            em.close();
        }
        return suma.entrySet().stream().map(conversor).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Utilidad de un periodo: el día, o el primer día del mes o del año que suma.
     */
    public static class Data {

        private final LocalDate date;
        private final double valor;

        public Data(LocalDate date, double valor) {
            this.date = date;
            this.valor = valor;
        }

        public LocalDate getDate() {
            return date;
        }

        public double getValor() {
            return valor;
        }
    }

    /**
     * Utilidad de una hora (la fecha y hora truncada a la hora).
     */
    public static class DataTime {

        private final LocalDateTime fecha;
        private final double valor;

        public DataTime(LocalDateTime fecha, double valor) {
            this.fecha = fecha;
            this.valor = valor;
        }

        public LocalDateTime getFecha() {
            return fecha;
        }

        public double getValor() {
            return valor;
        }
    }

    /**
     * Utilidad de un periodo para un nombre (departamento).
     */
    public static class DataName extends Data {

        private final String nombre;

        /**
         * As a Data subclass, a DataName list fits the List<? extends Data> parameters of
         * ChartBuilder and TableBuilder.
         */
        public DataName(LocalDate date, String nombre, double valor) {
            super(date, valor);
            this.nombre = nombre;
        }

        public String getNombre() {
            return nombre;
        }
    }

    /**
     * Utilidad de una hora para un nombre (departamento).
     */
    public static class DataNameTime extends DataTime {

        private final String nombre;

        public DataNameTime(LocalDateTime fecha, String nombre, double valor) {
            super(fecha, valor);
            this.nombre = nombre;
        }

        public String getNombre() {
            return nombre;
        }
    }
}
