/*
 * Groups match results into live, past and upcoming lists, each created empty on first access.
 * addPartido routes a result by its status. The count methods go through the getters, so a group
 * that was never filled returns 0.
 */
package com.minotia.deportes.android.futbol.minxmin.dto;

import java.util.ArrayList;
import java.util.List;

public class MinxMinDto {

    private List<ResultadoDto> partidosEnVivo;
    private List<ResultadoDto> partidosAnteriores;
    private List<ResultadoDto> partidosProximos;

    public MinxMinDto() {
    }

    public List<ResultadoDto> getPartidosEnVivo() {

        if( this.partidosEnVivo == null ) {
            this.partidosEnVivo = new ArrayList<ResultadoDto>();
        }

        return this.partidosEnVivo;
    }

    public List<ResultadoDto> getPartidosAnteriores() {

        if( this.partidosAnteriores == null ) {
            this.partidosAnteriores = new ArrayList<ResultadoDto>();
        }

        return this.partidosAnteriores;
    }

    public List<ResultadoDto> getPartidosProximos() {

        if( this.partidosProximos == null ) {
            this.partidosProximos = new ArrayList<ResultadoDto>();
        }

        return this.partidosProximos;
    }

    public int getPartidosEnVivoCount() {
        return getPartidosEnVivo().size();
    }

    public int getPartidosAnterioresCount() {
        return getPartidosAnteriores().size();
    }

    public int getPartidosProximosCount() {
        return getPartidosProximos().size();
    }

    /**
     * Past is checked before upcoming. A status that matches neither pattern counts as live,
     * including an empty one. For example, "Mar 05 - Final" goes to past, "Mar 05 20:30" to
     * upcoming, and "" to live.
     */
    public void addPartido(ResultadoDto resultadoDto) {

        if( resultadoDto.isAnterior() ) {
            getPartidosAnteriores().add(resultadoDto);
        } else if( resultadoDto.isProximo() ) {
            getPartidosProximos().add(resultadoDto);
        } else {
            getPartidosEnVivo().add(resultadoDto);
        }
    }

    @Override
    public String toString() {

        return "MinxMinDto ["
                + "partidosEnVivo=" + partidosEnVivo + ", "
                + "partidosAnteriores=" + partidosAnteriores + ", "
                + "partidosProximos=" + partidosProximos + "]";
    }
}
