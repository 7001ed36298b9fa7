package com.minotia.deportes.android.entity;

/**
 * Equipo actual del jugador dentro de la ficha de figura (objeto "dataTeamActual" del JSON que
 * Gson mapea a WorldCupFiguraEntity). Ninguna pantalla lee sus datos, por eso no mapea campos.
 */
public class DataTeamActual {
}
