package jalralio.smodulos.util;

import java.text.DecimalFormat;
import java.util.ArrayList;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.TableView;

import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.smodulos.controller.EstadisticaController.DataTime;
import jalralio.sutil.fx.interfaces.TableViewData;
import jalralio.sutil.fx.util.Enumerators.Modo;

// TODO(agente B)
public class TableBuilder {

    public static void setTableCalculator(TableView<TableViewData> tabla, DecimalFormat format) { throw new UnsupportedOperationException(); }
    public static ChangeListener<TableViewData> getChangeListener() { throw new UnsupportedOperationException(); }
    public static void generarAutomaticamente(ArrayList<Data> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change) { throw new UnsupportedOperationException(); }
    public static void generarPorDias(ArrayList<Data> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change) { throw new UnsupportedOperationException(); }
    public static void generarPorAnios(ArrayList<Data> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change) { throw new UnsupportedOperationException(); }
    public static void generarPorMeses(ArrayList<Data> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change, Modo modo) { throw new UnsupportedOperationException(); }
    public static void generarDataTime(ArrayList<DataTime> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change) { throw new UnsupportedOperationException(); }
    public static void generarAutomaticamenteName(ArrayList<DataName> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change) { throw new UnsupportedOperationException(); }
    public static void generarPorDiasNombre(ArrayList<DataName> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change) { throw new UnsupportedOperationException(); }
    public static void generarPorMesesNombre(ArrayList<DataName> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change, Modo modo) { throw new UnsupportedOperationException(); }
    public static void generarDataTimeName(ArrayList<DataNameTime> data, TableView<TableViewData> tabla, DecimalFormat format, ChangeListener<TableViewData> change) { throw new UnsupportedOperationException(); }
}
