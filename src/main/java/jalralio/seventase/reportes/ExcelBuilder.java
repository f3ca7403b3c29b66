package jalralio.seventase.reportes;

import java.io.File;
import java.util.ArrayList;

import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.smodulos.controller.EstadisticaController.DataTime;

// TODO(agente D)
public class ExcelBuilder {

    public ExcelBuilder(String empresa, byte tipo, String pattern) {
    }

    public File buildReporteSemanal(ArrayList<SimpleObjetoSemanal> lista, File destino, int tipo) { throw new UnsupportedOperationException(); }
    public File buildReporteMensual(ArrayList<SimpleObjetoMensual> lista, File destino, int tipo) { throw new UnsupportedOperationException(); }
    public File buildReporteBimestral(ArrayList<SimpleObjetoBimestral> lista, File destino, int tipo) { throw new UnsupportedOperationException(); }
    public File buildReporteTrimestral(ArrayList<SimpleObjetoTrimestral> lista, File destino, int tipo) { throw new UnsupportedOperationException(); }
    public File buildReporteSemestral(ArrayList<SimpleObjetoSemestral> lista, File destino, int tipo) { throw new UnsupportedOperationException(); }
    public File buildReportePorHoras(ArrayList<DataTime> lista, File destino, String titulo) { throw new UnsupportedOperationException(); }
    public File buildReportePorHorasNombre(ArrayList<DataNameTime> lista, File destino, String titulo) { throw new UnsupportedOperationException(); }
}
