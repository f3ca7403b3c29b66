/*
 * Provides one window and one in-memory database for all tests, each built lazily once. emf()
 * fills the database with three departments and seven sales; ventana() starts the dialog-answering
 * thread, builds the window on the Swing thread and waits for JavaFX to settle. The helpers drive
 * the panel from the test thread: every UI step runs on the JavaFX thread through fx(), and chart
 * and table contents come back as plain strings for assertions. Answers for a dialog have to be in
 * RESPUESTAS before the action that opens it, and the text of each answered dialog is appended to
 * MENSAJES.
 */
package jalralio.seutilidade;

import java.awt.Window;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jalralio.smodulos.jpa.Departamento;
import jalralio.smodulos.jpa.DetalleVenta;
import jalralio.smodulos.jpa.Empresa;
import jalralio.sutil.fx.control.TabEnumerator;
import jalralio.sutil.fx.util.Enumerators.Modo;
import jalralio.sutil.fx.util.Enumerators.Utilidad;

/**
 * Ventana de prueba armada como el arranque, sobre una base H2 en memoria con ventas conocidas, y un
 * contestador de los cuadros de diálogo: sigue las respuestas dadas en orden y, sin respuesta, cancela
 * las confirmaciones y acepta los mensajes, que guarda.
 */
class Entorno {

    /**
     * Written by the answering thread and read by the test thread; entries are never removed here.
     */
    static final List<String> MENSAJES = new CopyOnWriteArrayList<>();
    /**
     * One entry is polled for each dialog answered, in the order the dialogs are answered; an
     * empty queue yields null.
     */
    static final ConcurrentLinkedQueue<Object> RESPUESTAS = new ConcurrentLinkedQueue<>();
    private static EntityManagerFactory emf;
    private static FUtilidadE ventana;

    /**
     * synchronized so that the database is built only once, even when several test classes call
     * this at the same time.
     */
    static synchronized EntityManagerFactory emf() {
        if (emf == null) {
            // DB_CLOSE_DELAY=-1 keeps the named in-memory H2 database alive after its last
            // connection closes, which is needed because the EntityManager below is closed once
            // the data is loaded.
            emf = Persistence.createEntityManagerFactory("seutilidadePU", Map.of("javax.persistence.jdbc.url", "jdbc:h2:mem:prueba;DB_CLOSE_DELAY=-1"));
            EntityManager em = emf.createEntityManager();
            em.getTransaction().begin();
            Empresa empresa = new Empresa();
            empresa.setId(1);
            empresa.setNombre("Tienda Prueba");
            empresa.setMoneda("$");
            em.persist(empresa);
            Departamento[] deps = new Departamento[4];
            // Index 0 is left empty so that each department's id equals its array index; deps[0]
            // stays null.
            String[] nombres = {null, "Abarrotes", "Bebidas", "Limpieza"};
            for (int i = 1; i < 4; i++) {
                deps[i] = new Departamento();
                deps[i].setDepId(i);
                deps[i].setNombre(nombres[i]);
                em.persist(deps[i]);
            }
            // Columns are sale time, charge time (null if never charged), department index,
            // importe and costo. importe minus costo gives the profit figures that the tests
            // expect, for example 100 − 60 = 40 for the first row.
            Object[][] ventas = {
                {"2025-12-29T09:10", "2025-12-29T09:10", 1, 100, 60},
                {"2025-12-30T18:40", "2026-01-02T09:00", 2, 50, 20},
                {"2026-01-02T11:00", null, 1, 80, 50},
                {"2026-01-02T11:30", "2026-01-02T12:00", 3, 20, 5},
                {"2026-01-05T00:00", "2026-01-05T00:00", 2, 10, 4},
                {"2026-03-15T23:59", "2026-03-16T10:00", 1, 200, 120},
                {"2026-07-01T12:00", "2026-07-01T12:00", 3, 30, 10}};
            for (int i = 0; i < ventas.length; i++) {
                DetalleVenta v = new DetalleVenta();
                v.setId(i + 1);
                v.setFecha(LocalDateTime.parse((String) ventas[i][0]));
                v.setFechaCobro(ventas[i][1] == null ? null : LocalDateTime.parse((String) ventas[i][1]));
                v.setDepartamento(deps[(Integer) ventas[i][2]]);
                v.setImporte((Integer) ventas[i][3]);
                v.setCosto((Integer) ventas[i][4]);
                em.persist(v);
            }
            em.getTransaction().commit();
            em.close();
        }
        return emf;
    }

    static synchronized FUtilidadE ventana() throws Exception {
        if (ventana == null) {
            // Started before the window exists, so dialogs opened while it is being built are also
            // answered; as a daemon thread it does not keep the JVM alive.
            Thread contestador = new Thread(Entorno::contestar);
            contestador.setDaemon(true);
            contestador.start();
            EntityManagerFactory fabrica = emf();
            SwingUtilities.invokeAndWait(() -> {
                ventana = new FUtilidadE(fabrica);
                ventana.setVisible(true);
            });
            // Lets any JavaFX work queued while building the window finish before the window is
            // returned.
            fx(() -> null);
        }
        return ventana;
    }

    static PUtilidadE panel() throws Exception {
        return ventana().panel;
    }

