/*
 * Drives the utility view through the panel built by Entorno: each test runs searches over the
 * fixture sales and then reads back the chart, axis ticks, table, clipboard and messages. Controls
 * are changed inside Entorno.fx, and an Entorno.fx call whose lambda returns null is placed after
 * an action before the asserts that depend on it. Tests that change the day choice, chart type,
 * split, menu boxes or department list set them back in a finally block, so the panel from Entorno
 * is left as it was found. Swing dialogs are driven on the event dispatch thread through
 * elegirEnElDialogo and componentes.
 */
package jalralio.seutilidade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.chart.Axis.TickMark;
import javafx.scene.chart.BarChart;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableColumn;
import javafx.scene.input.Clipboard;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jalralio.seutilidade.fx.InterfazUtilidad;
import jalralio.sutil.fx.util.Enumerators.Grafica;
import jalralio.sutil.fx.util.Enumerators.Modo;
import jalralio.sutil.fx.util.Enumerators.Split;
import jalralio.sutil.fx.util.Enumerators.Utilidad;

/**
 * Los trabajos de la vista, por el panel que arma el arranque, con las ventas de Entorno.
 */
class InterfazUtilidadTest {

    /**
     * Panel taken from Entorno before each test; its interfaz field is the view whose controls the
     * tests drive.
     */
    PUtilidadE p;

    @BeforeEach
    void panel() throws Exception {
        p = Entorno.panel();
        // Clearing MENSAJES after getting the panel makes esperarMensaje and the MENSAJES checks
        // see only messages raised during the current test.
        Entorno.MENSAJES.clear();
    }

