package jalralio.sutil.fx;

/**
 * PopOver de ControlsFX.
 */
public class PopOver extends org.controlsfx.control.PopOver {
}
