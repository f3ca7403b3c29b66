package jalralio.sutil.fx.interfaces;

/**
 * Renglón de la tabla de estadísticas: periodo, nombre (vacío sin departamento) y valor.
 */
public class TableViewData {

    private final String periodo;
    private final String nombre;
    private final double valor;

    public TableViewData(String periodo, String nombre, double valor) {
        this.periodo = periodo;
        this.nombre = nombre;
        this.valor = valor;
    }

    public String getPeriodo() {
        return periodo;
    }

    public String getNombre() {
        return nombre;
    }

    public double getValor() {
        return valor;
    }
}
