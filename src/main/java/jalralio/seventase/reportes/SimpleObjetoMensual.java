/*
 * Monthly report row; its constructor hands period, name and profit straight to
 * SimpleObjetoTiempo.
 */
package jalralio.seventase.reportes;

/**
 * Renglón de reporte mensual.
 */
public class SimpleObjetoMensual extends SimpleObjetoTiempo {

    public SimpleObjetoMensual(String periodo, String nombre, Double utilidad) {
        super(periodo, nombre, utilidad);
    }
}
