/*
 * Fills the Jasper design utilidad.jrxml with the utility rows. The public builders only choose
 * the title; period reports reuse ExcelBuilder.TITULOS with an empty subtitle. They all call
 * llenar, which compiles the design once for the whole class and passes company, title, subtitle,
 * logo, chart image and number pattern as parameters. The rows' getters supply the report fields.
 */
package jalralio.seventase.reportes;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Reportes de Jasper de la utilidad con el diseño utilidad.jrxml.
 */
public class PDFBuilder {

    /**
     * Shared by every instance; compiling is the costly step, so it happens on the first fill
     * only.
     */
    private static JasperReport reporte;
    private final String empresa;
    private final byte tipo; // sólo se guarda: el panel pasa 3 y no lo vuelve a leer
    private final String pattern;

    public PDFBuilder(String empresa, byte tipo, String pattern) {
        this.empresa = empresa;
        this.tipo = tipo;
        this.pattern = pattern;
    }

    public JasperPrint buildJasperPrintSemanal(InputStream logo, InputStream chart, int tipo, ArrayList<SimpleObjetoSemanal> lista) {
        return llenar(logo, chart, ExcelBuilder.TITULOS[tipo] + " por semana", "", lista);
    }

    public JasperPrint buildJasperPrintMensual(InputStream logo, InputStream chart, int tipo, ArrayList<SimpleObjetoMensual> lista) {
        return llenar(logo, chart, ExcelBuilder.TITULOS[tipo] + " por mes", "", lista);
    }

    public JasperPrint buildJasperPrintBimestral(InputStream logo, InputStream chart, int tipo, ArrayList<SimpleObjetoBimestral> lista) {
        return llenar(logo, chart, ExcelBuilder.TITULOS[tipo] + " por bimestre", "", lista);
    }

    public JasperPrint buildJasperPrintTrimestral(InputStream logo, InputStream chart, int tipo, ArrayList<SimpleObjetoTrimestral> lista) {
        return llenar(logo, chart, ExcelBuilder.TITULOS[tipo] + " por trimestre", "", lista);
    }

    public JasperPrint buildJasperPrintSemestral(InputStream logo, InputStream chart, int tipo, ArrayList<SimpleObjetoSemestral> lista) {
        return llenar(logo, chart, ExcelBuilder.TITULOS[tipo] + " por semestre", "", lista);
    }

    public JasperPrint buildJasperPrintHoras(InputStream logo, InputStream chart, String titulo, String subtitulo, ArrayList<SimpleObjetoTiempo> lista) {
        return llenar(logo, chart, titulo, subtitulo, lista);
    }

    /**
     * Llena el diseño (compilado una sola vez); null si falla.
     */
    private JasperPrint llenar(InputStream logo, InputStream chart, String titulo, String subtitulo, List<? extends SimpleObjetoTiempo> lista) {
        try {
            // Locking on the class keeps two threads from compiling at once; only the null check
            // and the compile are inside the lock.
            synchronized (PDFBuilder.class) {
                if (reporte == null) {
                    // Resolved relative to this class's package.
                    reporte = JasperCompileManager.compileReport(PDFBuilder.class.getResourceAsStream("utilidad.jrxml"));
                }
            }
            // The keys have to match the parameter names declared in the design.
            Map<String, Object> parametros = new HashMap<>();
            parametros.put("EMPRESA", empresa);
            parametros.put("TITULO", titulo);
            parametros.put("SUBTITULO", subtitulo);
            parametros.put("LOGO", logo);
            parametros.put("GRAFICA", chart);
            parametros.put("PATRON", pattern);
            // Each bean of lista is one record, and the fields read their values from its getters.
            return JasperFillManager.fillReport(reporte, parametros, new JRBeanCollectionDataSource(lista));
        } catch (Exception ex) {
            Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
            // ReportBuilder treats null as no data, so after the logged error the user sees that
            // notice.
            return null;
        }
    }
}
