package jalralio.sutil.com;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Tarea en segundo plano que cubre la ventana con un panel de espera y un botón "Cancelar"
 * mientras se ejecuta.
 */
public abstract class GlassPaneWorkerCancel extends SwingWorker<Object, Object> {

    /**
     * Cubre la ventana con el color y el mensaje, ejecuta la tarea y quita el panel al terminar.
     */
    public void execute(Color color, JFrame frame, String mensaje, Icon icono) {
        if (frame != null) {
            SwingUtilities.invokeLater(() -> {
                Component anterior = frame.getGlassPane();
                JPanel panel = new JPanel(new GridBagLayout()) {
                    @Override
                    protected void paintComponent(Graphics g) {
                        g.setColor(getBackground());
                        g.fillRect(0, 0, getWidth(), getHeight());
                    }
                };
                panel.setOpaque(false);
                panel.setBackground(color);
                panel.addMouseListener(new MouseAdapter() {
                });
                panel.add(new JLabel(mensaje, icono, JLabel.CENTER));
                JButton cancelar = new JButton("Cancelar");
                cancelar.addActionListener(e -> cancel(true));
                panel.add(cancelar);
                frame.setGlassPane(panel);
                panel.setVisible(!isDone());
                addPropertyChangeListener(e -> {
                    if (isDone()) {
                        panel.setVisible(false);
                        frame.setGlassPane(anterior);
                    }
                });
            });
        }
        execute();
    }
}
