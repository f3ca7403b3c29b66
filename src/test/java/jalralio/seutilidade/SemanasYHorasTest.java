/*
 * Runs weekly and hourly searches through Entorno over the fixture sales and checks the chart or
 * table text that results. The department test chooses Abarrotes and removes it again in finally.
 */
package jalralio.seutilidade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jalralio.sutil.fx.util.Enumerators.Modo;
import jalralio.sutil.fx.util.Enumerators.Utilidad;

/**
 * Búsquedas semanales y por horas sobre varios días.
 */
class SemanasYHorasTest {

    @Test
    void unaBusquedaSemanalCargaElRangoNuevo() throws Exception {
        // A March to July load comes first, so the weekly search must load its own range; 115 + 6
        // = 121.
        Entorno.buscar(Utilidad.UTILIDADVENTAS, "2026-03-01", "2026-07-31", Modo.DIAS, false);
        Entorno.buscar(Utilidad.UTILIDADVENTAS, "2025-12-29", "2026-01-05", Modo.SEMANAS, false);
        assertEquals("Utilidad (Total: $ 121.00): Semana 29/12/2025=115.0, Semana 05/01/2026=6.0", Entorno.grafica());
    }

    @Test
    void laTablaSemanalDeIngresosTieneRenglonesPorFechaDeCobro() throws Exception {
        Entorno.buscar(Utilidad.UTILIDADINGRESO, "2025-12-29", "2026-01-05", Modo.SEMANAS, true);
        // The income table has one row per collection date inside the weeks, not one per week.
        assertEquals("29/12/2025||40.0, 02/01/2026||45.0, 05/01/2026||6.0", Entorno.tabla());
    }

    @Test
    void departamentosPorHorasEnVariosDiasTieneSeries() throws Exception {
        PUtilidadE p = Entorno.panel();
        p.interfaz.addID(1, "Abarrotes");
        Entorno.fx(() -> null);
        try {
            Entorno.buscar(Utilidad.UTILIDADDEPARTAMENTO, "2025-12-29", "2026-01-02", Modo.HORAS, false);
            // Across several days each hourly point carries both its date and its hour.
            assertEquals("Abarrotes (Total: $ 70.00): 29/12/2025 09:00=40.0, 02/01/2026 11:00=30.0", Entorno.grafica());
        } finally {
            Entorno.quitarDepartamentos();
        }
    }
}
