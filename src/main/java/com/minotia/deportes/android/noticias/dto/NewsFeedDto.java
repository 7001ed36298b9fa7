package com.minotia.deportes.android.noticias.dto;

/**
 * Pairs a sport feed id with a menu label resource.
 */
public class NewsFeedDto {

    /**
     * Each id starts with the 2-character prefix "td". The adapter's substring(2) strips it, so
     * "tdfutbol" becomes "futbol".
     */
    public static final String ID_NEWS_TD_HOME = "tdhome";
    public static final String ID_NEWS_TD_MAS_DEPORTES = "tdmasdeportes";
    public static final String ID_NEWS_TD_AUTOS = "tdautos";
    public static final String ID_NEWS_TD_BEISBOL = "tdbeisbol";
    public static final String ID_NEWS_TD_BOX = "tdbox";
    public static final String ID_NEWS_TD_FUTBOL = "tdfutbol";
    public static final String ID_NEWS_TD_GOLF = "tdgolf";
    public static final String ID_NEWS_TD_LUCHAS = "tdluchas";
    public static final String ID_NEWS_TD_NBA = "tdnba";
    public static final String ID_NEWS_TD_NFL = "tdnfl";
    public static final String ID_NEWS_TD_TENIS = "tdtenis";

    private String idDeporte;
    /**
     * An int resource id for the menu text, not the text itself.
     */
    private int menuLabel;


    /**
     * Constructor por default
     */
    public NewsFeedDto() {

    }

    /**
     * Constructor para inicializar las variables del objeto
     *
     * @param idDeporte
     * @param menuLabel
     */
    public NewsFeedDto(String idDeporte, int menuLabel) {
        this.idDeporte = idDeporte;
        this.menuLabel = menuLabel;
    }

    /**
     * Método para obtener el id del deporte del dto
     *
     * @return idDeporte
     */
    public String getIdDeporte() {
        // Null becomes "", which is stored and returned.
        if (this.idDeporte == null) {
            this.idDeporte = "";
        }
        return this.idDeporte;
    }

    /**
     * Método para obtener el Menu de etiquetas
     *
     * @return menuLabel
     */
    public int getMenuLabel() {
        return menuLabel;
    }
}
