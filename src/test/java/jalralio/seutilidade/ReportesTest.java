/*
 * Checks what a search on the Entorno panel exports: the .xls book from getExcel, the
 * JasperReports print from getPrint and the mail sent by executeEmail, plus the period grouping of
 * ObjetoBuilder on its own. Each export test first runs Entorno.buscar, then reads the result with
 * Apache POI, the Jasper print elements or a local GreenMail SMTP server.
 */
package jalralio.seutilidade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jalralio.seventase.reportes.ObjetoBuilder;
import jalralio.seventase.reportes.SimpleObjetoTiempo;
import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.sutil.fx.util.Enumerators.Modo;
import jalralio.sutil.fx.util.Enumerators.Utilidad;

/**
 * Exportaciones del resultado de una búsqueda.
 */
class ReportesTest {

    /**
     * Los renglones del libro: celdas separadas por "|", con los valores como número.
     */
    static String excel(File archivo) throws Exception {
        // Reads only the first sheet; numeric cells go through String.valueOf so amounts read as
        // 115.0 rather than in the book's display format, and other cells through DataFormatter.
        try (HSSFWorkbook libro = new HSSFWorkbook(new FileInputStream(archivo))) {
            List<String> renglones = new ArrayList<>();
            for (Row r : libro.getSheetAt(0)) {
                List<String> celdas = new ArrayList<>();
                r.forEach(c -> celdas.add(c.getCellType() == org.apache.poi.ss.usermodel.CellType.NUMERIC ? String.valueOf(c.getNumericCellValue()) : new DataFormatter().formatCellValue(c)));
                renglones.add(String.join("|", celdas));
            }
            return String.join("\n", renglones);
        }
    }

    @Test
    void excelSemanalMensualYPorDepartamento() throws Exception {
        PUtilidadE p = Entorno.panel();
        // getExcel adds the .xls extension to this path, as the next assert checks.
        File destino = Files.createTempDirectory("utilidad").resolve("reporte").toFile();
        Entorno.buscar(Utilidad.UTILIDADVENTAS, "2025-12-29", "2026-01-05", Modo.SEMANAS, false);
        File semanal = Entorno.fx(() -> p.getExcel(destino));
        assertEquals(destino.getPath() + ".xls", semanal.getPath());
        // endsWith skips the heading rows above the table; the week of 29/12 sums 40 + 30 + 45 =
        // 115.
        assertTrue(excel(semanal).endsWith("Periodo|Utilidad\nSemana 29/12/2025|115.0\nSemana 05/01/2026|6.0"), excel(semanal));
        Entorno.buscar(Utilidad.UTILIDADVENTAS, "2025-12-01", "2026-12-31", Modo.MESES, false);
        assertTrue(excel(Entorno.fx(() -> p.getExcel(destino))).endsWith("diciembre 2025|70.0\nenero 2026|51.0\nmarzo 2026|80.0\njulio 2026|20.0"));
        p.interfaz.addID(3, "Limpieza");
        try {
            // Only Limpieza (id 3) is chosen, and the 2026 range leaves its 15 on 02/01 and 20 in
            // July as Trimestres 1 and 3.
            Entorno.buscar(Utilidad.UTILIDADDEPARTAMENTO, "2026-01-01", "2026-12-31", Modo.TRIMESTRES, false);
            String libro = excel(Entorno.fx(() -> p.getExcel(destino)));
            assertTrue(libro.startsWith("Tienda Prueba\nUtilidad por Departamento"), libro);
            assertTrue(libro.endsWith("Periodo|Departamento|Utilidad\nTrimestre 1 2026|Limpieza|15.0\nTrimestre 3 2026|Limpieza|20.0"), libro);
        } finally {
            Entorno.quitarDepartamentos();
        }
    }