    /**
     * Corre en el hilo de JavaFX y espera el resultado; también vacía lo que ya estaba en cola.
     */
    static <T> T fx(java.util.concurrent.Callable<T> tarea) throws Exception {
        FutureTask<T> futuro = new FutureTask<>(tarea);
        Platform.runLater(futuro);
        // Throws TimeoutException after 20 seconds. Because runLater runs tasks in order, the
        // tasks already queued finish before this one.
        return futuro.get(20, TimeUnit.SECONDS);
    }

    /**
     * Elige pestaña, fechas y modo como el usuario y corre la búsqueda en este hilo.
     */
    static void buscar(Utilidad pestania, String inicio, String fin, Modo modo, boolean tabla) throws Exception {
        PUtilidadE p = panel();
        fx(() -> {
            // Selects the tab whose stored enumerator is the requested one.
            p.interfaz.tabPaneModo.getTabs().stream().filter(t -> ((TabEnumerator) t).getEnumerator() == pestania).forEach(t -> p.interfaz.tabPaneModo.getSelectionModel().select(t));
            p.interfaz.getPicker().getPickerInicio().setValue(LocalDate.parse(inicio));
            p.interfaz.getPicker().getPickerFin().setValue(LocalDate.parse(fin));
            p.interfaz.choiceBoxModo.getSelectionModel().select(modo);
            // true selects the second content tab and false selects the first.
            p.interfaz.getTabPaneContenido().getSelectionModel().select(tabla ? 1 : 0);
            return null;
        });
        // Lets the listeners fired by those selections finish before the worker is created from
        // the chosen values.
        fx(() -> null);
        p.createWorker();
        p.worker.run();
        // The first drain runs what the worker queued; the second runs anything those tasks queued
        // in turn.
        fx(() -> null);
        fx(() -> null);
    }

    /**
     * Las series de la gráfica mostrada: "nombre: categoría=valor, ...", una por línea.
     */
    static String grafica() throws Exception {
        PUtilidadE p = panel();
        return fx(() -> p.interfaz.listData.stream().map(s -> s.getName() + ": " + s.getData().stream()
                .map(d -> d.getXValue() + "=" + d.getYValue().doubleValue()).collect(Collectors.joining(", ")))
                .collect(Collectors.joining("\n")));
    }

    /**
     * Los renglones de la tabla: "periodo|nombre|valor, ...".
     */
    static String tabla() throws Exception {
        PUtilidadE p = panel();
        return fx(() -> p.interfaz.getTabla().getItems().stream().map(r -> r.getPeriodo() + "|" + r.getNombre() + "|" + r.getValor())
                .collect(Collectors.joining(", ")));
    }

    static Button boton(Node raiz, String texto) {
        // Finds nodes by the "button" style class and takes the first whose text matches; if there
        // is none, get throws NoSuchElementException.
        return (Button) raiz.lookupAll(".button").stream().filter(n -> texto.equals(((Button) n).getText())).findFirst().get();
    }

    /**
     * "Quitar todos" de la pestaña de selección de departamentos.
     */
    static void quitarDepartamentos() throws Exception {
        PUtilidadE p = panel();
        fx(() -> {
            p.interfaz.getTabPaneContenido().getTabs().stream().filter(t -> t.getText().startsWith("Selecci"))
                    .forEach(t -> boton(t.getContent(), "Quitar todos").fire());
            return null;
        });
    }

    /**
     * Espera hasta que llegue un mensaje nuevo que contenga el texto.
     */
    static boolean esperarMensaje(String texto) throws InterruptedException {
        // 200 checks at 50 ms each give up after about 10 seconds. Any message recorded so far,
        // including older ones, satisfies the check.
        for (int i = 0; i < 200; i++) {
            if (MENSAJES.stream().anyMatch(m -> m.contains(texto))) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Contesta cada cuadro que lleva 200 ms a la vista: uno modal abierto desde otro hilo no debe
     * cerrarse antes de que ese hilo empiece a esperarlo, o se queda esperando para siempre.
     */
    private static void contestar() {
        // First time each dialog was seen; weak keys let closed dialogs be collected.
        Map<Window, Long> vistos = new WeakHashMap<>();
        while (true) {
            try {
                Thread.sleep(50);
                // Swing windows are inspected and changed only on the Swing event thread.
                SwingUtilities.invokeAndWait(() -> {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
                                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane
                                && System.currentTimeMillis() - vistos.computeIfAbsent(w, x -> System.currentTimeMillis()) > 200) {
                            // Forgetting the dialog means that if it is shown again, its 200 ms
                            // wait starts over.
                            vistos.remove(w);
                            JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                            MENSAJES.add(String.valueOf(pane.getMessage()));
                            Object respuesta = RESPUESTAS.poll();
                            if (pane.getWantsInput()) {
                                pane.setInputValue(respuesta);
                                // For an input dialog, a queued answer is used as the input and
                                // confirmed with OK; with no answer the dialog is cancelled.
                                pane.setValue(respuesta == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
                            } else {
                                // A queued answer is used directly as the pressed option, so it
                                // has to be the value the caller compares against, such as
                                // JOptionPane.YES_OPTION.
                                pane.setValue(respuesta != null ? respuesta : (pane.getOptionType() == JOptionPane.DEFAULT_OPTION ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION));
                            }
                        }
                    }
                });
            } catch (Exception ex) {
                // se intenta de nuevo en la siguiente vuelta
            }
        }
    }
}
