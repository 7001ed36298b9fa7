package com.minotia.deportes.android.futbol.calendario.dto;

import com.minotia.deportes.android.common.util.DateComparator;
import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class JornadaDto {
    /**
     * A match counts as unplayed when both teams show this value as goals.
     */
    private static final String NO_RESULT_SYMBOL = "-";

    public static final int TIPO_JORNADA_NORMAL=0;
    public static final int TIPO_JORNADA_OCTAVOS=1;
    public static final int TIPO_JORNADA_CUARTOS=2;
    public static final int TIPO_JORNADA_SEMIFINAL=3;
    public static final int TIPO_JORNADA_TERCER_LUGAR=4;
    public static final int TIPO_JORNADA_FINAL=5;


    private String nombreJornada;

    private int tipoJornada;

    private List<PartidoDto> partidos;

    private List<Date> fechasPartidos;

    private List<JornadaGrupoDto> gruposPorDia;

    private List<MesDiasDto> mesDiasList;

    public JornadaDto(){}

    public JornadaDto(int tipoJornada)
    {
        this.tipoJornada=tipoJornada;
    }
	
	public String getNombreJornada() {
        if (nombreJornada == null) {
            nombreJornada = "";
        }
        return nombreJornada;
    }

	public List<PartidoDto> getPartidos() {
		if(partidos == null) {
			partidos = new ArrayList<PartidoDto>();
		}
		return partidos;
	}
	
	public void setNombreJornada(String nombreJornada) {
		this.nombreJornada = nombreJornada;
	}

    // Agrega un partido a la jornada
	public void addPartido(PartidoDto partido) {
		getPartidos().add(partido);
        fechasPartidos = null;
        mesDiasList = null;
        gruposPorDia = null;
	}

    public int getTipoJornada() {
        return tipoJornada;
    }

    /*
        Obtiene un listado de fechas distintas con las fechas de los partidos de la jornada actual
     */
    public List<Date> getFechasPartidos(boolean asc) {
        if(fechasPartidos == null) {
            fechasPartidos = new ArrayList<>();
            for (PartidoDto currentPartido: getPartidos()) {
                // Time is removed so that matches on the same day collapse into one date.
                Date currentFechaPartido = DateUtil.getDateWithOutTime(currentPartido.getFecha());
                if(!fechasPartidos.contains(currentFechaPartido)) {
                    fechasPartidos.add(currentFechaPartido);
                }
            }
            // Ordenando las fechas de partidos de manera ascendente o descendente
            Collections.sort(fechasPartidos, new DateComparator(asc));
        }
        return fechasPartidos;
    }

    /*
        Obtie una lista de MesDiasDto donde cada uno de sus elementos esta formado por un mes y los dias en que
        hubo partidos de la jornada en ese mes
     */
    public List<MesDiasDto> getMesDiasList(boolean asc) {
        if(mesDiasList == null)
        {
            mesDiasList = new ArrayList<>();
            int currentMonth = -1;
            MesDiasDto currentMesDias = null;
            Calendar calendar= Calendar.getInstance();
            for (Date currentFechaPartido: getFechasPartidos(asc)) {
                calendar.setTime(currentFechaPartido);
                String currentStrDay= DateUtil.getDdFormattedDay(currentFechaPartido);
                // Only a change from the previous month starts a new entry. Months are compared
                // without the year, so the same month in consecutive years would merge.
                if(currentMonth == calendar.get(Calendar.MONTH)){
                    currentMesDias.addDia(currentStrDay);
                } else {
                    currentMonth = calendar.get(Calendar.MONTH);
                    currentMesDias = new MesDiasDto(StringUtil.toProperCaseOneWord(DateUtil.getMonthName(currentMonth)));
                    currentMesDias.addDia(currentStrDay);
                    mesDiasList.add(currentMesDias);
                }
            }
        }
        return mesDiasList;
    }

    /*
        Obtiene una lista de objetos JornadaGrupoDto donde cada uno de sus elementos es un dia y un grupo
        de partidos que se jugaron en ese mismo dia
     */
    public List<JornadaGrupoDto> getGruposPorDia(boolean asc) {
        if(gruposPorDia == null)
        {
            gruposPorDia = new ArrayList<JornadaGrupoDto>();

            for (Date currentFechaPartido: getFechasPartidos(asc)) {
                // The raw name is passed, so it may be null; JornadaGrupoDto returns an empty
                // string for it.
                JornadaGrupoDto currentJornadaGrupo = new JornadaGrupoDto(nombreJornada,currentFechaPartido);
                for (PartidoDto currentPartido: getPartidos()){
                    Date currentFechaPartidoToAdd = DateUtil.getDateWithOutTime(currentPartido.getFecha());
                    if(currentFechaPartidoToAdd != null && currentFechaPartido.equals(currentFechaPartidoToAdd))
                    {
                        currentJornadaGrupo.addPartido(currentPartido);
                    }
                }
                // Se ordenan los juegos por la fecha del juego de manera ascendente o descendente
                Collections.sort(currentJornadaGrupo.getPartidos(),new PartidoComparator(asc));
                gruposPorDia.add(currentJornadaGrupo);
            }
        }
        return gruposPorDia;
    }
	
	/**
	 * Obtiene un valor booleano que indica si la jornada ha sido jugada o no
	 * @return true para jornada no jugada y false para jornada ya jugada
	 */
	public boolean isJornadaNoJugada() {
		boolean jornadaNoJugada = false;
		for(PartidoDto currentPartido : getPartidos()) {
			if(NO_RESULT_SYMBOL.equals(currentPartido.getEquipoLocal().getGoles()) && 
					NO_RESULT_SYMBOL.equals(currentPartido.getEquipoVisitante().getGoles())) {
				jornadaNoJugada = true;
				break;				
			}		
		}
		return jornadaNoJugada;
	}

	@Override
	public String toString() {
		return "JornadaDto [nombreJornada=" + nombreJornada + ", "
                +"tipoJornada="+tipoJornada+", " 
                + "partidos=" + partidos + "]";
	}
}
