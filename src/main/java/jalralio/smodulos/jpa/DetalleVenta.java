/*
 * Sale line entity read by EstadisticaController. Its importe minus costo is the profit that gets
 * summed, fecha or fechaCobro picks the period, and the optional departamento supplies the name
 * for per-department totals.
 */
package jalralio.smodulos.jpa;

import java.time.LocalDateTime;

import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/** Línea de venta; fechaCobro es null mientras no se cobra. */
@Entity
public class DetalleVenta {

    @Id
    private Integer id;
    /**
     * Sale timestamp; sums group by it, and its time of day feeds the hourly reports.
     */
    private LocalDateTime fecha;
    private LocalDateTime fechaCobro;
    @ManyToOne
    // Sin restricción: create-or-extend-tables la volvería a crear (con error) en cada arranque.
    @JoinColumn(foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    private Departamento departamento;
    /**
     * Primitive, so an unset amount is 0 rather than null; profit is importe minus costo, computed
     * in the query.
     */
    private double importe;
    private double costo;

    public DetalleVenta() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public LocalDateTime getFecha() {
        return fecha;
    }

    public void setFecha(LocalDateTime fecha) {
        this.fecha = fecha;
    }

    public LocalDateTime getFechaCobro() {
        return fechaCobro;
    }

    public void setFechaCobro(LocalDateTime fechaCobro) {
        this.fechaCobro = fechaCobro;
    }

    public Departamento getDepartamento() {
        return departamento;
    }

    public void setDepartamento(Departamento departamento) {
        this.departamento = departamento;
    }

    public double getImporte() {
        return importe;
    }

    public void setImporte(double importe) {
        this.importe = importe;
    }

    public double getCosto() {
        return costo;
    }

    public void setCosto(double costo) {
        this.costo = costo;
    }
}
