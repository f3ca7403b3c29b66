/*
 * Checks the profit sums that EstadisticaController returns over Entorno's seven sales, grouped by
 * day, month, year and hour, for sales, for charged income and per chosen department. Each
 * expected figure is importe minus costo added up by period, so the cases test the grouping, the
 * inclusive range ends and the exclusion of uncharged sales. Only the database is needed, not the
 * window.
 */
package jalralio.seutilidade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalralio.smodulos.controller.EstadisticaController;
import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;

/**
 * Sumas de utilidad sobre las ventas de prueba (ver Entorno).
 */
class EstadisticaControllerTest {

    /**
     * One controller is shared by all the tests; it gets its factory once in cargar.
     */
    static EstadisticaController controller = new EstadisticaController();

    @BeforeAll
    static void cargar() {
        controller.setEntityManagerFactory(Entorno.emf());
    }

    static String texto(List<? extends Data> lista) {
        // Renders each entry as its date, then a space and the name only for DataName entries,
        // then "=" and the value.
        return lista.stream().map(d -> d.getDate() + (d instanceof DataName ? " " + ((DataName) d).getNombre() : "") + "=" + d.getValor())
                .collect(Collectors.joining(", "));
    }

    static LocalDate f(String fecha) {
        return LocalDate.parse(fecha);
    }

    @Test
    void ventasPorDiaMesAnioYHora() {
        // 40 is 100 − 60, and 45 is two sales of 30 and 15 made on the same day.
        assertEquals("2025-12-29=40.0, 2025-12-30=30.0, 2026-01-02=45.0, 2026-01-05=6.0",
                texto(controller.getUtilidadVentas(f("2025-12-01"), f("2026-01-31"))));
        // 70 is 40 + 30 for the first month; 51 is 30 + 15 + 6.
        assertEquals("2025-12-01=70.0, 2026-01-01=51.0, 2026-03-01=80.0, 2026-07-01=20.0",
                texto(controller.getUtilidadVentasMes(f("2025-01-01"), f("2026-12-31"))));
        // 151 is that year's 51 + 80 + 20.
        assertEquals("2025-01-01=70.0, 2026-01-01=151.0", texto(controller.getUtilidadVentasAnio(f("2025-01-01"), f("2026-12-31"))));
        // The 11:00 sale (30) and the 11:30 sale (15) both fall under the hour 11:00.
        assertEquals("2026-01-02T11:00=45.0", controller.getUtilidadVentasTime(f("2026-01-02"), f("2026-01-02")).stream()
                .map(d -> d.getFecha() + "=" + d.getValor()).collect(Collectors.joining(", ")));
    }

    @Test
    void ingresoCuentaSoloLoCobradoEnSuDiaDeCobro() {
        // La venta sin cobrar del 2 de enero no cuenta; la del 30 de diciembre cuenta el 2 de enero.
        assertEquals("2025-12-29=40.0, 2026-01-02=45.0, 2026-01-05=6.0",
                texto(controller.getUtilidadSobreIngreso(f("2025-12-01"), f("2026-01-31"))));
        // The first month has only 40, because the sale worth 30 is charged in the next month,
        // where it joins 15 and 6 to make 51.
        assertEquals("2025-12-01=40.0, 2026-01-01=51.0", texto(controller.getUtilidadSobreIngresoMes(f("2025-12-01"), f("2026-01-31"))));
        // Keys are charge hours rather than sale hours: 09:00 holds 30 and 12:00 holds 15.
        assertEquals("2026-01-02T09:00=30.0, 2026-01-02T12:00=15.0", controller.getUtilidadSobreIngresoTime(f("2026-01-02"), f("2026-01-02")).stream()
                .map(d -> d.getFecha() + "=" + d.getValor()).collect(Collectors.joining(", ")));
    }

    @Test
    void losDosExtremosDelRangoCuentan() {
        // 2026-01-05 00:00 y 2026-03-15 23:59 caen en los días extremos.
        assertEquals("2026-01-05=6.0, 2026-03-15=80.0", texto(controller.getUtilidadVentas(f("2026-01-05"), f("2026-03-15"))));
        // Month keys stay at the first of the month even when the range starts mid-month, and only
        // sales inside the range are summed.
        assertEquals("2026-01-01=6.0, 2026-03-01=80.0", texto(controller.getUtilidadVentasMes(f("2026-01-05"), f("2026-03-15"))));
    }

    @Test
    void porDepartamentoSoloLosElegidos() {
        // Ids 1 and 3 are Abarrotes and Limpieza, so the Bebidas sales worth 30 and 6 do not
        // count.
        ArrayList<Integer> ids = new ArrayList<>(Arrays.asList(1, 3));
        assertEquals("2025-12-29 Abarrotes=40.0, 2026-01-02 Abarrotes=30.0, 2026-01-02 Limpieza=15.0",
                texto(controller.getUtilidadPorDepartamento(ids, f("2025-12-01"), f("2026-01-31"))));
        assertEquals("2026-03-01 Abarrotes=80.0, 2026-07-01 Limpieza=20.0", texto(controller.getUtilidadPorDepartamentoMes(ids, f("2026-03-01"), f("2026-12-31"))));
        // 110 is 30 + 80 for Abarrotes and 35 is 15 + 20 for Limpieza.
        assertEquals("2026-01-01 Abarrotes=110.0, 2026-01-01 Limpieza=35.0", texto(controller.getUtilidadPorDepartamentoAnio(ids, f("2026-01-01"), f("2026-12-31"))));
        // Sales in the same hour stay separate when their departments differ.
        assertEquals("2026-01-02T11:00 Abarrotes=30.0, 2026-01-02T11:00 Limpieza=15.0", controller.getUtilidadPorDepartamentoTime(ids, f("2026-01-02"), f("2026-01-02")).stream()
                .map(d -> d.getFecha() + " " + d.getNombre() + "=" + d.getValor()).collect(Collectors.joining(", ")));
    }
}
