/*
 * Lists ListData rows and keeps the text of an associated tab equal to a title plus the current
 * row count. The count updates itself through a listener on the items. Rows removed through quitar
 * also leave the list that was passed to setData.
 */
package jalralio.sutil.fx.control;

import java.util.ArrayList;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.scene.control.ListView;
import javafx.scene.control.Tab;

/**
 * Lista de renglones ListData; la pestaña muestra el título y la cuenta.
 */
public class ListSelector extends ListView<ListData> {

    /**
     * Holds the same list object the caller gave to setData, so quitar shrinks the caller's list
     * as well.
     */
    private ArrayList<ListData> data = new ArrayList<>();
    private String titulo = "";
    private Tab tab;

    public ListSelector() {
        // Fires on every change to the items, so the count in the tab text always matches the rows
        // shown.
        getItems().addListener((InvalidationListener) o -> titular());
    }

    public void setData(ArrayList<ListData> data) {
        this.data = data;
        getItems().setAll(data);
    }

    public ArrayList<Integer> toList() {
        // Row ids in display order.
        return getItems().stream().map(ListData::getID).collect(Collectors.toCollection(ArrayList::new));
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
        titular();
    }

    public void setTab(Tab tab) {
        this.tab = tab;
        titular();
    }

    /**
     * Quita el renglón de los elementos y de la lista guardada.
     */
    void quitar(ListData renglon) {
        data.remove(renglon);
        getItems().remove(renglon);
    }

    private void titular() {
        if (tab != null) {
            // With two rows the tab shows the title followed by " (2)"; until a tab is set this
            // does nothing, so setTitulo and setTab can be called in either order.
            tab.setText(titulo + " (" + getItems().size() + ")");
        }
    }
}
