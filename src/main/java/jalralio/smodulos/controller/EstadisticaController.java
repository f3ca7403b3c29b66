package jalralio.smodulos.controller;

import java.io.InputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;

import javax.persistence.EntityManagerFactory;

/**
 * Consultas de utilidad (importe - costo) de DetalleVenta y datos de la empresa.
 */
public class EstadisticaController {

    private EntityManagerFactory emf;

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    // TODO(agente A): getPattern, getNombreEmpresa, getLogo y las doce consultas.
    public String getPattern() { throw new UnsupportedOperationException(); }
    public String getNombreEmpresa() { throw new UnsupportedOperationException(); }
    public InputStream getLogo() { throw new UnsupportedOperationException(); }
    public ArrayList<Data> getUtilidadVentas(LocalDate inicio, LocalDate fin) { throw new UnsupportedOperationException(); }
    public ArrayList<Data> getUtilidadVentasMes(LocalDate inicio, LocalDate fin) { throw new UnsupportedOperationException(); }
    public ArrayList<Data> getUtilidadVentasAnio(LocalDate inicio, LocalDate fin) { throw new UnsupportedOperationException(); }
    public ArrayList<DataTime> getUtilidadVentasTime(LocalDate inicio, LocalDate fin) { throw new UnsupportedOperationException(); }
    public ArrayList<Data> getUtilidadSobreIngreso(LocalDate inicio, LocalDate fin) { throw new UnsupportedOperationException(); }
    public ArrayList<Data> getUtilidadSobreIngresoMes(LocalDate inicio, LocalDate fin) { throw new UnsupportedOperationException(); }
    public ArrayList<Data> getUtilidadSobreIngresoAnio(LocalDate inicio, LocalDate fin) { throw new UnsupportedOperationException(); }
    public ArrayList<DataTime> getUtilidadSobreIngresoTime(LocalDate inicio, LocalDate fin) { throw new UnsupportedOperationException(); }
    public ArrayList<DataName> getUtilidadPorDepartamento(ArrayList<Integer> ids, LocalDate inicio, LocalDate fin) { throw new UnsupportedOperationException(); }
    public ArrayList<DataName> getUtilidadPorDepartamentoMes(ArrayList<Integer> ids, LocalDate inicio, LocalDate fin) { throw new UnsupportedOperationException(); }
    public ArrayList<DataName> getUtilidadPorDepartamentoAnio(ArrayList<Integer> ids, LocalDate inicio, LocalDate fin) { throw new UnsupportedOperationException(); }
    public ArrayList<DataNameTime> getUtilidadPorDepartamentoTime(ArrayList<Integer> ids, LocalDate inicio, LocalDate fin) { throw new UnsupportedOperationException(); }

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
