/*
 * Department entity: its depId is what the ids filter in EstadisticaController matches, and its
 * nombre is the name that per-department profit is keyed by.
 */
package jalralio.smodulos.jpa;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Departamento de venta. */
@Entity
public class Departamento {

    @Id
    private Integer depId;
    private String nombre;

    public Departamento() {
    }

    public Integer getDepId() {
        return depId;
    }

    public void setDepId(Integer depId) {
        this.depId = depId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
