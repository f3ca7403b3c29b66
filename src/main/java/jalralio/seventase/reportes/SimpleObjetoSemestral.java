/*
 * Half-year report row that passes period, name and profit unchanged to SimpleObjetoTiempo, adding
 * nothing.
 */
package jalralio.seventase.reportes;

/**
 * Renglón de reporte semestral.
 */
public class SimpleObjetoSemestral extends SimpleObjetoTiempo {

    public SimpleObjetoSemestral(String periodo, String nombre, Double utilidad) {
        super(periodo, nombre, utilidad);
    }
}
