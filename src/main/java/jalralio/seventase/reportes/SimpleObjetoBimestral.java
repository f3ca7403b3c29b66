/*
 * Bimonthly report row that passes period, name and profit unchanged to SimpleObjetoTiempo, adding
 * nothing.
 */
package jalralio.seventase.reportes;

/**
 * Renglón de reporte bimestral.
 */
public class SimpleObjetoBimestral extends SimpleObjetoTiempo {

    public SimpleObjetoBimestral(String periodo, String nombre, Double utilidad) {
        super(periodo, nombre, utilidad);
    }
}
