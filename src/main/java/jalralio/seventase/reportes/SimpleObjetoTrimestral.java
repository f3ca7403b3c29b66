/*
 * Quarterly report row that passes period, name and profit unchanged to SimpleObjetoTiempo, adding
 * nothing.
 */
package jalralio.seventase.reportes;

/**
 * Renglón de reporte trimestral.
 */
public class SimpleObjetoTrimestral extends SimpleObjetoTiempo {

    public SimpleObjetoTrimestral(String periodo, String nombre, Double utilidad) {
        super(periodo, nombre, utilidad);
    }
}