    @Test
    void elReporteLlevaEmpresaTituloYRenglones() throws Exception {
        PUtilidadE p = Entorno.panel();
        // By income, Semestre 2 2025 has 40, not the 70 of sales, because income rows follow
        // collection dates.
        Entorno.buscar(Utilidad.UTILIDADINGRESO, "2025-12-01", "2026-12-31", Modo.SEMESTRES, false);
        JasperPrint print = Entorno.fx(() -> p.getPrint());
        String texto = print.getPages().stream().flatMap(pg -> pg.getElements().stream()).filter(e -> e instanceof JRPrintText)
                .map(e -> ((JRPrintText) e).getFullText()).collect(Collectors.joining("|"));
        assertTrue(texto.contains("Tienda Prueba|Utilidad sobre Ingresos por semestre"), texto);
        // The empty field between period and amount is an empty text element between them.
        assertTrue(texto.contains("Semestre 2 2025||$ 40.00|Semestre 1 2026||$ 131.00|Semestre 2 2026||$ 20.00"), texto);
        assertTrue(print.getPages().get(0).getElements().stream().anyMatch((JRPrintElement e) -> e instanceof net.sf.jasperreports.engine.JRPrintImage));
    }

    @Test
    void elCorreoRechazaLaDireccionVaciaYEnviaElPdf() throws Exception {
        PUtilidadE p = Entorno.panel();
        Entorno.buscar(Utilidad.UTILIDADVENTAS, "2025-12-01", "2026-12-31", Modo.ANIOS, false);
        Entorno.MENSAJES.clear();
        // A blank answer is queued first so the first executeEmail hits the empty-address check.
        Entorno.RESPUESTAS.add("  ");
        // executeEmail runs on the Swing thread through invokeLater, so the test waits on messages
        // and received mail, not on a return value.
        SwingUtilities.invokeLater(p::executeEmail);
        assertTrue(Entorno.esperarMensaje("Escribe un correo"));
        GreenMail servidor = new GreenMail(ServerSetupTest.SMTP);
        servidor.start();
        // These properties point sending at the local GreenMail server for the second call.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
        System.setProperty("mail.from", "tienda@prueba.local");
        try {
            Entorno.RESPUESTAS.add("dueno@prueba.local");
            SwingUtilities.invokeLater(p::executeEmail);
            assertTrue(servidor.waitForIncomingEmail(20000, 1));
            MimeMessage correo = servidor.getReceivedMessages()[0];
            assertEquals("dueno@prueba.local", correo.getAllRecipients()[0].toString());
            Multipart partes = (Multipart) correo.getContent();
            // Body part 1 holds the attachment; its first four bytes must be the PDF signature.
            byte[] pdf = partes.getBodyPart(1).getInputStream().readAllBytes();
            assertEquals("%PDF", new String(pdf, 0, 4));
            assertTrue(Entorno.esperarMensaje("Se envió el reporte a dueno@prueba.local"));
        } finally {
            servidor.stop();
        }
    }

    @Test
    void renglonesDeSemanaBimestreTrimestreYSemestreAlCambiarDeAnio() {
        // 30/12/2025 and 02/01/2026 share the week starting Monday 29/12/2025 (10 + 5 = 15) but
        // split at the year change for bimesters, quarters and semesters; 02/01 and 05/01 give 5 +
        // 1 = 6.
        ArrayList<Data> datos = new ArrayList<>(Arrays.asList(new Data(LocalDate.parse("2025-12-30"), 10), new Data(LocalDate.parse("2026-01-02"), 5),
                new Data(LocalDate.parse("2026-01-05"), 1)));
        assertEquals("Semana 29/12/2025=15.0, Semana 05/01/2026=1.0", texto(ObjetoBuilder.getSemanas(datos)));
        assertEquals("Bimestre 6 2025=10.0, Bimestre 1 2026=6.0", texto(ObjetoBuilder.getBimestres(datos)));
        assertEquals("Trimestre 4 2025=10.0, Trimestre 1 2026=6.0", texto(ObjetoBuilder.getTrimestres(datos)));
        assertEquals("Semestre 2 2025=10.0, Semestre 1 2026=6.0", texto(ObjetoBuilder.getSemestres(datos)));
    }

    /**
     * Joins rows as periodo=utilidad separated by commas for comparing with one string.
     */
    static String texto(List<? extends SimpleObjetoTiempo> renglones) {
        return renglones.stream().map(r -> r.getPeriodo() + "=" + r.getUtilidad()).collect(Collectors.joining(", "));
    }
}
