package jalralio.sutil.fx.control;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.layout.HBox;

// TODO(agente C)
public class ListData extends HBox {

    public ListData(int id, String nombre, ListSelector selector, SimpleBooleanProperty generar, SimpleBooleanProperty clean) {
    }

    public int getID() { throw new UnsupportedOperationException(); }
}
