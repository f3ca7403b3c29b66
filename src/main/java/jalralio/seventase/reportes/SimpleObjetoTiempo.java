package jalralio.seventase.reportes;

/**
 * Renglón de reporte: etiqueta del periodo, nombre ("" sin nombre) y utilidad.
 */
public class SimpleObjetoTiempo {

    private final String periodo;
    private final String nombre;
    private final Double utilidad;

    public SimpleObjetoTiempo(String periodo, String nombre, Double utilidad) {
        this.periodo = periodo;
        this.nombre = nombre;
        this.utilidad = utilidad;
    }

    public String getPeriodo() {
        return periodo;
    }

    public String getNombre() {
        return nombre;
    }

    public Double getUtilidad() {
        return utilidad;
    }
}
