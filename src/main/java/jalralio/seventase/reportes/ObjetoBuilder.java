package jalralio.seventase.reportes;

import java.util.ArrayList;

import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.smodulos.controller.EstadisticaController.DataTime;

// TODO(agente D)
public class ObjetoBuilder {

    public static ArrayList<SimpleObjetoSemanal> getSemanas(ArrayList<Data> lista) { throw new UnsupportedOperationException(); }
    public static ArrayList<SimpleObjetoSemanal> getSemanasConNombre(ArrayList<DataName> lista) { throw new UnsupportedOperationException(); }
    public static ArrayList<SimpleObjetoMensual> getMeses(ArrayList<Data> lista) { throw new UnsupportedOperationException(); }
    public static ArrayList<SimpleObjetoMensual> getMesesConNombre(ArrayList<DataName> lista) { throw new UnsupportedOperationException(); }
    public static ArrayList<SimpleObjetoBimestral> getBimestres(ArrayList<Data> lista) { throw new UnsupportedOperationException(); }
    public static ArrayList<SimpleObjetoBimestral> getBimestresConNombre(ArrayList<DataName> lista) { throw new UnsupportedOperationException(); }
    public static ArrayList<SimpleObjetoTrimestral> getTrimestres(ArrayList<Data> lista) { throw new UnsupportedOperationException(); }
    public static ArrayList<SimpleObjetoTrimestral> getTrimestresConNombre(ArrayList<DataName> lista) { throw new UnsupportedOperationException(); }
    public static ArrayList<SimpleObjetoSemestral> getSemestres(ArrayList<Data> lista) { throw new UnsupportedOperationException(); }
    public static ArrayList<SimpleObjetoSemestral> getSemestresConNombre(ArrayList<DataName> lista) { throw new UnsupportedOperationException(); }
    public static ArrayList<SimpleObjetoTiempo> toSimpleObjetoTiempo(ArrayList<DataTime> lista) { throw new UnsupportedOperationException(); }
    public static ArrayList<SimpleObjetoTiempo> toSimpleObjetoTiempoName(ArrayList<DataNameTime> lista) { throw new UnsupportedOperationException(); }
}
