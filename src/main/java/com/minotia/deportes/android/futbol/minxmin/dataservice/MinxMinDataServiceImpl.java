/*
 * Fetches match results and match detail with HTTP GET and parses each response with SAX handlers
 * taken once from their getInstance factories in the constructor. Every fetch follows the same
 * steps: send the request, parse the text in the configured encoding into a handler, read the
 * handler's result, and replace a null result with an empty DTO. Network and XML failures are
 * rethrown as DataServiceException. getListaResultadosConDetalle chains the two: one list request,
 * then one detail request per match in each of the three groups. The handler holds the parsed
 * result between the parse and the read that follows it.
 */
package com.minotia.deportes.android.futbol.minxmin.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.exception.XmlException;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.XmlSaxParser;
import com.minotia.deportes.android.futbol.minxmin.dto.DetallePartidoDto;
import com.minotia.deportes.android.futbol.minxmin.dto.MinxMinDto;
import com.minotia.deportes.android.futbol.minxmin.dto.ResultadoDto;
import com.minotia.deportes.android.futbol.minxmin.xmlhandler.DetallePartidoXmlSaxHandler;
import com.minotia.deportes.android.futbol.minxmin.xmlhandler.MinxMinXmlSaxHandler;

import java.util.List;

public class MinxMinDataServiceImpl implements MinxMinDataService {

    private NetworkClient networkClient;
    private XmlSaxParser xmlSaxParser;
    private String urlListaResultados;
    private String urlDetallePartido;
    private String xmlEncoding;
    private MinxMinXmlSaxHandler minxMinXmlSaxHandler;
    private DetallePartidoXmlSaxHandler detallePartidoXmlSaxHandler;

    /**
     * urlDetallePartido is used as a String.format pattern that takes the match id as its single
     * argument. The handlers are not passed in.
     */
    public MinxMinDataServiceImpl(
            NetworkClient networkClient,
            XmlSaxParser xmlSaxParser,
            String urlListaResultados,
            String urlDetallePartido,
            String xmlEncoding) {

        this.networkClient = networkClient;
        this.xmlSaxParser = xmlSaxParser;
        this.urlListaResultados = urlListaResultados;
        this.urlDetallePartido = urlDetallePartido;
        this.xmlEncoding = xmlEncoding;
        this.minxMinXmlSaxHandler = MinxMinXmlSaxHandler.getInstance();
        this.detallePartidoXmlSaxHandler = DetallePartidoXmlSaxHandler.getInstance();
    }

    @Override
    public MinxMinDto getListaResultados() throws DataServiceException {

        try {
            String response = this.networkClient.sendHttpRequest(this.urlListaResultados, "GET");
            this.xmlSaxParser.parse(response, this.xmlEncoding, minxMinXmlSaxHandler);
            // This read is only meaningful after parse has returned. A null result becomes an
            // empty MinxMinDto whose lists are created empty, so callers can iterate without null
            // checks.
            MinxMinDto minxMinDto = this.minxMinXmlSaxHandler.getMinxMin();

            if( minxMinDto == null ) {
                minxMinDto = new MinxMinDto();
            }

            return minxMinDto;

        } catch(NetworkException e) {
            throw new DataServiceException(e);
        } catch(XmlException e) {
            throw new DataServiceException(e);
        }
    }

    @Override
    public DetallePartidoDto getDetallePartido(String idResultado) throws DataServiceException {

        try {
            // For example, a pattern ending in "id=%s" with id "123" gives a URL ending in
            // "id=123". If the pattern has no placeholder, String.format ignores the id.
            String substitutedUrl = String.format(this.urlDetallePartido, idResultado);

            String response = this.networkClient.sendHttpRequest(substitutedUrl, "GET");
            this.xmlSaxParser.parse(response, this.xmlEncoding, this.detallePartidoXmlSaxHandler);

            DetallePartidoDto detallePartidoDto = this.detallePartidoXmlSaxHandler.getDetallePartido();

            if( detallePartidoDto == null ) {
                detallePartidoDto = new DetallePartidoDto();
            }

            return detallePartidoDto;

        } catch(NetworkException e) {
            throw new DataServiceException(e);
        } catch(XmlException e) {
            throw new DataServiceException(e);
        }
    }

    @Override
    public MinxMinDto getListaResultadosConDetalle() throws DataServiceException {

        // Any exception from the list fetch or from any single detail fetch propagates, so one
        // failing match aborts the whole call and nothing is returned.
        MinxMinDto minxMinDto = getListaResultados();

        setDetallesPartido( minxMinDto.getPartidosEnVivo() );
        setDetallesPartido( minxMinDto.getPartidosAnteriores() );
        setDetallesPartido( minxMinDto.getPartidosProximos() );

        return minxMinDto;
    }

    /**
     * Replaces each entry's detail in place, one request per entry in list order; a group of 10
     * matches costs 10 requests. An empty group sends none.
     */
    private void setDetallesPartido(List<ResultadoDto> partidos) throws DataServiceException {

        for(ResultadoDto currentResultado : partidos ) {
            currentResultado.setDetallePartido( getDetallePartido(currentResultado.getIdResultado()) );
        }
    }
}
