package jalralio.seventase.reportes;

import java.io.InputStream;
import java.util.ArrayList;

import net.sf.jasperreports.engine.JasperPrint;

// TODO(agente D)
public class PDFBuilder {

    public PDFBuilder(String empresa, byte tipo, String pattern) {
    }

    public JasperPrint buildJasperPrintSemanal(InputStream logo, InputStream chart, int tipo, ArrayList<SimpleObjetoSemanal> lista) { throw new UnsupportedOperationException(); }
    public JasperPrint buildJasperPrintMensual(InputStream logo, InputStream chart, int tipo, ArrayList<SimpleObjetoMensual> lista) { throw new UnsupportedOperationException(); }
    public JasperPrint buildJasperPrintBimestral(InputStream logo, InputStream chart, int tipo, ArrayList<SimpleObjetoBimestral> lista) { throw new UnsupportedOperationException(); }
    public JasperPrint buildJasperPrintTrimestral(InputStream logo, InputStream chart, int tipo, ArrayList<SimpleObjetoTrimestral> lista) { throw new UnsupportedOperationException(); }
    public JasperPrint buildJasperPrintSemestral(InputStream logo, InputStream chart, int tipo, ArrayList<SimpleObjetoSemestral> lista) { throw new UnsupportedOperationException(); }
    public JasperPrint buildJasperPrintHoras(InputStream logo, InputStream chart, String titulo, String subtitulo, ArrayList<SimpleObjetoTiempo> lista) { throw new UnsupportedOperationException(); }
}
