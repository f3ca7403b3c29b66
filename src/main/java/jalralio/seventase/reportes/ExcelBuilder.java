/*
 * Writes utility rows into a one-sheet .xls workbook. Each public builder only picks a title and
 * hands the rows to escribir. Period reports take the title from TITULOS by index; hourly reports
 * take it from the caller's text. escribir lays out company, title, header and one row per item,
 * and formats the utility with the pattern. Hourly data is first grouped into rows by
 * ObjetoBuilder.
 */
package jalralio.seventase.reportes;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.smodulos.controller.EstadisticaController.DataTime;

/**
 * Libros de Excel (.xls) de la utilidad: empresa, título, encabezados y renglones.
 */
public class ExcelBuilder {

    /**
     * Indexed by the tipo argument of the builders, so only 0, 1 and 2 are valid; any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    static final String[] TITULOS = {"Utilidad sobre Ventas", "Utilidad sobre Ingresos", "Utilidad por Departamento"};
    private final String empresa;
    private final byte tipo; // sólo se guarda: el panel pasa 3 y no lo vuelve a leer
    private final String pattern;

    public ExcelBuilder(String empresa, byte tipo, String pattern) {
        this.empresa = empresa;
        this.tipo = tipo;
        this.pattern = pattern;
    }

    public File buildReporteSemanal(ArrayList<SimpleObjetoSemanal> lista, File destino, int tipo) {
        return escribir(lista, destino, TITULOS[tipo] + " por semana");
    }

    public File buildReporteMensual(ArrayList<SimpleObjetoMensual> lista, File destino, int tipo) {
        return escribir(lista, destino, TITULOS[tipo] + " por mes");
    }

    public File buildReporteBimestral(ArrayList<SimpleObjetoBimestral> lista, File destino, int tipo) {
        return escribir(lista, destino, TITULOS[tipo] + " por bimestre");
    }

    public File buildReporteTrimestral(ArrayList<SimpleObjetoTrimestral> lista, File destino, int tipo) {
        return escribir(lista, destino, TITULOS[tipo] + " por trimestre");
    }

    public File buildReporteSemestral(ArrayList<SimpleObjetoSemestral> lista, File destino, int tipo) {
        return escribir(lista, destino, TITULOS[tipo] + " por semestre");
    }

    public File buildReportePorHoras(ArrayList<DataTime> lista, File destino, String titulo) {
        // trim drops surrounding spaces so the title reads with a single space before "por hora".
        return escribir(ObjetoBuilder.toSimpleObjetoTiempo(lista), destino, titulo.trim() + " por hora");
    }

    public File buildReportePorHorasNombre(ArrayList<DataNameTime> lista, File destino, String titulo) {
        return escribir(ObjetoBuilder.toSimpleObjetoTiempoName(lista), destino, titulo.trim() + " por hora");
    }

    /**
     * Escribe el libro en destino + ".xls"; la columna del nombre sólo si los renglones lo tienen.
     */
    private File escribir(List<? extends SimpleObjetoTiempo> lista, File destino, String titulo) {
        // The extension is always appended, so destino should come without one.
        File archivo = new File(destino.getAbsolutePath() + ".xls");
        // One non-empty name anywhere adds the Departamento column for the whole sheet; getNombre
        // is called on every row, so it has to return a non-null value.
        boolean nombres = lista.stream().anyMatch(o -> !o.getNombre().isEmpty());
        try (HSSFWorkbook libro = new HSSFWorkbook(); FileOutputStream salida = new FileOutputStream(archivo)) {
            HSSFSheet hoja = libro.createSheet("Utilidad");
            hoja.createRow(0).createCell(0).setCellValue(empresa);
            hoja.createRow(1).createCell(0).setCellValue(titulo);
            HSSFRow encabezado = hoja.createRow(2);
            encabezado.createCell(0).setCellValue("Periodo");
            if (nombres) {
                encabezado.createCell(1).setCellValue("Departamento");
            }
            // The utility column moves one place right when the name column exists: 2 with names,
            // 1 without.
            int col = nombres ? 2 : 1;
            encabezado.createCell(col).setCellValue("Utilidad");
            // "$ #,##0.00" -> "\"$ \"#,##0.00": el texto fuera de la parte numérica va entre comillas
            HSSFCellStyle estilo = libro.createCellStyle();
            // Another case: "#,##0.00 MXN" gives an empty group 1 and " MXN" as group 3, so the
            // empty quote pair is removed and the format becomes #,##0.00" MXN". A pattern without
            // any of # 0 , . does not match and is used unchanged.
            estilo.setDataFormat(libro.createDataFormat().getFormat(
                    pattern.replaceFirst("^(.*?)([#0,.]+)(.*)$", "\"$1\"$2\"$3\"").replace("\"\"", "")));
            // Rows 0 to 2 hold company, title and header, so data starts at row 3.
            int r = 3;
            for (SimpleObjetoTiempo o : lista) {
                HSSFRow fila = hoja.createRow(r++);
                fila.createCell(0).setCellValue(o.getPeriodo());
                if (nombres) {
                    fila.createCell(1).setCellValue(o.getNombre());
                }
                fila.createCell(col).setCellValue(o.getUtilidad());
                fila.getCell(col).setCellStyle(estilo);
            }
            for (int c = 0; c <= col; c++) {
                // Width is in 1/256ths of a character, so 7000 is about 27 characters, for every
                // column from 0 through the utility column.
                hoja.setColumnWidth(c, 7000);
            }
            libro.write(salida);
        } catch (Exception ex) {
            // The failure is only logged; the path below is returned either way.
            Logger.getLogger(ExcelBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }
        return archivo;
    }
}
