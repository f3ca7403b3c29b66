package jalralio.sutil.fx.css;

import javafx.application.Platform;

public class JavaFXCssUtil {

    /**
     * Mantiene vivo JavaFX mientras el panel está oculto.
     */
    public static void checkEnvironment() {
        Platform.setImplicitExit(false);
    }
}
