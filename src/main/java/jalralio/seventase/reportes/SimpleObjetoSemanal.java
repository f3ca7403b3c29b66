/*
 * Weekly report row; its constructor hands period, name and profit straight to SimpleObjetoTiempo.
 */
package jalralio.seventase.reportes;

/**
 * Renglón de reporte semanal.
 */
public class SimpleObjetoSemanal extends SimpleObjetoTiempo {

    public SimpleObjetoSemanal(String periodo, String nombre, Double utilidad) {
        super(periodo, nombre, utilidad);
    }
}
