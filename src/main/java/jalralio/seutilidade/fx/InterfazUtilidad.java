/*
 * Builds a JavaFX pane that shows profit statistics as a line chart or a table, with an upper tab
 * row that switches between three views: sales, income and chosen departments. The constructor
 * wires the controls so that changes to the view tab, time mode, split choice or chart kind end in
 * cambiar or procesar, which run on the FX thread and turn the cached data lists into series and
 * rows through ChartBuilder and TableBuilder. New data is signalled only by flipping the shared
 * generar property, which the caller passes in and the date picker and department entries also
 * receive. clean is flipped the same way to empty the department lists. procesar records the
 * current mode in lastmodo, and cambiar compares against it to choose between signalling generar
 * and redrawing from the cache.
 */
package jalralio.seutilidade.fx;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TabPane.TabClosingPolicy;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jalralio.secategoria.DSelDepartamento;
import jalralio.seventase.reportes.InterfazFX;
import jalralio.smodulos.controller.EstadisticaController;
import jalralio.smodulos.jpa.Departamento;
import jalralio.smodulos.util.ChartBuilder;
import jalralio.smodulos.util.TableBuilder;
import jalralio.sutil.fx.PopOver;
import jalralio.sutil.fx.chart.ChartEngine;
import jalralio.sutil.fx.control.ChartDatePicker;
import jalralio.sutil.fx.control.ListData;
import jalralio.sutil.fx.control.ListSelector;
import jalralio.sutil.fx.control.Menu;
import jalralio.sutil.fx.control.TabEnumerator;
import jalralio.sutil.fx.interfaces.TableViewData;
import jalralio.sutil.fx.util.Enumerators;
import jalralio.sutil.fx.util.Enumerators.Grafica;
import jalralio.sutil.fx.util.Enumerators.Modo;
import jalralio.sutil.fx.util.Enumerators.Split;
import jalralio.sutil.fx.util.Enumerators.Utilidad;

/**
 * Interfaz del módulo de estadísticas de utilidad.
 */
public class InterfazUtilidad extends AnchorPane implements InterfazFX {

    /**
     * Chart-kind selector filled by initChartChoice; every change of its selected item is passed
     * on to mutateChart.
     */
    public ChoiceBox<Grafica> choiceChart;
    /**
     * Series list the chart shows. chartValue returns it and the chart's data property is bound to
     * chartValue, so chart.getData() and this field are the same list object. Builders have to
     * fill or clear it in place, because chartValue drops every listener it is given and so never
     * reports that a newly assigned list should be read.
     */
    public ObservableList<Series<String, Number>> listData;
    /**
     * Passed to every ChartBuilder generate call and bound into the chart's data property in the
     * constructor.
     */
    public ObservableValue<? extends ObservableList<Series<String, Number>>> chartValue;

    /**
     * Mode in force at the last procesar run. cambiar compares the selected mode against it to
     * decide whether cached data is enough, and only procesar writes it.
     */
    public Modo lastmodo = Modo.AUTOMATICO;

    ChartDatePicker datePicker;
    CategoryAxis categoryAxis;
    /**
     * Time-grouping mode from AUTOMATICO to ANIOS. Any selection change calls cambiar, and
     * choosing MESES also shows choiceDia.
     */
    public ChoiceBox<Enumerators.Modo> choiceBoxModo;
    public HBox hboxMenu;
    Label label;
    Label labelTitulo;
    public Menu menu;
    NumberAxis numberAxis;
    /**
     * One popover shared by the value popover and the extras handlers. Its arrow size, indent,
     * location and corner radius are bound to constants in the constructor.
     */
    PopOver pop;
    HBox hboxGrafica;
    boolean porHoras;
    /**
     * Day-of-month choice from 1 to 31, placed in the toolbar only while MESES is the selected
     * mode.
     */
    public ChoiceBox<Integer> choiceDia;

    /**
     * Content tabs: index 0 is Gráfica and 1 is Tabla, and tabSeleccion is appended as index 2
     * only while the department view is selected.
     */
    TabPane tabPane;
    Tab tabGrafica;
    Tab tabTabla;
    Tab tabSeleccion;

    /**
     * Upper tab row choosing the profit view. Each of its tabs is a TabEnumerator carrying a
     * Utilidad value, and getSeleccion reads that value back.
     */
    public TabPane tabPaneModo;
    public TabEnumerator<Utilidad> tabVentas;
    public TabEnumerator<Utilidad> tabIngresos;
    public TabEnumerator<Utilidad> tabDepartamentos;

    /**
     * Table view filled by the TableBuilder calls in procesar and cambiar, with the change
     * listener passed in each time.
     */
    TableView<TableViewData> tabla;
    /**
     * LineChart built on categoryAxis and numberAxis; its data property is bound to chartValue in
     * the constructor.
     */
    XYChart<String, Number> chart;
    Button botonAtras;
    Button botonDeseleccionar;
    Button botonSeleccionar;
    /**
     * Listener obtained once from TableBuilder and handed to every table build, so all rebuilt
     * tables share the same listener object.
     */
    ChangeListener<TableViewData> change;
    ChartBuilder chartBuilder;
    public DecimalFormat decimalFormat;
    /**
     * Cached per-period rows for each Utilidad. The constructor puts all three keys with empty
     * lists, so get never returns null for them, and procesar may replace an entry in HORAS mode.
     */
    public HashMap<Utilidad, ArrayList<EstadisticaController.Data>> data;
    /**
     * Time-of-day rows per Utilidad, used in place of data when the range is a single day or the
     * mode is HORAS. All three keys are filled with empty lists in the constructor.
     */
    public HashMap<Utilidad, ArrayList<EstadisticaController.DataTime>> dataTime;
    /**
     * Per-period rows for the department view. The clean listener empties it, and procesar may
     * replace it in HORAS mode.
     */
    public ArrayList<EstadisticaController.DataName> dataName;
    /**
     * Time-of-day rows for the department view, used for single-day ranges or HORAS mode and
     * emptied whenever clean flips.
     */
    public ArrayList<EstadisticaController.DataNameTime> dataTimeName;

