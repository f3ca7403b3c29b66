package jalralio.seventase.reportes;

// TODO(agente D)
public class SimpleObjetoBimestral {
}
