package jalralio.sutil.fx.util;

public class Enumerators {

    public enum Modo {
        AUTOMATICO, HORAS, DIAS, SEMANAS, MESES, BIMESTRES, TRIMESTRES, SEMESTRES, ANIOS
    }

    public enum Utilidad {
        UTILIDADVENTAS, UTILIDADINGRESO, UTILIDADDEPARTAMENTO
    }

    public enum Grafica {
        AREA, BARRAS, LINEA, PUNTOS, AREA_APILADA, BARRAS_APILADAS
    }

    public enum Split {
        SEPARADO, JUNTO
    }

    /**
     * Una agrupación más fina tiene un valor menor; AUTOMATICO lee los datos por día, como DIAS.
     */
    public static int getModoValue(Modo modo) {
        return modo == Modo.AUTOMATICO ? Modo.DIAS.ordinal() : modo.ordinal();
    }
}
