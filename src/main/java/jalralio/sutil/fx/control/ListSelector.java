package jalralio.sutil.fx.control;

import java.util.ArrayList;

import javafx.scene.control.ListView;
import javafx.scene.control.Tab;

// TODO(agente C)
public class ListSelector extends ListView<ListData> {

    public void setData(ArrayList<ListData> data) { throw new UnsupportedOperationException(); }
    public ArrayList<Integer> toList() { throw new UnsupportedOperationException(); }
    public void setTitulo(String titulo) { throw new UnsupportedOperationException(); }
    public void setTab(Tab tab) { throw new UnsupportedOperationException(); }
}
