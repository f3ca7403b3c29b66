package jalralio.secategoria;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;

import jalralio.smodulos.jpa.Departamento;

// TODO(agente A)
public class DSelDepartamento {

    public static Departamento abrir(JFrame parent, boolean modal, EntityManagerFactory emf, boolean x) { throw new UnsupportedOperationException(); }
}
