package jalralio.selemento;

import javafx.scene.Scene;

/**
 * Elemento que construye su contenido en JavaFX.
 */
public interface FxElement {

    void constructorFX();

    Scene getScene();
}