    /**
     * SEPARADO or JUNTO, shown in the toolbar only in the department view with two or more
     * departments chosen; the choice sets ChartBuilder's groupBy flag.
     */
    public ChoiceBox<Split> choiceSplit;

    /**
     * Trigger shared with the caller. This class never reads its value for meaning; it only sets
     * the negation of the current value, so every call changes the property and fires its change
     * listeners.
     */
    SimpleBooleanProperty generar;
    SimpleBooleanProperty clean = new SimpleBooleanProperty(false);

    /**
     * Visible list of chosen departments. Its item count decides whether choiceSplit is shown, and
     * getIds reads the ids from it.
     */
    ListSelector selector;
    JFrame mainFrame;
    VBox vboxRoot = new VBox();
    /**
     * Departments added through addID, kept to at most one entry per id; the selector's data is
     * set from this list.
     */
    public ArrayList<ListData> ids = new ArrayList<>();

    /**
     * Read only by isAnimaciones; the Animaciones checkbox in createMenu sets animation on the
     * chart directly rather than through this flag.
     */
    public boolean animaciones = false;
    /**
     * When true, procesar and cambiar call ChartEngine.addExtras after each rebuild; nothing in
     * this class sets it.
     */
    public boolean extras = false;
    /**
     * Mirrors the Valores checkbox so procesar and cambiar can attach the value popover again
     * after rebuilding the series.
     */
    public boolean valuePopOver = false;

