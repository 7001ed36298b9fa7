/*
 * Plain holder for one featured player: team data, a technical sheet, a boxed id, a photo URL, and
 * two separate lists of statistics. There is no constructor, so every field starts null until its
 * setter is called. The getters return the stored objects themselves, so changing a returned list
 * changes this entity.
 */
package com.minotia.deportes.android.entity;

import java.util.List;

public class WorldCupFiguraEntity {
    private DataTeamActual dataTeamActual;
    private FichaTecnica fichaTecnica;
    /**
     * Boxed Integer, so it may be null; unboxing it while null throws.
     */
    private Integer idPlayer;
    /**
     * Club statistics and national-team statistics are kept in two lists that are never merged.
     */
    private List<FiguraStadistic> stadisticClubes;
    private List<FiguraStadistic> stadisticSeleccion;

    private String urlPhotoPlayer;

    public DataTeamActual getDataTeamActual() {
        return dataTeamActual;
    }

    public void setDataTeamActual(DataTeamActual dataTeamActual) {
        this.dataTeamActual = dataTeamActual;
    }

    public FichaTecnica getFichaTecnica() {
        return fichaTecnica;
    }

    public void setFichaTecnica(FichaTecnica fichaTecnica) {
        this.fichaTecnica = fichaTecnica;
    }

    public Integer getIdPlayer() {
        return idPlayer;
    }

    public void setIdPlayer(Integer idPlayer) {
        this.idPlayer = idPlayer;
    }

    public List<FiguraStadistic> getStadisticClubes() {
        return stadisticClubes;
    }

    public void setStadisticClubes(List<FiguraStadistic> stadisticClubes) {
        this.stadisticClubes = stadisticClubes;
    }

    public List<FiguraStadistic> getStadisticSeleccion() {
        return stadisticSeleccion;
    }

    public void setStadisticSeleccion(List<FiguraStadistic> stadisticSeleccion) {
        this.stadisticSeleccion = stadisticSeleccion;
    }

    public String getUrlPhotoPlayer() {
        return urlPhotoPlayer;
    }

    public void setUrlPhotoPlayer(String urlPhotoPlayer) {
        this.urlPhotoPlayer = urlPhotoPlayer;
    }
}
