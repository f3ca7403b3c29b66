/*
 * Export actions for a panel, built on what the implementing class provides: getExcel, getPrint
 * and the panel used as parent for dialogs. Every Jasper-based action gets its report through
 * reporte, which runs getPrint on the JavaFX thread via enFX and stops with a notice when there is
 * nothing to show. File actions first ask for a path through guardar. Failures inside the actions
 * are logged and shown in a dialog by error.
 */
package jalralio.seventase.reportes;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

import jalralio.selemento.PanelElement;
import jalralio.sutil.fx.chart.ChartEngine;

/**
 * Exportación del resultado de un panel: Excel, PDF, visor, impresión, correo e imagen.
 */
public interface ReportBuilder {

    File getExcel(File destino);

    JasperPrint getPrint();

    InterfazFX getInterfaz();

    PanelElement getElement();

    String getPattern();

    default void buildExcel() {
        String ruta = guardar(".xls");
        if (ruta != null) {
            // guardar always ends the path with ".xls"; the four characters are cut so getExcel
            // receives the path without its extension, e.g. "ventas" becomes "ventas.xls" and then
            // "ventas" again. The work runs on the FX thread and this call waits for it.
            File archivo = enFX(() -> getExcel(new File(ruta.substring(0, ruta.length() - 4))));
            if (archivo != null) {
                JOptionPane.showMessageDialog(getElement().getMainFrame(), "Se guardó el archivo en " + archivo.getAbsolutePath());
            }
        }
    }

    default void buildPDF() {
        String ruta = guardar(".pdf");
        // The report is built only after a path was chosen, so cancelling costs nothing.
        JasperPrint print = (ruta == null) ? null : reporte();
        if (print != null) {
            try {
                JasperExportManager.exportReportToPdfFile(print, ruta);
                JOptionPane.showMessageDialog(getElement().getMainFrame(), "Se guardó el archivo en " + ruta);
            } catch (Exception ex) {
                error(ex);
            }
        }
    }

    default void showPDF() {
        JasperPrint print = reporte();
        if (print != null) {
            // false keeps the application running when the viewer window is closed.
            JasperViewer.viewReport(print, false);
        }
    }

    default void executePrint() {
        JasperPrint print = reporte();
        try {
            if (print != null) {
                // true opens the print dialog before printing.
                JasperPrintManager.printReport(print, true);
            }
        } catch (Exception ex) {
            error(ex);
        }
    }

    default void executeEmail() {
        String correo = JOptionPane.showInputDialog(getElement().getMainFrame(), "Correo electrónico del destinatario:");
        // null means the input dialog was cancelled; blank text gets a prompt instead.
        if (correo == null) {
            return;
        }
        if (correo.trim().isEmpty()) {
            JOptionPane.showMessageDialog(getElement().getMainFrame(), "Escribe un correo electrónico por favor.");
            return;
        }
        JasperPrint print = reporte();
        if (print == null) {
            return;
        }
        try {
            // Mail settings such as the SMTP host come from the system properties.
            Session session = Session.getInstance(System.getProperties());
            MimeMessage mensaje = new MimeMessage(session);
            // The sender address is derived from the session's properties or the local user and
            // host.
            mensaje.setFrom(InternetAddress.getLocalAddress(session));
            // parse accepts several comma-separated addresses.
            mensaje.setRecipients(Message.RecipientType.TO, InternetAddress.parse(correo.trim()));
            mensaje.setSubject("Reporte de utilidad");
            MimeBodyPart texto = new MimeBodyPart();
            texto.setText("Se adjunta el reporte de utilidad.");
            MimeBodyPart adjunto = new MimeBodyPart();
            // The PDF is produced in memory, with no temporary file.
            adjunto.setDataHandler(new DataHandler(new ByteArrayDataSource(JasperExportManager.exportReportToPdf(print), "application/pdf")));
            adjunto.setFileName("utilidad.pdf");
            mensaje.setContent(new MimeMultipart(texto, adjunto));
            Transport.send(mensaje);
            JOptionPane.showMessageDialog(getElement().getMainFrame(), "Se envió el reporte a " + correo.trim());
        } catch (Exception ex) {
            error(ex);
        }
    }

    default void buildPicture() {
        String ruta = guardar(".png");
        if (ruta != null) {
            // ChartEngine supplies the image of the chart container; try-with-resources closes the
            // stream after copying.
            try (InputStream imagen = ChartEngine.getInputStream(getInterfaz().getChartContainer())) {
                // REPLACE_EXISTING overwrites a file the user picks again.
                Files.copy(imagen, Paths.get(ruta), StandardCopyOption.REPLACE_EXISTING);
                JOptionPane.showMessageDialog(getElement().getMainFrame(), "Se guardó el archivo en " + ruta);
            } catch (Exception ex) {
                error(ex);
            }
        }
    }

    /**
     * Diálogo de guardar: la ruta elegida con la extensión, o null si se cancela.
     */
    private String guardar(String extension) {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(getElement().getMainFrame()) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        String ruta = chooser.getSelectedFile().getAbsolutePath();
        // The check ignores case: "Reporte.PDF" is kept, while "Reporte" becomes "Reporte.pdf".
        return ruta.toLowerCase().endsWith(extension) ? ruta : ruta + extension;
    }

    /**
     * El reporte de getPrint(), o null con un aviso si no hay datos.
     */
    private JasperPrint reporte() {
        JasperPrint print = enFX(this::getPrint);
        // A null print and one with zero pages both count as no data.
        if (print == null || print.getPages().isEmpty()) {
            JOptionPane.showMessageDialog(getElement().getMainFrame(), "No hay datos para el reporte.");
            return null;
        }
        return print;
    }

    /**
     * Ejecuta la tarea en el hilo de JavaFX y espera su resultado (null si falla).
     */
    private <T> T enFX(Callable<T> tarea) {
        try {
            // When already on the FX thread, calling directly avoids waiting on a task queued
            // behind the current one, which would never run.
            if (Platform.isFxApplicationThread()) {
                return tarea.call();
            }
            FutureTask<T> futuro = new FutureTask<>(tarea);
            Platform.runLater(futuro);
            // Blocks the calling thread, normally the Swing one, until the FX task finishes; an
            // exception from the task comes back wrapped and ends up in error.
            return futuro.get();
        } catch (Exception ex) {
            error(ex);
            return null;
        }
    }

    private void error(Exception ex) {
        Logger.getLogger(ReportBuilder.class.getName()).log(Level.SEVERE, null, ex);
        // The dialog shows the exception's message as its text.
        JOptionPane.showMessageDialog(getElement().getMainFrame(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
}
