package jalralio.system;

/**
 * Formato de moneda de todo el programa, de la propiedad del sistema "currency.pattern".
 */
public class CurrencySystem {

    public static String getSimplePattern() {
        return System.getProperty("currency.pattern");
    }
}
