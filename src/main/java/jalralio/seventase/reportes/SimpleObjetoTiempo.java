package jalralio.seventase.reportes;

import jalralio.sutil.fx.interfaces.TableViewData;

/**
 * Renglón de reporte: el mismo de la tabla (periodo, nombre, valor), con la utilidad como propiedad.
 */
public class SimpleObjetoTiempo extends TableViewData {

    public SimpleObjetoTiempo(String periodo, String nombre, Double utilidad) {
        super(periodo, nombre, utilidad);
    }

    public Double getUtilidad() {
        return getValor();
    }
}
