/*
 * Company entity of which EstadisticaController reads only the lowest-id row, using its currency
 * symbol, name and logo. A missing row or a null field makes those reads fall back to "$", an
 * empty name or no logo stream.
 */
package jalralio.smodulos.jpa;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;

/** Datos de la empresa: nombre, símbolo de moneda y logo. */
@Entity
public class Empresa {

    @Id
    private Integer id;
    private String nombre;
    private String moneda;
    @Lob
    private byte[] logo;

    public Empresa() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public byte[] getLogo() {
        return logo;
    }

    public void setLogo(byte[] logo) {
        this.logo = logo;
    }
}