    /**
     * Constructor de la estadística.
     *
     * @param generar1 propiedad que dispara la generación de los datos
     * @param format formato decimal de los valores
     * @param parent ventana principal
     * @param emf fábrica de EntityManager
     */
    public InterfazUtilidad(SimpleBooleanProperty generar1, DecimalFormat format, JFrame parent, EntityManagerFactory emf) {
        // The whole construction runs inside one try block. If any step throws, the exception is
        // printed and logged, and the pane keeps whatever was built up to that point, with later
        // fields left unset.
        try {
            mainFrame = parent;
            generar = generar1;
            choiceSplit = new ChoiceBox<>();
            // ObservableValue that returns whatever listData holds at the moment it is read. All
            // four listener methods do nothing, so a property bound to it is never told of a
            // change and keeps the list it read first.
            chartValue = new ObservableValue<ObservableList<Series<String, Number>>>() {
                @Override
                public void addListener(ChangeListener<? super ObservableList<Series<String, Number>>> listener) {
                    //No hay implementación si hago una escucha de cambios
                }

                @Override
                public void removeListener(ChangeListener<? super ObservableList<Series<String, Number>>> listener) {
                    //No hay implementación del método removeListener, no hago uso de cambios
                }

                @Override
                public ObservableList<Series<String, Number>> getValue() {
                    return listData;
                }

                @Override
                public void addListener(InvalidationListener listener) {
                    //No hay implementación de los cambios
                }

                @Override
                public void removeListener(InvalidationListener listener) {
                    //No hay implementación de los cambios
                }
            };
            choiceDia = new ChoiceBox<>();
            // The loop stops before 32, so it adds days 1 through 31; selectLast then makes 31 the
            // default day.
            for (int i = 1; i < 32; i++) {
                choiceDia.getItems().add(i);
            }
            choiceDia.getSelectionModel().selectLast();
            botonSeleccionar = new Button("Seleccionar");
            choiceChart = new ChoiceBox<>();
            initChartChoice(choiceChart);
            // Selects the third entry that initChartChoice put into choiceChart, by position
            // rather than by value.
            choiceChart.getSelectionModel().select(2);
            botonDeseleccionar = new Button("Quitar todos");
            selector = new ListSelector();
            /**
             * Definiendo los elementos de la selección
             */
            Label labelSeleccion = new Label("Departamentos Seleccionados");
            AnchorPane anchorSeleccion = new AnchorPane();
            AnchorPane anchorToolBar = new AnchorPane();
            tabSeleccion = new Tab("Selección de Departamentos (0)");

            tabSeleccion.setContent(anchorSeleccion);
            tabSeleccion.setClosable(false);
            anchorSeleccion.getChildren().add(anchorToolBar);
            anchorSeleccion.getChildren().add(selector);
            anchorToolBar.setMaxHeight(50);
            AnchorPane.setTopAnchor(anchorToolBar, 0d);
            AnchorPane.setRightAnchor(anchorToolBar, 0d);
            AnchorPane.setLeftAnchor(anchorToolBar, 0d);
            // The selector starts 70 pixels from the top so it sits below the toolbar, whose
            // height is capped at 50.
            AnchorPane.setTopAnchor(selector, 70d);
            AnchorPane.setRightAnchor(selector, 10d);
            AnchorPane.setLeftAnchor(selector, 10d);
            AnchorPane.setBottomAnchor(selector, 10d);
            anchorToolBar.getChildren().add(labelSeleccion);
            anchorToolBar.getChildren().add(botonDeseleccionar);
            AnchorPane.setTopAnchor(botonDeseleccionar, 10d);
            AnchorPane.setBottomAnchor(botonDeseleccionar, 10d);
            AnchorPane.setLeftAnchor(botonDeseleccionar, 10d);
            AnchorPane.setTopAnchor(labelSeleccion, 10d);
            AnchorPane.setRightAnchor(labelSeleccion, 10d);
            AnchorPane.setLeftAnchor(labelSeleccion, 100d);
            AnchorPane.setBottomAnchor(labelSeleccion, 10d);
            anchorToolBar.getStyleClass().add("default-toolbar");
            labelSeleccion.setAlignment(Pos.CENTER);
            labelSeleccion.setFont(new Font(16));
            /**
             * Inicializando los datos de las gráficas
             */
            listData = FXCollections.observableArrayList();
            hboxGrafica = new HBox();
            System.out.println("Construyendo interfaz de utilidad");
            data = new HashMap<>();
            dataTime = new HashMap<>();
            dataName = new ArrayList<>();
            dataTimeName = new ArrayList<>();
            tabPane = new TabPane();

            tabGrafica = new Tab("Gráfica");
            tabTabla = new Tab("Tabla");
            // Filling every Utilidad key with an empty list up front lets procesar and cambiar
            // call data.get and dataTime.get for any view without a null check.
            data.put(Utilidad.UTILIDADVENTAS, new ArrayList<>());
            data.put(Utilidad.UTILIDADINGRESO, new ArrayList<>());
            data.put(Utilidad.UTILIDADDEPARTAMENTO, new ArrayList<>());
            dataTime.put(Utilidad.UTILIDADVENTAS, new ArrayList<>());
            dataTime.put(Utilidad.UTILIDADINGRESO, new ArrayList<>());
            dataTime.put(Utilidad.UTILIDADDEPARTAMENTO, new ArrayList<>());

            hboxMenu = new HBox();
            datePicker = new ChartDatePicker();
            categoryAxis = new CategoryAxis();

            numberAxis = new NumberAxis();
            chart = new LineChart<String, Number>(categoryAxis, numberAxis);
            // ChartBuilder is given the chart kind choice, the format, the date picker's start and
            // end pickers, generar, the chart, both axes and the chart container, so it works on
            // the same controls this pane shows.
            chartBuilder = new ChartBuilder(choiceChart, format, datePicker.getPickerInicio(), datePicker.getPickerFin(), generar1, chart, numberAxis, categoryAxis, hboxGrafica);
            decimalFormat = format;
            label = new Label();
            choiceBoxModo = new ChoiceBox<>();
            tabla = new TableView<>();

            choiceSplit.getItems().add(Split.SEPARADO);
            choiceSplit.getItems().add(Split.JUNTO);
            choiceSplit.getSelectionModel().selectFirst();

            change = TableBuilder.getChangeListener();

            pop = new PopOver();

            ImageView iconoConf = new ImageView(new Image(getClass().getResourceAsStream("/jalralio/seutilidade/resources/config24.png")));
            ImageView iconoVentas = new ImageView(new Image(getClass().getResourceAsStream("/jalralio/seutilidade/resources/ventas16.png")));
            ImageView iconoIngresos = new ImageView(new Image(getClass().getResourceAsStream("/jalralio/seutilidade/resources/money16.png")));
            ImageView iconoDepartamentos = new ImageView(new Image(getClass().getResourceAsStream("/jalralio/seutilidade/resources/departamento16.png")));
            ImageView iconoSeleccionar = new ImageView(new Image(getClass().getResourceAsStream("/jalralio/seutilidade/resources/departamento16.png")));

            tabSeleccion.setGraphic(new ImageView(new Image(getClass().getResourceAsStream("/jalralio/seutilidade/resources/wildcardSel16.png"))));
            tabPaneModo = new TabPane();
            botonSeleccionar.setGraphic(iconoSeleccionar);
            tabVentas = new TabEnumerator<>("Utilidades / Ventas");
            tabIngresos = new TabEnumerator<>("Utilidades / Ingresos");
            tabDepartamentos = new TabEnumerator<>("Utilidades / Departamentos");
            tabVentas.setEnumerator(Utilidad.UTILIDADVENTAS);
            tabIngresos.setEnumerator(Utilidad.UTILIDADINGRESO);
            tabDepartamentos.setEnumerator(Utilidad.UTILIDADDEPARTAMENTO);
            tabVentas.setGraphic(iconoVentas);
            tabIngresos.setGraphic(iconoIngresos);
            tabDepartamentos.setGraphic(iconoDepartamentos);
            tabPaneModo.setTabClosingPolicy(TabClosingPolicy.UNAVAILABLE);
            tabPaneModo.getTabs().add(tabVentas);
            tabPaneModo.getTabs().add(tabIngresos);
            tabPaneModo.getTabs().add(tabDepartamentos);
            // tabPaneModo takes the top edge, and vboxRoot is anchored 35 pixels down so the view
            // tabs stay visible above the toolbar and the content tabs.
            super.getChildren().add(tabPaneModo);
            super.getChildren().add(vboxRoot);
            AnchorPane.setTopAnchor(tabPaneModo, 0d);
            AnchorPane.setRightAnchor(tabPaneModo, 0d);
            AnchorPane.setLeftAnchor(tabPaneModo, 0d);
            AnchorPane.setTopAnchor(vboxRoot, 35d);
            AnchorPane.setRightAnchor(vboxRoot, 0d);
            AnchorPane.setLeftAnchor(vboxRoot, 0d);
            AnchorPane.setBottomAnchor(vboxRoot, 0d);
            vboxRoot.getChildren().add(hboxMenu);
            vboxRoot.getChildren().add(tabPane);
            tabPane.getTabs().add(tabGrafica);
            tabPane.getTabs().add(tabTabla);
            tabGrafica.setContent(hboxGrafica);
            hboxGrafica.getChildren().add(chart);
            HBox.setHgrow(chart, Priority.ALWAYS);
            tabTabla.setContent(tabla);
            this.setStyle("-fx-background-color: white");
            iconoConf.setFitHeight(23);
            iconoConf.setFitWidth(23);
            pop.setDetachable(true);
            pop.setDetached(false);
            // Binding to constant properties fixes the arrow size, indent and location and the
            // corner radius, and a bound property cannot also be set directly elsewhere.
            pop.arrowSizeProperty().bind(new SimpleDoubleProperty(12d));
            pop.arrowIndentProperty().bind(new SimpleDoubleProperty(12d));
            pop.arrowLocationProperty().bind(new SimpleObjectProperty(PopOver.ArrowLocation.BOTTOM_CENTER));
            pop.cornerRadiusProperty().bind(new SimpleDoubleProperty(6d));
            hboxMenu.getChildren().add(new ImageView(new Image(
                    getClass().getResourceAsStream(
                            "/jalralio/seutilidade/resources/utilidadEst24.png"))));
            hboxMenu.getChildren().add(datePicker);
            hboxMenu.getChildren().add(new Separator(Orientation.HORIZONTAL));
            hboxMenu.getChildren().add(choiceBoxModo);
            hboxMenu.getChildren().add(new Separator(Orientation.HORIZONTAL));
            hboxMenu.getChildren().add(choiceChart);
            hboxMenu.setAlignment(Pos.CENTER_LEFT);
            hboxMenu.setPadding(new Insets(10d));
            hboxMenu.setSpacing(10.0);
            hboxMenu.setStyle("-fx-background-color: white");
            hboxMenu.setMaxHeight(50);
            hboxMenu.setMinHeight(50);
            categoryAxis.setAutoRanging(false);
            VBox.setVgrow(tabPane, Priority.ALWAYS);
            tabPane.setTabClosingPolicy(TabClosingPolicy.UNAVAILABLE);
            // The order of addition is the order shown in the box, and selectFirst makes
            // AUTOMATICO the starting mode, matching the initial value of lastmodo.
            choiceBoxModo.getItems().add(Modo.AUTOMATICO);
            choiceBoxModo.getItems().add(Modo.HORAS);
            choiceBoxModo.getItems().add(Modo.DIAS);
            choiceBoxModo.getItems().add(Modo.SEMANAS);
            choiceBoxModo.getItems().add(Modo.MESES);
            choiceBoxModo.getItems().add(Modo.BIMESTRES);
            choiceBoxModo.getItems().add(Modo.TRIMESTRES);
            choiceBoxModo.getItems().add(Modo.SEMESTRES);
            choiceBoxModo.getItems().add(Modo.ANIOS);
            choiceBoxModo.getSelectionModel().selectFirst();
            datePicker.setChoiceSelector(choiceBoxModo);
            tabGrafica.setGraphic(new ImageView(new Image(getClass().getResourceAsStream("/jalralio/seutilidade/resources/graph16.png"))));
            tabTabla.setGraphic(new ImageView(new Image(getClass().getResourceAsStream("/jalralio/seutilidade/resources/utilidad16.png"))));
            tabla.setPlaceholder(new ImageView(new Image(getClass().getResourceAsStream("/jalralio/seutilidade/resources/iconoJalralio128.png"))));
            // From here on, chart.getData() returns the listData list itself.
            chart.dataProperty().bind(chartValue);
            // Switching to the chart tab (0) or the table tab (1) calls cambiar only when that
            // view is still empty, so returning to a filled view keeps its contents. The
            // department selection tab (2) triggers nothing but the axis layout request.
            tabPane.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> {
                switch (newValue.intValue()) {
                    case 0:
                        if (chartValue.getValue().isEmpty()) {
                            cambiar();
                        }
                        break;
                    case 1:
                        if (tabla.getItems().isEmpty()) {
                            cambiar();
                        }
                        break;
                }
                categoryAxis.requestAxisLayout();
            });
            // DSelDepartamento is a Swing dialog, so it is opened on the Swing event thread; addID
            // then moves its own work back to the FX thread with runLater.
            botonSeleccionar.setOnAction(a -> {
                SwingUtilities.invokeLater(() -> {
                    Departamento departamento = DSelDepartamento.abrir(parent, true, emf, true);
                    addID(departamento.getDepId(), departamento.getNombre());
                });
            });
            // Sets the title and date range for the first view tab here, because the selection
            // listener below fires only on later changes.
            chartBuilder.setKindTitle(tabPaneModo.getTabs().get(0).getText());
            datePicker.setDates((TabEnumerator) tabPaneModo.getTabs().get(0));
            // On a view change the split choice is shown only for the department view with two or
            // more departments. The selection tab and the Seleccionar button appear only in the
            // department view, the button being added only when the tab was just added. The date
            // range then follows the new tab, and cambiar redraws.
            tabPaneModo.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
                chartBuilder.setKindTitle(newValue.getText());
                if (getSeleccion() == Utilidad.UTILIDADDEPARTAMENTO && selector.getItems().size() > 1) {
                    if (!hboxMenu.getChildren().contains(choiceSplit)) {
                        hboxMenu.getChildren().add(choiceSplit);
                    }
                } else if (hboxMenu.getChildren().contains(choiceSplit)) {
                    hboxMenu.getChildren().remove(choiceSplit);
                }
                if (getSeleccion() == Utilidad.UTILIDADDEPARTAMENTO) {
                    if (!tabPane.getTabs().contains(tabSeleccion)) {
                        tabPane.getTabs().add(tabSeleccion);
                        if (!hboxMenu.getChildren().contains(botonSeleccionar)) {
                            hboxMenu.getChildren().add(botonSeleccionar);
                        }
                    }
                } else {
                    if (tabPane.getTabs().contains(tabSeleccion)) {
                        tabPane.getTabs().remove(tabSeleccion);
                    }
                    if (hboxMenu.getChildren().contains(botonSeleccionar)) {
                        hboxMenu.getChildren().remove(botonSeleccionar);
                    }
                }
                datePicker.setDates((TabEnumerator) newValue);
                cambiar();
            });
            // Both this index listener and the item listener below fire on every mode change.
            // cambiar defers its work with runLater, so choiceDia is already inserted or removed
            // when the redraw runs.
            choiceBoxModo.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> {
                cambiar();
            });
            choiceBoxModo.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
                // Index 3 places choiceDia before choiceBoxModo, after the icon, the date picker
                // and the first separator. A selection listener fires only on an actual change, so
                // MESES cannot insert choiceDia twice in a row.
                if (choiceBoxModo.getSelectionModel().getSelectedItem() == Modo.MESES) {
                    hboxMenu.getChildren().add(3, choiceDia);
                } else if (hboxMenu.getChildren().contains(choiceDia)) {
                    hboxMenu.getChildren().remove(choiceDia);
                }
            });

            datePicker.setGenerar(generar1);
            TableBuilder.setTableCalculator(tabla, format);
            // Any change of the chart kind is handed to mutateChart with the choice box itself.
            choiceChart.getSelectionModel().selectedItemProperty().addListener((observable, ov, nv) -> {
                mutateChart(choiceChart);
            });
            // Resets the department selection: ids, the selector list, the chart series (which
            // also empties listData through the binding) and the axis categories. generar is not
            // toggled, so nothing is reloaded; clean is, as by the last row's Quitar, so the
            // department lists and the table are emptied too.
            botonDeseleccionar.setOnAction(a -> {
                ids.clear();
                selector.getItems().clear();
                chart.getData().clear();
                categoryAxis.setCategories(FXCollections.observableArrayList());
                tabSeleccion.setText("Selección de Departamentos (0)");
                clean.set(!clean.get());

            });
            Tooltip tooltipSplitJunto = new Tooltip("Los elementos de diferente serie no comparten categoías.\n No es muy eficiente cuando hay varios elementos y no se pueden agrupar las series");
            Tooltip tooltipSplitSeparado = new Tooltip("Los elementos se créaran de forma prefeterminada compartiendo las categorías.");
            // JUNTO sets groupBy to true and SEPARADO sets it to false before the redraw; the
            // tooltip then follows the new choice.
            choiceSplit.setOnAction(a -> {
                chartBuilder.getGroupBy().setValue(choiceSplit.getSelectionModel().getSelectedItem() == Split.JUNTO);
                cambiar();
                if (choiceSplit.getSelectionModel().getSelectedItem() == Split.JUNTO) {
                    choiceSplit.setTooltip(tooltipSplitJunto);
                } else {
                    choiceSplit.setTooltip(tooltipSplitSeparado);
                }
            });
            // Starts with the SEPARADO tooltip because the constructor selected SEPARADO first.
            choiceSplit.setTooltip(tooltipSplitSeparado);
            // Animation starts off for the chart and both axes. The Animaciones checkbox in
            // createMenu can later turn it on for the chart and the number axis only.
            categoryAxis.setAnimated(false);
            chart.setAnimated(false);
            numberAxis.setAnimated(false);
            setContextMenuTable(tabla);
            // Every flip of clean, whatever its new value, empties both department lists and then
            // calls clean().
            clean.addListener((observable, oldValue, newValue) -> {
                dataTimeName.clear();
                dataName.clear();
                clean();
            });
            setUpAxis();
            anchorSeleccion.setBackground(new Background(
                    new BackgroundImage(
                            new Image(
                                    getClass().getResourceAsStream(
                                            "/jalralio/seutilidade/resources/grid.png")),
                            BackgroundRepeat.REPEAT,
                            BackgroundRepeat.REPEAT,
                            BackgroundPosition.CENTER,
                            BackgroundSize.DEFAULT)));
            loadCss();
            selector.setTitulo("Selección de Departamentos");
            selector.setTab(tabSeleccion);
        } catch (Exception ex) {
            // The message goes to standard output, and the full stack trace goes to the class
            // logger at SEVERE.
            System.out.println("Estadisticas > SEUtilidadE > InterfazUtilidad > Constructor: " + ex.getMessage());
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Método que crea el menú para con las opciones propias para la gráfica.
     */
    public void createMenu() {
        // The checkboxes are set from chartBuilder's current values before any listener is
        // attached. This first sync therefore does not run procesar or attach the popover.
        menu = new Menu(this);
        /*Estableciendo valores predeterminados para el menu*/
        menu.getCheckBoxLabels().setSelected(chartBuilder.isEtiquetas());
        menu.getCheckBoxValores().setSelected(chartBuilder.isPopover());
        menu.getCheckBoxTotales().setSelected(chartBuilder.isIgnorarTotales());
        /*
        * Checkbox de animaciones que administra la animación de la gráfica y
        * del eje numérico
         */
        menu.getCheckBoxAnimaciones().selectedProperty().addListener((observable, oldValue, newValue) -> {
            System.out.println("Asignando animaciones: " + newValue);
            chart.setAnimated(newValue);
            // The category axis stays unanimated whatever the checkbox says; only the chart and
            // the number axis follow it.
            categoryAxis.setAnimated(false);
            numberAxis.setAnimated(newValue);
        });
        /**
         * Checkbox que añade la opción del popover con lo que al seleccionar las
         * series, se le mostrará los datos.
         */
        menu.getCheckBoxValores().selectedProperty().addListener((observable, oldValue, newValue) -> {
            System.out.println("Agregando PopOVer....");
            // The flag is stored so that later rebuilds in procesar and cambiar attach the popover
            // again to the new series.
            valuePopOver = newValue;
            if (newValue) {
                ChartEngine.addShowPopOver(chart, decimalFormat, pop, label);
            } else {
                ChartEngine.removeShowPopOver(chart);
            }
        });
        /**
         * Checkbox de las etiquetas que se posicionará arriba de los puntos de
         * la gráfica.
         */
        menu.getCheckBoxLabels().selectedProperty().addListener((observable, oldValue, newValue) -> {
            System.out.println("Agregando Etiquetas");
            // Turning labels on rebuilds the chart through procesar so labels are created for the
            // points. Turning them off only drops the existing hovers, with no rebuild.
            chartBuilder.setEtiquetas(newValue);
            if (newValue) {
                procesar();
            } else {
                chartBuilder.dropHovers();
            }
        });
        /**
         * Checkbox de Totales
         */
        menu.getCheckBoxTotales().selectedProperty().addListener((observable, oldValue, newValue) -> {
            /**
             * Asigna el ignorado de totales en el ChartBuilder y actualiza
             * las etiquetas mediante la llamada a <code>procesar()</code>
             */
            chartBuilder.setIgnorarTotales(newValue);
            procesar();
        });
    }

    /**
     * @return the fechaInicial
     */
    public LocalDate getFechaInicial() {
        return datePicker.getFechaInicial();
    }

    /**
     * @return the fechaFinal
     */
    public LocalDate getFechaFinal() {
        return datePicker.getFechaFinal();
    }

    /**
     * Compares by reference against tabTabla, so the result is true only while the Tabla tab is
     * the selected content tab.
     */
    public boolean isTablaSelected() {
        if (tabPane.getSelectionModel().getSelectedItem() == tabTabla) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds only the view that is showing, table or chart, from the cached lists. The work runs
     * on the FX thread through runLater, so the method may be called from any thread.
     */
    public void procesar() {

        Platform.runLater(() -> {
            drop();
            // Keeps choiceSplit in the toolbar only for the department view with at least two
            // departments. For example, with one department it is removed if present, and with two
            // it is added if absent.
            if ((getSeleccion() != Utilidad.UTILIDADDEPARTAMENTO || selector.getItems().size() < 2) && hboxMenu.getChildren().contains(choiceSplit)) {
                hboxMenu.getChildren().remove(choiceSplit);
            } else if (getSeleccion() == Utilidad.UTILIDADDEPARTAMENTO && selector.getItems().size() > 1 && !hboxMenu.getChildren().contains(choiceSplit)) {
                hboxMenu.getChildren().add(choiceSplit);
            }
            // This is the value cambiar later compares against; cambiar itself never updates
            // lastmodo.
            lastmodo = choiceBoxModo.getSelectionModel().getSelectedItem();
            switch (getSeleccion()) {
                case UTILIDADVENTAS:
                case UTILIDADINGRESO:
                    //Inicia la selección de TABLA-------------------------------------------------------------------
                    if (isTablaSelected()) {
                        // A single-day range or the HORAS mode uses the time-of-day lists. For
                        // example, a range from one date to the same date shows hours even when
                        // DIAS is selected.
                        if (getFechaInicial().isEqual(getFechaFinal()) || choiceBoxModo.getSelectionModel().getSelectedItem() == Modo.HORAS) {
                            TableBuilder.generarDataTime(dataTime.get(getSeleccion()), tabla, decimalFormat, change);
                        } else {
                            switch (choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                case AUTOMATICO:
                                    TableBuilder.generarAutomaticamente(data.get(getSeleccion()), tabla, decimalFormat, change);
                                    break;
                                // SEMANAS and DIAS share the per-day table builder, while the
                                // chart branch below has a separate weekly builder.
                                case SEMANAS:
                                case DIAS:
                                    TableBuilder.generarPorDias(data.get(getSeleccion()), tabla, decimalFormat, change);
                                    break;
                                // Only MESES passes the list through limitar first; the two-,
                                // three- and six-month modes get the full list.
                                case MESES:
                                    TableBuilder.generarPorMeses(limitar(data.get(getSeleccion())), tabla, decimalFormat, change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case BIMESTRES:
                                case TRIMESTRES:
                                case SEMESTRES:
                                    TableBuilder.generarPorMeses(data.get(getSeleccion()), tabla, decimalFormat, change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case ANIOS:
                                    TableBuilder.generarPorAnios(data.get(getSeleccion()), tabla, decimalFormat, change);
                                    break;
                            }
                        }
                    } else {
                        //Inicia la selección de la Gráfica-------------------------------------------------------------------
                        if (getFechaInicial().isEqual(getFechaFinal()) || choiceBoxModo.getSelectionModel().getSelectedItem() == Modo.HORAS) {
                            chartBuilder.generarDataTime(dataTime.get(getSeleccion()), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                        } else {
                            switch (choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                case AUTOMATICO:
                                    chartBuilder.generarAutomaticamente(data.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                                case DIAS:
                                    chartBuilder.generarPorDias(data.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                                case SEMANAS:
                                    chartBuilder.generarPorSemanas(data.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                                case MESES:
                                    chartBuilder.generarPorMeses(limitar(data.get(getSeleccion())), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case BIMESTRES:
                                case TRIMESTRES:
                                case SEMESTRES:
                                    chartBuilder.generarPorMeses(data.get(getSeleccion()), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case ANIOS:
                                    chartBuilder.generarPorAnios(data.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                            }
                        }
                    }
                    break;
                case UTILIDADDEPARTAMENTO:
                    if (isTablaSelected()) {
                        // equals and isEqual give the same answer for two LocalDate values, so the
                        // department branch picks the time lists under the same condition as the
                        // sales and income branch.
                        if (getFechaInicial().equals(getFechaFinal()) || choiceBoxModo.getSelectionModel().getSelectedItem() == Modo.HORAS) {
                            TableBuilder.generarDataTimeName(dataTimeName, tabla, decimalFormat, change);
                        } else {
                            switch (choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                case AUTOMATICO:
                                    TableBuilder.generarAutomaticamenteName(dataName, tabla, decimalFormat, change);
                                    break;
                                case DIAS:
                                case SEMANAS:
                                    TableBuilder.generarPorDiasNombre(dataName, tabla, decimalFormat, change);
                                    break;
                                case MESES:
                                    TableBuilder.generarPorMesesNombre(limitarName(dataName), tabla, decimalFormat, change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case BIMESTRES:
                                case TRIMESTRES:
                                case SEMESTRES:
                                    TableBuilder.generarPorMesesNombre(dataName, tabla, decimalFormat, change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case ANIOS:
                                    TableBuilder.generarPorDiasNombre(dataName, tabla, decimalFormat, change);
                                    break;
                            }
                        }
                    } else {
                        if (getFechaInicial().equals(getFechaFinal()) || choiceBoxModo.getSelectionModel().getSelectedItem() == Modo.HORAS) { // caso extraordinario si se selecciona el mismo día
                            chartBuilder.generarDataTimeName(dataTimeName, getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                        } else {
                            switch (choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                case AUTOMATICO:
                                    chartBuilder.generarAutomaticamenteName(dataName, chartValue, categoryAxis);
                                    break;
                                case DIAS:
                                    chartBuilder.generarPorDiasNombres(dataName, chartValue, categoryAxis);
                                    break;
                                case SEMANAS:
                                    chartBuilder.generarPorSemanasNombres(dataName, chartValue, categoryAxis);
                                    break;
                                case MESES:
                                    chartBuilder.generarPorMesesNombre(limitarName(dataName), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case BIMESTRES:
                                case TRIMESTRES:
                                case SEMESTRES:
                                    chartBuilder.generarPorMesesNombre(dataName, chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case ANIOS:
                                    chartBuilder.generarPorAniosNombres(dataName, chartValue, categoryAxis);
                                    break;
                            }
                        }
                    }
                    break;
            }

            // After the rebuild, the popover and extras handlers are attached again when their
            // flags are set, and collision analysis of the hover labels runs last.
            if (valuePopOver) {
                ChartEngine.addShowPopOver(chart, decimalFormat, pop, label);
            }
            if (extras) {
                ChartEngine.addExtras(chart, decimalFormat, pop, label);
            }
            chartBuilder.analizeCollisionHover();
            // In HORAS mode, after the view is drawn, the cached daily list for the current view
            // is replaced by what dropToDay or dropToDayName returns for the current range.
            if (choiceBoxModo.getSelectionModel().getSelectedItem() == Modo.HORAS) {
                switch (getSeleccion()) {
                    case UTILIDADVENTAS:
                    case UTILIDADINGRESO:
                        data.replace(getSeleccion(), dropToDay(data.get(getSeleccion()), getFechaInicial(), getFechaFinal()));
                        break;
                    case UTILIDADDEPARTAMENTO:
                        dataName = dropToDayName(dataName, getFechaInicial(), getFechaFinal());
                        break;
                }
            }
        });
    }

    /**
     * Decides between signalling for new data and redrawing. Entering HORAS from another mode
     * flips generar and draws nothing here, and so does moving to a mode that getModoValue ranks
     * below lastmodo. Otherwise clean() runs and both the table and the chart are rebuilt from the
     * cached lists.
     */
    public void cambiar() {
        Platform.runLater(() -> {
            // For example, with lastmodo DIAS and HORAS now selected the first test holds and
            // generar flips. With lastmodo HORAS and HORAS still selected, the first test fails
            // and the rank comparison decides.
            if (choiceBoxModo.getSelectionModel().getSelectedItem() == Modo.HORAS && lastmodo != Modo.HORAS) {
                generar.set(!generar.get());
            } else if (Enumerators.getModoValue(choiceBoxModo.getSelectionModel().getSelectedItem()) < Enumerators.getModoValue(lastmodo)) {
                generar.set(!generar.get());
            } else {
                // Unlike procesar, this branch fills the table and the chart together, does not
                // call drop(), leaves the placement of choiceSplit alone and does not change
                // lastmodo.
                clean();
                switch (getSeleccion()) {
                    case UTILIDADVENTAS:
                    case UTILIDADINGRESO:
                        //Inicia la selección de TABLA-------------------------------------------------------------------
                        if (getFechaInicial().isEqual(getFechaFinal()) || choiceBoxModo.getSelectionModel().getSelectedItem() == Modo.HORAS) {
                            TableBuilder.generarDataTime(dataTime.get(getSeleccion()), tabla, decimalFormat, change);
                        } else {
                            switch (choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                case AUTOMATICO:
                                    TableBuilder.generarAutomaticamente(data.get(getSeleccion()), tabla, decimalFormat, change);
                                    break;
                                case SEMANAS:
                                case DIAS:
                                    TableBuilder.generarPorDias(data.get(getSeleccion()), tabla, decimalFormat, change);
                                    break;
                                case MESES:
                                    TableBuilder.generarPorMeses(limitar(data.get(getSeleccion())), tabla, decimalFormat, change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case BIMESTRES:
                                case TRIMESTRES:
                                case SEMESTRES:
                                    TableBuilder.generarPorMeses(data.get(getSeleccion()), tabla, decimalFormat, change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case ANIOS:
                                    TableBuilder.generarPorAnios(data.get(getSeleccion()), tabla, decimalFormat, change);
                                    break;
                            }
                        }
                        //Inicia la selección de la Gráfica-------------------------------------------------------------------
                        if (getFechaInicial().isEqual(getFechaFinal()) || choiceBoxModo.getSelectionModel().getSelectedItem() == Modo.HORAS) {
                            chartBuilder.generarDataTime(dataTime.get(getSeleccion()), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                        } else {
                            switch (choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                case AUTOMATICO:
                                    chartBuilder.generarAutomaticamente(data.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                                case DIAS:
                                    chartBuilder.generarPorDias(data.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                                case SEMANAS:
                                    chartBuilder.generarPorSemanas(data.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                                case MESES:
                                    chartBuilder.generarPorMeses(limitar(data.get(getSeleccion())), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case BIMESTRES:
                                case TRIMESTRES:
                                case SEMESTRES:
                                    chartBuilder.generarPorMeses(data.get(getSeleccion()), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case ANIOS:
                                    chartBuilder.generarPorAnios(data.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                            }
                        }
                        break;
                    case UTILIDADDEPARTAMENTO:
                        if (getFechaInicial().equals(getFechaFinal()) || choiceBoxModo.getSelectionModel().getSelectedItem() == Modo.HORAS) {
                            TableBuilder.generarDataTimeName(dataTimeName, tabla, decimalFormat, change);
                        } else {
                            switch (choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                case AUTOMATICO:
                                    TableBuilder.generarAutomaticamenteName(dataName, tabla, decimalFormat, change);
                                    break;
                                case DIAS:
                                case SEMANAS:
                                    TableBuilder.generarPorDiasNombre(dataName, tabla, decimalFormat, change);
                                    break;
                                case MESES:
                                    TableBuilder.generarPorMesesNombre(limitarName(dataName), tabla, decimalFormat, change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case BIMESTRES:
                                case TRIMESTRES:
                                case SEMESTRES:
                                    TableBuilder.generarPorMesesNombre(dataName, tabla, decimalFormat, change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case ANIOS:
                                    TableBuilder.generarPorDiasNombre(dataName, tabla, decimalFormat, change);
                                    break;
                            }
                        }
                        if (getFechaInicial().equals(getFechaFinal()) || choiceBoxModo.getSelectionModel().getSelectedItem() == Modo.HORAS) { // caso extraordinario si se selecciona el mismo día
                            chartBuilder.generarDataTimeName(dataTimeName, getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                        } else {
                            switch (choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                case AUTOMATICO:
                                    chartBuilder.generarAutomaticamenteName(dataName, chartValue, categoryAxis);
                                    break;
                                case DIAS:
                                    chartBuilder.generarPorDiasNombres(dataName, chartValue, categoryAxis);
                                    break;
                                case SEMANAS:
                                    chartBuilder.generarPorSemanasNombres(dataName, chartValue, categoryAxis);
                                    break;
                                case MESES:
                                    chartBuilder.generarPorMesesNombre(limitarName(dataName), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case BIMESTRES:
                                case TRIMESTRES:
                                case SEMESTRES:
                                    chartBuilder.generarPorMesesNombre(dataName, chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case ANIOS:
                                    chartBuilder.generarPorAniosNombres(dataName, chartValue, categoryAxis);
                                    break;
                            }
                        }
                        break;
                }
                if (valuePopOver) {
                    ChartEngine.addShowPopOver(chart, decimalFormat, pop, label);
                }
                if (extras) {
                    ChartEngine.addExtras(chart, decimalFormat, pop, label);
                }
                chartBuilder.analizeCollisionHover();
            }
        });
    }

    /**
     * @return the chart
     */
    public XYChart<String, Number> getChart() {
        return chart;
    }

    /**
     * @return the tabla
     */
    public TableView<TableViewData> getTabla() {
        return tabla;
    }

    /**
     * If another content tab was selected, the tab listener then calls cambiar when the chart is
     * still empty.
     */
    public void selectChart() {
        tabPane.getSelectionModel().selectFirst();
    }

    /**
     * Runs on the FX thread. An id already present is ignored, but the tab count and the
     * choiceSplit placement are refreshed either way. generar flips only once two or more
     * departments are held: adding 5 to an empty list leaves it alone, adding 8 next gives size 2
     * and flips it, and adding 5 again changes nothing.
     */
    public void addID(int id, String nombre) {
        Platform.runLater(() -> {
            if (!ids.stream().map(i -> i.getID()).anyMatch(a -> a == id)) {
                // Each entry receives the selector and both trigger properties, the same generar
                // and clean objects this pane shares.
                ids.add(new ListData(id, nombre, selector, generar, clean));
                selector.setData(ids);
                if (ids.size() > 1) {
                    generar.set(!generar.get());
                }
            }
            tabSeleccion.setText("Selección de Departamentos (" + ids.size() + ")");
            if (getSeleccion() == Utilidad.UTILIDADDEPARTAMENTO && selector.getItems().size() > 1) {
                if (!hboxMenu.getChildren().contains(choiceSplit)) {
                    hboxMenu.getChildren().add(choiceSplit);
                }
            } else if (hboxMenu.getChildren().contains(choiceSplit)) {
                hboxMenu.getChildren().remove(choiceSplit);
            }
        });
    }

    /**
     * Reads the ids from the selector's list rather than from the ids field.
     */
    public ArrayList<Integer> getIds() {
        return selector.toList();
    }

    public TableView<TableViewData> getTable() {
        return tabla;
    }

    public CategoryAxis getCategoryAxis() {
        return categoryAxis;
    }

    public HBox getToolBar() {
        return hboxMenu;
    }

    public HBox getChartContainer() {
        return hboxGrafica;
    }

    /**
     * @return the lastmodo
     */
    public Modo getLastModo() {
        return lastmodo;
    }

    /**
     * @return the chartBuilder
     */
    public ChartBuilder getChartBuilder() {
        return chartBuilder;
    }

    /**
     * @return the numberAxis
     */
    public NumberAxis getNumberAxis() {
        return numberAxis;
    }

    /**
     * @return the datePicker
     */
    public ChartDatePicker getPicker() {
        return datePicker;
    }

    /**
     * @return the porHoras
     */
    public boolean isPorHoras() {
        return porHoras;
    }

    /**
     * @param porHoras the porHoras to set
     */
    public void setPorHoras(boolean porHoras) {
        this.porHoras = porHoras;
    }

    /**
     * @return the animaciones
     */
    public boolean isAnimaciones() {
        return animaciones;
    }

    /**
     * @return the chartValue
     */
    public ObservableValue<? extends ObservableList<Series<String, Number>>> getChartValue() {
        return chartValue;
    }

    /**
     * @return the menu
     */
    public Menu getMenu() {
        return menu;
    }

    /**
     * @return the root
     */
    public Pane getRoot() {
        // Returns the pane itself, since this AnchorPane is the root of the whole interface.
        return this;
    }

    /**
     * @return the tabPaneContenido
     */
    public TabPane getTabPaneContenido() {
        return tabPane;
    }

    /**
     * @return the mainFrame
     */
    public JFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * @return the pattern
     */
    public DecimalFormat getPattern() {
        return decimalFormat;
    }

    /**
     * Returns the generar trigger shared with the caller, the date picker and the department
     * entries.
     */
    public SimpleBooleanProperty getProperty() {
        return generar;
    }

    /**
     * True only while MESES is the chosen mode; BIMESTRES, TRIMESTRES and SEMESTRES give false.
     */
    public boolean isPorMeses() {
        if (choiceBoxModo.getSelectionModel().getSelectedItem() == Modo.MESES) {
            return true;
        }
        return false;
    }

    public ChoiceBox<Integer> getChoiceDia() {
        return choiceDia;
    }

    /**
     * Every tab added to tabPaneModo is a TabEnumerator, so the cast holds, and the result is the
     * Utilidad set on that tab in the constructor.
     */
    public Utilidad getSeleccion() {
        return (Utilidad) ((TabEnumerator) tabPaneModo.getSelectionModel().getSelectedItem()).getEnumerator();
    }

    public ChoiceBox<Enumerators.Modo> getChoiceBoxModo() {
        return choiceBoxModo;
    }
}
