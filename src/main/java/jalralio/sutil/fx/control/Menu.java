package jalralio.sutil.fx.control;

import javafx.scene.control.CheckBox;
import javafx.scene.layout.VBox;

import jalralio.seventase.reportes.InterfazFX;

// TODO(agente C)
public class Menu extends VBox {

    public Menu(InterfazFX interfaz) {
    }

    public CheckBox getCheckBoxLabels() { throw new UnsupportedOperationException(); }
    public CheckBox getCheckBoxValores() { throw new UnsupportedOperationException(); }
    public CheckBox getCheckBoxTotales() { throw new UnsupportedOperationException(); }
    public CheckBox getCheckBoxAnimaciones() { throw new UnsupportedOperationException(); }
}
