/*
 * Builds a statistics screen: a Swing panel that embeds a JavaFX InterfazUtilidad, loads figures
 * from EstadisticaController's getUtilidad* queries for a date range, and exports them to Excel or
 * to a JasperReports print. constructorFX creates the number pattern, the JavaFX scene and the PDF
 * and Excel builders, so it has to run before buscar, getExcel, getPrint, limpiar or
 * procesarPermisos. A change to generarProperty, which InterfazUtilidad also receives, queues
 * buscar. After confirmation, buscar runs a worker that picks a query from the selection
 * (UTILIDADVENTAS, UTILIDADINGRESO or UTILIDADDEPARTAMENTO) and the time mode, fills lists owned
 * by interfaz, and calls procesar. getExcel and getPrint read those same lists back and pick a
 * Semanal, Mensual, Bimestral, Trimestral, Semestral or hourly builder by the same two choices.
 */
package jalralio.seutilidade;

import com.sun.javafx.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.paint.Color;

import javax.persistence.EntityManagerFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import net.sf.jasperreports.engine.JasperPrint;

import org.jdesktop.application.Action;

import jalralio.selemento.FxElement;
import jalralio.selemento.PanelElement;
import jalralio.seutilidade.fx.InterfazUtilidad;
import jalralio.seventase.fx.FXNotSupportedHelper;
import jalralio.seventase.reportes.ExcelBuilder;
import jalralio.seventase.reportes.InterfazFX;
import jalralio.seventase.reportes.ObjetoBuilder;
import jalralio.seventase.reportes.PDFBuilder;
import jalralio.seventase.reportes.ReportBuilder;
import jalralio.seventase.reportes.SimpleObjetoBimestral;
import jalralio.seventase.reportes.SimpleObjetoMensual;
import jalralio.seventase.reportes.SimpleObjetoSemanal;
import jalralio.seventase.reportes.SimpleObjetoSemestral;
import jalralio.seventase.reportes.SimpleObjetoTiempo;
import jalralio.seventase.reportes.SimpleObjetoTrimestral;
import jalralio.smodulos.controller.EstadisticaController;
import jalralio.sutil.com.GlassPaneWorkerCancel;
import jalralio.sutil.fx.chart.ChartEngine;
import jalralio.sutil.fx.css.JavaFXCssUtil;
import jalralio.sutil.fx.util.Enumerators;
import jalralio.system.CurrencySystem;

/**
 * The query results are held by interfaz, in data, dataTime, dataName and dataTimeName, not by
 * this class. buscar's worker, getExcel, getPrint and limpiar all read or write those same fields,
 * so a change to how one of them stores rows has to be matched in the others.
 */
public class PUtilidadE extends PanelElement implements FxElement, ReportBuilder {

    /**
     * Created in the constructor and used for the queries, the pattern prefix, the company name
     * and the logo. If its creation throws, the exception is logged and this stays null, and later
     * calls on it fail inside their own try blocks or propagate from the export methods.
     */
    EstadisticaController estadisticaController;
    /**
     * Embeds the JavaFX scene in this Swing panel. Constructing a JFXPanel also starts the JavaFX
     * runtime, which the Platform.runLater calls in limpiar and procesarPermisos need.
     */
    JFXPanel panelFX;    
    /**
     * Starts false, so the first change to true fires the listener added in constructorFX.
     * interfaz gets this same property, so changes made from the JavaFX side also start buscar.
     */
    SimpleBooleanProperty generarProperty = new SimpleBooleanProperty(false);
    Scene scene;
    InterfazUtilidad interfaz;
    PDFBuilder pdfBuilder;
    ExcelBuilder excelBuilder;
    /**
     * Built once in constructorFX and shared by the DecimalFormat, both report builders and
     * getPattern. It is null until constructorFX has run.
     */
    String pattern;
    /**
     * Read only in constructorFX, so changing it afterwards has no effect on the pattern already
     * built. When it is false, the controller-prefix pattern is kept even if CurrencySystem
     * supplies one.
     */
    public boolean currency = true;
    /**
     * Null until the first confirmed buscar. buscar replaces it through createWorker once the
     * previous one is done, so each instance is executed once.
     */
    GlassPaneWorkerCancel worker;   

