package jalralio.seventase.reportes;

import java.io.File;

import net.sf.jasperreports.engine.JasperPrint;

import jalralio.selemento.PanelElement;

/**
 * Exportación del resultado de un panel: Excel, PDF, visor, impresión, correo e imagen.
 */
public interface ReportBuilder {

    File getExcel(File destino);

    JasperPrint getPrint();

    InterfazFX getInterfaz();

    PanelElement getElement();

    String getPattern();

    // TODO(agente D): cuerpos.
    default void buildExcel() { throw new UnsupportedOperationException(); }
    default void buildPDF() { throw new UnsupportedOperationException(); }
    default void showPDF() { throw new UnsupportedOperationException(); }
    default void executePrint() { throw new UnsupportedOperationException(); }
    default void executeEmail() { throw new UnsupportedOperationException(); }
    default void buildPicture() { throw new UnsupportedOperationException(); }
}