    @Test
    void generarDesdeElSelectorConfirmaEnElHiloDeSwingCargaYDibuja() throws Exception {
        // First search over December and January; the Generar click below covers only up to
        // 31/12/2025, so the expected chart keeps 29/12 (40) and 30/12 (30), total 70.
        Entorno.buscar(Utilidad.UTILIDADVENTAS, "2025-12-01", "2026-01-31", Modo.DIAS, false);
        Entorno.fx(() -> {
            p.interfaz.getPicker().getPickerFin().setValue(java.time.LocalDate.parse("2025-12-31"));
            return null;
        });
        // Keeping the current worker lets the wait below tell the worker started by Generar from
        // the one left by the first search.
        Object anterior = p.worker;
        // Answer 0 is queued before firing so the confirmation that buscar waits on has a reply
        // ready.
        Entorno.RESPUESTAS.add(0);
        Entorno.fx(() -> {
            Entorno.boton(p.interfaz.getPicker(), "Generar").fire();
            return null;
        });
        // El hilo que espera la confirmación dentro de buscar.
        String hilo = null;
        // Polls every thread's stack every 20 ms, up to 200 times (about 4 s), for the thread that
        // has PUtilidadE.buscar on it while it waits.
        for (int i = 0; i < 200 && hilo == null; i++) {
            Thread.sleep(20);
            hilo = Thread.getAllStackTraces().entrySet().stream()
                    .filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals(PUtilidadE.class.getName()) && f.getMethodName().equals("buscar")))
                    .map(e -> e.getKey().getName()).findFirst().orElse(null);
        }
        // Requires buscar to run on the Swing event dispatch thread, whose threads are named
        // AWT-EventQueue; the assert message shows the name found, or null.
        assertTrue(hilo != null && hilo.startsWith("AWT-EventQueue"), hilo);
        // Waits up to 200 × 50 ms for a worker other than anterior to reach DONE before the chart
        // is read.
        for (int i = 0; i < 200 && (p.worker == anterior || p.worker.getState() != javax.swing.SwingWorker.StateValue.DONE); i++) {
            Thread.sleep(50);
        }
        Entorno.fx(() -> null);
        assertEquals("Utilidad (Total: $ 70.00): 29/12/2025=40.0, 30/12/2025=30.0", Entorno.grafica());
    }

    @Test
    void cadaModoAgrupaLasVentasDeSuPeriodo() throws Exception {
        // Each case pairs a Modo name with its groups over the whole fixture, total 221; for
        // example the week of 29/12/2025 sums 40 + 30 + 45 = 115 and Trimestre 1 2026 sums 45 + 6
        // + 80 = 131.
        String[][] casos = {
            {"SEMANAS", "Semana 29/12/2025=115.0, Semana 05/01/2026=6.0, Semana 09/03/2026=80.0, Semana 29/06/2026=20.0"},
            {"MESES", "diciembre 2025=70.0, enero 2026=51.0, marzo 2026=80.0, julio 2026=20.0"},
            {"BIMESTRES", "Bimestre 6 2025=70.0, Bimestre 1 2026=51.0, Bimestre 2 2026=80.0, Bimestre 4 2026=20.0"},
            {"TRIMESTRES", "Trimestre 4 2025=70.0, Trimestre 1 2026=131.0, Trimestre 3 2026=20.0"},
            {"SEMESTRES", "Semestre 2 2025=70.0, Semestre 1 2026=131.0, Semestre 2 2026=20.0"},
            {"ANIOS", "2025=70.0, 2026=151.0"},
            // El lapso de los datos (29/12/2025 a 01/07/2026) pide meses.
            {"AUTOMATICO", "diciembre 2025=70.0, enero 2026=51.0, marzo 2026=80.0, julio 2026=20.0"}};
        for (String[] caso : casos) {
            Entorno.buscar(Utilidad.UTILIDADVENTAS, "2025-12-01", "2026-12-31", Modo.valueOf(caso[0]), false);
            // The Modo name is the assert message, so a failure shows which case broke.
            assertEquals("Utilidad (Total: $ 221.00): " + caso[1], Entorno.grafica(), caso[0]);
        }
        // A four-day range under AUTOMATICO is expected by day, not by month as the half-year span
        // above was.
        Entorno.buscar(Utilidad.UTILIDADVENTAS, "2026-01-02", "2026-01-05", Modo.AUTOMATICO, false);
        assertEquals("Utilidad (Total: $ 51.00): 02/01/2026=45.0, 05/01/2026=6.0", Entorno.grafica());
    }

    @Test
    void unSoloDiaSeDibujaPorHorasConAviso() throws Exception {
        // A one-day range in DIAS mode must raise a message about hours and chart the single 11:00
        // sale of 45.
        Entorno.buscar(Utilidad.UTILIDADVENTAS, "2026-01-02", "2026-01-02", Modo.DIAS, false);
        assertTrue(Entorno.esperarMensaje("por horas"));
        assertEquals("Utilidad (Total: $ 45.00): 02/01/2026 11:00=45.0", Entorno.grafica());
    }

    @Test
    void laTablaSumaLasFilasElegidasYLasCopia() throws Exception {
        // The rows are 29/12 (40), 30/12 (30) and 02/01 (45), so indices 0 and 2 below pick 40 +
        // 45 = 85.
        Entorno.buscar(Utilidad.UTILIDADVENTAS, "2025-12-01", "2026-01-31", Modo.DIAS, true);
        String encabezado = Entorno.fx(() -> {
            p.interfaz.getTabla().getSelectionModel().selectIndices(0, 2);
            // The first context-menu item puts the sum of the selection into a column header and
            // copies the chosen rows to the clipboard as tab-separated lines, as the asserts
            // check.
            p.interfaz.getTabla().getContextMenu().getItems().get(0).fire();
            return p.interfaz.getTabla().getColumns().stream().map(TableColumn::getText).collect(Collectors.joining(";"));
        });
        assertTrue(encabezado.contains("Suma: $ 85.00"), encabezado);
        // The JavaFX clipboard is read through Entorno.fx, and trim drops the trailing line break
        // before comparing.
        assertEquals("29/12/2025\t\t$ 40.00\n02/01/2026\t\t$ 45.00", Entorno.fx(() -> Clipboard.getSystemClipboard().getString()).trim());
    }

    @Test
    void enMesesElDiaLimitaCadaMes() throws Exception {
        Entorno.fx(() -> {
            // Day 2 keeps only sales up to that day of each month: 29/12 and 30/12 drop out, 02/01
            // (45) stays and 05/01 (6) drops.
            p.interfaz.getChoiceDia().getSelectionModel().select(Integer.valueOf(2));
            return null;
        });
        try {
            Entorno.buscar(Utilidad.UTILIDADVENTAS, "2025-12-01", "2026-01-31", Modo.MESES, false);
            assertEquals("Utilidad (Total: $ 45.00): enero 2026=45.0", Entorno.grafica());
        } finally {
            Entorno.fx(() -> {
                // Selecting the last day sets the choice back, so later tests group whole months.
                p.interfaz.getChoiceDia().getSelectionModel().selectLast();
                return null;
            });
        }
    }

    @Test
    void unModoMasFinoRecargaYUnoMasGruesoRehaceDeLoGuardado() throws Exception {
        // Loading by day first gives the stored data that coarser modes are rebuilt from.
        Entorno.buscar(Utilidad.UTILIDADVENTAS, "2025-12-01", "2026-12-31", Modo.DIAS, false);
        Entorno.MENSAJES.clear();
        Entorno.fx(() -> {
            p.interfaz.choiceBoxModo.getSelectionModel().select(Modo.TRIMESTRES);
            return null;
        });
        Entorno.fx(() -> null);
        // No "Desea continuar" prompt means the switch to TRIMESTRES regrouped the stored daily
        // data instead of asking to reload.
        assertFalse(Entorno.MENSAJES.stream().anyMatch(m -> m.contains("Desea continuar")));
        assertEquals("Utilidad (Total: $ 221.00): Trimestre 4 2025=70.0, Trimestre 1 2026=131.0, Trimestre 3 2026=20.0", Entorno.grafica());
        // After a search by years, switching to the finer MESES has to reload, so the confirmation
        // prompt is expected.
        Entorno.buscar(Utilidad.UTILIDADVENTAS, "2025-12-01", "2026-12-31", Modo.ANIOS, false);
        Entorno.fx(() -> {
            p.interfaz.choiceBoxModo.getSelectionModel().select(Modo.MESES);
            return null;
        });
        assertTrue(Entorno.esperarMensaje("Desea continuar"));
    }

    @Test
    void elEjeTrazaLasCategoriasNuevasSinCambiarDeAncho() throws Exception {
        Entorno.buscar(Utilidad.UTILIDADVENTAS, "2025-12-01", "2026-12-31", Modo.DIAS, false);
        // The first read lays the axis out with the daily categories, so the second read shows
        // whether the monthly ones replaced them.
        marcas();
        // Meses se rehace de lo guardado; el valor mayor (80) deja igual el eje de valores.
        Entorno.fx(() -> {
            p.interfaz.choiceBoxModo.getSelectionModel().select(Modo.MESES);
            return null;
        });
        assertEquals("diciembre 2025, enero 2026, marzo 2026, julio 2026", marcas());
    }

    /**
     * Las marcas del eje de categorías después de que su gráfica lo acomode.
     */
    String marcas() throws Exception {
        // Calling layout on the chart that holds the axis makes the axis recompute its tick marks
        // before they are read.
        return Entorno.fx(() -> {
            ((Parent) p.interfaz.getCategoryAxis().getParent()).layout();
            return p.interfaz.getCategoryAxis().getTickMarks().stream().map(TickMark::getValue).collect(Collectors.joining(", "));
        });
    }

    @Test
    void volverALaPrimeraPestaniaRecuperaSusFechasYSuModo() throws Exception {
        // Una vista nueva: la de Entorno ya dejó su primera pestaña.
        InterfazUtilidad v = Entorno.fx(() -> new InterfazUtilidad(new SimpleBooleanProperty(), new DecimalFormat("$ #,##0.00"), null, null));
        // The first tab gets 2025-12-01 and MESES; other values are set while tabIngresos is
        // selected, and going back to tabVentas must bring back the first tab's own values.
        Entorno.fx(() -> {
            v.getPicker().getPickerInicio().setValue(LocalDate.parse("2025-12-01"));
            v.choiceBoxModo.getSelectionModel().select(Modo.MESES);
            v.tabPaneModo.getSelectionModel().select(v.tabIngresos);
            v.getPicker().getPickerInicio().setValue(LocalDate.parse("2026-02-01"));
            v.choiceBoxModo.getSelectionModel().select(Modo.DIAS);
            v.tabPaneModo.getSelectionModel().select(v.tabVentas);
            return null;
        });
        assertEquals("2025-12-01 MESES", Entorno.fx(() -> v.getFechaInicial() + " " + v.choiceBoxModo.getValue()));
    }

    @Test
    void otroTipoDeGraficaRedibujaLasMismasSeries() throws Exception {
        // By year there are two points, 2025 and 2026, which is the count of bar nodes checked
        // below.
        Entorno.buscar(Utilidad.UTILIDADVENTAS, "2025-12-01", "2026-12-31", Modo.ANIOS, false);
        String antes = Entorno.grafica();
        try {
            Node nueva = Entorno.fx(() -> {
                p.interfaz.choiceChart.getSelectionModel().select(Grafica.BARRAS);
                return p.interfaz.getChartContainer().getChildren().get(0);
            });
            assertTrue(nueva instanceof BarChart);
            // Same text as the line chart means the bar chart was filled with the same series.
            assertEquals(antes, Entorno.grafica());
            assertEquals(2, Entorno.fx(() -> ((BarChart<?, ?>) nueva).getData().get(0).getData().stream().filter(d -> d.getNode() != null).count()));
        } finally {
            Entorno.fx(() -> {
                // Back to the line chart so later tests read the default chart.
                p.interfaz.choiceChart.getSelectionModel().select(Grafica.LINEA);
                return null;
            });
        }
    }

    @Test
    void elMenuDeLaGraficaPoneEtiquetasYQuitaTotales() throws Exception {
        Entorno.buscar(Utilidad.UTILIDADVENTAS, "2025-12-01", "2026-12-31", Modo.ANIOS, false);
        // configurar is called outside Entorno.fx, and the empty fx call follows before checking
        // that the chart container holds the menu.
        p.configurar();
        Entorno.fx(() -> null);
        assertTrue(Entorno.fx(() -> p.interfaz.getChartContainer().getChildren().contains(p.interfaz.menu)));
        try {
            Entorno.fx(() -> {
                p.interfaz.menu.getCheckBoxLabels().setSelected(true);
                p.interfaz.menu.getCheckBoxTotales().setSelected(true);
                p.interfaz.menu.getCheckBoxAnimaciones().setSelected(true);
                return null;
            });
            Entorno.fx(() -> null);
            // With these boxes on, the series name loses its "(Total: ...)" suffix.
            assertEquals("Utilidad: 2025=70.0, 2026=151.0", Entorno.grafica());
            // One .etiqueta-valor label per point: 2025 and 2026.
            assertEquals(2, Entorno.fx(() -> p.interfaz.getChartContainer().lookupAll(".etiqueta-valor").size()));
            assertTrue(Entorno.fx(() -> p.interfaz.getChart().getAnimated()));
            // Otro tipo de gráfica conserva etiquetas y animaciones.
            Node barras = Entorno.fx(() -> {
                p.interfaz.choiceChart.getSelectionModel().select(Grafica.BARRAS);
                return p.interfaz.getChartContainer().getChildren().get(0);
            });
            Entorno.fx(() -> null);
            assertEquals(2, Entorno.fx(() -> p.interfaz.getChartContainer().lookupAll(".etiqueta-valor").size()));
            assertTrue(Entorno.fx(() -> ((BarChart<?, ?>) barras).getAnimated()));
        } finally {
            Entorno.fx(() -> {
                p.interfaz.choiceChart.getSelectionModel().select(Grafica.LINEA);
                for (CheckBox c : new CheckBox[]{p.interfaz.menu.getCheckBoxLabels(), p.interfaz.menu.getCheckBoxTotales(), p.interfaz.menu.getCheckBoxAnimaciones()}) {
                    c.setSelected(false);
                }
                return null;
            });
            // configurar again after the boxes are cleared, so the chart returns to its plain
            // state for other tests.
            p.configurar();
            Entorno.fx(() -> null);
        }
    }

    @Test
    void limpiarVaciaGraficaTablaYDatos() throws Exception {
        Entorno.buscar(Utilidad.UTILIDADVENTAS, "2025-12-01", "2026-12-31", Modo.ANIOS, false);
        // After limpiar, the chart text, the axis ticks and the UTILIDADVENTAS entry of data must
        // all be empty.
        p.limpiar();
        Entorno.fx(() -> null);
        assertTrue(Entorno.esperarMensaje("se han eliminado"));
        assertEquals("", Entorno.grafica());
        assertEquals("", marcas());
        assertTrue(p.interfaz.data.get(Utilidad.UTILIDADVENTAS).isEmpty());
    }

    /**
     * Elige en el diálogo de departamentos el del nombre dado y lo acepta.
     */
    static void elegirEnElDialogo(String nombre) throws Exception {
        // Retries every 50 ms, up to 200 times, because the dialog opens asynchronously after
        // Seleccionar; if none shows in that time it returns without choosing.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            boolean[] hecho = {false};
            // The dialog is read and clicked on the event dispatch thread; the one-element array
            // carries the result out of the lambda, which can only capture effectively final
            // locals.
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && !componentes(w, JList.class).isEmpty()) {
                        JList<?> lista = (JList<?>) componentes(w, JList.class).get(0);
                        for (int j = 0; j < lista.getModel().getSize(); j++) {
                            // Compares each entry's String.valueOf text; if several match,
                            // setSelectedIndex leaves the last one selected.
                            if (nombre.equals(String.valueOf(lista.getModel().getElementAt(j)))) {
                                lista.setSelectedIndex(j);
                            }
                        }
                        // Every button labelled Aceptar in that dialog is clicked.
                        componentes(w, JButton.class).stream().filter(b -> ((JButton) b).getText().equals("Aceptar")).forEach(b -> ((JButton) b).doClick());
                        hecho[0] = true;
                    }
                }
            });
            if (hecho[0]) {
                return;
            }
        }
    }

    /**
     * Depth-first search of the container tree, returning matches in visiting order; a matching
     * container is both added and searched, so its own matches follow it.
     */
    static List<Component> componentes(Container c, Class<?> clase) {
        List<Component> lista = new ArrayList<>();
        for (Component hijo : c.getComponents()) {
            if (clase.isInstance(hijo)) {
                lista.add(hijo);
            }
            if (hijo instanceof Container) {
                lista.addAll(componentes((Container) hijo, clase));
            }
        }
        return lista;
    }

    @Test
    void departamentosSeEligenSeQuitanYSeAgrupan() throws Exception {
        // Searching with no department chosen must show the prompt asking for at least one.
        Entorno.buscar(Utilidad.UTILIDADDEPARTAMENTO, "2025-12-01", "2026-01-31", Modo.DIAS, false);
        assertTrue(Entorno.esperarMensaje("Selecciona un departamento al menos por favor."));
        Entorno.fx(() -> {
            Entorno.boton(p.interfaz.hboxMenu, "Seleccionar").fire();
            return null;
        });
        elegirEnElDialogo("Abarrotes");
        // The id list fills only after the dialog closes, so it is polled up to 100 × 50 ms.
        for (int i = 0; i < 100 && p.interfaz.getIds().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("[1]", p.interfaz.getIds().toString());
        // Limpieza is added directly with id 3, and the empty fx call follows before the tab title
        // is read.
        p.interfaz.addID(3, "Limpieza");
        Entorno.fx(() -> null);
        try {
            // Tab index 2 shows the count of chosen departments in its title.
            assertEquals("Selección de Departamentos (2)", Entorno.fx(() -> p.interfaz.getTabPaneContenido().getTabs().get(2).getText()));
            Entorno.buscar(Utilidad.UTILIDADDEPARTAMENTO, "2025-12-01", "2026-01-31", Modo.DIAS, false);
            // The 02/01 sale of 45 splits into Abarrotes 30 and Limpieza 15; Abarrotes totals 40 +
            // 30 = 70.
            assertEquals("Abarrotes (Total: $ 70.00): 29/12/2025=40.0, 02/01/2026=30.0\nLimpieza (Total: $ 15.00): 02/01/2026=15.0", Entorno.grafica());
            // In SEPARADO the axis holds each date once, merged across both series.
            assertEquals("[29/12/2025, 02/01/2026]", Entorno.fx(() -> p.interfaz.getCategoryAxis().getCategories().toString()));
            Entorno.fx(() -> {
                p.interfaz.choiceSplit.getSelectionModel().select(Split.JUNTO);
                return null;
            });
            Entorno.fx(() -> null);
            // JUNTO gives one category for each date and department pair that has a value.
            assertEquals("[29/12/2025 - Abarrotes, 02/01/2026 - Abarrotes, 02/01/2026 - Limpieza]", Entorno.fx(() -> p.interfaz.getCategoryAxis().getCategories().toString()));
            Entorno.fx(() -> {
                // ids.get(1) is the row for Limpieza, the second id added; its Quitar button
                // leaves only id 1.
                Entorno.boton(p.interfaz.ids.get(1), "Quitar").fire();
                return null;
            });
            assertEquals("[1]", p.interfaz.getIds().toString());
            assertEquals("Selección de Departamentos (1)", Entorno.fx(() -> p.interfaz.getTabPaneContenido().getTabs().get(2).getText()));
        } finally {
            Entorno.fx(() -> {
                p.interfaz.choiceSplit.getSelectionModel().select(Split.SEPARADO);
                return null;
            });
            Entorno.quitarDepartamentos();
        }
        assertEquals("[]", p.interfaz.getIds().toString());
        // Tras "Quitar todos" otra pestaña no trae de vuelta a los departamentos quitados
        Entorno.fx(() -> {
            // Switching tabs after all departments are removed must show an empty table and chart,
            // not reload the removed ones.
            p.interfaz.getTabPaneContenido().getSelectionModel().select(1);
            return null;
        });
        assertEquals("", Entorno.tabla());
        Entorno.fx(() -> {
            p.interfaz.getTabPaneContenido().getSelectionModel().select(0);
            return null;
        });
        assertEquals("", Entorno.grafica());
    }
}