    /**
     * Sets up only the Swing side and the controller; the JavaFX content waits for constructorFX.
     * Exceptions are printed and logged, not rethrown, so the panel is still created with whatever
     * fields were set before the failure.
     */
    public PUtilidadE() {
        initComponents();
        try {
            estadisticaController=new EstadisticaController();
            panelFX = new JFXPanel();
            JavaFXCssUtil.checkEnvironment();
        } catch (Exception ex) {
            System.out.println("Estadisticas > SEUtilidadE > Constructor: " + ex.getMessage());
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Each call adds one more listener to generarProperty, so after two calls a single toggle
     * would queue buscar twice. interfaz, scene and both builders exist only after this has
     * completed without an exception.
     */
    @Override
    public void constructorFX() {
        // On Windows older than Vista none of the JavaFX work happens: the panel is handed to
        // FXNotSupportedHelper, and interfaz, scene, pattern and both builders stay null.
        if (PlatformUtil.isWindows() && !PlatformUtil.isWinVistaOrLater()) {
            FXNotSupportedHelper.setNotSupporte(this);
        } else {
            try {
                // panelFX is added before its scene exists, and it shows nothing until setScene
                // runs a few lines below.
                add(panelFX);
                // A ChangeListener fires only when the value actually changes, so a search is
                // triggered by toggling generarProperty. Setting it to its current value does
                // nothing. Changes in both directions start buscar, handed to the Swing event thread
                // whatever thread changed the property.
                generarProperty.addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) -> {
                    System.out.println("buscando");
                    SwingUtilities.invokeLater(this::buscar);
                });
                // Default pattern: the controller's prefix, a space, comma grouping and two
                // decimals. With a prefix P, in a locale using comma grouping and dot decimals,
                // 1234.5 formats as "P 1,234.50".
                pattern = estadisticaController.getPattern()+" #,##0.00";
                // A non-null, non-empty CurrencySystem pattern replaces the whole default, prefix
                // included, but only while currency is true.
                if ((currency) 
                        && (CurrencySystem.getSimplePattern() != null)
                            && (!CurrencySystem.getSimplePattern().isEmpty())) {
                    pattern = CurrencySystem.getSimplePattern();
                    System.out.println("Pattern: " + pattern);
                }
                // An invalid pattern makes DecimalFormat throw IllegalArgumentException. The catch
                // then logs it, and interfaz, scene and the builders stay null.
                DecimalFormat formatter = new DecimalFormat(pattern);
                // interfaz gets the same generarProperty the listener above watches, and the
                // formatter built from the final pattern.
                interfaz = new InterfazUtilidad(generarProperty, formatter,getMainFrame(),getEntityManagerFactory());
                scene = new Scene(interfaz, Color.WHITE);
                panelFX.setScene(scene);
                // Both builders get the company name and the same pattern string as the formatter,
                // so exported numbers use the same format as the DecimalFormat above.
                pdfBuilder = new PDFBuilder(estadisticaController.getNombreEmpresa(), (byte) 3, pattern);
                excelBuilder = new ExcelBuilder(estadisticaController.getNombreEmpresa(), (byte) 3, pattern);
            } catch (Exception ex) {
                System.out.println("Estadisticas > SEUtilidadE > ConstructorFX: " + ex.getMessage());
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    

    @Override
    public void initEntityManagerFactory(EntityManagerFactory emf) {
        try {            
            estadisticaController.setEntityManagerFactory(emf);
        } catch (Exception ex) {
            System.out.println("Estadisticas > SEUtilidadE > EMF: " + ex.getMessage());
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
        }
    }


    /**
     * Builds a worker without starting it; buscar calls execute. doInBackground reads the controls
     * of interfaz, runs the query picked by selection and mode, and finishes with
     * interfaz.procesar.
     */
    @Override
    public void createWorker() {
        worker = new GlassPaneWorkerCancel() {
            @Override
            protected Object doInBackground() throws Exception {
                // lastmodo stores the mode this run used before any branch can return. setPorHoras
                // is called before the branches run, and getExcel and getPrint later read
                // isPorHoras to decide whether to export the hourly rows.
                interfaz.lastmodo = interfaz.choiceBoxModo.getSelectionModel().getSelectedItem();
                interfaz.setPorHoras();
                // This dialog is only a notice. With equal start and end dates, the branches below
                // take the hourly query anyway, because their test is "start equals end OR mode is
                // HORAS". For example, the same day as start and end with mode MESES shows this
                // message and then fills dataTime, not data.
                if (interfaz.getFechaInicial().isEqual(interfaz.getFechaFinal())
                        && interfaz.choiceBoxModo.getSelectionModel().getSelectedItem() != Enumerators.Modo.HORAS) {
                    JOptionPane.showMessageDialog(getMainFrame(), "La gráfica se generará por horas por ser la fecha inicial igual a la fecha final.");
                }
                // For UTILIDADVENTAS and UTILIDADINGRESO, hourly results go into dataTime and
                // every other mode into data, both keyed by the current selection. Each list is
                // cleared before it is filled, so a run replaces the old rows instead of
                // appending. SEMANAS loads daily data, like DIAS, and is grouped by week when drawn.
                switch (interfaz.getSeleccion()) {
                    case UTILIDADVENTAS: {
                        // Hourly path, taken when start equals end or the mode is HORAS. Its break
                        // leaves the case before the mode switch, so data keeps its previous rows
                        // for this run.
                        if (interfaz.getFechaInicial().equals(interfaz.getFechaFinal())
                                || interfaz.choiceBoxModo.getSelectionModel().getSelectedItem() == Enumerators.Modo.HORAS) {
                            // Relies on interfaz.dataTime already holding a list for the current
                            // selection. The list is reused and refilled, not replaced.
                            interfaz.dataTime.get(interfaz.getSeleccion()).clear();
                            interfaz.dataTime.get(interfaz.getSeleccion()).addAll(estadisticaController.getUtilidadVentasTime(interfaz.getFechaInicial(), interfaz.getFechaFinal()));
                            break;
                        }
                        // HORAS never reaches this switch, because the test above has already
                        // taken it. default covers any Modo value not listed and leaves data as it
                        // was.
                        switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
                            case AUTOMATICO:
                            case DIAS:
                            case SEMANAS:
                            case MESES:
                        {
                                        interfaz.data.get(interfaz.getSeleccion()).clear();
                                        interfaz.data.get(interfaz.getSeleccion()).addAll(estadisticaController.getUtilidadVentas(interfaz.getFechaInicial(), interfaz.getFechaFinal()));
                                        break;
                                    }
                            // These three modes share the Mes query. The grouping by bimestre,
                            // trimestre or semestre happens later in ObjetoBuilder, when getExcel
                            // or getPrint builds the report.
                            case BIMESTRES:
                            case TRIMESTRES:
                            case SEMESTRES: {
                                        interfaz.data.get(interfaz.getSeleccion()).clear();
                                        interfaz.data.get(interfaz.getSeleccion()).addAll(estadisticaController.getUtilidadVentasMes(interfaz.getFechaInicial(), interfaz.getFechaFinal()));
                                        break;
                                    }
                            // ANIOS loads from the Anio query, yet both exports send ANIOS through
                            // the Mensual builders together with MESES.
                            case ANIOS: {
                                        interfaz.data.get(interfaz.getSeleccion()).clear();
                                        interfaz.data.get(interfaz.getSeleccion()).addAll(estadisticaController.getUtilidadVentasAnio(interfaz.getFechaInicial(), interfaz.getFechaFinal()));
                                        break;
                                    }
                            default:
                                    break;
                                }
                        break;
                            }
                    // Mirrors the UTILIDADVENTAS case branch for branch, using the SobreIngreso
                    // queries. Its results go into the same dataTime and data maps, under the
                    // UTILIDADINGRESO key.
                    case UTILIDADINGRESO: {
                        if (interfaz.getFechaInicial().equals(interfaz.getFechaFinal())
                                || interfaz.choiceBoxModo.getSelectionModel().getSelectedItem() == Enumerators.Modo.HORAS) {
                        
                                        interfaz.dataTime.get(interfaz.getSeleccion()).clear();
                                        interfaz.dataTime.get(interfaz.getSeleccion()).addAll(estadisticaController.getUtilidadSobreIngresoTime(interfaz.getFechaInicial(), interfaz.getFechaFinal()));
                                        break;
                                    }
                        switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
                            case AUTOMATICO:
                            case DIAS:
                            case SEMANAS:
                            case MESES:
                        {
                                        interfaz.data.get(interfaz.getSeleccion()).clear();
                                        interfaz.data.get(interfaz.getSeleccion()).addAll(estadisticaController.getUtilidadSobreIngreso(interfaz.getFechaInicial(), interfaz.getFechaFinal()));
                                        break;
                                    }
                            case BIMESTRES:
                            case TRIMESTRES:
                            case SEMESTRES: {
                                        interfaz.data.get(interfaz.getSeleccion()).clear();
                                        interfaz.data.get(interfaz.getSeleccion()).addAll(estadisticaController.getUtilidadSobreIngresoMes(interfaz.getFechaInicial(), interfaz.getFechaFinal()));
                                        break;
                                    }
                            case ANIOS: {
                                        interfaz.data.get(interfaz.getSeleccion()).clear();
                                        interfaz.data.get(interfaz.getSeleccion()).addAll(estadisticaController.getUtilidadSobreIngresoAnio(interfaz.getFechaInicial(), interfaz.getFechaFinal()));
                                        break;
                                    }
                            default:
                                    break;
                                }
                        break;
                    }
                    // Needs at least one id from interfaz.getIds. With none, it shows a message
                    // and returns before procesar, so dataName, dataTimeName and the chart keep
                    // the results of the previous run.
                    case UTILIDADDEPARTAMENTO: {
                        if (interfaz.getIds().isEmpty()) {
                            JOptionPane.showMessageDialog(getMainFrame(), "Selecciona un departamento al menos por favor.");
                            return null;
                        }
                        if (interfaz.getFechaInicial().equals(interfaz.getFechaFinal())
                                || interfaz.choiceBoxModo.getSelectionModel().getSelectedItem() == Enumerators.Modo.HORAS) {

                            // Department results replace the dataTimeName and dataName references,
                            // instead of clearing and refilling them as the data and dataTime
                            // lists are. Any code still holding the old list object keeps seeing
                            // the old rows.
                            interfaz.dataTimeName = estadisticaController.getUtilidadPorDepartamentoTime(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                        } else {
                            switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                case AUTOMATICO:
                                case DIAS:
                                case SEMANAS:
                                case MESES:
                                    // The grouping matches the other selections: AUTOMATICO, DIAS
                                    // and MESES use the plain query, BIMESTRES, TRIMESTRES and
                                    // SEMESTRES the Mes query, and ANIOS the Anio query. SEMANAS
                                    // takes the plain query, like DIAS.
                                    interfaz.dataName = estadisticaController.getUtilidadPorDepartamento(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                    break;
                                case BIMESTRES:
                                case TRIMESTRES:
                                case SEMESTRES:
                                    interfaz.dataName = estadisticaController.getUtilidadPorDepartamentoMes(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                    break;
                                case ANIOS:
                                    interfaz.dataName = estadisticaController.getUtilidadPorDepartamentoAnio(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                    break;
                                // Any Modo not listed leaves dataName unchanged; procesar below
                                // still runs on the earlier rows.
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Runs after every branch except the empty-ids return, including default branches
                // that loaded nothing. In that case it processes whatever rows the lists already
                // held.
                interfaz.procesar();
                return null;
            }
        };
    }

    /**
     * Any answer other than OK, including Cancel and closing the dialog, returns without
     * touching the worker.
     */
    @Action
    public void buscar() {
        // Shown before any worker state check, so the user is asked again even if a search is
        // still running. That request is then dropped below.
        int respuesta = JOptionPane.showConfirmDialog(this, "Crear la estadística de utilidad puede tomar algunos minutos dependiendo de la informacíon a procesar.\nDesea continuar?",
                "Advertencia", JOptionPane.OK_CANCEL_OPTION);
        if (respuesta != JOptionPane.OK_OPTION) {
            return;
        }
        // Worker lifecycle: with no worker yet, or a finished one, a fresh one comes from
        // createWorker. A worker in state STARTED makes this return silently, so a second request
        // during a run does nothing. Any other unfinished worker is executed as it is.
        if (worker == null) {
            createWorker();
        } else {
            if (worker.isDone()) {
                createWorker();
            } else {
                if (worker.getState() == SwingWorker.StateValue.STARTED) {
                    return;
                }
            }
        }
        // The Color arguments are red, green, blue and alpha. An alpha of 180 out of 255 makes the
        // light grey about 70 percent opaque.
        worker.execute(new java.awt.Color(235, 235, 235, 180), getMainFrame(), "Espere un momento por favor.", null);
    }

    /**
     * The mode read here is whatever choiceBoxModo shows now, which can differ from lastmodo, the
     * mode of the last search. Changing the box after a search therefore changes which builder
     * formats the same rows.
     */
    @Override
    public File getExcel(File destino) {
        switch (interfaz.getSeleccion()) {
            case UTILIDADVENTAS:
            case UTILIDADINGRESO: {
                Enumerators.Utilidad m = interfaz.getSeleccion();
                // 0 = ventas, 1 = ingreso; los reportes por departamento usan 2
                int modo = (m == Enumerators.Utilidad.UTILIDADINGRESO) ? 1 : 0;
                // isPorHoras takes priority over the mode box. When it is true, the hourly rows in
                // dataTime are exported whatever mode is selected.
                if (interfaz.isPorHoras()) {
                    String tipo = (m == Enumerators.Utilidad.UTILIDADINGRESO) ? "Utilidad Ingreso " : "Utilidad Ventas";
                    return excelBuilder.buildReportePorHoras(interfaz.dataTime.get(m), destino, tipo);
                }
                switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
                    case AUTOMATICO: {
                        // AUTOMATICO keeps the distinct dates from data in sorted order and passes
                        // only the first and last to ChartEngine.getModo, which returns the
                        // granularity. With one distinct date, or none, the size test fails and
                        // the weekly report built below is used.
                        ArrayList<LocalDate> fechas = interfaz.data.get(m).stream().map(i -> i.getDate()).distinct().sorted().collect(Collectors.toCollection(ArrayList::new));
                        if (fechas.size() > 1) {
                            Enumerators.Modo modoFechas = ChartEngine.getModo(fechas.get(0), fechas.get(fechas.size() - 1));
                            switch (modoFechas) {
                                // DIAS and SEMANAS both export ObjetoBuilder.getSemanas groups.
                                // MESES and ANIOS both export getMeses groups.
                                case DIAS:
                                case SEMANAS:
                                    ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanas(interfaz.data.get(m));
                                    return excelBuilder.buildReporteSemanal(semanas, destino, modo);
                                case MESES:
                                case ANIOS:
                                    ArrayList<SimpleObjetoMensual> meses = ObjetoBuilder.getMeses(interfaz.data.get(m));
                                    return excelBuilder.buildReporteMensual(meses, destino, modo);
                                case BIMESTRES:
                                    ArrayList<SimpleObjetoBimestral> bimestres = ObjetoBuilder.getBimestres(interfaz.data.get(m));
                                    return excelBuilder.buildReporteBimestral(bimestres, destino, modo);
                                case TRIMESTRES:
                                    ArrayList<SimpleObjetoTrimestral> trimestres = ObjetoBuilder.getTrimestres(interfaz.data.get(m));
                                    return excelBuilder.buildReporteTrimestral(trimestres, destino, modo);
                                case SEMESTRES:
                                    ArrayList<SimpleObjetoSemestral> semestres = ObjetoBuilder.getSemestres(interfaz.data.get(m));
                                    return excelBuilder.buildReporteSemestral(semestres, destino, modo);
                            }
                            // A getModo result with no case above ends here. The method then falls
                            // through to the plain .xls path at the end without building a report.
                            break;
                        }
                        ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanas(interfaz.data.get(m));
                        return excelBuilder.buildReporteSemanal(semanas, destino, modo);
                    }
                    // HORAS in the box exports dataTime, the same as the isPorHoras branch above.
                    case HORAS: {
                        String tipo = (m == Enumerators.Utilidad.UTILIDADINGRESO) ? "Utilidad Ingreso " : "Utilidad Ventas";
                        return excelBuilder.buildReportePorHoras(interfaz.dataTime.get(m), destino, tipo);
                    }
                    case DIAS:
                    case SEMANAS:
                        ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanas(interfaz.data.get(m));
                        return excelBuilder.buildReporteSemanal(semanas, destino, modo);
                    case MESES:
                    case ANIOS:
                        ArrayList<SimpleObjetoMensual> meses = ObjetoBuilder.getMeses(interfaz.data.get(m));
                        return excelBuilder.buildReporteMensual(meses, destino, modo);
                    case BIMESTRES:
                        ArrayList<SimpleObjetoBimestral> bimestres = ObjetoBuilder.getBimestres(interfaz.data.get(m));
                        return excelBuilder.buildReporteBimestral(bimestres, destino, modo);
                    case TRIMESTRES:
                        ArrayList<SimpleObjetoTrimestral> trimestres = ObjetoBuilder.getTrimestres(interfaz.data.get(m));
                        return excelBuilder.buildReporteTrimestral(trimestres, destino, modo);
                    case SEMESTRES:
                        ArrayList<SimpleObjetoSemestral> semestres = ObjetoBuilder.getSemestres(interfaz.data.get(m));
                        return excelBuilder.buildReporteSemestral(semestres, destino, modo);
                }
                break;
            }
            // Departments use the ConNombre variants of ObjetoBuilder on dataName, and
            // dataTimeName for hours, instead of the per-selection maps.
            case UTILIDADDEPARTAMENTO:
                if (interfaz.isPorHoras()) {                    
                    return excelBuilder.buildReportePorHorasNombre(interfaz.dataTimeName, destino, "Utilidad por Departamento");
                } else {
                    switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
                        case AUTOMATICO: {
                            // Applies the same AUTOMATICO rule as above to the dates in dataName:
                            // at least two distinct dates are needed for getModo, otherwise the
                            // weekly report is used.
                            ArrayList<LocalDate> fechas = interfaz.dataName.stream().map(i -> i.getDate()).distinct().sorted().collect(Collectors.toCollection(ArrayList::new));
                            if (fechas.size() > 1) {
                                Enumerators.Modo modoFechas = ChartEngine.getModo(fechas.get(0), fechas.get(fechas.size() - 1));
                                switch (modoFechas) {
                                    case DIAS:
                                    case SEMANAS:
                                        ArrayList<SimpleObjetoSemanal> semanasNombre = ObjetoBuilder.getSemanasConNombre(interfaz.dataName);                                        
                                        return excelBuilder.buildReporteSemanal(semanasNombre, destino,2);
                                    case MESES:
                                    case ANIOS:
                                        ArrayList<SimpleObjetoMensual> mesesNombre = ObjetoBuilder.getMesesConNombre(interfaz.dataName);
                                        return excelBuilder.buildReporteMensual(mesesNombre, destino,2);
                                    case BIMESTRES:
                                        ArrayList<SimpleObjetoBimestral> bimestresNombre = ObjetoBuilder.getBimestresConNombre(interfaz.dataName);
                                        return excelBuilder.buildReporteBimestral(bimestresNombre, destino,2);
                                    case TRIMESTRES:
                                        ArrayList<SimpleObjetoTrimestral> trimestresNombre = ObjetoBuilder.getTrimestresConNombre(interfaz.dataName);
                                        return excelBuilder.buildReporteTrimestral(trimestresNombre, destino,2);
                                    case SEMESTRES:
                                        ArrayList<SimpleObjetoSemestral> semestresNombre = ObjetoBuilder.getSemestresConNombre(interfaz.dataName);
                                        return excelBuilder.buildReporteSemestral(semestresNombre, destino,2);
                                }
                                // As above, a getModo result with no case falls through to the
                                // plain .xls path.
                                break;
                            }
                            ArrayList<SimpleObjetoSemanal> semanasNombre = ObjetoBuilder.getSemanasConNombre(interfaz.dataName);
                            return excelBuilder.buildReporteSemanal(semanasNombre, destino,2);
                        }
                        case HORAS:
                            return excelBuilder.buildReportePorHorasNombre(interfaz.dataTimeName, destino, "Utilidad por Departamento");
                        case DIAS:
                        case SEMANAS:
                            ArrayList<SimpleObjetoSemanal> semanasNombre = ObjetoBuilder.getSemanasConNombre(interfaz.dataName);
                            return excelBuilder.buildReporteSemanal(semanasNombre, destino,2);
                        case MESES:
                        case ANIOS:
                            ArrayList<SimpleObjetoMensual> mesesNombre = ObjetoBuilder.getMesesConNombre(interfaz.dataName);
                            return excelBuilder.buildReporteMensual(mesesNombre, destino,2);
                        case BIMESTRES:
                            ArrayList<SimpleObjetoBimestral> bimestresNombre = ObjetoBuilder.getBimestresConNombre(interfaz.dataName);
                            return excelBuilder.buildReporteBimestral(bimestresNombre, destino,2);
                        case TRIMESTRES:
                            ArrayList<SimpleObjetoTrimestral> trimestresNombre = ObjetoBuilder.getTrimestresConNombre(interfaz.dataName);
                            return excelBuilder.buildReporteTrimestral(trimestresNombre, destino,2);
                        case SEMESTRES:
                            ArrayList<SimpleObjetoSemestral> semestresNombre = ObjetoBuilder.getSemestresConNombre(interfaz.dataName);
                            return excelBuilder.buildReporteSemestral(semestresNombre, destino,2);
                    }
                }
                break;
        }
        // Fallback when nothing above returned: no report is written, and the File returned only
        // adds .xls to destino's absolute path. For example, a destino whose path ends in reporte
        // gives a path ending in reporte.xls.
        return new File(destino.getAbsolutePath()+".xls");
    }

    @Override
    public JasperPrint getPrint() {
        // With more than one child in the container, interfaz.menu is removed first, so it is not
        // part of the node that is captured. getPrint does not add it back.
        if (interfaz.getChartContainer().getChildren().size()>1) {
            interfaz.getChartContainer().getChildren().remove(interfaz.menu);
        }
        interfaz.selectChart();
        Node node = interfaz.getChartContainer();
        Enumerators.Utilidad m = interfaz.getSeleccion();
        switch (interfaz.getSeleccion()) {
            case UTILIDADVENTAS:
            case UTILIDADINGRESO:
                if (interfaz.isPorHoras()) {
                    // Hourly prints for UTILIDADVENTAS and UTILIDADINGRESO pass an empty string as
                    // the fourth argument. The department branch passes the selection's name there
                    // instead.
                    String tipo = (m == Enumerators.Utilidad.UTILIDADINGRESO) ? "Utilidad Ingreso " : "Utilidad Ventas";
                    ArrayList<SimpleObjetoTiempo> tiempo = ObjetoBuilder.toSimpleObjetoTiempo(interfaz.dataTime.get(m));
                    return pdfBuilder.buildJasperPrintHoras(estadisticaController.getLogo(), ChartEngine.getInputStream(node), tipo, "", tiempo);
                } else {
                    switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
                        case AUTOMATICO: {
                            // AUTOMATICO again takes the granularity from the first and last
                            // distinct dates; with fewer than two distinct dates the print is
                            // weekly.
                            ArrayList<LocalDate> fechas = interfaz.data.get(interfaz.getSeleccion()).stream().map(i -> i.getDate()).distinct().sorted().collect(Collectors.toCollection(ArrayList::new));
                            if (fechas.size() > 1) {
                                Enumerators.Modo modoFechas = ChartEngine.getModo(fechas.get(0), fechas.get(fechas.size() - 1));
                                switch (modoFechas) {
                                    case DIAS:
                                    case SEMANAS:
                                        ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanas(interfaz.data.get(interfaz.getSeleccion()));
                                        // The 0 or 1 is recomputed inline from getSeleccion on
                                        // every branch here and matches modo in getExcel.
                                        return pdfBuilder.buildJasperPrintSemanal(estadisticaController.getLogo(), ChartEngine.getInputStream(node), (interfaz.getSeleccion() == Enumerators.Utilidad.UTILIDADVENTAS) ? 0 : 1, semanas);
                                    case MESES:
                                    case ANIOS:
                                        ArrayList<SimpleObjetoMensual> meses = ObjetoBuilder.getMeses(interfaz.data.get(interfaz.getSeleccion()));
                                        return pdfBuilder.buildJasperPrintMensual(estadisticaController.getLogo(), ChartEngine.getInputStream(node), (interfaz.getSeleccion() == Enumerators.Utilidad.UTILIDADVENTAS) ? 0 : 1, meses);
                                    case BIMESTRES:
                                        ArrayList<SimpleObjetoBimestral> bimestres = ObjetoBuilder.getBimestres(interfaz.data.get(interfaz.getSeleccion()));
                                        return pdfBuilder.buildJasperPrintBimestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), (interfaz.getSeleccion() == Enumerators.Utilidad.UTILIDADVENTAS) ? 0 : 1, bimestres);
                                    case TRIMESTRES:
                                        ArrayList<SimpleObjetoTrimestral> trimestres = ObjetoBuilder.getTrimestres(interfaz.data.get(interfaz.getSeleccion()));
                                        return pdfBuilder.buildJasperPrintTrimestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), (interfaz.getSeleccion() == Enumerators.Utilidad.UTILIDADVENTAS) ? 0 : 1, trimestres);
                                    case SEMESTRES:
                                        ArrayList<SimpleObjetoSemestral> semestres = ObjetoBuilder.getSemestres(interfaz.data.get(interfaz.getSeleccion()));
                                        return pdfBuilder.buildJasperPrintSemestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), (interfaz.getSeleccion() == Enumerators.Utilidad.UTILIDADVENTAS) ? 0 : 1, semestres);
                                }
                                // A getModo result with no case above ends here, and getPrint
                                // returns null.
                                break;
                            }
                            ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanas(interfaz.data.get(interfaz.getSeleccion()));
                            return pdfBuilder.buildJasperPrintSemanal(estadisticaController.getLogo(), ChartEngine.getInputStream(node), (interfaz.getSeleccion() == Enumerators.Utilidad.UTILIDADVENTAS) ? 0 : 1, semanas);
                        }
                        case HORAS:
                            String tipo = (m == Enumerators.Utilidad.UTILIDADINGRESO) ? "Utilidad Ingreso " : "Utilidad Ventas";
                            ArrayList<SimpleObjetoTiempo> tiempo = ObjetoBuilder.toSimpleObjetoTiempo(interfaz.dataTime.get(m));
                            return pdfBuilder.buildJasperPrintHoras(estadisticaController.getLogo(), ChartEngine.getInputStream(node), tipo, "", tiempo);
                        case DIAS:
                        case SEMANAS:                            
                            ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanas(interfaz.data.get(interfaz.getSeleccion()));
                            return pdfBuilder.buildJasperPrintSemanal(estadisticaController.getLogo(), ChartEngine.getInputStream(node), (interfaz.getSeleccion() == Enumerators.Utilidad.UTILIDADVENTAS) ? 0 : 1, semanas);
                        case MESES:
                        case ANIOS:
                            ArrayList<SimpleObjetoMensual> meses = ObjetoBuilder.getMeses(interfaz.data.get(interfaz.getSeleccion()));
                            return pdfBuilder.buildJasperPrintMensual(estadisticaController.getLogo(), ChartEngine.getInputStream(node), (interfaz.getSeleccion() == Enumerators.Utilidad.UTILIDADVENTAS) ? 0 : 1, meses);
                        case BIMESTRES:
                            ArrayList<SimpleObjetoBimestral> bimestres = ObjetoBuilder.getBimestres(interfaz.data.get(interfaz.getSeleccion()));
                            return pdfBuilder.buildJasperPrintBimestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), (interfaz.getSeleccion() == Enumerators.Utilidad.UTILIDADVENTAS) ? 0 : 1, bimestres);
                        case TRIMESTRES:
                            ArrayList<SimpleObjetoTrimestral> trimestres = ObjetoBuilder.getTrimestres(interfaz.data.get(interfaz.getSeleccion()));
                            return pdfBuilder.buildJasperPrintTrimestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), (interfaz.getSeleccion() == Enumerators.Utilidad.UTILIDADVENTAS) ? 0 : 1, trimestres);
                        case SEMESTRES:
                            ArrayList<SimpleObjetoSemestral> semestres = ObjetoBuilder.getSemestres(interfaz.data.get(interfaz.getSeleccion()));
                            return pdfBuilder.buildJasperPrintSemestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), (interfaz.getSeleccion() == Enumerators.Utilidad.UTILIDADVENTAS) ? 0 : 1, semestres);
                    }
                }
                break;
            case UTILIDADDEPARTAMENTO:
                if (interfaz.isPorHoras()) {
                    // The selection's toString is UTILIDADDEPARTAMENTO's name unless the enum
                    // overrides toString. It is passed in the position where the other selections
                    // pass an empty string.
                    ArrayList< SimpleObjetoTiempo> tiempo = ObjetoBuilder.toSimpleObjetoTiempoName(interfaz.dataTimeName);
                    return pdfBuilder.buildJasperPrintHoras(estadisticaController.getLogo(), ChartEngine.getInputStream(node), "Utilidad por Departamento", interfaz.getSeleccion().toString(), tiempo);
                } else {
                    switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
                        case AUTOMATICO: {
                            ArrayList<LocalDate> fechas = interfaz.dataName.stream().map(i -> i.getDate()).distinct().sorted().collect(Collectors.toCollection(ArrayList::new));
                            if (fechas.size() > 1) {
                                Enumerators.Modo modoFechas = ChartEngine.getModo(fechas.get(0), fechas.get(fechas.size() - 1));
                                switch (modoFechas) {
                                    case DIAS:
                                    case SEMANAS:
                                        ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanasConNombre(interfaz.dataName);
                                        return pdfBuilder.buildJasperPrintSemanal(estadisticaController.getLogo(), ChartEngine.getInputStream(node), 2, semanas);
                                    case MESES:
                                    case ANIOS:
                                        ArrayList<SimpleObjetoMensual> meses = ObjetoBuilder.getMesesConNombre(interfaz.dataName);
                                        return pdfBuilder.buildJasperPrintMensual(estadisticaController.getLogo(), ChartEngine.getInputStream(node), 2, meses);
                                    case BIMESTRES:
                                        ArrayList<SimpleObjetoBimestral> bimestres = ObjetoBuilder.getBimestresConNombre(interfaz.dataName);
                                        return pdfBuilder.buildJasperPrintBimestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), 2, bimestres);
                                    case TRIMESTRES:
                                        ArrayList<SimpleObjetoTrimestral> trimestres = ObjetoBuilder.getTrimestresConNombre(interfaz.dataName);
                                        return pdfBuilder.buildJasperPrintTrimestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), 2, trimestres);
                                    case SEMESTRES:
                                        ArrayList<SimpleObjetoSemestral> semestres = ObjetoBuilder.getSemestresConNombre(interfaz.dataName);
                                        return pdfBuilder.buildJasperPrintSemestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), 2, semestres);
                                }
                                break;
                            }
                            ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanasConNombre(interfaz.dataName);
                            return pdfBuilder.buildJasperPrintSemanal(estadisticaController.getLogo(), ChartEngine.getInputStream(node), 2, semanas);
                        }
                        case HORAS:
                            ArrayList<SimpleObjetoTiempo> tiempo = ObjetoBuilder.toSimpleObjetoTiempoName(interfaz.dataTimeName);
                            return pdfBuilder.buildJasperPrintHoras(estadisticaController.getLogo(), ChartEngine.getInputStream(node), "Utilidad por Departamento", interfaz.getSeleccion().toString(), tiempo);
                        case DIAS:
                        case SEMANAS:                            
                            ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanasConNombre(interfaz.dataName);
                            return pdfBuilder.buildJasperPrintSemanal(estadisticaController.getLogo(), ChartEngine.getInputStream(node), 2, semanas);
                        case MESES:
                        case ANIOS:
                            ArrayList<SimpleObjetoMensual> meses = ObjetoBuilder.getMesesConNombre(interfaz.dataName);
                            return pdfBuilder.buildJasperPrintMensual(estadisticaController.getLogo(), ChartEngine.getInputStream(node), 2, meses);
                        case BIMESTRES:
                            ArrayList<SimpleObjetoBimestral> bimestres = ObjetoBuilder.getBimestresConNombre(interfaz.dataName);
                            return pdfBuilder.buildJasperPrintBimestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), 2, bimestres);
                        case TRIMESTRES:
                            ArrayList<SimpleObjetoTrimestral> trimestres = ObjetoBuilder.getTrimestresConNombre(interfaz.dataName);
                            return pdfBuilder.buildJasperPrintTrimestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), 2, trimestres);
                        case SEMESTRES:
                            ArrayList<SimpleObjetoSemestral> semestres = ObjetoBuilder.getSemestresConNombre(interfaz.dataName);
                            return pdfBuilder.buildJasperPrintSemestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), 2, semestres);
                    }
                }
                break;
        }
        // Reached when no branch returned, for example an unlisted selection or getModo result.
        // Callers then get null instead of a print.
        return null;
    }

    @Action
    public void email() {
        executeEmail();
    }

    @Action
    public void pdf() {
        buildPDF();
    }

    @Action
    public void verpdf() {
        showPDF();
    }

    @Action
    public void excel() {
        buildExcel();
    }

    @Action
    public void imprimir() {
        executePrint();
    }

    @Action
    public void png() {
        buildPicture();
    }

    /**
     * Calls interfaz.menu(), so it needs constructorFX to have set interfaz.
     */
    @Action
    public void configurar() {
        interfaz.menu();
    }

    /**
     * Clears every list in data and dataTime, then dataName and dataTimeName, then calls
     * interfaz.drop, all on the JavaFX thread. runLater only queues that work, so the dialog below
     * can appear before anything is cleared. The maps keep their keys, so later searches still
     * find lists to clear and fill.
     */
    @Action
    public void limpiar() {
        Platform.runLater(() -> {
            interfaz.data.keySet().forEach((key) -> {
                interfaz.data.get(key).clear();
            });
            interfaz.dataTime.keySet().forEach((key) -> {
                interfaz.dataTime.get(key).clear();
            });
            interfaz.dataName.clear();
            interfaz.dataTimeName.clear();
            interfaz.drop();
            System.gc();
        });
        JOptionPane.showMessageDialog(getMainFrame(), "Los datos de la gráfica y tabla se han eliminado.");
    }

    /**
     * The three empty tab actions have names that match the strings procesarPermisos looks up in
     * getListaAcciones.
     */
    @Action
    public void tabDepartamentos() {

    }

    @Action
    public void tabIngresos() {

    }

    @Action
    public void tabVentas() {

    }

    @Override
    public void recuperarFocus() {

    }

    /**
     * BorderLayout makes the single add(panelFX) in constructorFX fill the panel, because add
     * without a constraint uses CENTER. setOpaque(false) lets the parent's background show
     * through.
     */
    private void initComponents() {
        setFont(new Font("Lucida Sans", Font.BOLD, 12)); // NOI18N
        setOpaque(false);
        setLayout(new BorderLayout());
    }

    @Override
    public void procesarPermisos() {
        Platform.runLater(() -> {
            if (getListaAcciones().contains("tabDepartamentos")) {
                if (!interfaz.tabPaneModo.getTabs().contains(interfaz.tabDepartamentos)) {
                    interfaz.tabPaneModo.getTabs().add(interfaz.tabDepartamentos);
                }
            } else {
                interfaz.tabPaneModo.getTabs().remove(interfaz.tabDepartamentos);
            }
            if (getListaAcciones().contains("tabIngresos")) {
                if (!interfaz.tabPaneModo.getTabs().contains(interfaz.tabIngresos)) {
                    interfaz.tabPaneModo.getTabs().add(interfaz.tabIngresos);
                }
            } else {
                interfaz.tabPaneModo.getTabs().remove(interfaz.tabIngresos);
            }
            if (getListaAcciones().contains("tabVentas")) {
                if (!interfaz.tabPaneModo.getTabs().contains(interfaz.tabVentas)) {
                    interfaz.tabPaneModo.getTabs().add(interfaz.tabVentas);
                }
            } else {
                interfaz.tabPaneModo.getTabs().remove(interfaz.tabVentas);
            }
            interfaz.tabPaneModo.getSelectionModel().selectFirst();
        });
    }

    @Override
    public Scene getScene() {
        return scene;
    }

    @Override
    public void onSelected() {
        procesarPermisos();
    }

    @Override
    public InterfazFX getInterfaz() {
        return interfaz;
    }

    @Override
    public PanelElement getElement() {
        return this;
    }

    @Override
    public String getPattern() {
        return pattern;
    }        
    
}
