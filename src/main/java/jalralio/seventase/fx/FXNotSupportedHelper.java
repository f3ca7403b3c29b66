package jalralio.seventase.fx;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jalralio.selemento.PanelElement;

/**
 * Aviso para los sistemas sin soporte de JavaFX.
 */
public class FXNotSupportedHelper {

    public static void setNotSupporte(PanelElement panel) {
        panel.add(new JLabel("JavaFX no es compatible con este sistema.", SwingConstants.CENTER));
        panel.revalidate();
    }
}
