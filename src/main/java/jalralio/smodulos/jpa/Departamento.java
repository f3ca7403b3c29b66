package jalralio.smodulos.jpa;

// TODO(agente A)
public class Departamento {

    public Integer getDepId() { throw new UnsupportedOperationException(); }
    public String getNombre() { throw new UnsupportedOperationException(); }
}
