/*
 * A Tab that carries one value of any type, set after construction, so code can find a tab by that
 * value rather than by its text.
 */
package jalralio.sutil.fx.control;

import javafx.scene.control.Tab;

/**
 * Pestaña que guarda un enumerador.
 */
public class TabEnumerator<T> extends Tab {

    /**
     * null until setEnumerator is called.
     */
    private T enumerator;

    public TabEnumerator(String text) {
        super(text);
    }

    public T getEnumerator() {
        return enumerator;
    }

    public void setEnumerator(T enumerator) {
        this.enumerator = enumerator;
    }
}
